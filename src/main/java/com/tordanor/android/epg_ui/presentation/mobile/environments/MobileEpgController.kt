/*
 * Holds the shared state of the mobile program guide: a StateFlow of EpgGlobalState seeded from
 * the initial channel and horizontal offset, a clock flow, and a Compose scrolling flag. The init
 * block starts coroutines in the given scope that last as long as that scope. They mirror the
 * gesture store's double-tap position into activeChannelId and its scrolling flag into
 * isScrollingActive. Another coroutine resets click, progress, animation, focus and details flags
 * on the programs of the initial lines data whenever that data or the channel list's visibility
 * changes. Rows report focus through updateFocusedItem, and channel lookups go through the paging
 * source's data list.
 */
package com.tordanor.android.epg_ui.presentation.mobile.environments

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.geometry.Offset
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.epg_core.EpgProgrammesState
import com.tordanor.android.epg_ui.presentation.EpgCompositeUiProgram
import com.tordanor.android.epg_ui.presentation.EpgGlobalState
import com.tordanor.android.epg_ui.presentation.TimeIntervalParams
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuidePxDimensions
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuideStateEpg
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MobileEpgController(
    val initialChannelIndex: Int,
    val scope: CoroutineScope,

    val initialOffset: Offset,
    val state: ProgramGuideStateEpg,
    val source: PagingSource<EpgItem>?,

    val constMap: HashMap<EpgProgrammesState, String>,
    val dimensionsNew: ProgramGuidePxDimensions,
    val gridStartPoint: Long,
) {

    /**
     * Public and mutable so that EpgStateCollector can write it. Its initial value is built once,
     * at construction.
     */
    val _globalEpgState = MutableStateFlow(
        run {
            // interval that contains the initial horizontal offset, falls back to the first one
            val params: TimeIntervalParams? =
                dimensionsNew.intervals.find { it.xRange.contains(initialOffset.x.toLong()) }
            // The item is null when there is no source or no data list. The index is used as
            // given, without a range check.
            val item: EpgItem? = source?.dataList?.get(initialChannelIndex)
            EpgGlobalState(
                initialChannelIndex,
                true,
                0L,
                0L,
                true,
                null,
                0L,
                item, null,
                params ?: dimensionsNew.intervals.first(),
                item?.id,
                true
            )
        }
    )
    val globalEpgState: StateFlow<EpgGlobalState> = _globalEpgState

    /**
     * Starts at construction time. The loop in init refreshes it only after the first 20 seconds
     * have passed.
     */
    val _currentTimeFlow = MutableStateFlow(System.currentTimeMillis())
    val currentTimeStateFlow: StateFlow<Long> = _currentTimeFlow

    /**
     * Copy-on-write, so each iteration works on a snapshot even if holders are added or removed
     * from another thread.
     */
    val intervalStateHolders = CopyOnWriteArrayList<MobileIntervalDataHolder>()

    /**
     * Compose state mirrored from the gesture store, so composables can read the scrolling flag
     * directly.
     */
    val _isScrollingActive = mutableStateOf(false)
    val isScrollingActive: State<Boolean> = _isScrollingActive

    fun linkTimeFlow(): StateFlow<Long> = currentTimeStateFlow

    fun linkState(): StateFlow<EpgGlobalState> = globalEpgState

    /**
     * A row of the grid reports that it became the focused one (the channel tapped twice).
     */
    fun updateFocusedItem(rowIndex: Int, channelId: Int) {
        // Both fields change in one assignment, so collectors never see one without the other.
        // StateFlow drops the update if the copy equals the current state.
        _globalEpgState.value = globalEpgState.value.copy(focusedChannelIndex = rowIndex, lastFocusedChannelId = channelId)
    }

    /**
     * Returns the first non-null element with a matching id. It returns null when there is no
     * source, no data list or no match.
     */
    fun getEpgItemById(id: Int): EpgItem? {
        return source?.dataList?.firstOrNull {
            it != null && it.id == id
        }
    }

    init {
        scope.launch(Dispatchers.IO) {
            launch {
                withContext(coroutineContext) {
                    // The first tick is delayed because the flow already holds the construction
                    // time. After that the value is refreshed every 20 seconds until the scope is
                    // cancelled.
                    delay(20_000)
                    while (isActive) {
                        _currentTimeFlow.value = System.currentTimeMillis()
                        delay(20_000)
                    }
                }
            }
        }
        scope.launch(Dispatchers.Main) {
            // Runs on Main because snapshotFlow reads Compose snapshot state. distinctUntilChanged
            // stops a repeated position from rewriting the global state.
            snapshotFlow { state.gestureStore.doubleTapPosition }
                .distinctUntilChanged()
                .collect(EpgStateCollector(this@MobileEpgController))
        }
        scope.launch(Dispatchers.Main) {
            snapshotFlow { state.gestureStore.isScrollingActive }
                .distinctUntilChanged()
                .collect {
                    _isScrollingActive.value = it
                }
        }
        scope.launch(Dispatchers.IO) {
            launch {
                withContext(coroutineContext) {
                    // The visibility flag is mapped and made distinct, so other global state
                    // changes, such as focus updates, do not restart the reset. flatMapLatest
                    // cancels a reset still running when a new pair arrives.
                    combine(snapshotFlow { state.gestureStore.initialLinesData }, globalEpgState.map { it.channelListIsVisible }.distinctUntilChanged()) { lines, visible -> lines to visible }
                        .flatMapLatest { (linesData, channelsVisible) ->
                            fun filterStateData(
                                stateData: MutableList<InitLineDataUpdateStateData.RemoteOnProgressUpdate>,
                            ): MutableList<InitLineDataUpdateStateData.RemoteOnProgressUpdate>? {
                                // Rows are removed only when initialChannelIndex is a valid index
                                // both into the first row's data and into the row list. An empty
                                // list makes first() throw. The list is changed in place and the
                                // same list is returned.
                                if (!(initialChannelIndex !in stateData.first().data.indices ||
                                            initialChannelIndex !in stateData.indices)
                                ) {
                                    // Keeps only rows on the initial row's channel and drops
                                    // channel 0. For example, channel ids [5, 0, 7, 5] with
                                    // initialChannelIndex 0 leave [5, 5].
                                    stateData.removeIf {
                                        it.uiEpgChannelData.channelId == 0 ||
                                                it.uiEpgChannelData.channelId != stateData[initialChannelIndex].uiEpgChannelData.channelId
                                    }
                                }
                                return stateData
                            }

                            suspend fun clearUiPrograms(
                                stateData: MutableList<InitLineDataUpdateStateData.RemoteOnProgressUpdate>,
                            ) {
                                // Rows are handled one after another. Within a row, each data item
                                // fans out to its grouped interval entries and then to their
                                // programs, all merged concurrently.
                                stateData.forEach { rowState ->
                                    flow {
                                        rowState.data.forEach {
                                            emit(it)
                                        }
                                    }
                                        .flatMapMerge { programState ->
                                            flow {
                                                programState.groupedIntervalPrograms.forEach {
                                                    emit(programState to it)
                                                }
                                            }
                                        }
                                        .flatMapMerge { programState ->
                                            flow {
                                                // An entry whose programs list is null emits nothing
                                                // and is skipped.
                                                programState.second.programs?.forEach {
                                                    emit(programState.first to it)
                                                }
                                            }
                                        }
                                        .map {
                                            val program = it.second
                                            // Only Program entries are reset. Other kinds of
                                            // composite entry pass through untouched.
                                            if (program is EpgCompositeUiProgram.Program) {
                                                program.isClicked = false
                                                program.isInProgress = false
                                                program.isClovertAnimated = false
                                                // Focus and details are cleared on the data item
                                                // that owns the program, not on the program itself.
                                                it.first.isFocused.value = false
                                                it.first.showProgramDetails = false
                                            }
                                        }
                                        .collect {
                                        }
                                }
                            }
                            // With the channel list visible every row is reset. Otherwise only the
                            // rows kept by filterStateData are reset.
                            if (channelsVisible) {
                                val stateData = linesData?.data
                                if (stateData != null) clearUiPrograms(stateData = stateData)
                            } else {
                                val stateData = linesData?.data?.let { filterStateData(it) }
                                if (stateData != null) clearUiPrograms(stateData = stateData)
                            }
                            // The reset runs as a side effect inside this lambda. The empty flow
                            // means nothing reaches the final collect, which only keeps the
                            // pipeline running.
                            flowOf<Unit>()
                        }
                        .collect {
                        }
                }
            }
        }
    }
}
