/*
 * Draws the cells of a mobile programme-guide grid with Jetpack Compose: channel header cells, a
 * moving current-time marker, timeline labels, a date corner cell and the programme blocks of each
 * row interval. MobileProgramBlockCellNewNew is the entry point for one interval of one channel
 * row. It finds or creates that channel's MobileIntervalDataHolder in the controller from
 * LocalMobileEpgController and waits for the interval's composite cells. It then hands each
 * EpgCompositeUiProgram to a leaf composable, or shows MobileEpgSimpleProgram for geo-blocked,
 * PIN-locked, empty or loading states. Cells that depend on the clock take a getter for a time
 * StateFlow and rebuild their status text through formTimeDto on each emission. Most text is
 * measured with a remembered TextMeasurer and painted on a Canvas through mobileDrawText and
 * drawRightTopIcon.
 */
package com.tordanor.android.epg_ui.presentation.mobile

import android.content.Context
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import co.appmastery.karostream.R
import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_core.domain.tv_core.epg.BaseEpgProgramme
import com.tordanor.android.base_ui.compose.common.AppDimens
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.getAppColors
import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B16Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B18Bold
import com.tordanor.android.base_ui.compose.mobile.components.typography.getMobileAppTypography
import com.tordanor.android.epg_core.EpgProgrammesState
import com.tordanor.android.epg_ui.presentation.EpgCompositeUiProgram
import com.tordanor.android.epg_ui.presentation.EpgGlobalState
import com.tordanor.android.epg_ui.presentation.TimeIntervalParams
import com.tordanor.android.epg_ui.presentation.date
import com.tordanor.android.epg_ui.presentation.endDate
import com.tordanor.android.epg_ui.presentation.TIMELINE_CELLS_IN_INTERVAL
import com.tordanor.android.epg_ui.presentation.TWO_HOURS_INTERVAL_MS
import com.tordanor.android.epg_ui.presentation.gridXPositionHelperNew
import com.tordanor.android.epg_ui.presentation.mobile.environments.LocalMobileEpgController
import com.tordanor.android.epg_ui.presentation.mobile.environments.MobileIntervalDataHolder
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuidePxDimensions
import com.tordanor.android.epg_ui.presentation.rememberedEpgItemStateControllerIntervalNew
import kotlin.math.abs
import kotlin.reflect.KFunction0
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest

/**
 * Header cell of one channel row. It gets a rounded highlight while the global state's
 * lastSelectedEpgItem has the same id as epgItem, and a click reports this epgItem.
 */
@Composable
fun MobileChannelCell(
    modifier: Modifier = Modifier,
    interactionSource: MutableInteractionSource,
    epgItem: EpgItem,
    epgState: KFunction0<StateFlow<EpgGlobalState>>,
    paddingValues: PaddingValues,
    onChannelClick: (EpgItem) -> Unit,
) {
    // Seeded from the flow's current value, so the first frame already shows the right highlight
    // before the collector below has run.
    val isSelected = remember {
        mutableStateOf(epgState().value.lastSelectedEpgItem?.id == epgItem.id)
    }
    val tabletMode = isTablet()
    // Keyed on Unit, so it starts once when the cell enters composition. Each new global state
    // recomputes the highlight, and collectLatest drops an emission that is still being handled
    // when a newer one arrives.
    LaunchedEffect(Unit) {
        epgState().collectLatest { globalState ->
            isSelected.value = globalState.lastSelectedEpgItem?.id == epgItem.id
        }
    }
    // Remembered so the Card gets the same lambda instance on every recomposition instead of a new
    // one each time.
    val onClick: () -> Unit = remember { { onChannelClick(epgItem) } }

    Card(
        onClick = onClick,
        modifier = modifier,
        shape = RectangleShape,
        colors = CardDefaults.cardColors(containerColor = Color.Transparent),
        elevation = CardDefaults.cardElevation(),
        interactionSource = interactionSource,
    ) {
        // Padding comes before background in the chain, so the highlight is inset by paddingValues
        // and does not fill the whole card.
        Box(
            Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .background(
                    if (isSelected.value) getAppColors().surface.dark2 else Color.Transparent,
                    RoundedCornerShape(getAppDimens().value4dp),
                ),
            contentAlignment = Alignment.CenterStart,
        ) {
            TextLabel1B16Bold(
                text = if (tabletMode) {
                    // Tablet text is the number, two spaces and the name, so channel 7 named
                    // "News" shows "7  News". A null name becomes an empty string in both modes.
                    epgItem.tvChannel.channel.channelNumber.toString() + "  " + epgItem.tvChannel.channel.name.orEmpty()
                } else {
                    epgItem.tvChannel.channel.name.orEmpty()
                },
                color = getAppColors().textAndIcons.primary,
            )
        }
    }
}

/**
 * Column whose label row (red dot and formatted time) sits over a vertical line with a gradient
 * band. The whole column slides sideways by the distance between two x positions for the current
 * time.
 */
