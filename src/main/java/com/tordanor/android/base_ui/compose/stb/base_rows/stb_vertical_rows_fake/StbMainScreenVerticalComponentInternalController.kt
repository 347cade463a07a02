/*
 * Turns one row's focus and selection into horizontal navigation for a remote-driven screen.
 * launch starts two coroutines. The first watches the shared component state, decides whether this
 * row holds focus, and while it does collects shared key events. Left and right key presses then
 * update the last scroll action and the selected index. The second coroutine turns each scroll
 * action into a scrollTo call. Both coroutines restart the optional periodic auto-scroll, which
 * moves the selection through the same state.
 */
package com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake

import androidx.compose.runtime.IntState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.media_info.launchPeriodicAsync
import com.tordanor.android.base_ui.compose.stb.base_rows.ScrollAction
import com.tordanor.android.base_ui.compose.stb.base_rows.SelectedItem
import com.tordanor.android.base_ui.compose.stb.horizontal_row.InternalItemState
import com.tordanor.android.base_ui.compose.stb.row_wrapper_component.ROWS_FOCUS_ID
import kotlin.reflect.KFunction0
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest

/**
 * Keeps the selection of the row at rowVerticalIndex; the index starts at initialIndex and changes
 * only through key presses or auto-scroll steps.
 */
