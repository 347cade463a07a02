/*
 * Builds the two inner views of the STB settings panel. The menu composes a tab only for each
 * non-empty track kind, and clicking a tab hands the matching PlayerSettingsState to
 * updateSettingsState, which swaps the panel to that list. One effect then places the first focus,
 * using prevState and all three tab requesters. The track list keeps only items of one TrackType,
 * applies a clicked track through applyTrack and moves the focus to its first row when it has any.
 */
package com.tordanor.media_ui.compose.stb.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import co.appmastery.karostream.R
import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.android.base_core.domain.media.TrackType
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Regular
import com.tordanor.android.base_ui.compose.stb.StbTextTitle2Bold
import com.tordanor.media_ui.compose.entity.AutoVideoTrack
import com.tordanor.media_ui.compose.entity.PlayerSettingsState

/**
 * The STB settings menu: a tab for subtitles, audio and quality, each only when the item has such
 * tracks; a tab opens its list. Coming back from a list puts the focus on its tab.
 */
@Composable
fun StbPlayerSettingCommonState(
    isSubEmpty: Boolean,
    isAudioEmpty: Boolean,
    updateSettingsState: (PlayerSettingsState) -> Unit,
    prevState: PlayerSettingsState,
    isVideosEmpty: Boolean,
) {
    // Each requester is remembered, so a tab keeps the same one across recompositions; the focus
    // effect below gets all three.
    val subRequester = remember { FocusRequester() }
    val audioRequester = remember { FocusRequester() }
    val videoRequester = remember { FocusRequester() }
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(getAppDimens().value24dp),
    ) {
        // Tab ids 0, 1 and 2 go to the label helper in the order of the lists: subtitles, audio,
        // quality.
        if (!isSubEmpty) StbPlayerSettingTab(0, subRequester) { updateSettingsState(PlayerSettingsState.Subs) }
        if (!isAudioEmpty) StbPlayerSettingTab(1, audioRequester) { updateSettingsState(PlayerSettingsState.Audio) }
        if (!isVideosEmpty) StbPlayerSettingTab(2, videoRequester) { updateSettingsState(PlayerSettingsState.Video) }
    }
    // The first tab shown takes the focus unless a list was left; with no tab nothing can.
    val firstRequester = when {
        // This follows the order of the tabs. With no subtitles but some audio tracks, audio comes
        // first; with only quality tracks, quality does.
        !isSubEmpty -> subRequester
        !isAudioEmpty -> audioRequester
        !isVideosEmpty -> videoRequester
        else -> null
    }
    // A requester whose tab is not composed is attached to nothing, so the effect is launched only
    // when at least one tab exists.
    if (firstRequester != null) {
        // Keyed on Unit, the effect runs once each time this block enters composition, not on
        // later recompositions.
        LaunchedEffect(Unit) {
            stbPlayerSettingsFocusRestore(prevState, subRequester, audioRequester, videoRequester, firstRequester)
        }
    }
}

@Composable
private fun StbPlayerSettingTab(classId: Int, requester: FocusRequester, onClick: () -> Unit) {
    // The clickable and the label share one source, so the label sees the same interactions the
    // tab reports.
    val source = remember { MutableInteractionSource() }
    Column(
        modifier = Modifier
            .focusRequester(requester)
            .clickable(interactionSource = source, indication = null, onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        stbPlayerSettingsTabLabel(classId, source)
    }
}

/**
 * One list of tracks under its headline; the chosen one is applied with applyTrack, the selected
 * one stands out. typeRet is the kind of track the list holds.
 */
@Composable
fun StbSettingsTracksState(
    trackItems: ListDto<Track>?,
    applyTrack: (Any?) -> Unit,
    headlineRes: String,
    typeRet: TrackType,
) {
    val firstRequester = remember { FocusRequester() }
    // A null list gives no rows, and tracks of another type in the same list are left out.
    val tracks = trackItems?.data.orEmpty().filter { it.trackType == typeRet }
    Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        StbTextTitle2Bold(text = headlineRes, color = appColors.textAndIcons.primary, modifier = Modifier.padding(bottom = getAppDimens().value24dp))
        // Only the first row gets firstRequester. Each row has its own interaction source, which
        // colours it while it has the focus.
        tracks.forEachIndexed { index, track ->
            val source = remember { MutableInteractionSource() }
            val isFocused by source.collectIsFocusedAsState()
            // An automatic quality row shows the localized auto label followed by its caption. A
            // row is primary while focused or selected, and secondary otherwise.
            StbTextBody1Regular(
                text = if (track is AutoVideoTrack) LocalAppLocalizator.current.translateStringRes(R.string.quality_auto) + track.caption.orEmpty() else track.caption.orEmpty(),
                color = if (isFocused || track.isSelected) appColors.textAndIcons.primary else appColors.textAndIcons.secondary,
                modifier = Modifier
                    .then(if (index == 0) Modifier.focusRequester(firstRequester) else Modifier)
                    .clickable(interactionSource = source, indication = null) { applyTrack(track) }
                    .padding(vertical = getAppDimens().value12dp),
            )
        }
    }
    // With no rows, firstRequester is attached to nothing, so no focus is requested.
    if (tracks.isNotEmpty()) {
        LaunchedEffect(Unit) { stbPlayerSettingsScreenFocusEffect(firstRequester) }
    }
}