@Composable
fun MobileCurrentTimeLine(
    modifier: Modifier = Modifier,
    xGetter: (Long) -> Float,
    timeFlow: KFunction0<StateFlow<Long>>,
    crutchLambdaForTimeXValueForMina: () -> Float,
    lineHeight: Int,
) {
    // Holds the x for the current time, the absolute gap between that x and the x from the
    // caller's second lambda, and the time itself. For example, x 500 and other x 320 give a diff
    // of 180 px. Because of abs the diff is never negative, so the shift is always to the right.
    val translationHelper = remember {
        val x = xGetter(timeFlow().value)
        val crutchX = crutchLambdaForTimeXValueForMina()
        mutableStateOf(CurrentTimeTranslationHelper(x, abs(x - crutchX), timeFlow().value))
    }
    // Animating the diff makes each clock tick glide to its new offset rather than jump. The empty
    // label only affects animation tooling.
    val animatedDiff = animateFloatAsState(targetValue = translationHelper.value.diff, label = "")
    // Every time emission rebuilds the helper, which moves the animation target and updates the
    // printed time.
    LaunchedEffect(Unit) {
        timeFlow().collectLatest { time ->
            val x = xGetter(time)
            translationHelper.value =
                CurrentTimeTranslationHelper(x, abs(x - crutchLambdaForTimeXValueForMina()), time)
        }
    }
    // Line colour and stroke width are read here in composition because the drawBehind lambda
    // below cannot call composable getters.
    val lineColor = getAppColors().accent.tertiary.startColor
    val shadowStartColor = Color(0x00141515)
    val shadowEndColor = Color(0x1ABB86FC)
    val lineWidth = getAppDimens().value3dp

    // The shift is applied in the graphics layer and the animated value is read inside the layer
    // block. A tick therefore updates only the layer and does not re-measure or re-lay out the
    // column.
    Column(
        modifier = modifier.graphicsLayer { translationX = animatedDiff.value },
        horizontalAlignment = Alignment.End,
    ) {
        // Fixed-height label row. Its bottom padding separates the time text from the line that
        // starts below it.
        Row(
            modifier = Modifier
                .padding(bottom = getAppDimens().value4dp)
                .height(getAppDimens().value40dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                Modifier
                    .size(getAppDimens().value8dp)
                    .background(getAppColors().additional.red, CircleShape)
            )
            Spacer(modifier = Modifier.width(getAppDimens().value8dp))
            TextLabel1B16Bold(
                text = DateFormatUtils.formTimeString(LocalContext.current, translationHelper.value.time),
                color = getAppColors().textAndIcons.primary,
                textAlign = TextAlign.Center,
            )
        }
        // weight(1f) gives this box the column height left after the label row. The band and the
        // line use lineHeight in pixels, not the box's measured height.
        Box(
            Modifier
                .weight(1f)
                .fillMaxWidth()
                .drawBehind {
                    val strokeWidth = lineWidth.toPx()
                    // The line centre sits half a stroke in from the right edge, so the whole
                    // stroke stays inside the box. With a 6 px stroke and a 100 px width, lineX is
                    // 97 and the stroke covers 94 to 100.
                    val lineX = size.width - strokeWidth / 2f
                    // The gradient rectangle covers the full box width and runs horizontally from
                    // shadowStartColor to shadowEndColor, ending where the line is drawn.
                    drawRect(
                        brush = Brush.horizontalGradient(listOf(shadowStartColor, shadowEndColor)),
                        size = Size(size.width, lineHeight.toFloat()),
                    )
                    drawLine(
                        color = lineColor,
                        start = Offset(lineX, 0f),
                        end = Offset(lineX, lineHeight.toFloat()),
                        strokeWidth = strokeWidth,
                    )
                }
        )
    }
}

/**
 * One time interval of one channel row. It resolves the channel's shared data holder, waits for
 * the interval's composite cells, then draws either a special-state cell or one composable per
 * cell.
 */
