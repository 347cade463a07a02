/*
 * Holds every argument of a StbChannelTypeCardContentDefault call, together with the BoxScope it
 * runs in, so the same default card content can be composed again with the same inputs.
 */
package com.tordanor.android.base_ui.compose.stb.channels

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo

// Re-runs the default card content in the given box scope.
internal class StbChannelTypeCardContentDefaultLambda5(
    private val scope: BoxScope,
    private val channelName: String,
    private val channelNumber: String,
    private val programName: String,
    private val logoUrl: String?,
    private val purchaseInfo: PurchaseInfo?,
    private val isFree: Boolean,
    private val logoPadding: Float,
    private val modifier: Modifier,
    private val isScrollActive: () -> Boolean,
    private val isBlocked: Boolean,
    private val programUpdater: CardProgramUpdater?,
    private val size: DpSize,
) {
    @Composable
    operator fun invoke() {
        // Arguments go in by position, so the field order must match the called function. Swapping
        // two fields of the same type, such as channelName and channelNumber, would still compile
        // but would show the wrong text.
        scope.StbChannelTypeCardContentDefault(
            channelName,
            channelNumber,
            programName,
            logoUrl,
            purchaseInfo,
            isFree,
            logoPadding,
            modifier,
            isScrollActive,
            isBlocked,
            programUpdater,
            size
        )
    }
}
