package com.tordanor.android.epg_ui.presentation.program_guide

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import com.tordanor.android.base_ui.compose.minabox.MinaBoxItem
import com.tordanor.android.base_ui.compose.minabox.MinaBoxPositionProvider
import com.tordanor.android.base_ui.compose.minabox.MinaBoxState
import com.tordanor.android.epg_ui.presentation.TIMELINE_CELLS_IN_INTERVAL
import com.tordanor.android.epg_ui.presentation.mobile.environments.InitLineDataUpdateStateData
import kotlin.math.roundToInt

/**
 * The guide's box: its scroll state, where its cells lie (layout, set by the screen once its
 * sizes are known) and, on mobile, what the touch gestures last did.
 */
class ProgramGuideStateEpg(initialOffset: MinaBoxPositionProvider.() -> Offset) {
    val minaBoxState = MinaBoxState(initialOffset)
    val gestureStore = EpgGestureStore()
    var layout: ProgramGuideLayout? = null
    val positionProvider = EpgPositionProvider()

    /** How far the grid is scrolled to the left. */
    val translateX: Float get() = minaBoxState.translateX.value

    inner class EpgPositionProvider : ProgramGuidePositionProvider, MinaBoxPositionProvider by minaBoxState.positionProvider {
        /**
         * The vertical scroll that shows the channel's row at the alignment, below the timeline;
         * 0 before the layout is known.
         */
        fun getChannelPosition(index: Int, alignment: Alignment.Vertical): Float =
            layout?.channelScroll(index, alignment) ?: 0f

        /**
         * The horizontal scroll that puts the timeline's half-hour cell (globalIndex) at the
         * alignment, right of the channel column.
         */
        fun getTimelinePosition(globalIndex: Int, alignment: Alignment.Horizontal): Float =
            layout?.timelineScroll(globalIndex, alignment) ?: 0f
    }
}

/**
 * What the touch gestures of the mobile guide last did: the channel tapped twice, whether the grid
 * is being dragged, and the rows' programme cells as they were built.
 */
class EpgGestureStore {
    var doubleTapPosition: Int? by mutableStateOf(null)
    var isScrollingActive: Boolean by mutableStateOf(false)
    var initialLinesData: InitLineDataUpdateStateData? by mutableStateOf(null)
}

/**
 * The cells of the guide on its plane (px): the corner, the timeline (one cell per interval), the
 * channel column, a programme block per channel and interval, and the current-time line. The corner,
 * timeline and channel column stay in view while the grid scrolls under them (scroll is the box's
 * translation).
 */
class ProgramGuideLayout(
    val channelCount: Int,
    val intervalCount: Int,
    val intervalWidth: Float,
    val channelWidth: Float,
    val channelHeight: Float,
    val timelineHeight: Float,
    val currentTimeWidth: Float,
    val viewport: IntSize,
) {
    val itemCount: Int = 2 + intervalCount + channelCount + channelCount * intervalCount

    private val firstTimeline = 1
    private val firstChannel = firstTimeline + intervalCount
    private val firstBlock = firstChannel + channelCount
    private val currentTimeIndex = firstBlock + channelCount * intervalCount

    fun item(index: Int, currentTimeX: Float): ProgramGuideItem = when {
        index == 0 -> `ProgramGuideItem$TopCorner`()
        index < firstChannel -> `ProgramGuideItem$Timeline`((index - firstTimeline) * intervalWidth)
        index < firstBlock -> `ProgramGuideItem$Channel`(index - firstChannel)
        index < currentTimeIndex -> (index - firstBlock).let { `ProgramGuideItem$ProgramBlock`(it / intervalCount, (it % intervalCount) * intervalWidth) }
        else -> `ProgramGuideItem$CurrentTime`(currentTimeX)
    }

    /** The interval of a programme block's index. */
    fun blockInterval(index: Int): Int = (index - firstBlock) % intervalCount

    fun layoutInfo(index: Int, scrollX: Float, scrollY: Float, currentTimeX: Float): MinaBoxItem =
        when (val item = item(index, currentTimeX)) {
            is `ProgramGuideItem$TopCorner` -> MinaBoxItem(scrollX, scrollY, channelWidth, timelineHeight)
            is `ProgramGuideItem$Timeline` -> MinaBoxItem(channelWidth + item.xStartValue, scrollY, intervalWidth, timelineHeight)
            is `ProgramGuideItem$Channel` -> MinaBoxItem(scrollX, timelineHeight + item.index * channelHeight, channelWidth, channelHeight)
            is `ProgramGuideItem$ProgramBlock` -> MinaBoxItem(channelWidth + item.startX, timelineHeight + item.verticalIndex * channelHeight, intervalWidth, channelHeight)
            // The line's right edge is the current time; it spans the timeline and the rows.
            else -> MinaBoxItem(channelWidth + currentTimeX - currentTimeWidth, scrollY, currentTimeWidth, timelineHeight + channelCount * channelHeight)
        }

    val maxScrollX: Float get() = (channelWidth + intervalCount * intervalWidth - viewport.width).coerceAtLeast(0f)
    val maxScrollY: Float get() = (timelineHeight + channelCount * channelHeight - viewport.height).coerceAtLeast(0f)

    fun channelScroll(index: Int, alignment: Alignment.Vertical): Float {
        val inRows = alignment.align(channelHeight.roundToInt(), (viewport.height - timelineHeight).roundToInt().coerceAtLeast(0))
        return (index * channelHeight - inRows).coerceIn(0f, maxScrollY)
    }

    fun timelineScroll(globalIndex: Int, alignment: Alignment.Horizontal): Float {
        val cellWidth = intervalWidth / TIMELINE_CELLS_IN_INTERVAL
        val inGrid = alignment.align(cellWidth.roundToInt(), (viewport.width - channelWidth).roundToInt().coerceAtLeast(0), LayoutDirection.Ltr)
        return (globalIndex * cellWidth - inGrid).coerceIn(0f, maxScrollX)
    }
}