@Composable
fun MobileProgramBlockCellNewNew(
    intervalIndex: Int,
    blockWidth: Int,
    minimalWidthUnit: Int,
    onCompositeProgramClick: (EpgCompositeUiProgram) -> Unit,
    onSpecialStateClick: (EpgItem) -> Unit,
    epgItem: EpgItem,
    timeFlow: KFunction0<StateFlow<Long>>,
    getCurrentTimeX: (Long) -> Float,
    interval: TimeIntervalParams,
    rowIndex: Int,
) {
    // Translated strings for the fallback cells are resolved up front, once per composition.
    val stringResId = LocalAppLocalizator.current.translateStringRes(R.string.epg_guide_no_programs_const)
    val loadingStringResId = LocalAppLocalizator.current.translateStringRes(R.string.loading)
    val accessLockedStringResId = LocalAppLocalizator.current.translateStringRes(R.string.locked_content_pin)

    // The controller must be provided through LocalMobileEpgController. The !! throws a
    // NullPointerException if it is absent.
    val controller = LocalMobileEpgController.current!!

    // Supplies focusedParam, whose isRowFocused and isPinCorrect drive the highlight and the PIN
    // gate below. Focus changes are reported back through controller::updateFocusedItem.
    val intervalController = rememberedEpgItemStateControllerIntervalNew(
        interval,
        rowIndex,
        epgItem.tvChannel.channel.locked,
        epgItem.tvChannel.channel.id,
        controller::updateFocusedItem,
    )

    // All interval cells of a channel share one holder, found by channelId in
    // intervalStateHolders. The first cell to need it builds it from the controller's source entry
    // with the same id and adds it to the list, so later cells reuse it. If no source entry
    // matches, the catch-up items are null and the last argument is false.
    val intervalDataHolder = remember {
        val channelId = epgItem.id
        controller.intervalStateHolders.firstOrNull { it.channelId == channelId }
            ?: run {
                val sourceItem = controller.source?.dataList?.firstOrNull { it != null && it.id == channelId }
                val dimensions = controller.dimensionsNew
                // The last constructor argument is true only when the channel has a non-null,
                // non-empty epgId.
                val epgId = sourceItem?.tvChannel?.channel?.epgId
                MobileIntervalDataHolder(
                    channelId,
                    dimensions.intervals,
                    controller.constMap,
                    dimensions,
                    controller.scope,
                    sourceItem?.smartCatchUpProgrammeItems,
                    controller.gridStartPoint,
                    !epgId.isNullOrEmpty(),
                ).also { controller.intervalStateHolders.add(it) }
            }
    }
    // Starts with the cells the holder already has for this index. A null value means they are not
    // formed yet, and the cell shows the loading placeholder until they are.
    val intervalPrograms = remember {
        mutableStateOf(intervalDataHolder.intervalsMap[intervalIndex])
    }

    // The cell adds its interval to the holder's active ones and takes the interval's cells once
    // they are formed.
    LaunchedEffect(intervalDataHolder) {
        // The membership check keeps an interval index from being registered twice. Registration
        // happens before setupData and before collection starts.
        if (intervalIndex !in intervalDataHolder.activeIntervals) intervalDataHolder.activeIntervals.add(intervalIndex)
        intervalDataHolder.setupData(intervalDataHolder.programs)
        // A cell takes a value only while it has none and the grid is not scrolling. Once set,
        // later emissions are ignored for this cell, so cells do not swap content under a moving
        // grid.
        intervalDataHolder.intervalsProgramsStateHolder.collect {
            if (!controller.isScrollingActive.value && intervalPrograms.value == null) intervalPrograms.value = it.map[intervalIndex]
        }
    }
    // Re-runs when scrolling stops or the cell's value changes. If scrolling made the collector
    // above skip an emission and the cell is still empty, this reads the holder's map directly to
    // catch up.
    LaunchedEffect(controller.isScrollingActive.value, intervalPrograms.value) {
        if (!controller.isScrollingActive.value && intervalPrograms.value == null) {
            intervalPrograms.value = intervalDataHolder.intervalsMap[intervalIndex]
        }
    }

    // Reading the focused parameter here in composition makes focus and PIN changes recompose the
    // whole interval row.
    val focusedParam = intervalController.focusedParam.value
    val timeRange = interval.timeRange

    Row(
        Modifier
            .fillMaxSize()
            .zIndex(-2f)
    ) {
        // Precedence: an ACL block comes before the PIN lock, which comes before any programme
        // content. Both special states fill the interval and route clicks to onSpecialStateClick.
        if (epgItem.tvChannel.channel.isBlockedByAcl) {
            val click: () -> Unit = remember { { onSpecialStateClick(epgItem) } }
            MobileEpgSimpleProgram(
                text = LocalAppLocalizator.current.translateStringRes(R.string.sorry) + " " +
                    LocalAppLocalizator.current.translateStringRes(R.string.geoblock_title),
                xEnd = blockWidth.toFloat(),
                click = click,
                isFocused = focusedParam.isRowFocused,
            )
        } else if (epgItem.tvChannel.channel.locked && !focusedParam.isPinCorrect) {
            // A locked channel stays hidden behind the locked-content text until focusedParam
            // reports a correct PIN.
            val click: () -> Unit = remember { { onSpecialStateClick(epgItem) } }
            MobileEpgSimpleProgram(
                text = accessLockedStringResId,
                xEnd = blockWidth.toFloat(),
                click = click,
                isFocused = focusedParam.isRowFocused,
            )
        } else {
            val items = intervalPrograms.value
            // The empty state is chosen when the holder is flagged as having no programmes, or
            // when the formed list exists but is empty. A null list falls through to loading.
            if (intervalDataHolder.isNoProgramsByDefault || items?.isEmpty() == true) {
                // The placeholder programme spans the interval's timeRange and uses the
                // NO_PROGRAMM constant as its title, or an empty string if that key is missing. A
                // click on an empty interval therefore still delivers an
                // EpgCompositeUiProgram.Program with the interval's bounds.
                val tempProgram = remember {
                    SmartCatchUpProgrammeItem(
                        timeRange.first,
                        null,
                        BaseEpgProgramme(
                            "", "", timeRange.first,
                            timeRange.last, "",
                            controller.constMap[EpgProgrammesState.NO_PROGRAMM] ?: "",
                        ),
                        timeRange.first,
                        timeRange.last,
                    )
                }
                val click: () -> Unit = remember {
                    { onCompositeProgramClick(EpgCompositeUiProgram.Program(tempProgram, epgItem, interval)) }
                }

                MobileEpgSimpleProgram(
                    text = stringResId,
                    xEnd = blockWidth.toFloat(),
                    click = click,
                    isFocused = focusedParam.isRowFocused,
                )
            } else if (items == null) {
                // Loading placeholder built the same way as the empty one, but titled with the
                // LOADING constant.
                val tempProgram = remember {
                    SmartCatchUpProgrammeItem(
                        timeRange.first,
                        null,
                        BaseEpgProgramme(
                            "", "", timeRange.first,
                            timeRange.last, "",
                            controller.constMap[EpgProgrammesState.LOADING] ?: "",
                        ),
                        timeRange.first,
                        timeRange.last,
                    )
                }
                val click: () -> Unit = remember {
                    { onCompositeProgramClick(EpgCompositeUiProgram.Program(tempProgram, epgItem, interval)) }
                }

                MobileEpgSimpleProgram(
                    text = loadingStringResId,
                    xEnd = blockWidth.toFloat(),
                    click = click,
                    isFocused = focusedParam.isRowFocused,
                )
            } else {
                // Each composite cell is dispatched by its type. Any other subtype draws nothing.
                items.forEach { program ->
                    when (program) {
                        is EpgCompositeUiProgram.GroupPrograms -> {
                            val click: () -> Unit = remember { { onCompositeProgramClick(program) } }
                            MobileEpgGroupPrograms(
                                programGroup = program,
                                click = click,
                                isFocused = focusedParam.isRowFocused,
                                timeFlow = timeFlow,
                                getCurrentTimeX = getCurrentTimeX,
                            )
                        }
                        is EpgCompositeUiProgram.Program -> {
                            val click: () -> Unit = remember { { onCompositeProgramClick(program) } }
                            // Cells narrower than 11 minimal width units draw the collapsed "..."
                            // form. With minimalWidthUnit 10 the threshold is 110 px: a cell from
                            // 200 to 300 px (100 px) collapses, and one from 200 to 320 px (120
                            // px) shows full text.
                            if (program.xEnd - program.xStart >= minimalWidthUnit * 11) {
                                MobileEpgOneProgram(
                                    foregroundProgram = program.program,
                                    xStart = program.xStart,
                                    xEnd = program.xEnd,
                                    onClick = click,
                                    isFocused = focusedParam.isRowFocused,
                                    timeFlow = timeFlow,
                                    getCurrentTimeX = getCurrentTimeX,
                                )
                            } else {
                                MobileEpgOneProgramCollapsed(
                                    xStart = program.xStart,
                                    xEnd = program.xEnd,
                                    click = click,
                                    isFocused = focusedParam.isRowFocused,
                                )
                            }
                        }
                        is EpgCompositeUiProgram.NoProgram ->
                            MobileEpgEmptyPlace(
                                xStart = program.xStart,
                                xEnd = program.xEnd,
                                isFocused = focusedParam.isRowFocused,
                            )

                        else -> {}
                    }
                }
            }
        }
    }
}

