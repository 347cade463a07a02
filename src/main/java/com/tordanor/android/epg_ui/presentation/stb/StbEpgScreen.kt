/*
 * Draws the set-top-box guide from the view model's state: a spinner while loading, and the grid
 * once a content state has a paging source with loaded channels. StbEpgGrid fixes a 48-hour window
 * that begins 24 hours before the current hour, sizes it in pixels and lays its items out in a
 * MinaBox through a ProgramGuideLayout. StbEpgController owns the focus (channel index, time and
 * programme) in globalEpgState: the key handler changes it through the controller, and the cells
 * read it back to paint the focused programme and the selected channel. Each programme block asks
 * its channel's state holder for the intervals it shows and draws those programmes clipped to the
 * interval. The controller opens the select dialog by setting dialogData, and the dialog's buttons
 * become PlayCatchup or PlayLive actions.
 */
package com.tordanor.android.epg_ui.presentation.stb

import android.view.KeyEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.focus.FocusRequester
import androidx.activity.compose.BackHandler
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.nativeKeyCode
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.common.getAppColors
import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.android.base_ui.compose.minabox.MinaBox
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.compose.stb.StbTextBody2Regular
import com.tordanor.android.base_ui.compose.stb.StbTextCaption1Bold
import com.tordanor.android.epg_core.entity.EpgAction
import com.tordanor.android.epg_ui.presentation.EpgMainUiState
import com.tordanor.android.epg_ui.presentation.EpgSelectDialogObserver
import com.tordanor.android.epg_ui.presentation.TIMELINE_CELLS_IN_INTERVAL
import com.tordanor.android.epg_ui.presentation.TWO_HOURS_INTERVAL_MS
import com.tordanor.android.epg_ui.presentation.gridXPositionHelperNew
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuideLayout
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuidePxDimensions
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuideStateEpg
import com.tordanor.android.epg_ui.presentation.program_guide.`ProgramGuideItem$Channel`
import com.tordanor.android.epg_ui.presentation.program_guide.`ProgramGuideItem$ProgramBlock`
import com.tordanor.android.epg_ui.presentation.program_guide.`ProgramGuideItem$Timeline`
import com.tordanor.android.epg_ui.presentation.program_guide.`ProgramGuideItem$TopCorner`
import java.util.concurrent.TimeUnit
import kotlin.reflect.KFunction1

/**
 * One hour in milliseconds (3,600,000), used to round the current time down to a whole hour.
 */
private val HOUR_MS = TimeUnit.HOURS.toMillis(1)

/**
 * The STB programme guide: up and down move between channels, left and right by half an hour, OK
 * acts on the focused programme (StbEpgController.onClick: the select dialog, or the live player for
 * the channel already picked), back goes to the menu.
 */
@Composable
fun StbEpgScreen(vm: StbEpgViewModel, exit: () -> Unit) {
    // Reading the State through the delegate recomposes the screen whenever the view model
    // replaces it.
    val screenState by vm.uiState
    // Back opens the menu.
    val navBarController = LocalNavBarController.current
    // Back is consumed here and opens the navigation bar rather than leaving the screen.
    BackHandler { navBarController.updateNavBarState(true) }
    // Loading shows a spinner, and any other non-content state shows an empty box.
    when (val state = screenState) {
        is EpgMainUiState.Content -> {
            @Suppress("UNCHECKED_CAST")
            val source = state.source as PagingSource<EpgItem>?
            val channels = source?.linkListFlow()?.collectAsState()?.value.orEmpty().filterNotNull()
            // Nothing is drawn for a content state until the source exists and holds at least one
            // non-null channel.
            if (source != null && channels.isNotEmpty()) StbEpgGrid(source, channels, state.type, vm::onAction)
        }
        else -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            if (state is EpgMainUiState.Loading) CircularProgressIndicator()
        }
    }
}

