/*
 * Draws one square channel tile: a centred lock, logo or name, the channel number at top-start,
 * and a geoblock icon or payment badge at top-end. StbInteractionFocusCollector turns focus events
 * on sourceItem into isFocused, which sets the tint of the texts and the lock. For a locked
 * channel, StbPinLockCollector, keyed on id, can clear a remembered lock flag. That hides the lock
 * without the caller passing a new isLocked.
 */
package com.tordanor.android.catchup_ui.presentation.stb.compose.main

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.material3.Icon
import co.appmastery.karostream.R
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.stb.StbPaymentState
import com.tordanor.android.base_ui.compose.stb.StbTextBody2Regular
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponent
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto

/**
 * A catch-up channel's square card: its number, its logo (its name when it has none), and a lock
 * while it is locked and not the channel last enabled by PIN; an ACL-blocked channel shows the
 * geoblock badge instead of its payment state. The texts follow the focus of sourceItem.
 */
@Composable
fun StbChannelSquareCard(
    channelName: String,
    channelLogo: String?,
    isBlocked: Boolean,
    isLocked: Boolean,
    purchaseInfo: PurchaseInfo?,
    isFree: Boolean,
    channelNumber: Int?,
    sourceItem: MutableInteractionSource,
    id: Int,
) {
    val isFocused = remember { mutableStateOf(false) }
    LaunchedEffect(sourceItem) { StbInteractionFocusCollector(sourceItem, isFocused) }
    // Seeded from isLocked only when first remembered; a later change of isLocked does not reset
    // it, which is why the lock test below checks isLocked too.
    val isLockedValue = remember { mutableStateOf(isLocked) }
    // The collector exists only while isLocked is true; if isLocked turns false, the effect leaves
    // the composition and is cancelled.
    if (isLocked) {
        LaunchedEffect(id) { StbPinLockCollector(id, isLockedValue) }
    }
    // The text, number and lock icon share this colour, so focus brightens them together.
    val textColor = if (isFocused.value) appColors.textAndIcons.primary else appColors.textAndIcons.secondary
    Box(modifier = Modifier.fillMaxSize().padding(appDimens.value12dp)) {
        // Both flags must hold. With isLocked false the logo or name shows even if the remembered
        // flag is stale. With isLockedValue cleared by the collector, the logo or name shows as
        // well.
        if (isLocked && isLockedValue.value) {
            Icon(
                modifier = Modifier.size(appDimens.value48dp).align(Alignment.Center),
                painter = painterResource(R.drawable.ic_redesign_lock_new),
                tint = textColor,
                contentDescription = null,
            )
        } else if (channelLogo != null) {
            // Fit scales the whole logo to the tile width without cropping.
            ImageCoilComponent(modifier = Modifier.fillMaxWidth().align(Alignment.Center), data = LogoUrlDto(channelLogo), contentScale = ContentScale.Fit)
        } else {
            StbTextBody2Regular(modifier = Modifier.align(Alignment.Center), text = channelName, color = textColor, maxLines = 2)
        }
        // A null number draws no number text at all.
        if (channelNumber != null) {
            StbTextBody2Regular(modifier = Modifier.align(Alignment.TopStart), text = channelNumber.toString(), color = textColor, maxLines = 1)
        }
        // The geoblock icon and the payment badge share the top-end corner, so exactly one of them
        // is drawn.
        if (isBlocked) {
            Icon(
                modifier = Modifier.size(appDimens.value20dp).align(Alignment.TopEnd),
                painter = painterResource(R.drawable.ic_stb_redesign_geoblock),
                tint = appColors.textAndIcons.secondary,
                contentDescription = null,
            )
        } else {
            StbPaymentState(Modifier.align(Alignment.TopEnd), purchaseInfo, isFree)
        }
    }
}
