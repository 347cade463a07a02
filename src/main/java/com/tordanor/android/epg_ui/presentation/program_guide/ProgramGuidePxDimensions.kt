package com.tordanor.android.epg_ui.presentation.program_guide

import com.tordanor.android.epg_ui.presentation.TWO_HOURS_INTERVAL_MS
import com.tordanor.android.epg_ui.presentation.TimeIntervalParams
import com.tordanor.android.epg_ui.presentation.formTimeIntervals

/**
 * The guide's sizes in pixels and its intervals from gridStartPoint to gridEndPoint. minClickSize
 * is the narrowest cell that can still be tapped on its own.
 */
class ProgramGuidePxDimensions(
    val twoHoursIntervalWidthPx: Float = 0f,
    val minClickSize: Float = 0f,
    gridStartPoint: Long = 0L,
    gridEndPoint: Long = 0L,
) {
    val oneMinuteWidthPx: Float = twoHoursIntervalWidthPx * 60_000 / TWO_HOURS_INTERVAL_MS
    val intervals: List<TimeIntervalParams> = formTimeIntervals(gridStartPoint, gridEndPoint, twoHoursIntervalWidthPx)
}
