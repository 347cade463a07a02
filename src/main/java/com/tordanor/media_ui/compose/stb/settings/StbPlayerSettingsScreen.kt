/*
 * Draws the settings panel over the right 35% of the player and picks its content from a
 * sub-screen held in local state. The track lists come from the handler's collected player state,
 * so the menu and the lists follow model changes. Choosing a tab replaces the sub-screen, and
 * choosing a track turns it into a MediaAction sent through doMediaAction.
 */
package com.tordanor.media_ui.compose.stb.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import co.appmastery.karostream.R
import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.android.base_core.domain.media.TrackType
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.getAppColors
import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.PlayerStateHandler
import com.tordanor.media_ui.compose.entity.PlayerSettingsState

/**
 * The STB player's settings panel at the screen's end, as the remote opened it (the track part of
 * StbPlayerSettingsScreenContent, which stays out merged with the mobile guide's programme cells):
 * the common menu, or the subtitle, audio or quality list. A chosen track is applied and shown
 * selected; Back closes the panel.
 */
@Composable
fun BoxScope.StbPlayerSettingsScreen(playerStateHandler: PlayerStateHandler, state: PlayerExtendedState.Settings) {
    val model by playerStateHandler.playerState.collectAsState()
    // Keyed on state, so each new Settings value starts at its own settingsState, while tab
    // choices inside it change only this local value.
    val settingsState = remember(state) { mutableStateOf(state.settingsState) }
    // Casts the clicked item to Track and wraps it with the given action constructor, for example
    // MediaAction::SelectAudioTrack for the audio list.
    val apply: (Any?, (Track) -> MediaAction) -> Unit = { track, action -> playerStateHandler.doMediaAction(action(track as Track)) }
    Box(
        modifier = Modifier
            .align(Alignment.CenterEnd)
            .fillMaxHeight()
            .fillMaxWidth(0.35f)
            .background(getAppColors().surface.opacityDark60)
            .padding(getAppDimens().value24dp),
        contentAlignment = Alignment.Center,
    ) {
        // Each list branch pairs a list from the model with its select action, its translated
        // headline and the TrackType that filters its rows. The Common branch passes an emptiness
        // flag for each kind, plus prevState, or the current state when there is none, so the menu
        // can restore focus.
        when (val current = settingsState.value) {
            is PlayerSettingsState.Common -> StbPlayerSettingCommonStateContent(
                model.subList?.data.isNullOrEmpty(), model.audioList?.data.isNullOrEmpty(),
                { settingsState.value = it }, current.prevState ?: current, model.videoList?.data.isNullOrEmpty(),
            )
            PlayerSettingsState.Video -> StbSettingsTracksState(model.videoList, { apply(it, MediaAction::SelectVideoTrack) },
                LocalAppLocalizator.current.translateStringRes(R.string.quality), TrackType.VIDEO)
            PlayerSettingsState.Audio -> StbSettingsTracksState(model.audioList, { apply(it, MediaAction::SelectAudioTrack) },
                LocalAppLocalizator.current.translateStringRes(R.string.button_audio), TrackType.AUDIO)
            PlayerSettingsState.Subs -> StbSettingsTracksState(model.subList, { apply(it, MediaAction::SelectSubtitleTrack) },
                LocalAppLocalizator.current.translateStringRes(R.string.subtitles), TrackType.TEXT)
        }
    }
}
