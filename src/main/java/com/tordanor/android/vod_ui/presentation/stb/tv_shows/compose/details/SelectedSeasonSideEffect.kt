/*
 * Copies the given season, null included, into the selected-season state that the episode grid and
 * click actions read.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.details

import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason

internal suspend fun selectedSeasonSideEffect(
    season: TvShowSeason?,
    selectedSeasonItem: MutableState<TvShowSeason?>,
) {
    selectedSeasonItem.value = season
}
