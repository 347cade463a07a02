/*
 * Chooses what the animated details screen shows for each BaseScreenUiState: a loading player
 * screen, a no-content screen, or the content selection screen for the TV show. For every other
 * state it reads the selected episode, season and source type from uiStateResult. It reads the
 * seasons and episodes sources from the environment state, then passes all of them with the
 * callbacks to StbTvShowDetailsContentSelectScreenContent.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.details

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_ui.compose.stb.BaseScreenUiState
import com.tordanor.android.base_ui.compose.stb.StbLoadingPlayerScreen
import com.tordanor.android.base_ui.compose.stb.StbNoContentDefault
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowEnvironmentStateValue
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowPreviewUiState

internal class ExtendedScreenAnimatedContent(
    private val tvShow: TvShow?,
    private val onActionFunc: (action: Any) -> Unit,
    private val updateExtendedState: (newDetails: Any?) -> Unit,
    private val uiStateResult: MutableState<Any?>,
    private val environmentStateValue: State<Any?>,
) : @Composable (AnimatedContentScope, BaseScreenUiState) -> Unit {
    @Composable
    override fun invoke(
        AnimatedContent: AnimatedContentScope,
        state: BaseScreenUiState,
    ) {
        when (state) {
            is BaseScreenUiState.Loading -> {
                StbLoadingPlayerScreen()
            }

            is BaseScreenUiState.Empty -> {
                StbNoContentDefault()
            }

            else -> {
                // When tvShow is null, nothing is drawn for these states.
                tvShow?.let {
                    // uiStateResult must hold a TvShowPreviewUiState.Content here or the casts
                    // throw. A null environment value is allowed and gives null seasons and
                    // episodes.
                    StbTvShowDetailsContentSelectScreenContent(
                        item = it,
                        selectedEpisode = (uiStateResult.value as TvShowPreviewUiState.Content).selectedEpisode,
                        selectedSeason = (uiStateResult.value as TvShowPreviewUiState.Content).selectedSeason,
                        onActionFunc = onActionFunc,
                        seasonsSource = (environmentStateValue.value as TvShowEnvironmentStateValue?)?.seasons,
                        episodes = (environmentStateValue.value as TvShowEnvironmentStateValue?)?.episodes,
                        type = (uiStateResult.value as TvShowPreviewUiState.Content).state.type,
                        updateDetailsContentState = updateExtendedState,
                    )
                }
            }
        }
    }
}
