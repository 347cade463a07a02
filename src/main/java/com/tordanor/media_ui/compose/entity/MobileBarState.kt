package com.tordanor.media_ui.compose.entity

/**
 * The mobile seek bar. Values are in ms; barRange is the span the user may seek in, offset the
 * shift a pending seek makes, and userBarState the bar as the user is dragging it.
 */
sealed class MobileBarState(
    open val currentValue: Long,
    open val barRange: ClosedFloatingPointRange<Float>,
    open val userBarState: Active?,
    open val offset: Long,
    open val timeHasPassed: Long,
) {
    data object Empty : MobileBarState(0L, 0f..0f, null, 0L, 0L)

    data class Active(
        override val currentValue: Long,
        val isSeekEnable: Boolean,
        val maxValue: Long,
        val minMaxValue: ClosedFloatingPointRange<Float>,
        override val userBarState: Active?,
        val isCurrentPositionEnable: Boolean,
        val isUserBarLiveLikeEnable: Boolean,
        val range: ClosedFloatingPointRange<Float>,
        override val offset: Long,
        override val timeHasPassed: Long,
        val isLiveLikeOnDemand: Boolean = false,
    ) : MobileBarState(currentValue, range, userBarState, offset, timeHasPassed)
}
