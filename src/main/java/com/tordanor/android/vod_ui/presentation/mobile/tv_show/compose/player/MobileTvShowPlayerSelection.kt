package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.player

import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowEnvironmentStateValue
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowPlayerUiState
import com.tordanor.media_ui.compose.MediaItemModel
import com.tordanor.media_ui.compose.mobile.ItemPositionParams
import kotlin.reflect.KFunction1

/**
 * The season and episode next to episode (after it when next, else before it) among the loaded
 * episodes of season. Past the season's last (or first) episode comes the next (or previous) season
 * of the show, with no episode yet: its episodes are loaded once it is selected. (null, null) when
 * there is none.
 */
internal fun getNewItemForSelect(
    episode: TvShowEpisode?,
    environment: TvShowEnvironmentStateValue?,
    show: TvShow?,
    season: TvShowSeason?,
    next: Boolean,
): Pair<BaseIdEntity?, BaseIdEntity?> {
    val episodes = environment?.episodes?.dataList?.filterIsInstance<TvShowEpisode>() ?: emptyList()
    val index = episodes.indexOfFirst { it.id == episode?.id }
    val newIndex = if (next) index + 1 else index - 1
    if (index != -1 && newIndex in episodes.indices) return season to episodes[newIndex]
    if (show?.isWithSeason == true && season != null) {
        val seasons = environment?.seasons?.dataList?.filterIsInstance<TvShowSeason>() ?: emptyList()
        val seasonIndex = seasons.indexOfFirst { it.id == season.id }
        val newSeasonIndex = if (next) seasonIndex + 1 else seasonIndex - 1
        if (seasonIndex != -1 && newSeasonIndex in seasons.indices) return seasons[newSeasonIndex] to null
    }
    return null to null
}

/**
 * Plays episode (of the season in use), or selects season, whose first episode (its last after
 * previous on the TV) the player takes once its episodes are loaded (syncPlayerState). When playback ended with nothing to go on to,
 * the player is left.
 */
internal fun selectNext(
    episode: TvShowEpisode?,
    season: TvShowSeason?,
    isEnded: Boolean,
    uiState: TvShowPlayerUiState.Content,
    onActionFunc: KFunction1<TvShowAction, Unit>,
) {
    val show = uiState.selectedItem
    when {
        episode != null -> onActionFunc(TvShowAction.SelectTvShowEpisode(episode))
        season != null && show != null -> onActionFunc(TvShowAction.SelectTvShowSeason(season, show.id, true, true, null))
        isEnded -> onActionFunc(TvShowAction.OnBackAction)
    }
}

/**
 * What the player shows of the state: the episode (else the show) with the show's name and the
 * season and episode numbers, and whether previous and next exist and the episode is paid.
 */
internal fun TvShowPlayerUiState.Content.formMediaItemModel(): MediaItemModel {
    val episodes = selectedShowEnvironment?.episodes?.dataList?.filterIsInstance<TvShowEpisode>() ?: emptyList()
    val index = episodes.indexOfFirst { it.id == selectedEpisode?.id }
    val numbers = listOfNotNull(selectedSeason?.number?.let { "S$it" }, selectedEpisode?.displayNumber?.let { "E$it" }).joinToString(" ")
    val subHeader = listOf(numbers, selectedEpisode?.name ?: "").filter { it.isNotEmpty() }.joinToString(" ")
    val isPaid = selectedEpisode?.let { !isContentAvailable(it.free, it.purchaseInfo) } ?: false
    return MediaItemModel(
        selectedEpisode?.id ?: selectedItem?.id ?: -1,
        selectedItem?.name ?: "",
        subHeader,
        ItemPositionParams(index == -1 || index == episodes.lastIndex, index <= 0, false, isPaid),
    )
}