/**
 * Non-clickable filler for a gap between programmes. Its width comes from the pixel span, and it
 * uses the same padding, shape and focus colours as programme cells so the row reads as one strip.
 */
@Composable
fun MobileEpgEmptyPlace(
    xStart: Float,
    xEnd: Float,
    isFocused: Boolean,
) {
    val width = AppDimens.getDpByPxForNavBar(xEnd - xStart, LocalDensity.current)
    Box(
        Modifier
            .fillMaxHeight()
            .width(width)
            .padding(horizontal = getAppDimens().value2dp)
            .background(
                if (isFocused) getAppColors().surface.dark2 else getAppColors().surface.dark,
                RoundedCornerShape(getAppDimens().value4dp),
            )
    )
}

/**
 * Snapshot produced by formTimeDto and read inside the programme Canvas blocks. currentTime holds
 * the clock value that was passed in, not a remaining time.
 */
class TimeStringDto(
    val weaAgo: Boolean,
    val weoAhead: Boolean,
    val wasStarted: Boolean,
    val currentTime: Long,
    val mainString: String,
    val startString: String,
)

/**
 * Builds the status text of a programme for a given clock value. A programme that is running gets
 * a time-left string. Otherwise the text is a today, tomorrow or full date prefix, joined by " • "
 * to the start-or-end time text.
 */
fun formTimeDto(
    time: Long,
    smartCatchUpProgrammeItem: SmartCatchUpProgrammeItem,
    context: Context,
    getCurrentTimeX: (Long) -> Float,
): TimeStringDto {
    /**
     * weaAgo is set from DateFormatUtils.isToday on the programme date, and weoAhead from
     * DateFormatUtils.isTomorrow.
     */
    val weaAgo = DateFormatUtils.isToday(smartCatchUpProgrammeItem.date)
    val weoAhead = DateFormatUtils.isTomorrow(smartCatchUpProgrammeItem.date)
    /**
     * Clock minus end time, which is negative while the programme has not ended. For a clock of
     * 10:00 and an end of 10:45 it is -2,700,000 ms. Only the running branch passes it on.
     */
    val currentTime = time - smartCatchUpProgrammeItem.endDate
    /**
     * True only strictly inside the programme, at least 1 ms from each end. With start 1000 and
     * end 5000: 1000 gives false, 1001 true, 4998 true and 4999 false.
     */
    val wasStarted: Boolean = time < smartCatchUpProgrammeItem.endDate - 1 && smartCatchUpProgrammeItem.date + 1 <= time
    /**
     * A missing epgProgramme formats start time 0 here and in every branch below.
     */
    val startTime = DateFormatUtils.formSimpleTime(smartCatchUpProgrammeItem.epgProgramme?.startMillis
        ?: 0L)
    /**
     * Branch order matters: running comes before today, which comes before tomorrow. A running
     * programme never shows a date prefix, and its string starts with two spaces.
     */
    val mainStr = if (wasStarted) {
        "  " + DateFormatUtils.formLeftTimeWithHoursMinuteFormat(context,
            currentTime,
            R.plurals.timer_minute,
            R.plurals.timer_hour,
            R.string.time_left)
    } else if (weaAgo) context.resources.getString(R.string.today) + " • " + DateFormatUtils.formProgrammeTimeSimplyStartOrEnd(context, smartCatchUpProgrammeItem.epgProgramme?.startMillis ?: 0L)
    else if (weoAhead) context.resources.getString(R.string.tomorrow) + " • " + DateFormatUtils.formProgrammeTimeSimplyStartOrEnd(context, smartCatchUpProgrammeItem.epgProgramme?.startMillis ?: 0L)
    else DateFormatUtils.formEpgHeaderDateString(context, smartCatchUpProgrammeItem.epgProgramme?.startMillis
        ?: 0L) + " • " + DateFormatUtils.formProgrammeTimeSimplyStartOrEnd(context, smartCatchUpProgrammeItem.epgProgramme?.startMillis ?: 0L)
    /**
     * The clock value is stored as currentTime.
     */
    return TimeStringDto(weaAgo, weoAhead, wasStarted, time, mainStr, startTime)
}

/**
 * Programme cell sized from its pixel span. The catch-up icon is centred vertically on the left,
 * the title is on the first line, and a second line holds the status text, led by a red dot while
 * the programme is running.
 */
