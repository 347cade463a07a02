package com.tordanor.android.vod_core.movies.entity

import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.movie.MoviesModel

/**
 * Holds the films model together with an event.
 */
data class MoviesModelValue(val model: MoviesModel, val event: Event)
