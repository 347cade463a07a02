/*
 * Opens the expanded description for an episode: it records the episode as selected, stores the
 * requester that should regain focus, and makes the description visible.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.details

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode

internal class ExpandedDescriptionLambda(
    private val selectedEpisodeItem: MutableState<TvShowEpisode?>,
    private val selectedDescriptionEpisodeRequester: MutableState<FocusRequester?>,
    private val isExpandedDescriptionVisible: MutableState<Boolean>,
) : (TvShowEpisode, FocusRequester) -> Unit {
    override fun invoke(
        item: TvShowEpisode,
        requester: FocusRequester,
    ) {
        // The stored episode is replaced only when none is set or the ids differ, so reopening the
        // same episode keeps the existing object.
        if (selectedEpisodeItem.value == null || item.id != selectedEpisodeItem.value?.id) {
            selectedEpisodeItem.value = item
        }
        selectedDescriptionEpisodeRequester.value = requester
        isExpandedDescriptionVisible.value = true
    }
}
