/*
 * Draws the player's extended selection panel by switching on the handler's content state and
 * animating between a loading screen, a season list and an episode list. The state handler
 * provides the current state, the user's chosen season and the loaded environment data. The caller
 * provides the show, the current episode and the action callback. Season and episode choices go
 * back to the handler through its update methods, while tab updates are dropped by the shared
 * no-op callbacks.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player.extended_selection

import androidx.compose.animation.AnimatedContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_ui.compose.stb.StbLoadingPlayerScreen
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player.StbTvShowsExtendedState

@Composable
internal fun StbTvShowPlayerExtendedSelectionContent(stateHandler: StbTvShowPlayerExtendedSelectionStateHandler,
                                                     selectedShow: TvShow,
                                                     onAction: () -> Unit,
                                                     selectedEpisode: TvShowEpisode,
) {
    // AnimatedContent keys its transition on contentState, so each change of that value
    // cross-fades the old branch out and the new one in.
    AnimatedContent(
        targetState = stateHandler.contentState,
        transitionSpec = StbTvShowPlayerExtendedSelectionCallbacks.transitionSpec
    ) { targetState ->

        when (targetState) {
            // Any state other than the three handled here falls to the else branch and draws
            // nothing.
            StbTvShowsExtendedState.Loading -> StbLoadingPlayerScreen()

            StbTvShowsExtendedState.Seasons -> {
                val selectedSeason = stateHandler.userSelectedSeason
                // seasons is null while the environment value is unset, and that null is passed to
                // the list composable as it is.
                val seasons = stateHandler.environmentStateValue.value?.seasons

                // The method reference is remembered per stateHandler, so the callback keeps one
                // identity across recompositions and changes only when a different handler is
                // passed.
                StbTvShowsPlayerExtendedSelectionSeasons(selectedSeason,
                                                         seasons,
                                                         selectedShow,
                                                         onUpdateSelectedTab = StbTvShowPlayerExtendedSelectionCallbacks.seasonsNoOp,
                                                         onUpdateSelectedSeason = remember(stateHandler) { stateHandler::updateSelectedSeason },
                                                         onAction = onAction)
            }

            StbTvShowsExtendedState.Episodes -> {
                val selectedSeason = stateHandler.userSelectedSeason
                // As with seasons, episodes is null until environment data is present.
                val episodes = stateHandler.environmentStateValue.value?.episodes

                // The episode list also gets the selected season and the caller's selected
                // episode, so both can be shown in the list.
                StbTvShowsPlayerExtendedSelectionEpisodes(selectedSeason,
                                                          selectedEpisode,
                                                          episodes,
                                                          selectedShow,
                                                          onUpdateSelectedTab = StbTvShowPlayerExtendedSelectionCallbacks.episodesNoOp,
                                                          onUpdateSelectedEpisode = remember(stateHandler) { stateHandler::updateSelectedEpisode },
                                                          onAction = onAction)
            }

            else -> {}
        }
    }
}
