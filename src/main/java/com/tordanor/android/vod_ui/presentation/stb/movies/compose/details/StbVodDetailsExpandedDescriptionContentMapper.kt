package com.tordanor.android.vod_ui.presentation.stb.movies.compose.details

import com.tordanor.android.base_core.domain.movie.Movie

/**
 * This mapper and the next return their Int unchanged, so 7 maps to 7.
 */
private val StbVodDetailsExpandedDescriptionContentMapper = fun(it: Int) = it
private val StbVodDetailsExpandedDescriptionContentMapper_1 = fun(it: Int) = it

// Placeholder movie shown while the real row items are not loaded yet
private val StbVodDetailsExpandedDescriptionContentMapper_2 =
	fun(it: Int) = Movie(id = it, name = "", isSeen = false, isFavorite = false, isStub = true)
