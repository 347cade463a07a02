package com.tordanor.android.epg_ui

import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import com.tordanor.android.epg_ui.presentation.formEpgProgramsForTimeIntervals
import com.tordanor.android.epg_ui.presentation.gridXPositionHelperNew
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuidePxDimensions
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The guide's time grid: two-hour intervals laid side by side, and the programmes each shows.
 */
class TimeIntervalsTest {
    private val hour = 3_600_000L
    private val start = 1_700_000_000_000L

    private fun programme(from: Long, to: Long) = SmartCatchUpProgrammeItem(from, null, null, from, to)

    @Test
    fun gridIsCutIntoTwoHourIntervalsWithTheirPixelsAndTimelineCells() {
        // Five hours of grid need three intervals; the last still spans two hours.
        val dimensions = ProgramGuidePxDimensions(twoHoursIntervalWidthPx = 600f, gridStartPoint = start, gridEndPoint = start + 5 * hour)
        val intervals = dimensions.intervals

        assertEquals(3, intervals.size)
        assertEquals(start + 4 * hour until start + 6 * hour, intervals[2].timeRange)
        assertEquals(1200L until 1800L, intervals[2].xRange)
        assertEquals(8 until 12, intervals[2].globalIndexRange)
        assertEquals(5f, dimensions.oneMinuteWidthPx)
        // Half an hour after the grid's start lies a quarter of an interval in.
        assertEquals(150f, gridXPositionHelperNew(hour / 2, 600f))
    }

    @Test
    fun intervalShowsTheProgrammesOnAirDuringItInStartOrder() {
        val interval = ProgramGuidePxDimensions(600f, gridStartPoint = start, gridEndPoint = start + 4 * hour).intervals[1]
        val endsAtStart = programme(start + hour, start + 2 * hour)
        val overlapsStart = programme(start + hour + hour / 2, start + 2 * hour + hour / 2)
        val inside = programme(start + 3 * hour, start + 3 * hour + hour / 2)
        val startsAtEnd = programme(start + 4 * hour, start + 5 * hour)

        val shown = formEpgProgramsForTimeIntervals(listOf(startsAtEnd, inside, overlapsStart, endsAtStart), interval)

        assertEquals(listOf(overlapsStart, inside), shown)
    }
}
