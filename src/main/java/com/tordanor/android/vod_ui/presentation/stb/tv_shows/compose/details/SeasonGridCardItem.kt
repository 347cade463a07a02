/*
 * Renders one text-type season grid card. A click on the card reports the season to an optional
 * callback and then moves focus to the card's requester. The selected-season id and episode-count
 * lookups are passed through as lambdas, so the card reads them itself.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.details

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbTvShowSeasonCardTextType

class SeasonGridCardItem(
    private val selectedSeasonIdResult: () -> Int?,
    private val getEpisodeCounts: ((Int) -> Int?),
    private val clickedLambda: ((TvShowSeason) -> Unit)?,
) {
    @Composable
    operator fun invoke(interactionSource: MutableInteractionSource, season: TvShowSeason, requester: FocusRequester, boolean: Boolean, index: Int) {
        val clickSeason = remember {
            {
                // With clickedLambda null nothing is reported, but focus is still requested on the
                // next line.
                clickedLambda?.invoke(season)
                requester.requestFocus()
            }
        }
        StbTvShowSeasonCardTextType(
            interactionSource = interactionSource,
            season = season,
            clickedLambda = clickSeason,
            headerRequester = requester,
            selectedSeasonIdResult = selectedSeasonIdResult,
            getEpisodeCounts = getEpisodeCounts,
            index = index,
        )
    }
}
