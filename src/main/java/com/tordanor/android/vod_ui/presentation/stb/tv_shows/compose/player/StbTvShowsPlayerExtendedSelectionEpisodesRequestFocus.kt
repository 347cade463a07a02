package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

internal fun requestEpisodesFocus(
    gridRequester: FocusRequester,
    selectedEpisodesGridRequester: MutableState<FocusRequester?>
) {
    try {
        // A remembered episode cell takes priority; with none stored, focus goes to the grid
        // itself.
        val requester = selectedEpisodesGridRequester.value ?: gridRequester
        requester.requestFocus()
    } catch (e: Exception) {
        // The selected item may no longer be attached; fall back to the grid itself
        gridRequester.requestFocus()
    }
}
