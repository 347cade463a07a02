/*
 * Models the seek bar as a sealed hierarchy with two cases: Empty holds fixed default values, and
 * Active carries the live values plus isSeekEnable and offset.
 */
package com.tordanor.media_ui.compose.stb.seek_bar

import kotlin.ranges.ClosedFloatingPointRange

sealed class StbBarState(
    open val currentValue: Long,
    open val rewindDuration: Long,
    open val barRange: ClosedFloatingPointRange<Float>,
    open val userBarState: StbBarState?,
    open val speedFactor: Int,
    open val progressPercent: Float,
    open val isOnDemand: Boolean,
    open val duration: Long?,
    open val isLiveLikeOnDemand: Boolean,
    open val direction: RewindDirection
) {
    /**
     * In these defaults, speedFactor is 1 rather than 0, the range is the single point 0f..0f,
     * duration is null, and there is no nested userBarState.
     */
    data object Empty : StbBarState(0L, 0L, 0f..0f, null, 1, 0f, false, null, false, RewindDirection.None)

    /**
     * Overrides every base property and passes each one to the base constructor in the declared
     * order, so code reading the base type sees the same values.
     */
    data class Active(
        override val currentValue: Long,
        val isSeekEnable: Boolean,
        override val rewindDuration: Long,
        override val barRange: ClosedFloatingPointRange<Float>,
        override val userBarState: StbBarState?,
        override val speedFactor: Int,
        override val progressPercent: Float,
        override val isOnDemand: Boolean,
        override val duration: Long?,
        override val isLiveLikeOnDemand: Boolean,
        override val direction: RewindDirection,
        val offset: Float
    ) : StbBarState(
        currentValue,
        rewindDuration,
        barRange,
        userBarState,
        speedFactor,
        progressPercent,
        isOnDemand,
        duration,
        isLiveLikeOnDemand,
        direction
    )
}
