package com.tordanor.android.epg_ui

import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.IntSize
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuideLayout
import com.tordanor.android.epg_ui.presentation.program_guide.`ProgramGuideItem$Channel`
import com.tordanor.android.epg_ui.presentation.program_guide.`ProgramGuideItem$ProgramBlock`
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * Where the guide's cells lie: a block per channel and interval beside the channel column and
 * under the timeline, which stay in view while the grid scrolls; and the scroll that brings a row
 * or a timeline cell into view.
 */
class ProgramGuideLayoutTest {
    // 3 channels, 4 intervals of 600 px; column 100 px wide, rows 50 px, timeline 40 px; a 700 x 140 view.
    private val layout = ProgramGuideLayout(3, 4, 600f, 100f, 50f, 40f, 2f, IntSize(700, 140))

    @Test
    fun blocksLieBesideTheColumnAndUnderTheTimelineWhichStayInView() {
        // Corner, 4 timeline cells, 3 channels, 12 blocks, the current-time line.
        assertEquals(21, layout.itemCount)
        val lastBlock = layout.item(19, 0f) as `ProgramGuideItem$ProgramBlock`
        assertEquals(2, lastBlock.verticalIndex)
        assertEquals(1800f, lastBlock.startX)
        with(layout.layoutInfo(19, 500f, 30f, 0f)) { assertEquals(listOf(1900f, 140f, 600f, 50f), listOf(x, y, width, height)) }
        // The channel column moves with the scroll, so it stays at the view's left edge.
        assertEquals(2, (layout.item(7, 0f) as `ProgramGuideItem$Channel`).index)
        with(layout.layoutInfo(7, 500f, 30f, 0f)) { assertEquals(listOf(500f, 140f), listOf(x, y)) }
        // The timeline cell of the third interval stays at the top.
        with(layout.layoutInfo(3, 500f, 30f, 0f)) { assertEquals(listOf(1300f, 30f), listOf(x, y)) }
    }

    @Test
    fun aRowOrATimelineCellIsBroughtIntoViewWithinTheGridsEnds() {
        // Rows take 100 px under the timeline: the second row centred starts 25 px down.
        assertEquals(25f, layout.channelScroll(1, Alignment.CenterVertically))
        // The first row cannot be centred above the top; the last stops at the grid's bottom (190 - 140).
        assertEquals(0f, layout.channelScroll(0, Alignment.CenterVertically))
        assertEquals(50f, layout.channelScroll(2, Alignment.Bottom))
        // Half-hour cells are 150 px; the sixth starts the view, the last stops at the grid's end (2500 - 700).
        assertEquals(750f, layout.timelineScroll(5, Alignment.Start))
        assertEquals(1800f, layout.timelineScroll(15, Alignment.Start))
    }
}