@Composable
fun MobileEpgOneProgram(
    foregroundProgram: SmartCatchUpProgrammeItem,
    xStart: Float,
    xEnd: Float,
    onClick: () -> Unit,
    isFocused: Boolean,
    timeFlow: KFunction0<StateFlow<Long>>,
    getCurrentTimeX: (Long) -> Float,
) {
    val width = AppDimens.getDpByPxForNavBar(xEnd - xStart, LocalDensity.current)
    val borderWidth = getAppDimens().value12dp
    val imgWidth = getAppDimens().value30dp
    val imgWidthSpace = getAppDimens().value8dp
    val spaceBetween = getAppDimens().value4dp
    val paddingBottom = getAppDimens().value16dp
    val textMeasurer = rememberTextMeasurer()
    val context = LocalContext.current
    val titleTextStyle =
        getMobileAppTypography().labels.l1b16Bold.copy(color = getAppColors().textAndIcons.primary)
    val timePlayingStyle =
        getMobileAppTypography().labels.l1b16Bold.copy(color = getAppColors().textAndIcons.secondary)
    val secondaryColor = getAppColors().textAndIcons.secondary
    val redColor = getAppColors().additional.red
    // Assigned inside the draw lambda to place the status line under the measured title.
    var rightTopPosition = 0f
    val painter = painterResource(R.drawable.catchup)

    // First status text is computed from the flow's current value, so the first frame is not
    // blank.
    val timeDto = remember {
        mutableStateOf(
            formTimeDto(
                timeFlow().value,
                foregroundProgram,
                context,
                getCurrentTimeX
            )
        )
    }
    // Keyed on Unit: every later tick replaces the snapshot, and the Canvas redraws because it
    // reads the snapshot in its draw block.
    LaunchedEffect(Unit) {
        timeFlow().collectLatest {
            timeDto.value = formTimeDto(it,
                foregroundProgram,
                context,
                getCurrentTimeX)
        }
    }
    Surface(
        onClick = onClick,
        modifier = Modifier
            .fillMaxHeight()
            .width(width)
            .padding(horizontal = getAppDimens().value2dp),
        shape = RoundedCornerShape(getAppDimens().value4dp),
        color = if (isFocused) getAppColors().surface.dark2 else getAppColors().surface.dark,
        content = {
            Canvas(Modifier.fillMaxSize()) {
                val dto = timeDto.value
                val iconSize = imgWidth.toPx()
                // The icon is drawn at x = borderWidth, centred vertically. With a height of 80 px
                // and a 60 px icon, its top is 10 px.
                drawRightTopIcon(painter, iconSize, (size.height - iconSize) / 2f, borderWidth.toPx(), secondaryColor)
                // The text column starts after the border, the icon and a gap. At density 2 that
                // is 24 + 60 + 16 = 100 px.
                val textStart = borderWidth.toPx() + iconSize + imgWidthSpace.toPx()
                // coerceAtLeast(0) keeps Constraints valid when the cell is narrower than the
                // fixed insets, because Constraints rejects a negative maxWidth.
                val textWidth = (size.width - textStart - paddingBottom.toPx()).toInt().coerceAtLeast(0)
                // Today's running programme shows only its title. Every other case puts the start
                // time and two spaces before the title.
                val realTitle = if (dto.weaAgo && dto.wasStarted) {
                    foregroundProgram.epgProgramme?.title ?: ""
                } else {
                    dto.startString + "  " + (foregroundProgram.epgProgramme?.title ?: "")
                }
                val titleLayout = textMeasurer.measure(
                    text = realTitle,
                    style = titleTextStyle,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    constraints = Constraints(maxWidth = textWidth),
                )
                mobileDrawText(titleLayout, textStart, paddingBottom.toPx())
                // The status line top is the top inset plus the measured title height plus the
                // gap, so a taller font pushes it down.
                rightTopPosition = paddingBottom.toPx() + titleLayout.size.height + spaceBetween.toPx()
                var timeStart = textStart
                if (dto.wasStarted) {
                    // red dot marks a programme that is playing now
                    val dotRadius = spaceBetween.toPx()
                    drawCircle(redColor, dotRadius, Offset(textStart + dotRadius, rightTopPosition + dotRadius * 2))
                    // Status text moves right by the dot diameter plus the same gap used after the
                    // icon.
                    timeStart += dotRadius * 2 + imgWidthSpace.toPx()
                }
                val timeLayout = textMeasurer.measure(
                    text = dto.mainString,
                    style = timePlayingStyle,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    constraints = Constraints(
                        maxWidth = (size.width - timeStart - paddingBottom.toPx()).toInt().coerceAtLeast(0)
                    ),
                )
                mobileDrawText(timeLayout, timeStart, rightTopPosition)
            }
        })
}

/**
 * Variant of MobileEpgOneProgram that fills the available width instead of a pixel span. Its title
 * has no start-time prefix, and it shares the icon, red dot and status line layout.
 */
