/*
 * Keeps a grid details screen's selection and focus state outside the composition. The state is an
 * immutable FakeFocusDetailsScreenState in a StateFlow, alongside Compose state for the selected
 * index and for whether the selected item is locked. Writes to the StateFlow are launched on
 * Dispatchers.Main in scope, so they land one at a time and after the calling function has
 * returned. updateSelectedItem works out the lock status and calls selectAction when the item id
 * changes. onClick sends a synthetic centre-key press to any collectors of clickEvents.
 */
package com.tordanor.android.base_ui.compose.stb.base_details_screen

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.tv_show.TvShow
import kotlinx.collections.immutable.PersistentList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class StbFakeFocusEngine(
    initialIndex: Int,
    val totalCount: Int,
    val scope: CoroutineScope,
    val selectAction: (BaseNameEntity) -> Unit,
) {

    /**
     * The first and last flags come from initialIndex. For example, with totalCount 5 and
     * initialIndex 4, only the last flag is true, and with totalCount 1 and initialIndex 0, both
     * are true.
     */
    private val _fakeFocusDetailsScreenState = MutableStateFlow(
        FakeFocusDetailsScreenState(
            initialIndex,
            null,
            initialIndex == 0,
            initialIndex == totalCount - 1,
            null,
            null,
            null,
            false,
            false
        )
    )
    val fakeFocusDetailsScreenState: StateFlow<FakeFocusDetailsScreenState> = _fakeFocusDetailsScreenState

    /**
     * With no replay or buffer, emit suspends until every current subscriber takes the event, and
     * an event sent while nobody collects is lost.
     */
    private val _clickEvents: MutableSharedFlow<KeyEvent> = MutableSharedFlow()
    val clickEvents: SharedFlow<KeyEvent> = _clickEvents

    private val _selectedItemIndex = mutableIntStateOf(initialIndex)
    val selectedItem = _selectedItemIndex

    /**
     * Starts locked, and stays so until updateSelectedItem decides otherwise.
     */
    private val _isItemLocked = mutableStateOf(true)
    val isItemLocked = _isItemLocked

    // Follows the unlock of the selected locked item; a new selection cancels it.
    private var lockedItemCollector: Job? = null

    /**
     * The index check runs when the write lands, not at the call. On a real change, the whole
     * state is replaced, so focus items, the focus id and the selected item id are all reset.
     */
    fun scrollTo(selectedIndex: Int, isAnimate: Boolean) {
        scope.launch(Dispatchers.Main) {
            if (_fakeFocusDetailsScreenState.value.currentSelectedGridIndex != selectedIndex) {
                _selectedItemIndex.intValue = selectedIndex
                _fakeFocusDetailsScreenState.value = FakeFocusDetailsScreenState(
                    selectedIndex,
                    null,
                    selectedIndex == 0,
                    selectedIndex == totalCount - 1,
                    null,
                    -9999,
                    null,
                    true,
                    isAnimate
                )
            }
        }

    }

    /**
     * focusItems must not be empty, because first() and last() throw on an empty list. For
     * example, with [3, 7, 9], a current focus of 9999 moves focus to 9, and any other focus moves
     * it to 3.
     */
    fun updateFocusItems(focusItems: PersistentList<Int>) {
        updateScreenState { state ->
            val newIdToFocus = if (
                state.currentFocusItem == 9999
            ) {
                focusItems.last()
            } else {
                focusItems.first()
            }

            state.copy(
                focusItems = focusItems,
                currentFocusItem = newIdToFocus,
                isShouldUpdateFocus = true
            )
        }
    }

    fun updateInternalSelectedState(id: Int) {
        updateScreenState { state ->
            state.copy(
                currentFocusItem = id,
                isShouldUpdateFocus = true
            )
        }
    }

    /**
     * The write lands later on Main, so a read of the value right after still sees the old state.
     * The update is applied to the value as it is when the write lands, so writes posted earlier
     * (a scrollTo's too) are kept.
     */
    fun updateScreenState(update: (FakeFocusDetailsScreenState) -> FakeFocusDetailsScreenState) {
        scope.launch(Dispatchers.Main) {
            _fakeFocusDetailsScreenState.value = update(_fakeFocusDetailsScreenState.value)
        }
    }

    /**
     * oldState is read at once, while the selectedItemId write below lands later on Main.
     */
    fun updateSelectedItem(item: BaseNameEntity) {
        val oldState: FakeFocusDetailsScreenState = fakeFocusDetailsScreenState.value
        // Only Movie and TvShow can be locked, and any other entity counts as unlocked.
        val locked = when (item) {
            is Movie -> {
                item.isLocked
            }

            is TvShow -> {
                (item).isLocked
            }

            else -> {
                false
            }
        }
        // Only one collector runs at a time, so an older item can never overwrite the lock state
        // of the current one.
        lockedItemCollector?.cancel()
        if (locked) {
            lockedItemCollector = scope.launch {
                // The item unlocks only when the last enabled id equals its id and
                // isLockedChannelEnable confirms it. For example, for id 42, a lastId of 42 with
                // the check true gives unlocked, and a lastId of 7 or null gives locked.
                PinCodeLockedUtils.lastEnabledId.collectLatest { lastId ->
                    _isItemLocked.value =
                        lastId == null || item.id != lastId || !PinCodeLockedUtils.isLockedChannelEnable(
                            item.id
                        )
                }
            }
        } else {
            _isItemLocked.value = false
        }


        // selectAction runs right away, before the posted selectedItemId update lands.
        if (item.id != oldState.selectedItemId) {
            updateScreenState { state ->
                state.copy(
                    selectedItemId = item.id
                )
            }
            selectAction(item)
        }
    }

    /**
     * The emit runs in a coroutine, so a caller never waits for collectors. The event is a
     * key-down for the direction-centre key.
     */
    fun onClick() {
        scope.launch {
            _clickEvents.emit(
                KeyEvent(
                    android.view.KeyEvent(
                        android.view.KeyEvent.ACTION_DOWN, Key.DirectionCenter.keyCode.toInt()
                    )
                )
            )
        }
    }
}
