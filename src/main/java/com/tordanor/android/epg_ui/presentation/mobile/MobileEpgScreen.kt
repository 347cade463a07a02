/*
 * Draws the mobile programme guide from the view model's state. Content with a paged source and at
 * least one loaded channel shows the grid; otherwise a no-content screen or a spinner shows. The
 * grid fixes its time window once, from 24 hours before the current hour to 48 hours later. It
 * turns time into x with gridXPositionHelperNew, so the cells, the timeline and the now line share
 * one scale. MinaBox lays the cells out by index from ProgramGuideLayout, and drags move its
 * translation. The controller and the click helper reach the cells and the dialog through
 * composition locals.
 */
package com.tordanor.android.epg_ui.presentation.mobile

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import co.appmastery.karostream.R
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.android.base_ui.compose.minabox.MinaBox
import com.tordanor.android.base_ui.compose.mobile.components.MobileNoContentDefault
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.epg_core.EpgProgrammesState
import com.tordanor.android.epg_core.entity.EpgAction
import com.tordanor.android.epg_ui.presentation.EpgCompositeUiProgram
import com.tordanor.android.epg_ui.presentation.EpgMainUiState
import com.tordanor.android.epg_ui.presentation.gridXPositionHelperNew
import com.tordanor.android.epg_ui.presentation.mobile.environments.ClickedProgramDto
import com.tordanor.android.epg_ui.presentation.mobile.environments.GridClickHelper
import com.tordanor.android.epg_ui.presentation.mobile.environments.LocalMobileEpgController
import com.tordanor.android.epg_ui.presentation.mobile.environments.LocalProgramClickHelper
import com.tordanor.android.epg_ui.presentation.mobile.environments.MobileEpgController
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuideDimensionsNew
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuideLayout
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuidePxDimensions
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuideStateEpg
import com.tordanor.android.epg_ui.presentation.program_guide.`ProgramGuideItem$Channel`
import com.tordanor.android.epg_ui.presentation.program_guide.`ProgramGuideItem$CurrentTime`
import com.tordanor.android.epg_ui.presentation.program_guide.`ProgramGuideItem$ProgramBlock`
import com.tordanor.android.epg_ui.presentation.program_guide.`ProgramGuideItem$Timeline`
import java.util.concurrent.TimeUnit
import kotlin.reflect.KFunction1
import kotlinx.coroutines.launch

/**
 * The mobile programme guide: the channels of the category down the left, the time grid beside
 * them (a day back and a day ahead of now), dragged in both directions. A tap on a channel plays it
 * live; a tap on a programme opens its dialog (MobileEpgClickedDialog): its details, Go live and,
 * when it has a recording, Play.
 */
