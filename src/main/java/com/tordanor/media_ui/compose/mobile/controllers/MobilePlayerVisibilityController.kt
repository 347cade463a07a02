/*
 * Drives which player overlay is shown, exposed as Compose state. Callers request a state through
 * setLastVisibleStatePair or its wrappers. A state that blocks hiding may refuse the request.
 * Otherwise a 5-second coroutine reverts to the requested state's prevState, or to Hide if that is
 * null. restartTimer restarts that countdown without changing the requested state.
 */
package com.tordanor.media_ui.compose.mobile.controllers

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import kotlin.Triple
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MobilePlayerVisibilityController(val scope: CoroutineScope) {
    private var timerJob: Job? = null
    private val _visibleState: MutableState<VisibilityState> = mutableStateOf(VisibilityState.Hide)
    val visibilityState: State<VisibilityState> = _visibleState
    /**
     * The first value hides at once, the second is the requested state, and the third forces it
     * past a blocking state.
     */
    private var lastVisibleStatePair: Triple<Boolean, VisibilityState, Boolean> =
        Triple(false, VisibilityState.Hide, false)

    /**
     * Does nothing while the shown state blocks hiding. Otherwise it cancels the pending revert
     * and starts a fresh 5-second one.
     */
    fun restartTimer() {
        if (!visibilityState.value.isBlockToHide) {
            timerJob?.cancel()
            timerJob = scope.launch(Dispatchers.IO) {
                delay(5000)
                _visibleState.value = lastVisibleStatePair.second.prevState ?: VisibilityState.Hide
            }
        }
    }

    fun setLastVisibleStatePair(
        lastVisibleStatePair: Triple<Boolean, VisibilityState, Boolean>,
    ) {
        // The pending revert is dropped even when the request below is then refused.
        timerJob?.cancel()
        // A state that blocks hiding is only replaced by the same kind of state, a forced update or a rewind bar
        val isPrevBlockedState = this.lastVisibleStatePair.second::class.java != lastVisibleStatePair.second::class.java
                && this.lastVisibleStatePair.second.isBlockToHide

        // With a blocking state of one class shown, a request of another class that is neither
        // forced nor BarRewind is ignored. The shown state stays, and no timer runs.
        if (
            !isPrevBlockedState || lastVisibleStatePair.third || lastVisibleStatePair.second is VisibilityState.BarRewind
        ) {
            this.lastVisibleStatePair = lastVisibleStatePair
            if (visibilityState.value != lastVisibleStatePair.second) {
                _visibleState.value = lastVisibleStatePair.second
            }

            // The hide flag overrides the state just set and starts no timer.
            if (lastVisibleStatePair.first) {
                _visibleState.value = VisibilityState.Hide
            } else if (!visibilityState.value.isBlockToHide) {
                timerJob = scope.launch(Dispatchers.IO) {
                    delay(5000)
                    _visibleState.value = lastVisibleStatePair.second.prevState ?: VisibilityState.Hide
                }
            }
        }
    }

    /**
     * Not forced, so it can be refused while a blocking state is shown.
     */
    fun updateLastPressedButtonTime(visibilityState: VisibilityState) {
        setLastVisibleStatePair(Triple(false, visibilityState, false))
    }

    /**
     * Forced, so it always replaces the shown state.
     */
    fun updateState(state: VisibilityState) {
        setLastVisibleStatePair(Triple(false, state, true))
    }

    /** The player shows the cast block while playback is on a cast device. */
    fun setCasterSelectedView() {
        updateState(VisibilityState.ChromecastBlockView())
    }
}
