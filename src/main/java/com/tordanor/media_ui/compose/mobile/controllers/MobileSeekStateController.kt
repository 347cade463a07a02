/*
 * Holds the mobile seek bar state as a StateFlow and turns button presses and drag positions into
 * a pending user seek overlay, which subclasses apply through consumeSeek. Non-final positions
 * update the overlay at once and schedule consumeSeek after 500 ms, and each new position cancels
 * the one still pending. Final positions are consumed immediately. After consuming, a 2.5 s ticker
 * clears userBarState. All jobs run in the supplied scope.
 */
package com.tordanor.media_ui.compose.mobile.controllers

import com.tordanor.media_ui.compose.SeekStateController
import com.tordanor.media_ui.compose.entity.MobileBarState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

abstract class MobileSeekStateController(val scope: CoroutineScope, val onSeek: (Long, Boolean) -> Unit) : SeekStateController() {
    private val _barState = MutableStateFlow<MobileBarState>(MobileBarState.Empty)
    val barState: StateFlow<MobileBarState> = _barState
    private var autoConsumeJob: Job? = null
    private var ticker: Job? = null
    protected var userBarState: MobileBarState.Active? = null

    /**
     * Drops the pending debounced consume and the overlay.
     */
    fun dispose() {
        autoConsumeJob?.cancel()
        userBarState = null
    }

    fun updateBarState(state: MobileBarState) {
        _barState.value = state
    }

    /**
     * Subclasses may enrich the overlay; clearing the nested userBarState keeps overlays from
     * nesting inside each other.
     */
    open fun formUserBarState(state: MobileBarState.Active, offset: Long): MobileBarState.Active {
        return state.copy(offset = offset, userBarState = null)
    }

    open fun consumeSeek(state: MobileBarState) {}

    fun onForwardPressed() {
        // Steps 10 000 ahead only when the target stays inside barRange, e.g. 55 000 in 0..60 000
        // gives 65 000, so the press is ignored.
        val barPositionValue = barState.value.currentValue
        val value = barPositionValue + 10_000
        val range = barState.value.barRange
        if (range.contains(value.toFloat())) onSeekProcess(value.toLong(), false, false)
    }

    fun onRewindPressed() {
        val barPositionValue = barState.value.currentValue
        val value = barPositionValue - 10_000
        val range = barState.value.barRange
        if (range.contains(value.toFloat())) onSeekProcess(value.toLong(), false, false)
    }

    internal fun onSeekProcess(position: Long, isFinal: Boolean, isUserSeek: Boolean): Long {
        // Cancelling here means that of several positions within 500 ms, only the last is
        // consumed.
        autoConsumeJob?.cancel()
        val state = barState.value

        if (state is MobileBarState.Active) {
            with(scope) {
                if (isFinal) {
                    if (isUserSeek) {
                        // Builds on an existing overlay when there is one, otherwise on the base
                        // state.
                        val newUserBarState = state.userBarState ?: state
                        userBarState = formUserBarState(newUserBarState, position)
                        updateBarState(state.copy(userBarState = userBarState))
                    }
                    consumeSeek(state)
                    ticker?.cancel()
                    // Drops the pending user seek state after a pause
                    ticker = launch {
                        delay(2_500)
                        userBarState = null
                    }
                } else {
                    val newUserBarState = state.userBarState ?: state
                    userBarState = formUserBarState(newUserBarState, position)
                    val newBarState = state.copy(userBarState = userBarState)
                    updateBarState(newBarState)
                    autoConsumeJob = launch {
                        delay(500)
                        consumeSeek(newBarState)
                        ticker?.cancel()
                        ticker = scope.launch {
                            delay(2_500)
                            userBarState = null
                        }
                    }
                }
            }
        }

        // Returns the overlay offset, or 0 when no overlay exists.
        return userBarState?.offset ?: 0
    }
}
