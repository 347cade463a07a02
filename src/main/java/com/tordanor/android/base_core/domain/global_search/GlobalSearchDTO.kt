package com.tordanor.android.base_core.domain.global_search

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.tv_show.TvShow

/**
 * What one search found, by kind.
 */
data class GlobalSearchDTO(
    val liveEvents: Content<LiveEvent>?,
    val tvChannels: List<BaseNameEntity>?,
    val tvShows: Content<TvShow>?,
    val vods: Content<Movie>?,
)