class StbMainScreenVerticalComponentInternalController(
    private val scope: CoroutineScope,
    private val componentState: KFunction0<Flow<ComponentStateNew>>,
    private val rowVerticalIndex: Int,
    initialIndex: Int,
    private val sharedEvents: () -> Flow<KeyEvent>,
    private val isScrollActive: () -> Boolean,
    private val totalCount: () -> Int,
    private val isCarouselEnabled: Boolean,
    private val scrollTo: (Int, CoroutineScope) -> Unit,
    private val autoScrollParams: AutoScrollParams?,
    private val item: BaseIdEntity,
    private val updateSelectedRowItem: (SelectedItem) -> Unit,
    private val isNedHideOther: (BaseIdEntity) -> Boolean
) {
    /**
     * Time in milliseconds of the last accepted left or right move; only the key handler reads and
     * sets it, and auto-scroll steps leave it unchanged.
     */
    private var lastScrollTime = 0L
    // UI State
    private val _isRowFocusActive = mutableStateOf(false)
    /**
     * True only while the shared state selects this row, its focus item has ROWS_FOCUS_ID and
     * hasRealFocus is set; key collection depends on it.
     */
    val isRowFocusActive: State<Boolean> = _isRowFocusActive
    // DomainState
    private val _selectedIndex = mutableIntStateOf(initialIndex)
    /**
     * Always set in the same step as _lastScrollAction, so it equals the newIndex of the latest
     * action.
     */
    val selectedIndex: IntState = _selectedIndex

    /**
     * Holds the newIndex and newFirstVisibleIndex that key and auto-scroll steps build on; its
     * collector in launch turns each new action into a scroll.
     */
    private val _lastScrollAction =
        MutableStateFlow<ScrollAction>(ScrollAction.Initial(initialIndex, initialIndex))
    val lastScrollAction: StateFlow<ScrollAction> = _lastScrollAction

    /**
     * Focus snapshot exposed through linkInternalState; it is rebuilt on every component state and
     * its focusedIndex is refreshed after every key event and auto-scroll step.
     */
    private val _internalFocusState =
        MutableStateFlow(
            InternalItemState(
                focusedIndex = selectedIndex.intValue,
                isFocusVisible = false,
                isRowFocusEnable = false,
                isAutoScrollEnable = false
            )
        )
    /**
     * Non-null while a key collector runs, which keeps at most one collector per controller.
     */
    private var externalEventsJob: Job? = null

    fun linkInternalState(): StateFlow<InternalItemState> = _internalFocusState

    fun getSelectedInsidePosition(): Int = selectedIndex.intValue
    /**
     * The running periodic auto-scroll, replaced or cancelled by setupAutoScroll.
     */
    private var autoScrollJob: Job? = null

    /**
     * Each call starts two new collectors in scope, so it is meant to be called once per
     * controller; nothing runs before the first call.
     */
    fun launch() {
        scope.launch {
            // collectLatest drops unfinished work for an older state once a newer state arrives.
            componentState().collectLatest { state ->
                // row is focused
                val focusInRow = state.focusItem?.id == ROWS_FOCUS_ID
                        && state.selectedIndex == rowVerticalIndex
                // Same test as focusInRow plus hasRealFocus; the row can be the focused row while
                // holding no real focus.
                val rowFocusActive = state.focusItem?.id == ROWS_FOCUS_ID
                        && state.selectedIndex == rowVerticalIndex
                        && state.hasRealFocus

                // Writes only on change, so readers of the Compose state see no repeated update
                // for the same value.
                if (rowFocusActive != _isRowFocusActive.value) {
                    _isRowFocusActive.value = rowFocusActive
                }

                // Reports this row and its item as the last focused row even without real focus.
                if (focusInRow) {
                    // last focused horizontal row
                    val lastFocusAtVerticalRow = SelectedItem(
                        index = rowVerticalIndex,
                        selectedItem = item,
                        needHideOther = isNedHideOther(item)
                    )
                    updateSelectedRowItem(lastFocusAtVerticalRow)
                }

                val isVerticalItemSelected = rowVerticalIndex == state.selectedIndex
                // True when this row is selected and either the focus item id is not 864098530 or
                // real focus is missing; the value becomes isAutoScrollEnable.
                val hideOtherItems = (state.focusItem?.id != 864098530
                        && (state.selectedIndex == rowVerticalIndex))
                        || (state.selectedIndex == rowVerticalIndex && !state.hasRealFocus)
                _internalFocusState.value = InternalItemState(
                    focusedIndex = selectedIndex.intValue,
                    isFocusVisible = rowFocusActive,
                    isRowFocusEnable = isVerticalItemSelected,
                    isAutoScrollEnable = hideOtherItems
                )

                if (_isRowFocusActive.value) {
                    // Starts the key collector only once; later states with focus still active
                    // reuse it.
                    if (externalEventsJob == null) {
                        externalEventsJob = scope.launch(Dispatchers.Main) {
                            sharedEvents().collectLatest {
                                val nativeKeyEvent = it.nativeKeyEvent
                                val keyCode = Key(nativeKeyEvent.keyCode)
                                when (keyCode) {
                                    Key.DirectionLeft -> {
                                        // Key-up and other event types are ignored, so one press
                                        // moves by one item.
                                        if (it.type != KeyEventType.KeyDown) {
                                            return@collectLatest
                                        }
                                        if (_lastScrollAction.value.newIndex > 0) {
                                            // Throttle, active only with isOptimizeActive and an
                                            // active scroll: a press within 70 ms of the last move
                                            // is dropped. Example: last move at 1000 ms, press at
                                            // 1050 ms, 1070 >= 1050, so the press is skipped.
                                            if (AppConfigProvider.config.isOptimizeActive && isScrollActive()
                                                && lastScrollTime + 70 >= System.currentTimeMillis()) return@collectLatest
                                            lastScrollTime = System.currentTimeMillis()
                                            val newFocusIndex = _lastScrollAction.value.newIndex - 1
                                            var fill = _lastScrollAction.value.newFirstVisibleIndex
                                            // Moves the first visible index back by one, never
                                            // below 0. Example: newFirstVisibleIndex 5, index 6
                                            // moving to 5: 2 <= 5, so it becomes 4.
                                            if (fill - 3 <= newFocusIndex) {
                                                fill = fill - 1
                                                if (fill < 0) fill = 0
                                            }
                                            _lastScrollAction.value = ScrollAction.ScrollBackward(
                                                newIndex = newFocusIndex,
                                                newFirstVisibleIndex = fill,
                                                actionTime = System.currentTimeMillis()
                                            )
                                            // update integer state
                                            _selectedIndex.intValue = newFocusIndex

                                        } else if (isCarouselEnabled && _lastScrollAction.value.newIndex == 0 && totalCount() > 0) {
                                            // Carousel wrap from the first item to the last. It is
                                            // emitted as ScrollForward with first visible index 0,
                                            // so the scroll collector still calls scrollTo.
                                            val newFocusIndex = totalCount() - 1
                                            _lastScrollAction.value = ScrollAction.ScrollForward(
                                                newIndex = newFocusIndex,  // newIndex
                                                newFirstVisibleIndex = 0,
                                                actionTime = System.currentTimeMillis()
                                            )
                                            // update integer state
                                            _selectedIndex.intValue = newFocusIndex
                                        }
                                    }
                                    Key.DirectionRight -> {
                                        if (it.type != KeyEventType.KeyDown) {
                                            return@collectLatest
                                        }
                                        // With totalCount 0 the bound is -1, so no move and no
                                        // wrap happen.
                                        if (_lastScrollAction.value.newIndex < totalCount() - 1) {
                                            if (AppConfigProvider.config.isOptimizeActive && isScrollActive()
                                                && lastScrollTime + 70 >= System.currentTimeMillis()) return@collectLatest
                                            lastScrollTime = System.currentTimeMillis()
                                            val newFocusIndex = _lastScrollAction.value.newIndex + 1
                                            var fill = _lastScrollAction.value.newFirstVisibleIndex
                                            // Advances the first visible index once focus is three
                                            // or more past it. Example: fill 0, index 2 moving to
                                            // 3: 3 <= 3, so fill becomes 1; moving from 1 to 2
                                            // leaves it at 0.
                                            if (fill + 3 <= newFocusIndex) {
                                                fill += 1
                                            }
                                            _lastScrollAction.value = ScrollAction.ScrollForward(
                                                newIndex = newFocusIndex,
                                                newFirstVisibleIndex = fill,
                                                actionTime = System.currentTimeMillis()
                                            )
                                            // update integer state
                                            _selectedIndex.intValue = newFocusIndex

                                        } else if (isCarouselEnabled && _lastScrollAction.value.newIndex == totalCount() - 1) {
                                            // Carousel wrap from the last item back to the first.
                                            _lastScrollAction.value = ScrollAction.ScrollBackward(
                                                newIndex = 0,
                                                newFirstVisibleIndex = 0,
                                                actionTime = System.currentTimeMillis()
                                            )
                                            // update integer state
                                            _selectedIndex.intValue = 0
                                        }
                                    }
                                    else -> {

                                    }
                                }

                                // Runs after every collected event, unhandled keys included, so
                                // focusedIndex follows the selected index.
                                _internalFocusState.value = _internalFocusState.value.copy(focusedIndex = selectedIndex.intValue)

                            }
                        }
                    }
                } else {
                    // Losing focus stops key handling; regaining focus starts a fresh collector.
                    externalEventsJob?.cancel()
                    externalEventsJob = null
                }

                // Rechecks auto-scroll after each state, because isAutoScrollEnable may have
                // changed.
                setupAutoScroll()
            }
        }
        scope.launch {
            // lastScrollAction is a StateFlow, so its initial Initial value is collected at once
            // and only later actions call scrollTo.
            lastScrollAction.collectLatest { action ->
                when (action) {
                    is ScrollAction.ScrollForward -> {
                        scrollTo(action.newIndex, scope)
                    }

                    is ScrollAction.ScrollBackward -> {
                        scrollTo(action.newIndex, scope)
                    }

                    is ScrollAction.Initial -> {
                    }
                }

                // Runs after every action, which restarts the auto-scroll timer after each manual
                // or automatic move.
                setupAutoScroll()
            }
        }
    }

    /**
     * Starts auto-scroll only when params exist and the current focus snapshot enables it;
     * otherwise it stops any running job.
     */
    private suspend fun setupAutoScroll() {
        if (autoScrollParams != null && _internalFocusState.value.isAutoScrollEnable) {
            // Cancels the previous job before starting a new one, so at most one auto-scroll runs.
            autoScrollJob?.cancel()
            autoScrollJob = null

            autoScrollJob = scope.launchPeriodicAsync(
                autoScrollParams.autoScrollInterval,
                {
                    // Each step advances by one with first visible index 0; at the last item it
                    // wraps to 0 only with the carousel enabled, otherwise it stays put.
                    if (_lastScrollAction.value.newIndex < totalCount() - 1) {
                        _lastScrollAction.value = ScrollAction.ScrollForward(
                            newIndex = _lastScrollAction.value.newIndex + 1,  // newIndex
                            newFirstVisibleIndex = 0,
                            actionTime = System.currentTimeMillis()
                        )
                        // update integer state
                        _selectedIndex.intValue = _lastScrollAction.value.newIndex
                    } else if (isCarouselEnabled && _lastScrollAction.value.newIndex == totalCount() - 1) {
                        _lastScrollAction.value = ScrollAction.ScrollBackward(
                            newIndex = 0,
                            newFirstVisibleIndex = 0,
                            actionTime = System.currentTimeMillis()
                        )
                        // update integer state
                        _selectedIndex.intValue = 0
                    }
                    // update list state
                    _internalFocusState.value = _internalFocusState.value.copy(focusedIndex = selectedIndex.intValue)
                },
                autoScrollParams.autoScrollInterval
            )
        } else {
            // Also reached when params are null, in which case autoScrollJob is always already
            // null.
            autoScrollJob?.cancel()
            autoScrollJob = null
        }
    }
}
