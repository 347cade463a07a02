/*
 * Refreshes two Compose-observable states from the player: it reads the current PlayerModel,
 * copies its subList, audioList and videoList into a new SettingsValues, then installs the
 * supplied button content.
 */
package com.tordanor.media_ui.compose.stb.player_ui.bottom_controls

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.tordanor.media_ui.compose.entity.PlayerSettingsState as SettingsScreen
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import com.tordanor.media_ui.compose.stb.settings.SettingsValues
import com.tordanor.media_ui.players.exo_media3.PlayerModel

suspend fun syncMainButtonsState(
    playerStateHandler: StbPlayerStateHandler,
    additionalButtons: @Composable (settingsValues: SettingsValues, changeSettingsValues: SettingsValues.(SettingsValues) -> Unit, changeSettingsScreen: (SettingsScreen) -> Unit) -> Unit,
    settingsValues: MutableState<SettingsValues>,
    buttons: MutableState<@Composable (settingsValues: SettingsValues, changeSettingsValues: SettingsValues.(SettingsValues) -> Unit, changeSettingsScreen: (SettingsScreen) -> Unit) -> Unit>,
) {
    // The handler's current player state must be a PlayerModel; any other value makes this cast
    // throw.
    val playerModel = playerStateHandler.playerState.value as PlayerModel
    // Assigning a new SettingsValues object to the MutableState below lets readers of
    // settingsValues pick up the lists.
    val newState = SettingsValues(
        subList = playerModel.subList,
        audioList = playerModel.audioList,
        videoList = playerModel.videoList,
    )
    settingsValues.value = newState
    // The composable is stored, not invoked; whoever renders it later supplies the settings values
    // and change callbacks.
    buttons.value = additionalButtons
}
