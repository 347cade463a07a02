package com.tordanor.android.data_net

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel
import com.tordanor.android.base_core.domain.tv_core.UpdateTimeItem
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowCategory
import com.tordanor.android.base_core.domain.tv_show.TvShowRequestModel
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.data_net.base.entity.ContentResponse
import com.tordanor.android.data_net.base.entity.InternalErrorConvert
import com.tordanor.android.data_net.base.entity.PayloadContainerResponse
import com.tordanor.android.data_net.vods.transformToTvShow
import com.tordanor.android.data_net.vods.transformToTvShowCategory
import com.tordanor.android.data_net.vods.transformToTvShowSeasons
import com.tordanor.android.repository.gateways.net.ApiGet

class ApiGetImpl : ApiGet {
    /**
     * This must be assigned before any request. Otherwise Kotlin throws
     * UninitializedPropertyAccessException on first use.
     */
    lateinit var api: Api

    suspend fun getTvShowsByIds(ids: List<Int>): DataResult<Content<TvShow>> {
        val response = api.getTvShowsByIds(ids)
        // Only the body status is checked here, not the HTTP code. A missing body therefore counts
        // as an error.
        val result = if (response.body()?.status == "OK") {
            // the payload is a plain list, so it is wrapped into a content page before mapping
            DataResult(RequestStatus.SUCCESS, ContentResponse(content = response.body()?.payload).transformToTvShow())
        } else {
            val status = createRequestErrorResult(response = response)
            DataResult(status, null)
        }
        return result
    }

    override suspend fun getTvShowsCategories(): DataResult<List<TvShowCategory>> {
        val response = api.getTvShowsCategories()
        val data = when {
            response.body()?.status == "OK" -> {
                // A missing payload or content gives an empty list with SUCCESS, not an error.
                val responseData = response.body()?.payload?.content?.map {
                    it.transformToTvShowCategory()
                } ?: emptyList()
                DataResult(RequestStatus.SUCCESS, responseData)
            }

            else -> {
                val status = createRequestErrorResult(response = response)
                DataResult(status, null)
            }
        }
        return data
    }


    override suspend fun getTvShowsDataByRow(
        customData: CustomData,
        requestModel: BaseRequestModel
    ): DataResult<Content<TvShow>> {
        // The resource is passed through dropSlashIfNeed before it is used as the request path.
        val safeResource: String = dropSlashIfNeed(customData.resource)
        val params: Map<String, Any?> =
            formBasePagingQueryMap(
                page = requestModel.page,
                count = requestModel.count,
                paged = customData.paged
            )
        val response = api.getCustomTvShowsData(resource = safeResource, params)

        val body = response.body()
        when {
            // Success needs both an HTTP 2xx response and a body status of "OK". Any other
            // combination falls through to the error branch.
            response.isSuccessful && body?.status == "OK" -> {
                return DataResult(
                    RequestStatus.SUCCESS,
                    body?.payload?.transformToTvShow(isPaged = customData.paged)
                )
            }

            else -> {
                var internalErrorData: PayloadContainerResponse<*>? = null
                var internalErrorCode: String? = null
                if (response.isSuccessful && body?.status != "OK") {
                    // the internal error code is taken only from the received body
                    internalErrorCode = body?.errorCode
                    if (body != null) {
                        internalErrorData = body
                    } else {
                        // With no body, the error body is parsed as a PayloadContainerResponse of
                        // ContentResponse. Any parse failure is swallowed and the error data stays
                        // null.
                        try {
                            val responseText: String? = response.errorBody()?.string()
                            val itemType = TypeToken.getParameterized(
                                PayloadContainerResponse::class.java,
                                ContentResponse::class.java
                            ).type
                            val result: PayloadContainerResponse<*>? = Gson().fromJson(responseText, itemType)
                            internalErrorData = result
                        } catch (e: Exception) {
                        }
                    }
                } else {
                    // On an HTTP failure the error code is read only from the error body. A
                    // missing or unparsable error body leaves both the error data and the code
                    // null.
                    try {
                        val responseText: String? = response.errorBody()?.string()
                        val itemType = TypeToken.getParameterized(
                            PayloadContainerResponse::class.java,
                            ContentResponse::class.java
                        ).type
                        val result: PayloadContainerResponse<*>? = Gson().fromJson(responseText, itemType)
                        internalErrorData = result
                    } catch (e: Exception) {
                    }
                    internalErrorCode = internalErrorData?.errorCode
                }

                // The converted type is built from the HTTP code and the error code found in the
                // parsed data; for a non-OK body this is the body's own errorCode.
                val convertedErrorType = InternalErrorConvert.convertNewType(
                    errorCode = response.raw().code.toString(),
                    internalCode = internalErrorData?.errorCode
                )
                // The errorReason is the HTTP status code as text, for example "404". A null
                // message becomes an empty string.
                val status = RequestStatus.ERROR(
                    errorMessage = response.raw().message ?: "",
                    errorReason = response.raw().code.toString(),
                    internalErrorCode = internalErrorCode,
                    convertedErrorType = convertedErrorType,
                )
                return DataResult(status, null)
            }
        }
    }

    override suspend fun getTvShowsSeasons(id: Int, requestModel: TvShowRequestModel): DataResult<Content<TvShowSeason>> {
        val response = api.getTvShowsSeasons(
            id = id,
            page = requestModel.count,
            size = requestModel.page,
            sortBy = requestModel.sort.sortOrder,
            sortOrder = requestModel.sort.sortBy,
            filter = requestModel.searchData.searchString ?: ""
        )
        val result = if (response.body()?.status == "OK") {
            DataResult(RequestStatus.SUCCESS, response.body()?.payload?.transformToTvShowSeasons())
        } else {
            val status = createRequestErrorResult(response = response)
            DataResult(status, null)
        }
        return result
    }

    suspend fun getTvShowsSubCategories(id: Int): DataResult<List<TvShowCategory>> {
        val response = api.getTvShowsSubCategories(id = id)
        val data = when {
            response.body()?.status == "OK" -> {
                // A missing payload or content gives an empty list with SUCCESS, not an error.
                val responseData = response.body()?.payload?.content?.map {
                    it.transformToTvShowCategory()
                } ?: emptyList()
                DataResult(RequestStatus.SUCCESS, responseData)
            }

            else -> {
                val status = createRequestErrorResult(response = response)
                DataResult(status, null)
            }
        }
        return data
    }

    suspend fun getTvShowsUpdatedInfo(): DataResult<List<UpdateTimeItem>> {
        val response = api.getTvShowListUpdatedInfo()
        val data = when {
            response.body()?.status == "OK" -> {
                val responseData = response.body()?.payload?.map {
                    UpdateTimeItem(
                        id = it.id,
                        updateTime = it.updated ?: ""
                    )
                }
                // A missing payload is still reported as success, with an empty list.
                if (responseData == null) {
                    DataResult(RequestStatus.SUCCESS, emptyList())
                } else {
                    DataResult(RequestStatus.SUCCESS, responseData)
                }
            }

            else -> {
                val status = createRequestErrorResult(response = response)
                DataResult(status, null)
            }
        }
        return data
    }
}
