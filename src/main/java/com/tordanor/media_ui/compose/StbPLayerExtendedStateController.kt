package com.tordanor.media_ui.compose

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

/**
 * Which panel is open over the player. Back returns to the panel the current one replaced.
 */
class StbPLayerExtendedStateController {
    private val _extendedState: MutableState<PlayerExtendedStateData> =
        mutableStateOf(PlayerExtendedStateData(PlayerExtendedState.Disable))
    val extendedState: State<PlayerExtendedStateData> = _extendedState

    fun updateExtendedState(state: PlayerExtendedState) {
        _extendedState.value = PlayerExtendedStateData(state, _extendedState.value.state)
    }

    fun onBack() {
        _extendedState.value = PlayerExtendedStateData(_extendedState.value.prevState)
    }
}
