package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.player

import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowPlayerUiState
import com.tordanor.media_ui.compose.MediaItemModel
import kotlin.reflect.KFunction1

internal fun syncPlayerState(
    uiState: TvShowPlayerUiState.Content,
    onActionFunc: KFunction1<TvShowAction, Unit>,
    uiStateResult: MutableState<TvShowPlayerUiState.Content>,
    playerMediaItemModel: MutableState<MediaItemModel>,
    // The season was reached with previous: its last episode is picked, not its first.
    last: Boolean = false,
) {
    // Compared with the last synced state, so recomposing with the same show id sends no new
    // selection.
    if (uiStateResult.value.selectedItem?.id != uiState.selectedItem?.id) {
        if (uiState.selectedItem == null || (uiState.selectedItem!!.seasonCount != 0 || uiState.selectedItem!!.episodeCount != 0)) {
            onActionFunc.invoke(
                TvShowAction.SelectTvShowAction(
                    uiState.selectedItem,
                    true
                )
            )
        }
    }

    // A missing episode always forces a rebuild; otherwise the model is rebuilt when it differs
    // (another episode, or the season's episodes loaded, which give previous and next).
    if (uiState.selectedEpisode == null || playerMediaItemModel.value != uiState.formMediaItemModel()) {
        playerMediaItemModel.value = uiState.formMediaItemModel()
    }

    val season = uiState.selectedShowEnvironment
    // Auto-pick the first (with last, the last) loaded episode only when none is chosen yet and the show reports
    // episodes.
    if (season != null && uiState.selectedEpisode == null) {
        val selectedShow = uiState.selectedItem
        if (selectedShow != null) {
            val episodes = season.episodes
            if ((selectedShow.episodeCount ?: 0) > 0 && episodes != null && !episodes.isEmpty()) {
                val episode = episodes.dataList?.let { if (last) it.lastOrNull() else it.firstOrNull() }
                if (episode != null) {
                    val seasonId = episodes.additionalKeys["SeasonId"] as String?

                    // The special show without seasons takes its first episode directly,
                    // otherwise the loaded episodes must belong to the selected season
                    val isSpecialWithoutSeasons =
                        selectedShow.id == episodes.specialId() && selectedShow.isWithSeason != true
                    // The episodes' season key is compared as a string with the selected season's
                    // id.toString().
                    if (isSpecialWithoutSeasons || (uiState.selectedSeason != null && seasonId == uiState.selectedSeason!!.id.toString())) {
                        onActionFunc.invoke(TvShowAction.SelectTvShowEpisode(episode as TvShowEpisode))
                    }
                }
            }
        }
    }
    // Stored last, so the next call compares against this state rather than the previous one.
    uiStateResult.value = uiState
}
