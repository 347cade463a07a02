/*
 * Turns player media actions into show actions. Next, Prev and Ended each read the current state
 * from uiStateResult.value, ask getNewItemForSelect for a new season and episode, and hand them to
 * selectNext together with that same state and onActionFunc; Back sends OnBackAction and every
 * other action is ignored. Because the state is read at the moment an action arrives,
 * uiStateResult must already hold the latest content, which syncPlayerState writes at its end.
 */
package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.player

import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowPlayerUiState
import com.tordanor.media_ui.compose.MediaAction
import kotlin.reflect.KFunction1

internal class MobileTvShowPlayerMediaActionHandler(
    private val onActionFunc: KFunction1<TvShowAction, Unit>,
    private val uiStateResult: MutableState<TvShowPlayerUiState.Content>,
) : (MediaAction) -> Unit {
    override fun invoke(action: MediaAction) {
        when (action) {
            MediaAction.Next -> {
                // The engine may be null, in which case the skip simply goes unrecorded.
                AnalyticsEngineProvider.analyticsEngine?.onEvent(AnalyticsEvent.SkipEvent)

                // The pair is destructured as season then episode and cast below; a null passes
                // the nullable casts, while a value of another type would throw.
                val (season, episode) = getNewItemForSelect(
                    uiStateResult.value.selectedEpisode,
                    uiStateResult.value.selectedShowEnvironment,
                    uiStateResult.value.selectedItem,
                    uiStateResult.value.selectedSeason,
                    true,
                )
                // The third argument is false here; only Ended passes true.
                selectNext(
                    episode as TvShowEpisode?,
                    season as TvShowSeason?,
                    false,
                    uiStateResult.value,
                    onActionFunc
                )
            }
            MediaAction.Prev -> {
                AnalyticsEngineProvider.analyticsEngine?.onEvent(AnalyticsEvent.SkipEvent)

                // Same as Next except the fifth argument is false.
                val (season, episode) = getNewItemForSelect(
                    uiStateResult.value.selectedEpisode,
                    uiStateResult.value.selectedShowEnvironment,
                    uiStateResult.value.selectedItem,
                    uiStateResult.value.selectedSeason,
                    false,
                )
                selectNext(
                    episode as TvShowEpisode?,
                    season as TvShowSeason?,
                    false,
                    uiStateResult.value,
                    onActionFunc
                )
            }
            MediaAction.Back -> {
                onActionFunc.invoke(TvShowAction.OnBackAction)
            }
            MediaAction.Ended -> {
                // Like Next, but no skip event is sent and selectNext gets true.
                val (season, episode) = getNewItemForSelect(
                    uiStateResult.value.selectedEpisode,
                    uiStateResult.value.selectedShowEnvironment,
                    uiStateResult.value.selectedItem,
                    uiStateResult.value.selectedSeason,
                    true,
                )
                selectNext(
                    episode as TvShowEpisode?,
                    season as TvShowSeason?,
                    true,
                    uiStateResult.value,
                    onActionFunc
                )
            }
            else -> {}
        }
    }
}