@Composable
fun MobileEpgScreen(
    vm: MobileEpgViewModel,
    viewModelFactory: () -> ViewModelProvider.Factory,
    showExitDialogLambda: () -> Unit,
) {
    val screenState by vm.uiState
    // Back does not leave the guide directly; it only asks for the exit dialog.
    BackHandler { showExitDialogLambda() }
    // Loading, and any state other than Content or Empty, shows the spinner.
    when (val state = screenState) {
        is EpgMainUiState.Content -> {
            // The state types the source by BaseNameEntity; the grid reads it as EpgItem, the type
            // the guide's paging engine holds.
            @Suppress("UNCHECKED_CAST")
            val source = state.source as PagingSource<EpgItem>?
            val channels = source?.linkListFlow()?.collectAsState()?.value.orEmpty().filterNotNull()
            // Null rows are dropped. A missing source, or no loaded rows, shows the no-content
            // screen rather than an empty grid.
            if (source != null && channels.isNotEmpty()) {
                MobileEpgGrid(source, channels, state.type, vm::onAction)
            } else {
                MobileNoContentDefault(isPerformBackAllow = false)
            }
        }
        is EpgMainUiState.Empty -> MobileNoContentDefault(isPerformBackAllow = false)
        else -> BoxWithConstraints(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
    }
}

/**
 * Used to round the clock down to a whole hour.
 */
private val HOUR_MS = TimeUnit.HOURS.toMillis(1)

@Composable
private fun MobileEpgGrid(
    source: PagingSource<EpgItem>,
    channels: List<EpgItem>,
    type: SourceDataType,
    onAction: KFunction1<EpgAction, Unit>,
) {
    val density = LocalDensity.current
    val scope = rememberCoroutineScope()
    // Remembered once, so these dp sizes stay fixed while the screen is shown.
    val dimensions = remember { ProgramGuideDimensionsNew(600f, 56f, 120f, 72f, 100f, 0f, 2f, 0f) }
    // Tablets get a channel column twice as wide.
    val channelWidth = if (isTablet()) dimensions.channelWidth * 2 else dimensions.channelWidth
    // Example: opened at 14:37, the clock is floored to 14:00 and the grid starts at 14:00 the day
    // before. With the end 48 hours later, it runs to 14:00 the next day. Because it is
    // remembered, the window does not move while the screen stays.
    val gridStartPoint = remember { System.currentTimeMillis() / HOUR_MS * HOUR_MS - 24 * HOUR_MS }
    // Recomputed only when the density changes, since the interval width and 48dp are turned into
    // px through it.
    val pxDimensions = remember(density) {
        with(density) {
            ProgramGuidePxDimensions(dimensions.twoHoursIntervalWidth.dp.toPx(), 48.dp.toPx(), gridStartPoint, gridStartPoint + 48 * HOUR_MS)
        }
    }
    // Example: with intervals 900 px wide, a moment 3 hours after the grid start lies at 3 / 2 *
    // 900 = 1350 px.
    val getCurrentTimeX: (Long) -> Float = { gridXPositionHelperNew(it - gridStartPoint, pxDimensions.twoHoursIntervalWidthPx) }
    val guideState = remember {
        // Opens with now a quarter of the way in from the channel column.
        ProgramGuideStateEpg { Offset(getCurrentTimeX(System.currentTimeMillis()) - pxDimensions.twoHoursIntervalWidthPx / 4, 0f) }
    }
    // Built on every composition, but the controller below only takes the map when it is created,
    // that is, when the source changes.
    val constMap = hashMapOf(
        EpgProgrammesState.LOADING to LocalAppLocalizator.current.translateStringRes(R.string.loading),
        EpgProgrammesState.NO_PROGRAMM to LocalAppLocalizator.current.translateStringRes(R.string.epg_guide_no_programs_const),
    )
    // A new source gives a new controller, which starts at the x of now.
    val controller = remember(source) {
        MobileEpgController(0, scope, Offset(getCurrentTimeX(System.currentTimeMillis()), 0f), guideState, source, constMap, pxDimensions, gridStartPoint)
    }
    // Remembered once. A tap on a programme cell hands the channel and the cell to it, and it
    // reaches the tree below through LocalProgramClickHelper.
    val programClickHelper = remember { GridClickHelper() }
    val onProgramClick: (EpgItem, EpgCompositeUiProgram) -> Unit = { epgItem, composite ->
        programClickHelper.onSelect(ClickedProgramDto(epgItem, composite))
    }
    // Cells read the controller with LocalMobileEpgController.current!!, as
    // rememberedEpgItemStateControllerIntervalNew does, so they throw unless composed inside this
    // provider.
    CompositionLocalProvider(LocalMobileEpgController provides controller, LocalProgramClickHelper provides programClickHelper) {
        MobileEpgClickedDialog(onAction, controller::linkTimeFlow, getCurrentTimeX, pxDimensions, type)
        BoxWithConstraints(Modifier.fillMaxSize().background(Color.Black).testTag("epg_grid")) {
            // Rebuilt on each composition from the box's current size, so a size change gives new
            // scroll limits.
            val layout = with(density) {
                ProgramGuideLayout(
                    channels.size, pxDimensions.intervals.size, pxDimensions.twoHoursIntervalWidthPx, channelWidth.dp.toPx(),
                    dimensions.channelHeight.dp.toPx(), dimensions.timelineHeight.dp.toPx(), dimensions.currentTimeWidth.dp.toPx(),
                    IntSize(constraints.maxWidth, constraints.maxHeight),
                )
            }
            // The guide state is given the layout built for the current size.
            guideState.layout = layout
            val minaBoxState = guideState.minaBoxState
            // Each tick of the controller's clock recomposes here; nowX then moves the
            // current-time item in both layoutInfo and item.
            val time by controller.currentTimeStateFlow.collectAsState()
            val nowX = getCurrentTimeX(time)
            // Items are keyed by their index in the layout. layout.item turns an index into a
            // timeline cell, a channel cell, an interval block of a channel row, the now line, or
            // otherwise the top corner. The top corner shows the time at the grid's left edge:
            // with oneMinuteWidthPx 7.5 and translateX 450, that is 60 whole minutes, so
            // gridStartPoint + 3,600,000 ms.
            MinaBox(
                state = minaBoxState,
                itemCount = layout.itemCount,
                layoutInfo = { layout.layoutInfo(it, minaBoxState.translateX.value, minaBoxState.translateY.value, nowX) },
                key = { it },
                modifier = Modifier
                    .fillMaxSize()
                    .pointerInput(layout) {
                        // Dragging the finger left gives a negative drag.x, so the translation
                        // grows: translateX 100 with drag.x -30 becomes 130, clamped between 0 and
                        // layout.maxScrollX, and the same holds for y. isScrollingActive is true
                        // from drag start until the drag ends or is cancelled.
                        detectDragGestures(
                            onDragStart = { guideState.gestureStore.isScrollingActive = true },
                            onDragEnd = { guideState.gestureStore.isScrollingActive = false },
                            onDragCancel = { guideState.gestureStore.isScrollingActive = false },
                        ) { change, drag ->
                            change.consume()
                            // snapTo suspends, so it runs in the remembered scope; each drag step
                            // moves the grid without animation.
                            scope.launch {
                                minaBoxState.snapTo(
                                    (minaBoxState.translateX.value - drag.x).coerceIn(0f, layout.maxScrollX),
                                    (minaBoxState.translateY.value - drag.y).coerceIn(0f, layout.maxScrollY),
                                )
                            }
                        }
                    },
            ) { index ->
                when (val item = layout.item(index, nowX)) {
                    is `ProgramGuideItem$Timeline` -> MobileTimeLineInterval(
                        timeIntervalParams = pxDimensions.intervals[(item.xStartValue / pxDimensions.twoHoursIntervalWidthPx).toInt()],
                        timeFlow = controller::linkTimeFlow,
                        offset = 0.dp,
                    )
                    is `ProgramGuideItem$Channel` -> {
                        // item.index is the channel's row; the row's EpgItem is taken from the
                        // loaded list.
                        val epgItem = channels[item.index]
                        // Runs when a channel cell enters composition or its row changes, so
                        // scrolling down asks the source for the pages those rows need.
                        LaunchedEffect(item.index) { source.loadPageIfNeed(item.index) }
                        MobileChannelCell(
                            modifier = Modifier.fillMaxSize().background(Color.Black),
                            interactionSource = remember { MutableInteractionSource() },
                            epgItem = epgItem,
                            epgState = controller::linkState,
                            paddingValues = PaddingValues(getAppDimens().value4dp),
                            onChannelClick = { onAction(EpgAction.PlayLive(it)) },
                        )
                    }
                    is `ProgramGuideItem$ProgramBlock` -> {
                        // Example: a block starting at x 1800, in intervals 900 px wide, is
                        // interval 2. The same index picks the interval's times, and the block is
                        // one interval wide.
                        val epgItem = channels[item.verticalIndex]
                        val intervalIndex = (item.startX / pxDimensions.twoHoursIntervalWidthPx).toInt()
                        // Taps on a programme go to the click helper, while onSpecialStateClick
                        // plays the channel live. The now line below is as tall as all channel
                        // rows together.
                        MobileProgramBlockCellNewNew(
                            intervalIndex = intervalIndex,
                            blockWidth = pxDimensions.twoHoursIntervalWidthPx.toInt(),
                            minimalWidthUnit = with(density) { 10.dp.toPx() }.toInt(),
                            onCompositeProgramClick = { onProgramClick(epgItem, it) },
                            onSpecialStateClick = { onAction(EpgAction.PlayLive(it)) },
                            epgItem = epgItem,
                            timeFlow = controller::linkTimeFlow,
                            getCurrentTimeX = getCurrentTimeX,
                            interval = pxDimensions.intervals[intervalIndex],
                            rowIndex = item.verticalIndex,
                        )
                    }
                    is `ProgramGuideItem$CurrentTime` -> MobileCurrentTimeLine(
                        xGetter = getCurrentTimeX,
                        timeFlow = controller::linkTimeFlow,
                        crutchLambdaForTimeXValueForMina = { getCurrentTimeX(controller.currentTimeStateFlow.value) },
                        lineHeight = (layout.channelHeight * channels.size).toInt(),
                    )
                    else -> MobileTopCornerCell(
                        modifier = Modifier.fillMaxSize(),
                        getDate = { gridStartPoint + (minaBoxState.translateX.value / pxDimensions.oneMinuteWidthPx).toLong() * 60_000 },
                        bottomPadding = 0.dp,
                    )
                }
            }
        }
    }
}
