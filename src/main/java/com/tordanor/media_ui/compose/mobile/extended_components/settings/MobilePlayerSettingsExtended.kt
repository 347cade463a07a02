/*
 * Runs the settings panel as a two-level menu held in a local PlayerSettingsState: Common lists
 * the kinds of tracks with their current choice, and Video, Audio or Subs list every track of one
 * kind. Track lists come from the handler's playerState flow, so they change as the player reports
 * tracks. Picking a track sends the matching MediaAction through the handler and then asks the
 * host to close the panel by passing null.
 */
package com.tordanor.media_ui.compose.mobile.extended_components.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import co.appmastery.karostream.R
import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.getAppColors
import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.mobile.components.TextTitleS18
import com.tordanor.android.base_ui.compose.stb.PopupDto
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.entity.PlayerSettingsState
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler

/**
 * The mobile player's settings panel: the common menu with the chosen quality, audio and
 * subtitles, and a list for each. Choosing a track applies it and closes the panel.
 */
@Composable
fun MobilePlayerSettingsExtended(
    playerStateHandler: MobilePlayerStateHandler,
    closeExtendedState: (PlayerExtendedState?) -> Unit,
    updateInternalPopup: (PopupDto?) -> Unit,
) {
    // Collected as Compose state, so each new player state recomposes the panel with fresh track
    // lists.
    val model by playerStateHandler.playerState.collectAsState()
    // Remembered without keys: the menu level survives recomposition but starts at Common again
    // each time the panel enters composition.
    val settingsState = remember { mutableStateOf<PlayerSettingsState>(PlayerSettingsState.Common(null)) }
    // A missing list and an empty one end up the same, as an empty list, which hides that kind's
    // row in the Common menu.
    val subs = model.subList?.data.orEmpty()
    val audios = model.audioList?.data.orEmpty()
    val videos = model.videoList?.data.orEmpty()
    // Shared by all three lists: the constructor reference turns the picked track into its action,
    // so tapping an audio track sends MediaAction.SelectAudioTrack built from that track, and then
    // null closes the panel.
    val apply: (Track, (Track) -> MediaAction) -> Unit = { track, action ->
        playerStateHandler.doMediaAction(action(track))
        closeExtendedState(null)
    }
    // The padding comes after verticalScroll, so it pads the scrolled content rather than the
    // viewport, and long track lists remain reachable.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(getAppColors().background.constantDark)
            .verticalScroll(rememberScrollState())
            .padding(getAppDimens().value16dp),
    ) {
        // Only the current menu level is drawn; the Common state is passed through as the previous
        // state along with the emptiness flags and the selected tracks.
        when (val state = settingsState.value) {
            is PlayerSettingsState.Common -> MobilePlayerSettingCommonStateContent(
                subs.isEmpty(), audios.isEmpty(), { settingsState.value = it }, state,
                subs.firstOrNull { it.isSelected }, audios.firstOrNull { it.isSelected },
                videos.isEmpty(), videos.firstOrNull { it.isSelected },
            ).invoke()
            // Headlines are translated through the localizer on each composition of the chosen
            // level.
            PlayerSettingsState.Video -> MobilePlayerSettingTracks(
                LocalAppLocalizator.current.translateStringRes(R.string.quality), videos,
            ) { apply(it, MediaAction::SelectVideoTrack) }
            PlayerSettingsState.Audio -> MobilePlayerSettingTracks(
                LocalAppLocalizator.current.translateStringRes(R.string.button_audio), audios,
            ) { apply(it, MediaAction::SelectAudioTrack) }
            PlayerSettingsState.Subs -> MobilePlayerSettingTracks(
                LocalAppLocalizator.current.translateStringRes(R.string.subtitles), subs,
            ) { apply(it, MediaAction::SelectSubtitleTrack) }
        }
    }
}

/**
 * One row per kind of track the item has, with the chosen track's caption; a row opens its list.
 * prevState is the state the menu was opened from.
 */
@Composable
internal fun MobilePlayerSettingCommonState(
    isSubEmpty: Boolean,
    isAudioEmpty: Boolean,
    updateSettingsState: (PlayerSettingsState) -> Unit,
    prevState: PlayerSettingsState,
    selectedSub: Track?,
    selectedAudio: Track?,
    isVideoEmpty: Boolean,
    selectedVideo: Track?,
) {
    // Rows appear in a fixed order (quality, audio, subtitles), and a kind with no tracks gets no
    // row at all.
    val localizator = LocalAppLocalizator.current
    if (!isVideoEmpty) {
        // The caption is null when no track of that kind is selected or the selected one has no
        // caption, and then the row shows only its title.
        MobilePlayerSettingRow(localizator.translateStringRes(R.string.quality), selectedVideo?.caption) {
            updateSettingsState(PlayerSettingsState.Video)
        }
    }
    if (!isAudioEmpty) {
        MobilePlayerSettingRow(localizator.translateStringRes(R.string.button_audio), selectedAudio?.caption) {
            updateSettingsState(PlayerSettingsState.Audio)
        }
    }
    if (!isSubEmpty) {
        MobilePlayerSettingRow(localizator.translateStringRes(R.string.subtitles), selectedSub?.caption) {
            updateSettingsState(PlayerSettingsState.Subs)
        }
    }
}

/**
 * A tappable row in which the title takes the remaining width by weight and the value sits at the
 * end; each is cut to one line.
 */
@Composable
private fun MobilePlayerSettingRow(title: String, value: String?, onClick: () -> Unit) {
    Row(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = getAppDimens().value12dp)) {
        TextTitleS18(modifier = Modifier.weight(1f), text = title, maxLines = 1)
        value?.let { TextBodyB1Size16(text = it, color = getAppColors().textAndIcons.secondary, maxLines = 1) }
    }
}

/**
 * A headline, then one tappable line per track in list order; the selected track is drawn in the
 * primary colour, the others in secondary, and a null caption shows as an empty line.
 */
@Composable
private fun MobilePlayerSettingTracks(headline: String, tracks: List<Track>, onTrack: (Track) -> Unit) {
    TextTitleS18(modifier = Modifier.padding(bottom = getAppDimens().value12dp), text = headline, maxLines = 1)
    tracks.forEach { track ->
        TextBodyB1Size16(
            modifier = Modifier.fillMaxWidth().clickable { onTrack(track) }.padding(vertical = getAppDimens().value12dp),
            text = track.caption.orEmpty(),
            color = if (track.isSelected) getAppColors().textAndIcons.primary else getAppColors().textAndIcons.secondary,
            maxLines = 1,
        )
    }
}
