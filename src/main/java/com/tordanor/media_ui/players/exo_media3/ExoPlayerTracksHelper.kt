/*
 * Turns a player's Tracks into per-type lists of Track entries for a selection UI, reads the
 * languages of the selected audio and subtitle groups, and applies a chosen track back to the
 * player. buildTrackMap walks each track group and passes audio, video and text groups to
 * createTracksList, which wraps each format in ExoTrackWrapperMedia3 and marks its selection.
 * buildTrackMap then prepends synthetic subtitle-off and auto-video entries, deduplicates and
 * sorts. The groupIndex and trackIndex kept in each wrapper are positions in the Tracks the map
 * was built from, and overrideSelectedTrackForType looks them up again in player.currentTracks.
 */
package com.tordanor.media_ui.players.exo_media3

import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.Tracks
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.android.base_core.domain.media.TrackType
import com.tordanor.android.base_core.domain.media.tordanor_media.DefaultMediaParams
import com.tordanor.android.base_core.domain.media.tordanor_media.MediaObjectSelections
import com.tordanor.android.base_core.domain.media.tordanor_media.VideoResolutions
import com.tordanor.media_ui.compose.entity.AutoVideoTrack
import com.tordanor.media_ui.compose.entity.OffSubtitlesTrack

/**
 * Always sets the VIDEO, AUDIO and TEXT keys, even when a list is empty.
 */
fun buildTrackMap(
    tracksInfo: Tracks,
    player: Player?,
    mediaPackageParams: DefaultMediaParams,
    selections: MediaObjectSelections?,
): HashMap<TrackType, List<Track>> {
    val map: HashMap<TrackType, List<Track>> = hashMapOf()
    val trackListUnsorted = mutableListOf<Track>()
    val audioTracksUnsorted = mutableListOf<Track>()
    val subtitlesTracksUnsorted = mutableListOf<Track>()
    // Only one off entry is inserted, even when several text groups exist; if the first text group
    // yields no tracks, it is added once a later group does.
    var offTrackAdded = false
    tracksInfo.groups.forEachIndexed { groupIndex, trackGroupInfo ->
        when (trackGroupInfo.type) {
            C.TRACK_TYPE_AUDIO -> {
                createTracksList(audioTracksUnsorted, trackGroupInfo, groupIndex, mediaPackageParams.maxQualityParam, selections)
            }
            C.TRACK_TYPE_VIDEO -> {
                createTracksList(trackListUnsorted, trackGroupInfo, groupIndex, mediaPackageParams.maxQualityParam, selections)
            }
            C.TRACK_TYPE_TEXT -> {
                createTracksList(subtitlesTracksUnsorted, trackGroupInfo, groupIndex, mediaPackageParams.maxQualityParam, selections)
                // The "off" entry leads the subtitles list and is selected when no subtitle track is
                if (subtitlesTracksUnsorted.isNotEmpty() && !offTrackAdded) {
                    val hasPreviousSelected = subtitlesTracksUnsorted.any { it.isSelected }
                    subtitlesTracksUnsorted.add(0, OffSubtitlesTrack().also { it.isSelected = !hasPreviousSelected })
                    offTrackAdded = true
                } else if (offTrackAdded) {
                    // For each later text group, the off entry at index 0 is checked again against
                    // all entries after it, so a selected track in any group deselects it.
                    subtitlesTracksUnsorted[0].isSelected = subtitlesTracksUnsorted.drop(1).none { it.isSelected }
                }
            }
        }
    }

    if (trackListUnsorted.isNotEmpty()) {

        // Example: if no video track matched the saved resolution and the player reports height
        // 720, Auto is selected with caption " (720p)"; if a track matched, the caption is empty
        // and Auto is not selected.
        val hasPreviousSelected = trackListUnsorted.any { it.isSelected }
        val height = player?.videoSize?.height
        val caption: String =
            if (hasPreviousSelected || height == null || height <= 0) "" else " (${height}p)"
        trackListUnsorted.add(
            0,
            AutoVideoTrack(caption = caption).also { it.isSelected = !hasPreviousSelected }
        )
    }

    // Sorts ascending by sortValue for VIDEO entries and by 0 for all others; sortedWith is
    // stable, so entries with equal keys keep their order.
    fun   sortTracks(tracks: List<Track>): List<Track> {
        return tracks.sortedWith(compareBy { track ->
            when (track.trackType) {
                TrackType.VIDEO -> track.sortValue
                else -> 0
            }
        })
    }

    // Keeps the first entry for each uniqueIndex, because HashSet.add returns false for a repeat;
    // two 1080p video tracks with the same language collapse to one.
    fun removeDuplicate(tracks: MutableList<Track>): MutableList<Track> {
        val seen = HashSet<String>()
        return tracks.filter { track ->
            val trackTypeKey = track.uniqueIndex
            if (seen.add(trackTypeKey)) {
                true
            } else {
                false
            }
        }.toMutableList()
    }

    val tracksSorted = sortTracks(removeDuplicate(trackListUnsorted))
    // When the config flag is off, the video list is empty, but audio and text lists are still
    // filled.
    val collectedVideoTracks = if (!AppConfigProvider.config.isVideoQualityEnable) listOf() else tracksSorted
    map[TrackType.VIDEO] =
        collectedVideoTracks


    // Audio is deduplicated but not sorted; subtitles are neither, so the off entry stays at index
    // 0.
    map[TrackType.AUDIO] = removeDuplicate(audioTracksUnsorted)
    map[TrackType.TEXT] = subtitlesTracksUnsorted
    return map
}

