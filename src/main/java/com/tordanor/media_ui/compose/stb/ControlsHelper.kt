package com.tordanor.media_ui.compose.stb

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.tordanor.android.base_core.domain.media.tordanor_media.ItemAccessProperties
import kotlin.reflect.KFunction0
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Shows the STB controls on a key press and hides them 5 s after the last one. A locked, paid or
 * blocked item keeps them shown, since they hold what the viewer can do about it.
 */
class ControlsHelper(val scope: CoroutineScope) {
    private val _controlsState: MutableState<StbControlsState> = mutableStateOf(StbControlsState.Hidden)
    val controlsState: State<StbControlsState> = _controlsState

    private var itemAccessProperties: State<ItemAccessProperties>? = null
    private var hideJob: Job? = null

    private val isRestricted: Boolean
        get() = itemAccessProperties?.value?.let { it.isLocked || it.isPaidContent || it.isBlocked } == true

    /**
     * Seek keys show the controls in rewind mode; any other key shows them plainly.
     */
    fun onKeyEventNew(keyEvent: KeyEvent) {
        if (keyEvent.type != KeyEventType.KeyDown) return
        _controlsState.value = if (keyEvent.key in seekKeys) StbControlsState.Rewind else StbControlsState.Visible
        restartHideTimer()
    }

    fun hide() {
        hideJob?.cancel()
        if (!isRestricted) _controlsState.value = StbControlsState.Hidden
    }

    private fun restartHideTimer() {
        hideJob?.cancel()
        hideJob = scope.launch {
            delay(5000)
            hide()
        }
    }

    /**
     * Follows the access properties of the playing item for as long as environmentsScope runs.
     */
    fun updateItemAccessPropertiesState(getItemAccessProperties: KFunction0<State<ItemAccessProperties>>, environmentsScope: CoroutineScope) {
        val state = getItemAccessProperties()
        itemAccessProperties = state
        environmentsScope.launch {
            snapshotFlow { state.value }.collect {
                if (isRestricted) {
                    hideJob?.cancel()
                    _controlsState.value = StbControlsState.Visible
                } else if (_controlsState.value != StbControlsState.Hidden && hideJob?.isActive != true) {
                    restartHideTimer()
                }
            }
        }
    }

    companion object {
        private val seekKeys = setOf(Key.MediaFastForward, Key.MediaRewind, Key.DirectionLeft, Key.DirectionRight)
    }
}
