package com.tordanor.android.epg_ui.presentation

import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import java.util.concurrent.TimeUnit

/**
 * The guide's time grid is cut into two-hour intervals, each drawn as TIMELINE_CELLS_IN_INTERVAL
 * half-hour cells of the timeline.
 */
val TWO_HOURS_INTERVAL_MS: Long = TimeUnit.HOURS.toMillis(2)
const val TIMELINE_CELLS_IN_INTERVAL = 4

/**
 * One interval of the guide: its position among the intervals, the time it covers
 * ([start, end), ms), where it lies on the grid (px) and which timeline cells it spans.
 */
data class TimeIntervalParams(
    val index: Int,
    val timeRange: LongRange,
    val xRange: LongRange,
    val globalIndexRange: IntRange,
)

/**
 * The grid x of a moment timeFromGridStart ms after the grid's start, for intervals
 * twoHoursIntervalWidthPx wide.
 */
fun gridXPositionHelperNew(timeFromGridStart: Long, twoHoursIntervalWidthPx: Float): Float =
    timeFromGridStart * twoHoursIntervalWidthPx / TWO_HOURS_INTERVAL_MS

/**
 * The intervals from gridStartPoint up to gridEndPoint; a last interval that would pass the end
 * still covers a full two hours.
 */
fun formTimeIntervals(gridStartPoint: Long, gridEndPoint: Long, twoHoursIntervalWidthPx: Float): List<TimeIntervalParams> {
    val count = ((gridEndPoint - gridStartPoint + TWO_HOURS_INTERVAL_MS - 1) / TWO_HOURS_INTERVAL_MS).toInt()
    return (0 until count).map { index ->
        val start = gridStartPoint + index * TWO_HOURS_INTERVAL_MS
        val xStart = (index * twoHoursIntervalWidthPx).toLong()
        TimeIntervalParams(
            index = index,
            timeRange = start until start + TWO_HOURS_INTERVAL_MS,
            xRange = xStart until (xStart + twoHoursIntervalWidthPx.toLong()),
            globalIndexRange = index * TIMELINE_CELLS_IN_INTERVAL until (index + 1) * TIMELINE_CELLS_IN_INTERVAL,
        )
    }
}

/**
 * The programmes shown in the interval: those on air at some moment of it, in start order. A
 * programme that ends when the interval starts, or starts when it ends, is not in it.
 */
fun formEpgProgramsForTimeIntervals(programs: List<SmartCatchUpProgrammeItem>?, interval: TimeIntervalParams): List<SmartCatchUpProgrammeItem> =
    programs.orEmpty()
        .filter { it.startMillis <= interval.timeRange.last && it.stopMillis > interval.timeRange.first }
        .sortedBy { it.startMillis }
