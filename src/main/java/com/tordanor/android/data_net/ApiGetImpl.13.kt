package com.tordanor.android.data_net

import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.IdDTO
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_core.domain.tv_core.UpdateTimeItem
import com.tordanor.android.data_net.base.entity.BaseIdResponse
import com.tordanor.android.data_net.base.entity.UrlResponse
import com.tordanor.android.data_net.base.entity.transform as transformBase
import com.tordanor.android.data_net.partners_content.PartnersProductResponse
import com.tordanor.android.data_net.partners_content.transform as transformPartners
import com.tordanor.android.data_net.tv.entity.UpdateTimeResponse
import com.tordanor.android.data_net.vods.transform as transformVod
import com.tordanor.android.repository.gateways.net.ApiGet
import com.tordanor.android.vod_core.movies.entity.MovieUrl

internal class ApiGetImpl constructor(
    private val coreSystemProvider: SystemProvider
) : ApiGet {

    /**
     * Must be assigned before any request, or access throws UninitializedPropertyAccessException.
     */
    lateinit var api: Api

    override suspend fun getMovieTrailerUrl(id: Int): DataResult<MovieUrl> {
        // URL requests go through the session-restore retry wrapper, while the list and partner
        // calls below do not.
        val response = requestUrlWithRestoreSessionTry { api.getMovieTrailerUrl(id) }
        return if (response.body()?.status == "OK") {
            val urlResponse = response.body()?.payload as UrlResponse?
            val movie = urlResponse?.transformVod(id) ?: MovieUrl(null, id)
            DataResult(status = RequestStatus.SUCCESS, data = movie)
        } else {
            DataResult(status = createRequestErrorResult(response), data = null)
        }
    }

    override suspend fun getMovieUrl(id: Int): DataResult<MovieUrl> {
        val response = requestUrlWithRestoreSessionTry { api.getMovieUrl(id) }
        return if (response.body()?.status == "OK") {
            val urlResponse = response.body()?.payload as UrlResponse?
            val movie = urlResponse?.transformVod(id) ?: MovieUrl(null, id)
            DataResult(status = RequestStatus.SUCCESS, data = movie)
        } else {
            DataResult(status = createRequestErrorResult(response), data = null)
        }
    }

    suspend fun getMoviesIdsOnly(): DataResult<List<IdDTO>> {

        // V3 reuses the updated-info endpoint and keeps only the ids.
        return if (coreSystemProvider.isApiVersionV3()) {
            val movieListResponse = api.getMovieListUpdatedInfo()
            if (movieListResponse.body()?.status == "OK") {
                val updateTimeResponses = movieListResponse.body()?.payload as List<UpdateTimeResponse>? ?: listOf()
                // An entry without an id still yields an IdDTO, with -1 standing in, so the list
                // keeps one element per response entry.
                DataResult(RequestStatus.SUCCESS, updateTimeResponses.map { IdDTO(it.id ?: -1) })
            } else {
                DataResult(status = createRequestErrorResult(movieListResponse), data = null)
            }
        } else {
            val parameters = mutableMapOf<String, String>()
            parameters["idsOnly"] = ""
            val response = api.getMoviesListIds(parameters)
            if (response.body()?.status == "OK") {
                val movieListResponse = response.body()?.payload as List<BaseIdResponse>?
                DataResult(data = movieListResponse?.map { it.transformBase() }, status = RequestStatus.SUCCESS)
            } else {
                DataResult(status = createRequestErrorResult(response), data = null)
            }
        }
    }

    suspend fun getMoviesUpdatedInfo(): DataResult<List<UpdateTimeItem>> {
        val response = api.getMovieListUpdatedInfo()
        if (response.body()?.status == "OK") {
            // A missing payload on an "OK" response gives success with an empty list, not an
            // error.
            val movieListResponse = response.body()?.payload as List<UpdateTimeResponse>? ?: return DataResult(RequestStatus.SUCCESS, listOf())

            return DataResult(data = movieListResponse.map { UpdateTimeItem(it.id, it.updated ?: "") }, status = RequestStatus.SUCCESS)
        }

        return DataResult(status = createRequestErrorResult(response), data = null)
    }

    override suspend fun getPartnersProductById(id: Int): DataResult<PartnerProductItem> {
        val response = api.getPartnersProductById(id)

        // Success here depends on the HTTP status alone, not the body's "OK" status, and a null
        // payload passes through as null data.
        return if (response.raw().isSuccessful) {
            val partners = response.body()?.payload as PartnersProductResponse?
            DataResult(RequestStatus.SUCCESS, partners?.transformPartners())
        } else {
            DataResult(RequestStatus.ERROR(response.raw().message(), null), null)
        }
    }
}
