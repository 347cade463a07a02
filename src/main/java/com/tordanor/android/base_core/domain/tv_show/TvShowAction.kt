package com.tordanor.android.base_core.domain.tv_show

import com.tordanor.android.base_core.domain.BaseAction
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType

sealed class TvShowAction : BaseAction() {
    object InitialAction : TvShowAction()

    object OnBackAction : TvShowAction()

    object Clear : TvShowAction()

    /**
     * Open the series feature in `state` with the series, season and episode selected; back goes to
     * backStateForStack.
     */
    data class UpdateModelAction(
        val state: TvShowModel.GlobalTvShowModelState,
        val tvShow: TvShow?,
        val season: TvShowSeason?,
        val episode: TvShowEpisode?,
        val backStateForStack: NavigationItems?,
        val isNeedNavigate: Boolean = false,
    ) : TvShowAction()

    data class SelectTvShowAction(val tvShow: TvShow, val playImmediately: Boolean = false, val isNeedLoadEnvironment: Boolean = true) : TvShowAction()

    data class SelectTvShowSeason(val season: TvShowSeason, val parentTvShowId: Int) : TvShowAction()

    data class SelectTvShowEpisode(val episode: TvShowEpisode) : TvShowAction()

    data class RequestTvShowEpisodes(val tvShowId: Int, val seasonId: Int?) : TvShowAction()

    data class RequestShowMediaObject(val show: TvShow, val episode: TvShowEpisode?, val seasonId: Int?) : TvShowAction()

    data class PlayerRequestContentAction(val sourceType: SourceDataType) : TvShowAction()

    data class TrailerRequestAction(val sourceType: SourceDataType) : TvShowAction()
}
