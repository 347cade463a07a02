package com.tordanor.android.vod_core.movies.entity

import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.epg_core.entity.EpgEvent

sealed class MovieEvent {

    /**
     * Sent before any paging source: "2" keys the rows source, "1" the films list source; the
     * other entry is null. Start events with equal key maps are equal.
     */
    data class StartEvent(val pagingExpectedKeys: Map<String, String?>) : EpgEvent()

    /**
     * The selected film changed; [oldSelectedMovie] is the one it replaced.
     */
    data class RefreshSelectedMovieEvent(val selectedMovie: Movie?, val oldSelectedMovie: Movie?) : EpgEvent()
}
