/*
 * Drives the set-top-box programme guide grid: it holds one `EpgGlobalState` flow that the UI
 * observes, and it rewrites that state on focus moves, horizontal moves and clicks. The init block
 * starts several coroutines on `scope`: a one-minute ticker, mirrors of the PIN-lock and dialog
 * flows, a scroll-activity tracker, and a page collector. The page collector fills per-channel
 * `StbIntervalDataHolder` objects with programmes. Holders are created lazily by
 * `provideActiveStateHolderForEpg` and cached in `intervalStateHolders`. `getProgram` reads from a
 * holder to pick the programme at the focused time, and that choice feeds focus updates, the
 * minute tick and `onClick`.
 */
package com.tordanor.android.epg_ui.presentation.stb

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset

import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.media_info.launchPeriodicAsync
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.TvModel
import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.StbLogoController
import com.tordanor.android.epg_core.entity.EpgAction
import com.tordanor.android.epg_core.entity.EpgAction.MoveToPlayerAction
import com.tordanor.android.epg_ui.presentation.EpgGlobalState
import com.tordanor.android.epg_ui.presentation.EpgSelectDialogObserver
import com.tordanor.android.epg_ui.presentation.TimeIntervalParams
import com.tordanor.android.epg_ui.presentation.date
import com.tordanor.android.epg_ui.presentation.endDate
import com.tordanor.android.epg_ui.presentation.gridXPositionHelperNew
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuidePxDimensions
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuideStateEpg

import kotlin.reflect.KFunction1

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.util.concurrent.CopyOnWriteArrayList

