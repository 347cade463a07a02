/*
 * Composes the extended seasons details view for one show inside a box. The slot holds the show,
 * its paging source, callbacks and two shared states: the requester of the focused season cell and
 * the selected season. It clears the requester when the show changes and builds a focus callback
 * from both states. It then hands everything, with the box's maximum width, to
 * StbTvShowsDetailsSeasonsExtendedType.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.details.focusSeasonsGridItemLambda
import kotlin.reflect.KFunction

internal class StbTvShowsSeasonsDetailsSlot(
    private val show: TvShow,
    private val seasonSource: PagingSource<*>,
    private val onShowExpandedDescription: (genres: ArrayList<String>?, description: String) -> Unit,
    private val updateExtendedStateLambda: (extendedShow: TvShow) -> Unit,
    private val onActionFunc: KFunction<Unit>,
    private val onSeasonClick: (TvShowSeason) -> Unit,
    private val selectedSeasonsGridRequester: MutableState<FocusRequester?>,
    private val selectedSeasonItem: MutableState<TvShowSeason?>
) {
    @Composable
    operator fun invoke(boxScope: BoxWithConstraintsScope) {
        // This is remembered without keys, so every recomposition passes the same lambda instance
        // instead of a new one.
        val seasonClickAction = remember { { season: TvShowSeason -> onSeasonClick(season) } }
        // Forget the previously focused season cell whenever another show is selected
        LaunchedEffect(show) {
            // The effect also runs when the slot first enters composition, so a requester already
            // held in the shared state is dropped on entry too.
            clearSeasonsGridRequester(selectedSeasonsGridRequester)
        }
        val focusSeasonsGridItem = remember {
            focusSeasonsGridItemLambda(selectedSeasonsGridRequester, selectedSeasonItem)
        }
        // Reading selectedSeasonItem.value here makes this slot recompose whenever the selected
        // season changes.
        StbTvShowsDetailsSeasonsExtendedType(
            focusSeasonsGridItem,
            selectedSeasonItem.value,
            show,
            seasonSource,
            boxScope.maxWidth,
            onShowExpandedDescription,
            updateExtendedStateLambda, seasonClickAction,
            null,
            false,
            onActionFunc,
            true
        )
    }
}
