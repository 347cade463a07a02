/*
 * Renders a TV show's episode grid as composable content for a BoxWithConstraints scope. It wraps
 * episode clicks in a remembered EpisodeClickAction. It hands the grid, the scope's maxWidth and
 * the selected season to StbTvShowsDetailsEpisodes. After the first composition it moves focus
 * into the grid. That focus step reads the requester states filled by the description and focus
 * lambdas, so those shared states decide which item regains focus.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.details

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.common.entity.FocusHelper
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.ListFocusHelper
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager

internal class EpisodesGridContent(
    private val focusEpisodesGridItemLambda: (helper: FocusHelper, item: TvShowEpisode) -> Unit,
    private val item: TvShow,
    private val sourceEpisodes: PagingSource<*>?,
    private val onShowExpandedDescription: (item: TvShowEpisode, requester: FocusRequester) -> Unit,
    private val updateDetailsContentState: (newDetails: TvShowEpisode) -> Unit,
    private val onActionFunc: (action: Any) -> Unit,
    private val onRequestSeasonFocus: () -> Unit,
    private val listFocusHelper: ListFocusHelper,
    private val type: SourceDataType,
    private val selectedSeason: TvShowSeason?,
    private val selectedSeasonItem: MutableState<TvShowSeason?>,
    private val selectedDescriptionEpisodeRequester: MutableState<FocusRequester?>,
    private val selectedEpisodesGridRequester: MutableState<FocusRequester?>,
) : @Composable BoxWithConstraintsScope.() -> Unit {
    @Composable
    override fun invoke(
        BoxWithConstraints: BoxWithConstraintsScope,
    ) {
        // Taken from the composition local so the click action can show the guest popup without a
        // dialog manager being passed in.
        val dialogManager = LocalDialogManager.current
        // remember has no keys, so the action keeps the item, type, callbacks and selectedSeason
        // from the first composition. Later values of those parameters never reach it. Only
        // selectedSeasonItem is read again on each click.
        val onEpisodeClick = remember {
            EpisodeClickAction(
                item = item,
                type = type,
                dialogManager = dialogManager,
                onActionFunc = onActionFunc,
                selectedSeason,
                selectedSeasonItem,
            )
        }
        // The requester and its modifier are remembered so the grid keeps one focus target across
        // recompositions; gridFocusSideEffect falls back to it.
        val gridRequester = remember { FocusRequester() }
        val gridModifier = remember { Modifier.focusRequester(gridRequester) }
        // selectedSeasonItem.value is read during composition, so a season change recomposes the
        // grid with the new season.
        StbTvShowsDetailsEpisodes(
            onEpisodeKeyActionFunc = focusEpisodesGridItemLambda,
            selectedSeason = selectedSeasonItem.value,
            item = item,
            sourceEpisodes = sourceEpisodes,
            maxWidth = BoxWithConstraints.maxWidth,
            onShowExpandedDescription = onShowExpandedDescription,
            updateDetailsContentState = updateDetailsContentState,
            onEpisodeClick = onEpisodeClick,
            null,
            true,
            modifier = gridModifier,
            0,
            onActionFunc = onActionFunc,
            onRequestSeasonFocus = onRequestSeasonFocus,
            listFocusHelper = listFocusHelper,
        )

        // Keyed on Unit, the focus request runs once when this content enters composition, not on
        // every recomposition.
        LaunchedEffect(Unit) {
            gridFocusSideEffect(gridRequester, selectedDescriptionEpisodeRequester, selectedEpisodesGridRequester)
        }
    }
}
