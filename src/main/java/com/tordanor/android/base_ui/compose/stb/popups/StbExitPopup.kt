/*
 * Draws a dimmed full-screen layer that centres a rounded panel with the title above two buttons.
 * Each button tracks its own focus to switch its background. Null strings show as empty text, and
 * a null callback makes its button or the back key do nothing.
 */
package com.tordanor.android.base_ui.compose.stb.popups

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle2Bold
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.dpadFocusable

/**
 * The question before the app is left, over the screen: the confirm button (focused first) and
 * the cancel button; back cancels too.
 */
@Composable
fun StbExitPopup(
    clickYes: (() -> Unit)?,
    clickCancel: (() -> Unit)?,
    title: String?,
    btnOkString: String?,
    btnCancelString: String?,
) {
    // The layer fills the screen with the dark background at 80% alpha and centres the panel.
    Box(modifier = Modifier.fillMaxSize().background(appColors.background.constantDark.copy(alpha = 0.8f)), contentAlignment = Alignment.Center) {
        Column(
            modifier = Modifier
                .background(appColors.surface.dark3, RoundedCornerShape(appDimens.value12dp))
                .padding(appDimens.value48dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(appDimens.value40dp),
        ) {
            // A null title is drawn as empty text and keeps its place in the spaced column.
            StbTextTitle2Bold(text = title ?: "", textAlign = TextAlign.Center)
            Row(horizontalArrangement = Arrangement.spacedBy(appDimens.value24dp)) {
                // isDefault true makes dpadFocusable request the focus for this button when it
                // first appears. isDefault false leaves the cancel button to be reached by D-pad.
                StbExitPopupButton(btnOkString ?: "", true) { clickYes?.invoke() }
                StbExitPopupButton(btnCancelString ?: "", false) { clickCancel?.invoke() }
            }
        }
    }
    // Composed after the panel. Back runs clickCancel, and with a null clickCancel it is still
    // taken and nothing happens.
    BackHandler { clickCancel?.invoke() }
}

/**
 * Fixed-width button whose background follows its focus: the accent colour when focused, a light
 * surface otherwise.
 */
@Composable
private fun StbExitPopupButton(text: String, isDefault: Boolean, onClick: () -> Unit) {
    // Remembered per button and set by onFocusChanged on every focus change.
    val isFocused = remember { mutableStateOf(false) }
    Box(
        modifier = Modifier
            .width(appDimens.value207dp)
            .dpadFocusable(onClick = onClick, onFocusChanged = { isFocused.value = it }, isDefault = isDefault)
            .background(if (isFocused.value) appColors.accent.primary.startColor else appColors.surface.opacityLight10, RoundedCornerShape(appDimens.value12dp))
            .padding(appDimens.value16dp),
        contentAlignment = Alignment.Center,
    ) {
        // One line only, so long labels do not change the button's height.
        StbTextBody1Bold(text = text, maxLines = 1)
    }
}
