/*
 * Bundles a show's nullable season and episode paging sources with the isSeasonsAvailable flag.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose

import com.tordanor.android.base_core.paging.PagingSource

data class TvShowEnvironmentStateValue(
    val isSeasonsAvailable: Boolean,
    val seasons: PagingSource<*>?,
    val episodes: PagingSource<*>?,
)
