package com.tordanor.media_ui.players.exo_media3

/**
 * Languages of the selected audio and subtitle tracks; "OFF" when none is selected.
 */
data class SelectedTrackData(val selectedAudio: String, val selectedSubtitle: String)
