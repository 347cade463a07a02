/*
 * Moves focus into the episode grid once it is composed. It tries the expanded description's
 * requester first, then the grid's last focused item, then the grid itself.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.details

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

internal suspend fun gridFocusSideEffect(
    gridRequester: FocusRequester,
    selectedDescriptionEpisodeRequester: MutableState<FocusRequester?>,
    selectedEpisodesGridRequester: MutableState<FocusRequester?>,
) {
    // Restore focus to the last focused episode, falling back to the grid itself
    try {
        (selectedDescriptionEpisodeRequester.value ?: selectedEpisodesGridRequester.value ?: gridRequester).requestFocus()
    }
    catch (ex: Exception) {
        // If the chosen requester throws, the grid's own requester is tried once more and a second
        // failure is swallowed.
        try {
            gridRequester.requestFocus()
        } catch (ex: Exception) {  }
    }
}
