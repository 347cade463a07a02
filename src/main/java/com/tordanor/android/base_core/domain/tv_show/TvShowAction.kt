package com.tordanor.android.base_core.domain.tv_show

import com.tordanor.android.base_core.domain.BaseAction
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType

sealed class TvShowAction : BaseAction() {
    object InitialAction : TvShowAction()

    object OnBackAction : TvShowAction()

    object Clear : TvShowAction()

    /**
     * Open the series feature in `state` with the episode, series and season selected;
     * newStackItem is the screen left, where back returns to. isTrailerActive plays the series'
     * trailer; isNeedNavigate goes to the state's screen through the master brain.
     */
    data class UpdateModelAction(
        val state: TvShowModel.GlobalTvShowModelState,
        val selectedEpisode: TvShowEpisode?,
        val selectedTvShow: TvShow?,
        val selectedSeason: TvShowSeason?,
        val newStackItem: NavigationItems?,
        val isTrailerActive: Boolean = false,
        val isNeedNavigate: Boolean = false,
    ) : TvShowAction()

    /**
     * Select tvShow, or, with isNeedLoadEnvironment, load the seasons or episodes of the selected
     * series.
     */
    data class SelectTvShowAction(val tvShow: TvShow?, val isNeedLoadEnvironment: Boolean = false, val playImmediately: Boolean = false) : TvShowAction()

    /**
     * Select a season of series parentTvShowId (and newSelectedEpisode in it) and load its
     * episodes; isNeedRefresh tells the screen, forceClearEpisode drops the selected episode first.
     */
    data class SelectTvShowSeason(
        val tvShowSeason: TvShowSeason?,
        val parentTvShowId: Int,
        val isNeedRefresh: Boolean = false,
        val forceClearEpisode: Boolean = false,
        val newSelectedEpisode: TvShowEpisode? = null,
    ) : TvShowAction()

    data class SelectTvShowEpisode(val tvShowEpisode: TvShowEpisode?) : TvShowAction()

    data class RequestTvShowEpisodes(val tvShowId: Int?, val seasonId: Int?) : TvShowAction()

    data class RequestShowMediaObject(val show: TvShow?, val episode: TvShowEpisode?, val seasonId: Int?, val isTrailer: Boolean) : TvShowAction()

    /**
     * Go to another series screen (value), keeping the type shown.
     */
    data class UpdateScreenState(val value: NavigationItems) : TvShowAction()

    data class PlayerRequestContentAction(val sourceType: SourceDataType) : TvShowAction()

    data class TrailerRequestAction(val sourceType: SourceDataType) : TvShowAction()

    // The mobile series details screen's own actions; its view model turns them into the ones
    // above.
    data class FavoriteAction(val tvShow: TvShow) : TvShowAction()

    data class PlayTrailerAction(val tvShow: TvShow) : TvShowAction()

    data class PlayAction(val tvShow: TvShow) : TvShowAction()

    data class EpisodeClickAction(val tvShow: TvShow, val episode: TvShowEpisode) : TvShowAction()

    data class OnDisposeAction(val tvShow: TvShow?) : TvShowAction()

    data class RequestContentAction(val tvShow: TvShow) : TvShowAction()

    data class UpdateSelectedItemAction(val tvShow: TvShow) : TvShowAction()

    data class SelectSeasonAction(val season: TvShowSeason) : TvShowAction()

    data class RequestEpisodesAction(val showId: Int, val season: TvShowSeason?) : TvShowAction()

    data class PaymentAction(val tvShow: TvShow, val season: TvShowSeason?) : TvShowAction()

    object SeeAllAction : TvShowAction()
}
