/*
 * Builds the body of a channel card. It is a Box with the dark surface background and a fixed
 * size, and inside it sits either the locked or the default content, chosen by isLocked.
 * programName, logoUrl and programUpdater reach only the default branch, and source reaches only
 * the locked branch. purchaseInfo, isFree, logoPadding, isBlocked and isScrollActive go to both.
 */
package com.tordanor.android.base_ui.compose.stb.channels

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.DpSize
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_ui.compose.common.appColors

// Card body: the locked layout when the channel is locked, otherwise the default one.
internal class StbChannelTypeCardContentLambda1(
    private val modifier: Modifier,
    private val size: DpSize,
    private val isLocked: Boolean,
    private val channelName: String,
    private val channelNumber: String,
    private val purchaseInfo: PurchaseInfo?,
    private val isFree: Boolean,
    private val logoPadding: Float,
    private val source: MutableInteractionSource,
    private val isScrollActive: () -> Boolean,
    private val isBlocked: Boolean,
    private val programName: String,
    private val logoUrl: String?,
    private val programUpdater: CardProgramUpdater?,
) {
    @Composable
    operator fun invoke() {
        // Order matters here. The background comes first, so it fills any padding that the
        // caller's modifier adds. size comes after the caller's modifier, so a size set inside
        // that modifier takes precedence over this one.
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier
                .background(color = appColors.surface.dark, shape = RectangleShape)
                .then(modifier)
                .size(size),
        ) {
        // Both branches run in this BoxScope, so either layout is anchored to the top-start corner
        // of the box.
        if (isLocked) {
            StbChannelTypeCardContentLocked(
                channelName = channelName,
                channelNumber = channelNumber,
                purchaseInfo = purchaseInfo,
                isFree = isFree,
                logoPadding = logoPadding,
                source = source,
                isScrollActive = isScrollActive,
                isBlocked = isBlocked,
                size = size
            )
        } else {
            // The caller's modifier is passed on again here, so in the default branch it applies
            // both to the outer Box and to the inner content. The locked branch gets no modifier.
            StbChannelTypeCardContentDefault(
                channelName = channelName,
                channelNumber = channelNumber,
                programName = programName,
                logoUrl = logoUrl,
                purchaseInfo = purchaseInfo,
                isFree = isFree,
                logoPadding = logoPadding,
                modifier = modifier,
                isScrollActive = isScrollActive,
                isBlocked = isBlocked,
                programUpdater = programUpdater,
                size = size
            )
        }
        }

    }
}