/**
 * Appends one wrapper per format in the group, skipping undefined ones. A format is disabled only
 * when its height is strictly greater than the limit: with a 720 limit, 1080p is disabled and 720p
 * is not.
 */
fun createTracksList(
    trackList: MutableList<Track>,
    trackGroupInfo: Tracks.Group,
    groupIndex: Int,
    quality: VideoResolutions,
    selections: MediaObjectSelections?
) {
    val group = trackGroupInfo.mediaTrackGroup
    for (trackIndex in 0 until group.length) {
        val trackFormat = group.getFormat(trackIndex)
        val isDisabled = trackFormat.height > quality.height
        val trackWrapper =
            ExoTrackWrapperMedia3(trackFormat, groupIndex, trackIndex, isDisabled = isDisabled)
                .also {
                    // Video selection comes from the saved resolution, which must match both width
                    // and height, not from the player's state; with null selections no video track
                    // is selected. Other types use the group's own selection flag.
                    it.isSelected = when (it.trackType) {
                        TrackType.VIDEO -> {
                            val selectedQuality = selections?.videoResolution
                            selectedQuality != null && trackFormat.height == selectedQuality.height && trackFormat.width == selectedQuality.width
                        }
                        else -> {
                            trackGroupInfo.isTrackSelected(trackIndex)
                        }
                    }
                }


        if (trackWrapper.isUndefined == false) {
            trackList.add(trackWrapper)
        }
    }
}

/**
 * Returns "OFF" for both values when the player is null or no group of that type is selected. If
 * several selected groups share a type, the last one wins. A missing language becomes "Default"
 * for audio but "OFF" for subtitles.
 */
fun getSelectedTrackData(player: Player?): SelectedTrackData {
    var selectedAudio = "OFF"
    var selectedSubtitle = "OFF"
    val tracksInfo = player?.currentTracks
    val groups = tracksInfo?.groups
    if (player != null && tracksInfo != null && groups != null) {
        groups.forEach { group ->
            when (group.type) {
                C.TRACK_TYPE_AUDIO -> if (group.isSelected) {
                    val format = group.mediaTrackGroup
                    selectedAudio = if (group.mediaTrackGroup.length == 0) {
                        "OFF"
                    } else {
                        format.getFormat(0).language ?: "Default"
                    }
                }

                C.TRACK_TYPE_TEXT -> if (group.isSelected) {
                    selectedSubtitle = if (group.length == 0) {
                        "OFF"
                    } else {
                        group.mediaTrackGroup.getFormat(0).language ?: "OFF"
                    }
                }
                else -> {
                    // do nothing
                }
            }
        }
    }
    return SelectedTrackData(selectedAudio, selectedSubtitle)
}

/**
 * The wrapper's groupIndex must still index player.currentTracks. The override replaces any
 * earlier override for that track type, and the type is re-enabled in case it was disabled.
 */
fun overrideSelectedTrackForType(track: ExoTrackWrapperMedia3, player: Player) {
    val tracks = player.currentTracks
    val group = tracks.groups[track.groupIndex]
    player.trackSelectionParameters = player.trackSelectionParameters
        .buildUpon()
        .setOverrideForType(TrackSelectionOverride(group.mediaTrackGroup, track.trackIndex))
        .setTrackTypeDisabled(group.type, false)
        .build()
}
