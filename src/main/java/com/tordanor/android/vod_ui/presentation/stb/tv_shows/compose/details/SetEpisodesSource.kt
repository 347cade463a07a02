/*
 * Stores the held episode paging source into the shared state holder when invoked, replacing any
 * earlier source or null.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.details

import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.paging.PagingSource

class SetEpisodesSource(
    private val episodeSource: PagingSource<*>,
    private val episodesSourceResult: MutableState<PagingSource<*>?>,
) {
    suspend operator fun invoke() {
        episodesSourceResult.value = episodeSource
    }
}