@Composable
fun MobileEpgOneProgramExternal(
    foregroundProgram: SmartCatchUpProgrammeItem,
    onClick: () -> Unit,
    isFocused: Boolean,
    timeFlow: KFunction0<StateFlow<Long>>,
    getCurrentTimeX: (Long) -> Float,
    currentTime: Long,
    dimensions: ProgramGuidePxDimensions,
) {
    val borderWidth = getAppDimens().value12dp
    val spaceBetween = getAppDimens().value4dp
    val paddingBottom = getAppDimens().value16dp
    val textMeasurer = rememberTextMeasurer()
    val context = LocalContext.current
    val titleTextStyle =
        getMobileAppTypography().labels.l1b16Bold.copy(color = getAppColors().textAndIcons.primary)
    val timePlayingStyle =
        getMobileAppTypography().labels.l1b16Bold.copy(color = getAppColors().textAndIcons.secondary)
    val imgWidth = getAppDimens().value30dp
    val imgWidthSpace = getAppDimens().value8dp
    var rightTopPosition = 0f
    val painter = painterResource(R.drawable.catchup)
    val redColor = getAppColors().additional.red
    val secondaryColor = getAppColors().textAndIcons.secondary
    val xStart = gridXPositionHelperNew(foregroundProgram.startMillis - currentTime, dimensions.twoHoursIntervalWidthPx)
    val xEnd = gridXPositionHelperNew(foregroundProgram.stopMillis - currentTime, dimensions.twoHoursIntervalWidthPx)

    // Same clock wiring as MobileEpgOneProgram: an initial snapshot here, refreshed on each tick
    // below.
    val timeDto = remember {
        mutableStateOf(
            formTimeDto(
                timeFlow().value,
                foregroundProgram,
                context,
                getCurrentTimeX
            )
        )
    }
    LaunchedEffect(Unit) {
        timeFlow().collectLatest {
            timeDto.value = formTimeDto(it,
                foregroundProgram,
                context,
                getCurrentTimeX)
        }
    }
    Surface(
        onClick = onClick,
        modifier = Modifier
            .fillMaxHeight()
            .fillMaxWidth()
            .padding(horizontal = getAppDimens().value2dp),
        shape = RoundedCornerShape(getAppDimens().value4dp),
        color = if (isFocused) getAppColors().surface.dark2 else getAppColors().surface.dark,
        content = {
            Canvas(Modifier.fillMaxSize()) {
                val dto = timeDto.value
                val iconSize = imgWidth.toPx()
                drawRightTopIcon(painter, iconSize, (size.height - iconSize) / 2f, borderWidth.toPx(), secondaryColor)
                val textStart = borderWidth.toPx() + iconSize + imgWidthSpace.toPx()
                // Width left for the title after the left inset and the right inset, floored at 0.
                val textWidth = (size.width - textStart - paddingBottom.toPx()).toInt().coerceAtLeast(0)
                val titleLayout = textMeasurer.measure(
                    text = foregroundProgram.epgProgramme?.title ?: "",
                    style = titleTextStyle,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    constraints = Constraints(maxWidth = textWidth),
                )
                mobileDrawText(titleLayout, textStart, paddingBottom.toPx())
                rightTopPosition = paddingBottom.toPx() + titleLayout.size.height + spaceBetween.toPx()
                var timeStart = textStart
                if (dto.wasStarted) {
                    // red dot marks a programme that is playing now
                    val dotRadius = spaceBetween.toPx()
                    drawCircle(redColor, dotRadius, Offset(textStart + dotRadius, rightTopPosition + dotRadius * 2))
                    timeStart += dotRadius * 2 + imgWidthSpace.toPx()
                }
                val timeLayout = textMeasurer.measure(
                    text = dto.mainString,
                    style = timePlayingStyle,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    constraints = Constraints(
                        maxWidth = (size.width - timeStart - paddingBottom.toPx()).toInt().coerceAtLeast(0)
                    ),
                )
                mobileDrawText(timeLayout, timeStart, rightTopPosition)
            }
        })
}

/**
 * Time labels of one interval header, painted on a black surface behind the grid cells. Only the
 * first interval gets the start offset, so the offset is applied once across the row.
 */
@Composable
fun MobileTimeLineInterval(
    modifier: Modifier = Modifier,
    timeIntervalParams: TimeIntervalParams,
    timeFlow: KFunction0<StateFlow<Long>>,
    offset: Dp,
) {
    val textStyle =
        getMobileAppTypography().labels.l1b16Bold.copy(color = getAppColors().textAndIcons.secondary)
    val textMeasurer = rememberTextMeasurer()
    val context = LocalContext.current
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .zIndex(-1f)
            .padding(start = if (timeIntervalParams.index == 0) offset else 0.dp, bottom = 0.dp),
        color = Color.Black
    ) {
        // Collecting the clock inside the Surface content recomposes the Canvas on every tick, so
        // labels near the moving time get hidden or shown again.
        val currentTime by timeFlow().collectAsState()
        Canvas(Modifier.fillMaxSize()) {
            val rangeStart = timeIntervalParams.timeRange.first
            // Range length is floored at 1 so the x division below cannot divide by zero.
            val rangeLength = (timeIntervalParams.timeRange.last - rangeStart).coerceAtLeast(1L)
            // Tick times step through the range at TWO_HOURS_INTERVAL_MS /
            // TIMELINE_CELLS_IN_INTERVAL. Each label's x is proportional to its place in the
            // range: for a range of 0 to 7,200,000, a width of 800 px and a tick at 1,800,000, x
            // is 200.
            checkIsTimeLineVisible(currentTime, (timeIntervalParams.timeRange step TWO_HOURS_INTERVAL_MS / TIMELINE_CELLS_IN_INTERVAL).toList()).forEach { time ->
                val layout = textMeasurer.measure(
                    text = DateFormatUtils.formTimeString(context, time),
                    style = textStyle,
                )
                mobileDrawText(
                    layout,
                    size.width * (time - rangeStart) / rangeLength,
                    (size.height - layout.size.height) / 2f,
                )
            }
        }
    }
}

/**
 * Corner cell showing an icon and the header date from getDate.
 */
@Composable
fun MobileTopCornerCell(
    modifier: Modifier = Modifier,
    getDate: () -> Long,
    bottomPadding: Dp,
) {
    // derivedStateOf re-runs getDate when a state it reads changes, so the date text updates
    // without new parameters.
    val date = remember { derivedStateOf(getDate) }
    val onClick: () -> Unit = remember { {} }
    // The black background covers the bottom padding, and the caller's modifier is chained after
    // it. A size from the caller therefore sets the content area, and the padding is added outside
    // that area.
    Row(
        modifier = Modifier
            .background(Color.Black, RectangleShape)
            .padding(bottom = bottomPadding)
            .clickable(enabled = false, onClick = onClick)
            .background(
                Color.Transparent,
                RoundedCornerShape(getAppDimens().value4dp),
            )
            .then(modifier),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(getAppDimens().value10dp, Alignment.CenterHorizontally),
    ) {
        Icon(
            painter = painterResource(id = R.drawable.shape),
            contentDescription = "",
            modifier = Modifier.size(getAppDimens().value16dp),
            tint = getAppColors().textAndIcons.primary
        )
        TextLabel1B18Bold(
            text = DateFormatUtils.formEpgHeaderDateString(LocalContext.current, date.value),
            color = getAppColors().textAndIcons.primary
        )
    }
}

/**
 * Group cell without a foreground programme. It shows only the extend icon, kept in the vertical
 * centre by two equal weighted spacers.
 */
