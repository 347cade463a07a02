/*
 * Captures every argument of a StbChannelTypeCardContent call so the whole card can be composed
 * again with the same inputs. Unlike in the card body class, programUpdater here cannot be null.
 */
package com.tordanor.android.base_ui.compose.stb.channels

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo

// Re-runs the card content with the same arguments.
internal class StbChannelTypeCardContentLambda2(
    private val channelName: String,
    private val channelNumber: String,
    private val programName: String,
    private val logoUrl: String?,
    private val purchaseInfo: PurchaseInfo?,
    private val isFree: Boolean,
    private val logoPadding: Float,
    private val isLocked: Boolean,
    private val modifier: Modifier,
    private val source: MutableInteractionSource,
    private val isBlocked: Boolean,
    private val isScrollActive: () -> Boolean,
    private val programUpdater: CardProgramUpdater,
    private val size: DpSize,
) {
    @Composable
    operator fun invoke() {
        // Arguments go in by position. Here isLocked, modifier and source sit between logoPadding
        // and isBlocked, and isBlocked comes before isScrollActive. This order differs from the
        // other call holders, so an argument list cannot be copied from one of them to another.
        StbChannelTypeCardContent(
            channelName,
            channelNumber,
            programName,
            logoUrl,
            purchaseInfo,
            isFree,
            logoPadding,
            isLocked,
            modifier,
            source,
            isBlocked,
            isScrollActive,
            programUpdater,
            size
        )
    }
}
