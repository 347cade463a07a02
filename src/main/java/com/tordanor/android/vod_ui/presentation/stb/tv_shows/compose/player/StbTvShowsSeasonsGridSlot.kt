/*
 * Composes the seasons grid for one show inside a box. It passes StbTvShowsSeasonsGrid a modifier
 * that centres the grid vertically at the box's start edge, along with a season click handler
 * built from the show and onActionFunc. The grid also gets the box's maximum width, the callbacks,
 * a getter for the selected season and the paging source currently held in the shared state.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.details.onSeasonClickLambda
import kotlin.reflect.KFunction

internal class StbTvShowsSeasonsGridSlot(
    private val onShowExpandedDescription: (List<String>, String) -> Unit,
    private val show: TvShow,
    private val seasonSource: PagingSource<*>,
    private val onSeasonClick: () -> Unit,
    private val updateExtendedStateLambda: (extendedShow: TvShow) -> Unit,
    private val selectedSeasonItem: () -> TvShowSeason?,
    private val onActionFunc: KFunction<Unit>,
    private val pagingSourceState: MutableState<PagingSource<*>>
) {
    @Composable
    operator fun invoke(boxScope: BoxWithConstraintsScope) {
        // Modifier.align is a member of BoxScope, so it only resolves inside with(boxScope).
        val modifier = with(boxScope) { Modifier.align(Alignment.CenterStart) }
        // Built from the current show and onActionFunc; a later show
        // rebuilds it.
        val seasonClickAction = remember(show, onActionFunc) {
            onSeasonClickLambda(
                show, onActionFunc
            )
        }
        // pagingSourceState.value is read during composition, so putting a new source into that
        // state recomposes the grid with it.
        StbTvShowsSeasonsGrid(
            onShowExpandedDescription,
            show,
            seasonSource,
            boxScope.maxWidth,
            onSeasonClick,
            updateExtendedStateLambda,
            null,
            modifier,
            selectedSeasonItem,
            pagingSourceState.value,
            seasonClickAction
        )
    }
}