@Composable
fun MobileEpgExtendingProgramNoForeground(
    xStart: Float,
    xEnd: Float,
    click: () -> Unit,
    isFocused: Boolean,
) {
    val width = AppDimens.getDpByPxForNavBar(xEnd - xStart, LocalDensity.current)

    val startColor = getAppColors().textAndIcons.secondary
    val largeWidth = getAppDimens().getDpByValue(15.5f)
    val smallHeight = getAppDimens().getDpByValue(9.5f)
    val painter = painterResource(R.drawable.redesing_ic_mobile_epg_extend)

    Surface(
        onClick = click,
        modifier = Modifier
            .fillMaxHeight()
            .width(width)
            .padding(horizontal = getAppDimens().value2dp),
        shape = RoundedCornerShape(getAppDimens().value4dp),
        color = if (isFocused) getAppColors().surface.dark2 else getAppColors().surface.dark,
        content = {
            Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally, content = {
                Spacer(modifier = Modifier.fillMaxWidth().weight(1f))
                Row(horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically, content = {
                    Image(painter = painter,
                        modifier = Modifier
                            .height(smallHeight)
                            .width(largeWidth),
                        contentDescription = null,
                        colorFilter = ColorFilter.tint(startColor),
                        contentScale = ContentScale.FillBounds)
                })
                Spacer(modifier = Modifier.fillMaxWidth().weight(1f))
            })
        })
}

/**
 * Text cell that fills the available width, with up to two ellipsised lines. With a click the
 * Surface is clickable; without one a plain Surface with identical drawing is used.
 */
@Composable
fun MobileEpgSimpleProgram(
    text: String,
    xEnd: Float,
    click: (() -> Unit)? = null,
    isFocused: Boolean,
) {
    val paddingBottom = getAppDimens().value16dp
    val textMeasurer = rememberTextMeasurer()
    val timePlayingStyle =
        getMobileAppTypography().labels.l1b16Bold.copy(color = getAppColors().textAndIcons.secondary)
    if (click != null) {
        Surface(
            onClick = click,
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth()
                .padding(horizontal = getAppDimens().value2dp),
            shape = RoundedCornerShape(getAppDimens().value4dp),
            color = if (isFocused) getAppColors().surface.dark2 else getAppColors().surface.dark,
            content = {
                Canvas(Modifier.fillMaxSize()) {
                    // Text is inset by the padding at the left and top, and its maximum width
                    // removes the padding from both sides.
                    val padding = paddingBottom.toPx()
                    val textLayout = textMeasurer.measure(
                        text = text,
                        style = timePlayingStyle,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        constraints = Constraints(maxWidth = (size.width - padding * 2).toInt().coerceAtLeast(0)),
                    )
                    mobileDrawText(textLayout, padding, padding)
                }
            })
    } else {
        Surface(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth()
                .padding(horizontal = getAppDimens().value2dp),
            shape = RoundedCornerShape(getAppDimens().value4dp),
            color = if (isFocused) getAppColors().surface.dark2 else getAppColors().surface.dark,
            content = {
                Canvas(Modifier.fillMaxSize()) {
                    val padding = paddingBottom.toPx()
                    val textLayout = textMeasurer.measure(
                        text = text,
                        style = timePlayingStyle,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        constraints = Constraints(maxWidth = (size.width - padding * 2).toInt().coerceAtLeast(0)),
                    )
                    mobileDrawText(textLayout, padding, padding)
                }
            })
    }
}

/**
 * Chooses the group cell form by whether the group has a foreground programme.
 */
@Composable
fun MobileEpgGroupPrograms(
    programGroup: EpgCompositeUiProgram.GroupPrograms,
    click: () -> Unit,
    isFocused: Boolean,
    timeFlow: KFunction0<StateFlow<Long>>,
    getCurrentTimeX: (Long) -> Float,
) {
    when (val foregroundProgram = programGroup.foregroundProgram) {
        null -> {
            MobileEpgExtendingProgramNoForeground(
                xStart = programGroup.xStart,
                xEnd = programGroup.xEnd,
                click = click,
                isFocused = isFocused,
            )
        }
        else -> {
            MobileEpgExtendingProgramWithForeground(foregroundProgram = foregroundProgram,
                xStart = programGroup.xStart,
                xEnd = programGroup.xEnd,
                click = click,
                isFocused = isFocused,
                timeFlow = timeFlow,
                getCurrentTimeX = getCurrentTimeX)
        }
    }
}

/**
 * Group cell led by its foreground programme. Title and status lines are drawn like
 * MobileEpgOneProgram but without the catch-up icon, and the extend icon is centred along the
 * bottom edge.
 */
