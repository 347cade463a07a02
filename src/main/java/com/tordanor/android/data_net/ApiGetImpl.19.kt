package com.tordanor.android.data_net

import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowRequestModel
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.data_net.vods.transformToTvShow
import com.tordanor.android.data_net.vods.transformToTvShowEpisodes
import com.tordanor.android.data_net.vods.transformToTvShowSeason
import com.tordanor.android.data_net.vods.transformToTvShowUrl
import com.tordanor.android.repository.gateways.net.ApiGet
import com.tordanor.android.vod_core.tv_show.entity.TvShowUrl

class ApiGetImpl(private val api: Api) : ApiGet {

    override suspend fun getTvShowEpisodesForSeason(
        model: TvShowRequestModel,
        tvShowId: Int,
        seasonId: Int
    ): DataResult<Content<TvShowEpisode>> {
        val response =
            api.getTvShowEpisodesForSeason(
                tvShowId, seasonId,
                model.count, model.page,
                model.searchData.searchString ?: "", model.sort.sortBy, model.sort.sortOrder
            )

        // Success needs the body status to be exactly "OK"; a missing body goes to the error
        // branch. An OK body without payload gives SUCCESS with null data.
        return if (response.body?.status == "OK") {
            DataResult(RequestStatus.SUCCESS, response.body?.payload?.let { transformToTvShowEpisodes(it) })
        } else {
            DataResult(createRequestErrorResult(response), null)
        }
    }

    override suspend fun getTvShowSeasonById(tvShowId: Int, seasonId: Int): DataResult<TvShowSeason> {
        val response = api.getTvShowSeasonById(tvShowId, seasonId)

        return if (response.body?.status == "OK") {
            DataResult.success(response.body?.payload?.let { transformToTvShowSeason(it) })
        } else {
            DataResult(createRequestErrorResult(response), null)
        }
    }

    override suspend fun getTvShowTrailerUrl(tvShowId: Int): DataResult<TvShowUrl> {
        // Only the URL requests go through requestUrlWithRestoreSessionTry; list and season
        // requests call the API directly.
        val response =
            requestUrlWithRestoreSessionTry {
                api.getTvShowTrailerUrl(tvShowId)
            }

        return if (response.body?.status == "OK") {
            // An OK status with no payload still yields SUCCESS, with a TvShowUrl holding a null
            // URL and the show id, so callers never get a null URL object here.
            DataResult(
                RequestStatus.SUCCESS,
                response.body?.payload?.let { transformToTvShowUrl(response = it, epId = tvShowId) }
                    ?: TvShowUrl(null, tvShowId))
        } else {
            DataResult(createRequestErrorResult(response), null)
        }
    }

    override suspend fun getTvShowUrlForSeasonedEpisode(tvShowId: Int, episodeId: Int, seasonId: Int): DataResult<TvShowUrl> {
        val response =
            requestUrlWithRestoreSessionTry {
                api.getTvShowUrlForSeasonedEpisode(tvShowId = tvShowId, episodeId = episodeId, seasonId = seasonId)
            }

        return if (response.body?.status == "OK") {
            // Same fallback as the trailer, but keyed by episodeId, not tvShowId.
            DataResult(
                RequestStatus.SUCCESS,
                response.body?.payload?.let { transformToTvShowUrl(response = it, epId = episodeId) }
                    ?: TvShowUrl(null, episodeId))
        } else {
            DataResult(createRequestErrorResult(response), null)
        }
    }

    override suspend fun getTvShows(model: TvShowRequestModel): DataResult<Content<TvShow>> {
        // Global search runs only when a search string is present; a null or empty string falls
        // through to the normal paged list even with isGlobalSearch set.
        if (model.searchData.isGlobalSearch && !model.searchData.searchString.isNullOrEmpty()) {
            return getTvShowFromGlobalSearch(model.searchData.searchString ?: "")
        }

        val response =
            if (model.isOnlyFavorite) {
                api.getTvShows(
                    model.count,
                    model.page,
                    model.searchData.searchString ?: "",
                    model.sort.sortBy,
                    model.sort.sortOrder,
                    model.categoryId,
                    model.isOnlyFavorite.toString()
                )
            } else {
                api.getTvShows(
                    model.count,
                    model.page,
                    model.searchData.searchString ?: "",
                    model.sort.sortBy,
                    model.sort.sortOrder,
                    model.categoryId
                )
            }

        return if (response.body?.status == "OK") {
            DataResult(RequestStatus.SUCCESS, response.body?.payload?.let { it.transformToTvShow() })
        } else {
            DataResult(RequestStatus.SUCCESS, null)
        }
    }
}
