/*
 * Turns remote-control fast-forward and rewind key events into a pending seek target on a seek
 * bar, and hands that target to subclasses once input pauses. Each press or key repeat in
 * doFastForward or doRewind moves the target by 10000 times a speed factor, clamps it to the bar
 * range and passes it to onSeekProcess. onSeekProcess builds a user bar state through
 * formUserBarState and publishes it in barState. The userBarState field keeps the target between
 * bar rebuilds, and autoConsumeJob and ticker are timers that are cancelled and restarted on each
 * event. Subclasses supply consumeSeek and the video state handling that rebuilds barState.
 */
package com.tordanor.media_ui.compose.stb.seek_bar.seek_bar_controllers

import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import com.tordanor.media_ui.compose.SeekStateController
import com.tordanor.media_ui.compose.stb.seek_bar.RewindDirection
import com.tordanor.media_ui.compose.stb.seek_bar.StbBarState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

abstract class StbSeekStateController(val scope: CoroutineScope, val onSeek: (seekPosition: Long, isRewindEnd: Boolean) -> Unit) : SeekStateController() {
    private val _barState: MutableStateFlow<StbBarState> = MutableStateFlow(StbBarState.Empty)
    val barState: StateFlow<StbBarState> = _barState

    /**
     * Calls consumeSeek after a delay. Each new key event cancels it, so the seek runs only 500
     * after the last repeat, or 300 after release.
     */
    internal var autoConsumeJob: Job? = null
    private var ticker: Job? = null
    /**
     * Set on every key event; subclasses compare it with the clock so they keep a target that was
     * set only a moment ago.
     */
    protected var lastPressedTime: Long = System.currentTimeMillis()

    /**
     * Holds the user's target across bar rebuilds; startTicker clears this field, not the copy
     * inside barState, 2500 after it was last restarted.
     */
    internal var userBarState: StbBarState? = null

    internal fun doFastForward(keyEvent: KeyEvent) {
        when (keyEvent.type) {
            KeyEventType.KeyUp -> {
                onSeekProcess(0, true)
            }

            else -> {
                val barState = barState.value
                // Starts from the pending target when there is one, so repeated presses add up
                // instead of restarting from the playback position.
                val currentPosition = (barState.userBarState ?: barState).currentValue
                // If the target was last moving left, pressing forward steps by 10000 with factor
                // 1; otherwise the accumulated factor applies, e.g. 3 gives 30000.
                val speedFactor = if (barState.userBarState?.direction == RewindDirection.Left) 1
                else (barState.userBarState ?: barState).speedFactor
                val rightRange: ClosedFloatingPointRange<Float> = barState.userBarState?.barRange ?: barState.barRange
                val newPosition = (currentPosition + (speedFactor * 10000)).toFloat()
                // A target past the range is pinned to the end of the base bar range.
                val seekPosition = if (rightRange.contains(newPosition)) {
                    newPosition.toLong()
                } else {
                    barState.barRange.endInclusive.toLong()
                }

                onSeekProcess(seekPosition, false)
            }
        }
    }

    internal fun doRewind(keyEvent: KeyEvent) {
        when (keyEvent.type) {
            KeyEventType.KeyUp -> {
                onSeekProcess(0, true)
            }

            else -> {
                val barState = barState.value
                val currentPosition = (barState.userBarState ?: barState).currentValue
                val speedFactor = if (barState.userBarState?.direction == RewindDirection.Right) 1
                else (barState.userBarState ?: barState).speedFactor
                val leftRange = barState.userBarState?.barRange ?: barState.barRange
                val newPosition = (currentPosition - (speedFactor * 10000)).toFloat()
                // A target below the range is pinned to its start, e.g. a start of -3600000 and a
                // new position of -3610000 give -3600000.
                val seekPosition = if (leftRange.contains(newPosition)) {
                    newPosition.toLong()
                } else {
                    leftRange.start.toLong()
                }

                onSeekProcess(seekPosition, false)
            }
        }
    }

    /**
     * Example: the previous target is 30000 at speed 2 and forward is pressed, so newPosition is
     * 50000, the speed becomes 3 and the direction is Right. userBarState is nulled so targets
     * never nest.
     */
    open fun formUserBarState(state: StbBarState.Active, newPosition: Long): StbBarState.Active {
        val progressPercent = newPosition.toFloat() / state.rewindDuration
        val usedBarState = state.userBarState
        return state.copy(
            currentValue = newPosition,
            userBarState = null,
            speedFactor = riseSpeedFactorIfNeed(usedBarState?.speedFactor),
            progressPercent = progressPercent,
            direction = if (newPosition < (usedBarState?.currentValue ?: state.currentValue)) RewindDirection.Left else RewindDirection.Right
        )
    }

    private fun onSeekProcess(newPosition: Long, isRewindEnd: Boolean) {
        // Cancelling first means rapid repeats only push the pending consume further out.
        autoConsumeJob?.cancel()
        lastPressedTime = System.currentTimeMillis()
        when (val tempBarState = barState.value) {
            is StbBarState.Empty -> {}
            is StbBarState.Active -> {
                // On release the position argument (0) is ignored; the last target is kept and
                // only its speed is reset.
                if (isRewindEnd) {
                    // Key released: reset the speed factor and apply the seek shortly after
                    val newBarState = tempBarState.copy(
                        userBarState = (tempBarState.userBarState as? StbBarState.Active)?.copy(speedFactor = 1)
                    )
                    userBarState = newBarState.userBarState
                    updateBarState(newBarState)
                    autoConsumeJob = scope.launch {
                        delay(300)
                        consumeSeek(newBarState)
                        startTicker()
                    }
                    // The ticker starts now and is restarted after the consume runs, so the target
                    // lasts 2500 after the later of the two.
                    startTicker()
                } else {
                    // The field is set before publishing, so subclass rebuilds carry the same
                    // target that consumeSeek receives.
                    userBarState = formUserBarState(tempBarState, newPosition)
                    val newBarState = tempBarState.copy(userBarState = userBarState)
                    updateBarState(newBarState)
                    autoConsumeJob = scope.launch {
                        delay(500)
                        consumeSeek(newBarState)
                        startTicker()
                    }
                }
            }
        }
    }

    // Drops the pending user seek state after a period without input
    private fun startTicker() {
        ticker?.cancel()
        ticker = scope.launch {
            delay(2500)
            userBarState = null
        }
    }

    /**
     * Does nothing unless a subclass applies the seek.
     */
    open fun consumeSeek(state: StbBarState.Active) {}

    protected fun updateBarState(state: StbBarState) {
        _barState.value = state
    }

    companion object {
        // Each repeated press raises the speed factor by one, up to 5
        fun riseSpeedFactorIfNeed(speedFactor: Int?): Int {
            // With no earlier target (null) it returns 1; for example, 2 becomes 3 and 5 stays 5.
            return speedFactor?.let { rewindSpeedFactor ->
                if (rewindSpeedFactor != 5) {
                    rewindSpeedFactor + 1
                } else {
                    rewindSpeedFactor
                }
            } ?: run {
                1
            }
        }
    }
}
