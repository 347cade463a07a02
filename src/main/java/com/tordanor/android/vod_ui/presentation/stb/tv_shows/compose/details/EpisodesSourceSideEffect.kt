/*
 * Swaps in a new episodes paging source only when its identityKey differs from the stored one. The
 * remembered grid requester is cleared, so focus is not restored to an item of the old list.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.details

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_core.paging.PagingSource

internal suspend fun episodesSourceSideEffect(
    sourceEpisodes: PagingSource<*>?,
    episodes: MutableState<PagingSource<*>?>,
    selectedEpisodesGridRequester: MutableState<FocusRequester?>,
) {
    if (episodes.value?.identityKey != sourceEpisodes?.identityKey) {
        selectedEpisodesGridRequester.value =
            null
        episodes.value = sourceEpisodes
    }
}
