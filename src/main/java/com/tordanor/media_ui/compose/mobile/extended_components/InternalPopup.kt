/*
 * Shows a modal notice built from a PopupDto: a dimmed full-screen layer and a rounded card with
 * the title, an optional subtitle and one button. The backdrop and the button call the same
 * onCancel, so dismissing is up to the caller, which clears its popup state.
 */
package com.tordanor.media_ui.compose.mobile.extended_components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import co.appmastery.karostream.R
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.getAppColors
import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.mobile.components.TextTitleS18
import com.tordanor.android.base_ui.compose.stb.PopupDto

/**
 * A notice over the player panel: the popup's title and subtitle with its button; the button and
 * a tap outside close it.
 */
@Composable
fun InternalPopup(dto: PopupDto, onCancel: () -> Unit) {
    val localizator = LocalAppLocalizator.current
    // The backdrop's click has no ripple indication, and the dimming colour is drawn after the
    // click modifier across the whole screen.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable(indication = null, interactionSource = remember { MutableInteractionSource() }, onClick = onCancel)
            .background(getAppColors().surface.opacityDark60),
        contentAlignment = Alignment.Center,
    ) {
        // The outer padding keeps the card away from the screen edges; the background comes before
        // the inner padding, so that padding lies inside the rounded card.
        Column(
            modifier = Modifier
                .padding(getAppDimens().value24dp)
                .background(getAppColors().surface.dark, RoundedCornerShape(getAppDimens().value16dp))
                .padding(getAppDimens().value16dp),
            verticalArrangement = Arrangement.spacedBy(getAppDimens().value12dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A string resource id in the DTO takes precedence over its raw name, which is used
            // only when the id is null.
            TextTitleS18(text = dto.headerStringId?.let { localizator.translateStringRes(it) } ?: dto.name, textAlign = TextAlign.Center)
            // With a null subtitle the line is omitted, and the column's spacing closes up around
            // it.
            dto.subtitle?.let { TextBodyB1Size16(text = it, color = getAppColors().textAndIcons.secondary, textAlign = TextAlign.Center) }
            // With no button text set in the DTO, the generic OK string is used.
            BaseMobileButton(text = localizator.translateStringRes(dto.okStringRes ?: R.string.ok), onClick = onCancel)
        }
    }
}
