/*
 * Stores the BoxScope and the arguments of a StbChannelTypeCardContentLocked call so the locked
 * layout can be composed again with the same inputs. It carries no program name, logo URL, updater
 * or modifier. invoke forwards the nine values by position, so the field order must follow the
 * called function's parameters.
 */
package com.tordanor.android.base_ui.compose.stb.channels

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.DpSize
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo

// Re-runs the locked card content in the given box scope.
internal class StbChannelTypeCardContentLockedLambda2(
    private val scope: BoxScope,
    private val channelName: String,
    private val channelNumber: String,
    private val purchaseInfo: PurchaseInfo?,
    private val isFree: Boolean,
    private val logoPadding: Float,
    private val source: MutableInteractionSource,
    private val isScrollActive: () -> Boolean,
    private val isBlocked: Boolean,
    private val size: DpSize,
) {
    @Composable
    operator fun invoke() {
        scope.StbChannelTypeCardContentLocked(
            channelName,
            channelNumber,
            purchaseInfo,
            isFree,
            logoPadding,
            source,
            isScrollActive,
            isBlocked,
            size
        )
    }
}