@Composable
private fun StbEpgGrid(
    source: PagingSource<EpgItem>,
    channels: List<EpgItem>,
    type: SourceDataType,
    onAction: KFunction1<EpgAction, Unit>,
) {
    val density = LocalDensity.current
    val scope = rememberCoroutineScope()
    // Remembered once, so the window stays fixed across recompositions; for example, at 10:37 this
    // gives 10:00 yesterday, and the grid ends at 10:00 tomorrow.
    val gridStartPoint = remember { System.currentTimeMillis() / HOUR_MS * HOUR_MS - 24 * HOUR_MS }
    val pxDimensions = remember(density) {
        // Each two-hour interval is 720dp wide, so half an hour is 180dp; the dimensions are
        // rebuilt only when the density changes.
        with(density) { ProgramGuidePxDimensions(720.dp.toPx(), 0f, gridStartPoint, gridStartPoint + 48 * HOUR_MS) }
    }
    // Maps a moment to its x on the grid plane, measured from gridStartPoint.
    val getCurrentTimeX: (Long) -> Float = { gridXPositionHelperNew(it - gridStartPoint, pxDimensions.twoHoursIntervalWidthPx) }
    // Blocks sit at channelWidth + x, so scrolling by the current time's x puts the present just
    // right of the channel column when the guide opens.
    val guideState = remember { ProgramGuideStateEpg { Offset(getCurrentTimeX(System.currentTimeMillis()), 0f) } }
    val dialogData = remember { mutableStateOf<StbEpgDialogData?>(null) }
    val selectDialogObserver = remember { EpgSelectDialogObserver() }
    // A new paging source builds a new controller, so the focus starts over; the controller's
    // dialog requests are written to dialogData.
    val controller = remember(source) {
        StbEpgController(
            0, scope, Offset(getCurrentTimeX(System.currentTimeMillis()), 0f), guideState, source, hashMapOf(), pxDimensions,
            null, onAction, null, { dialogData.value = it }, type, selectDialogObserver,
        )
    }
    val focusRequester = remember { FocusRequester() }
    // Takes the focus once on entry, so the key handler receives D-pad events without a prior
    // move.
    LaunchedEffect(Unit) { focusRequester.requestFocus() }
    // Both the key handler and the cells read this state, so a change of focus recomposes them.
    val globalState by controller.globalEpgState.collectAsState()
    // The span of one timeline cell, and the step that left and right take.
    val halfHour = TWO_HOURS_INTERVAL_MS / TIMELINE_CELLS_IN_INTERVAL

    /** Moves the focused moment by step ms, into the interval that holds it. */
    fun moveTime(step: Long) {
        val time = globalState.timeFocused + step
        // A time outside every interval returns without a change, so left and right stop at the
        // ends of the 48-hour window.
        val interval = pxDimensions.intervals.firstOrNull { time in it.timeRange } ?: return
        // The move is ignored while the focused channel is not loaded in the source.
        val item = source.dataList.getOrNull(globalState.focusedChannelIndex) ?: return
        // The first call sets the new interval and time with no programme; the second sets them
        // again with the programme that getProgram finds in the channel's holder.
        controller.updateHorizontalValues(interval, time, null)
        controller.updateHorizontalValues(interval, time, controller.getProgram(controller.provideActiveStateHolderForEpg(item.id)))
    }

    BoxWithConstraints(
        Modifier
            .fillMaxSize()
            .background(getAppColors().background.constantDark)
            .testTag("epg_grid")
            .focusRequester(focusRequester)
            .onKeyEvent {
                // Only key-down is handled; key-up returns false and is passed on.
                if (it.type != KeyEventType.KeyDown) return@onKeyEvent false
                when (it.key.nativeKeyCode) {
                    // Down stops at the last loaded channel, and up (next line) stops at the
                    // first.
                    KeyEvent.KEYCODE_DPAD_DOWN -> (globalState.focusedChannelIndex + 1).takeIf { i -> i < channels.size }?.let { i -> controller.updateFocusedChannelIndex(i, false) }
                    KeyEvent.KEYCODE_DPAD_UP -> (globalState.focusedChannelIndex - 1).takeIf { i -> i >= 0 }?.let { i -> controller.updateFocusedChannelIndex(i, false) }
                    KeyEvent.KEYCODE_DPAD_LEFT -> moveTime(-halfHour)
                    KeyEvent.KEYCODE_DPAD_RIGHT -> moveTime(halfHour)
                    KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> controller.onClick()
                    else -> return@onKeyEvent false
                }
                // Every handled key is consumed.
                true
            }
            .focusable(),
    ) {
        // Rebuilt on each recomposition from the box's constraints: a 240dp channel column, 96dp
        // rows, a 56dp timeline and a 2dp current-time line.
        val layout = with(density) {
            ProgramGuideLayout(
                channels.size, pxDimensions.intervals.size, pxDimensions.twoHoursIntervalWidthPx, 240.dp.toPx(), 96.dp.toPx(), 56.dp.toPx(), 2.dp.toPx(),
                IntSize(constraints.maxWidth, constraints.maxHeight),
            )
        }
        // The position provider reads this layout to compute scroll targets, and returns 0 until
        // it is set.
        guideState.layout = layout
        val minaBoxState = guideState.minaBoxState
        val time by controller.currentTimeStateFlow.collectAsState()
        // Each tick of the controller's time moves the current-time line to its new x.
        val nowX = getCurrentTimeX(time)
        val context = LocalContext.current
        // The current translation is passed to layoutInfo so that the corner, the timeline and the
        // channel column keep their place while the grid scrolls.
        MinaBox(
            state = minaBoxState,
            itemCount = layout.itemCount,
            layoutInfo = { layout.layoutInfo(it, minaBoxState.translateX.value, minaBoxState.translateY.value, nowX) },
            key = { it },
            // The grid scrolls under the channel names and the timeline, and stays inside its box (off the menu).
            modifier = Modifier.fillMaxSize().clipToBounds(),
        ) { index ->
            when (val item = layout.item(index, nowX)) {
                is `ProgramGuideItem$Timeline` -> Box(Modifier.fillMaxSize().zIndex(-1f).background(Color.Black)) {
                    // A timeline item starts at k × interval width, so dividing by the width gives
                    // back k.
                    val interval = pxDimensions.intervals[(item.xStartValue / pxDimensions.twoHoursIntervalWidthPx).toInt()]
                    // The interval's labels are halfHour apart, and each is one cell wide.
                    Row {
                        (0 until TIMELINE_CELLS_IN_INTERVAL).forEach { cell ->
                            StbTextCaption1Bold(
                                text = DateFormatUtils.formTimeString(context, interval.timeRange.first + cell * halfHour),
                                modifier = Modifier.width(with(density) { (pxDimensions.twoHoursIntervalWidthPx / TIMELINE_CELLS_IN_INTERVAL).toDp() }),
                            )
                        }
                    }
                }
                is `ProgramGuideItem$Channel` -> {
                    val epgItem = channels[item.index]
                    // Each composed channel cell asks the source to load the page that holds its
                    // index.
                    LaunchedEffect(item.index) { source.loadPageIfNeed(item.index) }
                    // The channel last selected in the controller gets the lighter background.
                    Box(
                        Modifier.fillMaxSize().background(
                            if (globalState.lastSelectedEpgItem?.id == epgItem.id) getAppColors().surface.dark2 else Color.Black
                        ).padding(getAppDimens().value8dp),
                        contentAlignment = Alignment.CenterStart,
                    ) {
                        StbTextCaption1Bold(text = "${epgItem.tvChannel.channel.channelNumber}. ${epgItem.tvChannel.channel.name}", maxLines = 1)
                    }
                }
                is `ProgramGuideItem$ProgramBlock` -> {
                    val row = item.verticalIndex
                    // A block's startX is k × interval width, so the division gives its interval
                    // index k.
                    val intervalIndex = (item.startX / pxDimensions.twoHoursIntervalWidthPx).toInt()
                    // Remembered per row, so the holder is looked up again only when the block
                    // moves to another channel.
                    val holder = remember(row) { controller.provideActiveStateHolderForEpg(channels[row].id) }
                    // Asking for the interval's programmes subscribes to the holder, which forms them.
                    LaunchedEffect(holder) { if (intervalIndex !in holder.activeIntervals) holder.activeIntervals.add(intervalIndex) }
                    // The holder keeps one map instance and changes the count, so each update is a
                    // new value and recomposes the block.
                    val intervals by holder.intervalsProgramsStateHolder.collectAsState()
                    val interval = pxDimensions.intervals[intervalIndex]
                    Box(Modifier.fillMaxSize().zIndex(-2f)) {
                        intervals.map[intervalIndex].orEmpty().forEach { program ->
                            val start = maxOf(program.startMillis, interval.timeRange.first)
                            val stop = minOf(program.stopMillis, interval.timeRange.last + 1)
                            // A programme is focused only on the focused row and only when it
                            // equals the controller's last focused programme.
                            val isFocused = globalState.focusedChannelIndex == row && globalState.lastFocusedEpgProgramme == program
                            Box(
                                Modifier
                                    .padding(start = with(density) { gridXPositionHelperNew(start - interval.timeRange.first, pxDimensions.twoHoursIntervalWidthPx).toDp() })
                                    .width(with(density) { gridXPositionHelperNew(stop - start, pxDimensions.twoHoursIntervalWidthPx).toDp() })
                                    .fillMaxHeight()
                                    .padding(getAppDimens().value2dp)
                                    .background(if (isFocused) getAppColors().surface.dark3 else getAppColors().surface.dark2, RoundedCornerShape(getAppDimens().value4dp))
                                    .padding(getAppDimens().value8dp),
                            ) {
                                // A programme with no title shows an empty text.
                                StbTextBody2Regular(text = program.epgProgramme?.title.orEmpty(), maxLines = 2)
                            }
                        }
                    }
                }
                is `ProgramGuideItem$TopCorner` -> Box(Modifier.fillMaxSize().zIndex(1f).background(Color.Black))
                else -> {}
            }
        }
    }
    // The dialog shows while dialogData is set, and cancel clears it; catch-up plays only when the
    // dialog has a selected programme.
    dialogData.value?.let { data ->
        StbEpgSelectDialogNew(
            data = data,
            onCancel = { dialogData.value = null },
            onPlayCatchup = { data.selectedProgram?.let { onAction(EpgAction.PlayCatchup(it, type, data.epgItem)) } },
            onPlayLive = { onAction(EpgAction.PlayLive(data.epgItem)) },
        )
    }
}
