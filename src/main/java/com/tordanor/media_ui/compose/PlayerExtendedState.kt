package com.tordanor.media_ui.compose

import androidx.compose.ui.focus.FocusRequester
import com.tordanor.media_ui.compose.entity.PlayerSettingsState

/**
 * The panel opened over the player; prevRequester gets focus back when it closes.
 */
sealed class PlayerExtendedState(open val prevRequester: FocusRequester?) {
    data object Disable : PlayerExtendedState(null)
    data class Settings(override val prevRequester: FocusRequester?, val settingsState: PlayerSettingsState) : PlayerExtendedState(prevRequester)
    data class Items(override val prevRequester: FocusRequester?) : PlayerExtendedState(prevRequester)
    data class InfoExtended(override val prevRequester: FocusRequester?) : PlayerExtendedState(prevRequester)
}

/**
 * The open panel together with the one it replaced.
 */
data class PlayerExtendedStateData(
    val state: PlayerExtendedState,
    val prevState: PlayerExtendedState = PlayerExtendedState.Disable,
)