class StbEpgController(
    val initialChannelIndex: Int,
    val scope: CoroutineScope,
    val initialOffset: Offset,
    val state: ProgramGuideStateEpg,
    val source: PagingSource<EpgItem>?,
    val constMap: HashMap<String, Int?>,
    val dimensionsNew: ProgramGuidePxDimensions,
    val logoController: StbLogoController?,
    val onEpgAction: KFunction1<EpgAction, Unit>?,
    val previewRequester: FocusRequester?,
    val updateSelectItem: ((StbEpgDialogData) -> Unit),
    val type: SourceDataType,
    val selectDialogObserver: EpgSelectDialogObserver
) {
    /**
     * The starting interval is the one whose `xRange` contains the truncated initial x offset; for
     * example, x = 350.7 looks up 350. If none matches, `timeFocused` falls back to now and
     * `interval` falls back to the first interval, so `intervals` must not be empty.
     * `initialChannelIndex` must also be a valid index into the source data list.
     */
    val _globalEpgState = MutableStateFlow(
        EpgGlobalState(
            focusedChannelIndex = initialChannelIndex,
            isClickOnChannelPannelFocused = false,
            lastVerticalTimeUpdate = 0,
            lastHorizontalTimeUpdate = 0,
            isOkClicked = false,
            dialogChannelId = null,
            timeFocused = dimensionsNew.intervals.firstOrNull { initialOffset.x.toLong() in it.xRange }?.timeRange?.first
                ?: System.currentTimeMillis(),
            lastSelectedEpgItem = source?.getDataList()?.get(initialChannelIndex),
            lastFocusedEpgProgramme = null,
            interval = dimensionsNew.intervals.firstOrNull { initialOffset.x.toLong() in it.xRange }
                ?: dimensionsNew.intervals.first(),
            lastFocusedChannelId = source?.getDataList()?.get(initialChannelIndex)?.id,
            isNewEpgState = true
        )
    )
    val globalEpgState: StateFlow<EpgGlobalState> = _globalEpgState

    private val _currentTimeFlow = MutableStateFlow(System.currentTimeMillis())
    internal val currentTimeStateFlow: StateFlow<Long> = _currentTimeFlow

    /**
     * Read by the IO-dispatched page collector while other callers may add to it; a copy-on-write
     * list lets that iteration proceed without failing when another coroutine adds a holder.
     */
    internal val intervalStateHolders: CopyOnWriteArrayList<StbIntervalDataHolder> = CopyOnWriteArrayList()

    /**
     * True while either the horizontal or the vertical translation of the grid box is animating.
     */
    private val _isScrollingActive = mutableStateOf(false)
    internal val isScrollingActive: State<Boolean> = _isScrollingActive

    init {
        scope.launch(Dispatchers.IO) {
            // Every minute: re-resolve the holder of the selected channel and tick the current time
            launchPeriodicAsync(60_000L, {
                _globalEpgState.value.lastSelectedEpgItem?.let { epgItem ->
                    val programLast = _globalEpgState.value.lastFocusedEpgProgramme
                    // The holder lookup runs on Main because it can create and register a new
                    // holder, as the UI-driven callers also do.
                    val activeIntervalsMap = withContext(Dispatchers.Main) {
                        provideActiveStateHolderForEpg(epgItem.id)
                    }
                    val programNew = getProgram(activeIntervalsMap)
                    // The state is written only when the programme under the focused time has
                    // changed, for example when a programme ends while focus stays put.
                    if (programLast != programNew) {
                        withContext(Dispatchers.Main) {
                            _globalEpgState.value = _globalEpgState.value.copy(lastFocusedEpgProgramme = programNew)
                        }
                    }
                }

                // The clock ticks every minute even when no channel has been selected yet.
                _currentTimeFlow.value = System.currentTimeMillis()
            }, 60_000L)
        }
        scope.launch(Dispatchers.Main) {
            // Each value emitted by the PIN-lock flow becomes the state's `dialogChannelId`.
            PinCodeLockedUtils.lastEnabledId.collect(object : FlowCollector<Int?> {
                override suspend fun emit(value: Int?) {
                    _globalEpgState.value = _globalEpgState.value.copy(
                        dialogChannelId = value
                    )
                }
            })
        }
        scope.launch(Dispatchers.Main) {
            // `isNewEpgState` mirrors whether the select dialog is active.
            selectDialogObserver.isDialogActive.collect(object : FlowCollector<Boolean> {
                override suspend fun emit(value: Boolean) {
                    _globalEpgState.value = _globalEpgState.value.copy(
                        isNewEpgState = value
                    )
                }
            })
        }
        scope.launch(Dispatchers.Main) {
            // `snapshotFlow` re-evaluates on every Compose state change, and
            // `distinctUntilChanged` makes only real on/off transitions reach `isScrollingActive`.
            snapshotFlow { state.minaBoxState.translateX.isRunning || state.minaBoxState.translateY.isRunning }
                .distinctUntilChanged()
                .collect { value ->
                    _isScrollingActive.value = value
                }
        }
        scope.launch(Dispatchers.IO) {
            // `collectLatest` drops the pass over an older page list when a newer one arrives. A
            // holder is filled only once (while `programs` is null), only if its channel's
            // programmes are enabled, and only if a holder already exists for that channel. A null
            // or empty programme list marks it `isNoProgramsByDefault`.
            source?.linkPageFlow()?.collectLatest {
                for (elem in it) {
                    val intervalStateHolder = intervalStateHolders.firstOrNull {
                        elem?.id == it.channelId
                    }
                    intervalStateHolder?.let { stateHolder ->
                        if (elem != null && stateHolder.programs == null && stateHolder.isProgramsEnabled) {
                            stateHolder.isNoProgramsByDefault = elem.smartCatchUpProgrammeItems == null || elem.smartCatchUpProgrammeItems!!.isEmpty()

                            stateHolder.programs = elem.smartCatchUpProgrammeItems
                            stateHolder.setupData(elem.smartCatchUpProgrammeItems)
                        }
                    }
                }
            }
        }
    }

    /**
     * Passed as a function reference into `StbEpgDialogData` from `onClick`.
     */
    internal fun linkTimeFlow(): StateFlow<Long> = currentTimeStateFlow

    internal fun linkState(): StateFlow<EpgGlobalState> = globalEpgState

    /**
     * Looks up the programme list of the focused interval index and returns the first item with
     * `date <= timeFocused < endDate`. If focused time falls in a gap, it returns the interval's
     * first item; it returns null only when the list is missing or empty. Example: focus 10:30
     * with items 10:00–11:00 and 11:00–12:00 yields the first.
     */
    fun getProgram(activeIntervalsMap: StbIntervalDataHolder): SmartCatchUpProgrammeItem? {
        val time: Long = _globalEpgState.value.timeFocused
        val list = activeIntervalsMap.intervalsMap.get(_globalEpgState.value.interval.index)
        var programItem: SmartCatchUpProgrammeItem? = list?.firstOrNull {
            it.date <= time && it.endDate > time
        }
        if (programItem == null) {
            val dataList = list
            if (dataList != null && dataList.isNotEmpty()) {
                programItem = dataList.first()
            }
        }
        return programItem
    }

    /**
     * Returns the cached holder for the channel id or builds and caches one. Programmes are
     * enabled only when the channel's `epgId` is non-null and non-empty. If the id is not in the
     * data list, the holder is still created, with no archive and programmes disabled.
     */
    fun provideActiveStateHolderForEpg(epgId: Int): StbIntervalDataHolder {
        var intervalStateHolder = intervalStateHolders.firstOrNull {
            it.channelId == epgId
        }
        if (intervalStateHolder == null) {
            val dataList = source?.getDataList()
            val epgItem = dataList?.firstOrNull {
                it?.id == epgId
            }
            intervalStateHolder = StbIntervalDataHolder(
                channelId = epgId,
                timeIntervalParams = dimensionsNew.intervals,
                constMap = constMap,
                scope = scope,
                archivePrograms = epgItem?.smartCatchUpProgrammeItems,
                isProgramsEnabled = epgItem?.tvChannel?.channel?.epgId.isNullOrEmpty().not()
            )
            intervalStateHolders.add(intervalStateHolder)
        }
        return intervalStateHolder
    }

    /**
     * Ignored when `channelIndex` equals the focused index, or when the clock has not advanced
     * past the last vertical update. `channelIndex` must be within the data list.
     */
    internal fun updateFocusedChannelIndex(channelIndex: Int, isNeedSnap: Boolean) {
        if (_globalEpgState.value.lastVerticalTimeUpdate < System.currentTimeMillis()
            && channelIndex != _globalEpgState.value.focusedChannelIndex
        ) {
            val dataList = source?.getDataList()
            val item = dataList?.get(channelIndex)
            if (item != null) {
                // Focus moves to the programme start only when it lies after the interval start.
                // For an interval 12:00–14:00, a programme from 12:30 gives 12:30, while one from
                // 11:00 gives 12:00. With no programme the start becomes 0, so the interval start
                // is used.
                var time = 0L
                val activeIntervalsMap = provideActiveStateHolderForEpg(item.id)
                val program = getProgram(activeIntervalsMap)

                val timeFocused: Long = _globalEpgState.value.interval.timeRange.first

                val interval = _globalEpgState.value.interval
                if (interval.timeRange.first < (program?.epgProgramme?.startMillis ?: time)) {
                    time = program?.epgProgramme?.startMillis ?: time
                    gridXPositionHelperNew(time - interval.timeRange.first, dimensionsNew.twoHoursIntervalWidthPx)
                } else {
                    time = timeFocused
                }
                // Moving to a new channel clears `dialogChannelId` and stamps
                // `lastVerticalTimeUpdate` for the guard above.
                _globalEpgState.value = _globalEpgState.value.copy(
                    focusedChannelIndex = channelIndex,
                    lastVerticalTimeUpdate = System.currentTimeMillis(),
                    dialogChannelId = null,
                    timeFocused = time,
                    lastFocusedEpgProgramme = program,
                    lastFocusedChannelId = item.id
                )

                // Rows above index 4 pin the logo controller at position 4 and hide the logo; rows
                // 0–4 reset it to 0 and show it.
                if (channelIndex > 4) {
                    logoController?.scrollPosition = 4
                    logoController?.updateLogoVisibility(false)
                } else {
                    logoController?.scrollPosition = 0
                    logoController?.updateLogoVisibility(true)
                }

                // Without `isNeedSnap` the move is animated with the position clamped at 0; with
                // it, the box jumps to the unclamped position.
                scope.launch {
                    if (!isNeedSnap) {
                        val channelPosition = state.positionProvider.getChannelPosition(channelIndex, Alignment.CenterVertically)
                        state.minaBoxState.animateTo(state.translateX, channelPosition.coerceAtLeast(0f))
                    } else {
                        val channelPosition = state.positionProvider.getChannelPosition(channelIndex, Alignment.CenterVertically)
                        state.minaBoxState.snapTo(state.translateX, channelPosition)
                    }
                }
            }
        }
    }

    /**
     * Time, interval and programme are always replaced. The grid scrolls only when the interval
     * index changes, and then to that interval's first timeline position while keeping the current
     * vertical translation.
     */
    fun updateHorizontalValues(newInterval: TimeIntervalParams, newTimeValue: Long, currentProgramm: SmartCatchUpProgrammeItem?) {

        val selectedInterval = _globalEpgState.value.interval

        _globalEpgState.value = _globalEpgState.value.copy(
            timeFocused = newTimeValue, interval = newInterval,
            lastFocusedEpgProgramme = currentProgramm
        )
        if (selectedInterval.index != newInterval.index) {
            scope.launch {
                val x = state.positionProvider.getTimelinePosition(newInterval.globalIndexRange.first, Alignment.Start)
                state.minaBoxState.animateTo(x, state.minaBoxState.translateY.value)
            }
        }
    }

    /**
     * Resolves the focused channel and its programme at the focused time, falling back to the
     * interval bounds when there is no programme, and treats it as current if it started before
     * now and stops after now. A locked channel that is neither unlocked nor ACL-blocked opens a
     * dialog without a programme. A current programme on the already-selected channel opens the
     * player. A current programme on another channel only selects that channel, so a second click
     * plays it. Anything else, past or future, opens the dialog with that programme.
     */
    internal fun onClick() {
        val itemState = _globalEpgState.value
        val dataList = source?.getDataList()
        val epgItem: EpgItem? = dataList?.firstOrNull {
            itemState.lastFocusedChannelId == it?.id
        }
        if (epgItem != null) {
            val intervalsHolders = provideActiveStateHolderForEpg(epgItem.id)
            val currentTime = System.currentTimeMillis()
            val stubProgram: SmartCatchUpProgrammeItem? = getProgram(intervalsHolders)

            val isProgramStarted = (stubProgram?.epgProgramme?.startMillis
                ?: itemState.interval.timeRange.first) < currentTime
            val isProgramEnded =
                (stubProgram?.epgProgramme?.stopMillis ?: itemState.interval.timeRange.last) > currentTime
            val isCurrentStub = isProgramStarted && isProgramEnded
            // The unlock check is keyed by the holder's `channelId`, which equals the channel id
            // it was created for.
            val lockedChannelEnable = PinCodeLockedUtils.isLockedChannelEnable(intervalsHolders.channelId)

            if (!lockedChannelEnable && epgItem.tvChannel.channel.locked && !epgItem.tvChannel.channel.isBlockedByAcl) {
                updateSelectItem(
                    StbEpgDialogData(
                        epgItem = epgItem, selectedProgram = null, onPinCorrect = {
                        }, timeFlow = ::linkTimeFlow
                    )
                )
            } else if (isCurrentStub && itemState.lastSelectedEpgItem != null && epgItem.id == itemState.lastSelectedEpgItem!!.id) {
                val mainPlayerState: TvAction.UpdateModelAction = TvAction.UpdateModelAction(
                    TvModel.GlobalTvModelState.PLAYER(type),
                    epgItem.tvChannel,
                    NavigationItems.EPG,
                    false
                )
                onEpgAction?.invoke(MoveToPlayerAction(mainPlayerState, epgItem.tvChannel))
            } else if (isCurrentStub && (itemState.lastSelectedEpgItem == null || epgItem.id != itemState.lastSelectedEpgItem!!.id)) {
                _globalEpgState.value = _globalEpgState.value.copy(
                    lastSelectedEpgItem = epgItem
                )
            } else {
                updateSelectItem(
                    StbEpgDialogData(
                        epgItem = epgItem,
                        selectedProgram = stubProgram,
                        onPinCorrect = {
                        }, timeFlow = ::linkTimeFlow
                    )
                )
            }
        }
    }
}