@Composable
fun MobileEpgExtendingProgramWithForeground(
    foregroundProgram: SmartCatchUpProgrammeItem,
    xStart: Float,
    xEnd: Float,
    click: () -> Unit,
    isFocused: Boolean,
    timeFlow: KFunction0<StateFlow<Long>>,
    getCurrentTimeX: (Long) -> Float,
) {
    val width = AppDimens.getDpByPxForNavBar(xEnd - xStart, LocalDensity.current)

    val startCorner = getAppDimens().value12dp
    val spaceBetween = getAppDimens().value4dp
    val bottomLine = getAppDimens().value16dp
    val textMeasurer = rememberTextMeasurer()
    val context = LocalContext.current
    val secondaryColor = getAppColors().textAndIcons.secondary
    val titleTextStyle =
        getMobileAppTypography().labels.l1b16Bold.copy(color = getAppColors().textAndIcons.primary)
    val descriptionTextStyle =
        getMobileAppTypography().labels.l1b16Bold.copy(color = secondaryColor)
    val endPadding = getAppDimens().value30dp
    val titlePadding = getAppDimens().value8dp
    val painter = painterResource(R.drawable.redesing_ic_mobile_epg_extend)
    val largeWidth = getAppDimens().getDpByValue(15.5f)
    val smallHeight = getAppDimens().getDpByValue(9.5f)
    val redColor = getAppColors().additional.red

    val timeDto = remember {
        mutableStateOf(
            formTimeDto(
                timeFlow().value,
                foregroundProgram,
                context,
                getCurrentTimeX
            )
        )
    }
    LaunchedEffect(Unit) {
        timeFlow().collectLatest {
            timeDto.value = formTimeDto(it,
                foregroundProgram,
                context,
                getCurrentTimeX)
        }
    }
    Surface(
        onClick = click,
        modifier = Modifier
            .fillMaxHeight()
            .width(width)
            .padding(horizontal = getAppDimens().value2dp),
        shape = RoundedCornerShape(getAppDimens().value4dp),
        color = if (isFocused) getAppColors().surface.dark2 else getAppColors().surface.dark,
        content = {
            Canvas(Modifier.fillMaxSize()) {
                val dto = timeDto.value
                val textStart = startCorner.toPx()
                val textWidth = (size.width - textStart - bottomLine.toPx()).toInt().coerceAtLeast(0)
                // Same title rule as MobileEpgOneProgram: the start-time prefix is dropped only
                // for today's running programme.
                val realTitle = if (dto.weaAgo && dto.wasStarted) {
                    foregroundProgram.epgProgramme?.title ?: ""
                } else dto.startString + "  " + (foregroundProgram.epgProgramme?.title ?: "")
                val titleLayout = textMeasurer.measure(
                    text = realTitle,
                    style = titleTextStyle,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    constraints = Constraints(maxWidth = textWidth),
                )
                mobileDrawText(titleLayout, textStart, bottomLine.toPx())
                // The status line sits below the title by the measured title height plus
                // spaceBetween.
                val timeTop = bottomLine.toPx() + titleLayout.size.height + spaceBetween.toPx()
                var timeStart = textStart
                if (dto.wasStarted) {
                    // red dot marks a programme that is playing now
                    val dotRadius = spaceBetween.toPx()
                    drawCircle(redColor, dotRadius, Offset(textStart + dotRadius, timeTop + dotRadius * 2))
                    timeStart += dotRadius * 2 + titlePadding.toPx()
                }
                // The status line keeps endPadding free on its right, which is wider than the
                // right inset used for the title.
                val timeLayout = textMeasurer.measure(
                    text = dto.mainString,
                    style = descriptionTextStyle,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    constraints = Constraints(
                        maxWidth = (size.width - timeStart - endPadding.toPx()).toInt().coerceAtLeast(0)
                    ),
                )
                mobileDrawText(timeLayout, timeStart, timeTop)
                val iconWidth = largeWidth.toPx()
                val iconHeight = smallHeight.toPx()
                // The icon is centred horizontally and lifted spaceBetween above the bottom edge.
                // With a width of 200 px and a 31 px icon, x is 84.5. The scoped translate
                // restores the transform when the block ends.
                translate((size.width - iconWidth) / 2f, size.height - iconHeight - spaceBetween.toPx()) {
                    with(painter) {
                        draw(Size(iconWidth, iconHeight), colorFilter = ColorFilter.tint(secondaryColor))
                    }
                }
            }
        })
}

/**
 * Collapsed cell for programmes below the width threshold. It draws only "..." and keeps the click
 * and focus colours.
 */
@Composable
fun MobileEpgOneProgramCollapsed(
    xStart: Float,
    xEnd: Float,
    click: () -> Unit,
    isFocused: Boolean,
) {
    val width = AppDimens.getDpByPxForNavBar(xEnd - xStart, LocalDensity.current)

    val textMeasurer = rememberTextMeasurer()
    val timePlayingStyle =
        getMobileAppTypography().labels.l1b16Bold.copy(color = getAppColors().textAndIcons.primary)
    Surface(
        onClick = click,
        modifier = Modifier
            .fillMaxHeight()
            .width(width)
            .padding(horizontal = getAppDimens().value2dp),
        shape = RoundedCornerShape(getAppDimens().value4dp),
        color = if (isFocused) getAppColors().surface.dark2 else getAppColors().surface.dark,
        content = {
            Canvas(Modifier
                .fillMaxSize(),
                onDraw = {
                    val leftOffsetText = 6.dp.toSp().toPx()
                    drawText(
                        textMeasurer = textMeasurer,
                        text = "...",
                        topLeft = Offset(
                            x = leftOffsetText,
                            y = 12.dp.toSp().toPx()
                        ),
                        style = timePlayingStyle,
                    )
                }
            )
        }
    )
}

// Keeps only the times that are more than 12 minutes away from the current time
private fun checkIsTimeLineVisible(currentTime: Long, times: List<Long>): ArrayList<Long> {
    val visibleTimes = ArrayList<Long>()
    for (time in times) {
        // A tick exactly at the current time fails both branches and is hidden. With the clock at
        // 10:00, a tick at 9:48 is hidden because the sum equals the clock and is not greater,
        // while 9:47 is kept.
        if (if (currentTime > time) currentTime > time + 720_000L else currentTime < time - 720_000L) {
            visibleTimes.add(time)
        }
    }
    return visibleTimes
}

/**
 * Draws a measured layout with its top-left corner at the given offsets in the current DrawScope.
 */
fun DrawScope.mobileDrawText(
    layoutResult: TextLayoutResult,
    leftOffsetText: Float,
    topOffsetText: Float,
) {
    drawText(
        textLayoutResult = layoutResult,
        topLeft = Offset(
            x = leftOffsetText,
            y = topOffsetText,
        ),
    )
}

/**
 * Draws a square icon of side iconSize, tinted with color, with its top-left corner at (left,
 * top).
 */
fun DrawScope.drawRightTopIcon(
    imagePainter: Painter,
    iconSize: Float,
    top: Float,
    left: Float,
    color: Color,
) {
    // The canvas transform is shifted by hand here. The finally block undoes exactly this shift,
    // so a draw that throws does not leave later drawing in the Canvas offset.
    drawContext.transform.translate(left, top)
    try {
        with(imagePainter) {
            draw(Size(iconSize, iconSize), colorFilter = ColorFilter.tint(color))
        }
    } finally {
        drawContext.transform.translate(-left, -top)
    }
}
