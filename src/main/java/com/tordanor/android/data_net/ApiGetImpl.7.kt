package com.tordanor.android.data_net

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.data_net.base.entity.ContentResponse
import com.tordanor.android.data_net.base.entity.InternalErrorConvert
import com.tordanor.android.data_net.base.entity.PayloadContainerResponse
import com.tordanor.android.data_net.login.transformToCountries
import com.tordanor.android.data_net.tv.transformToBundles
import com.tordanor.android.data_net.vods.transformToTvShow
import com.tordanor.android.repository.gateways.net.ApiGet
import java.net.URL

internal class ApiGetImpl : ApiGet {


    override fun getCurrentServerHost(): String {
        return ApiProvider.getServerHost()
    }

    override fun getCurrentServerUrl(): URL {
        return ApiProvider.getServerUrl()
    }

    /**
     * This must be assigned before any request method runs. Otherwise Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var api: Api

    override suspend fun getBundleContentItemsForTvShow(pageOffset: Int, pageSize: Int, bundleId: Int, totalElements: Int): DataResult<Content<TvShow>> {
        val dataResult: DataResult<Content<TvShow>>

        val queryMap = formBasePagingQueryMap(pageOffset, pageSize, null, null, null, true)
        val response = api.getBundleContentForTvShows(bundleId.toString(), queryMap)
        val payload = response.body()
        // Success needs both an HTTP 2xx code and a body status of "OK". A 2xx reply with any
        // other status falls through to the error branch.
        if (response.isSuccessful && payload?.status == "OK") {
            // The total count is fetched only when more pages exist and the server gave no count.
            // A last page, or a page that carries its own count, skips this step.
            if (payload?.payload?.last != true && payload?.payload?.totalElements == null) {
                // No total count in the response: it is taken from the paging crutch
                val crutchResult = crutchLoadingTotalItemsForPaging(payload?.payload) {
                    api.getBundleContentForTvShows(bundleId.toString(), formBasePagingQueryMap(pageOffset, pageSize, null, null, null, true))
                }
                // This returns early, so the caller's totalElements is not applied on this path.
                return DataResult(RequestStatus.SUCCESS, crutchResult.transformToTvShow(false))
            }
            // The caller's count overwrites whatever count the server sent for this page.
            payload?.payload?.totalElements = totalElements
            dataResult = DataResult(RequestStatus.SUCCESS, payload?.payload?.transformToTvShow(false))
        } else {
            val errorResponse = response.raw()
            val mes = errorResponse.message
            val code = errorResponse.code
            val body = response.errorBody()

            // On a 2xx reply whose status is not "OK", the parsed body already holds the error
            // code. Only non-2xx replies need the raw error body parsed.
            val errorPayload: PayloadContainerResponse<ContentResponse?>? = if (response.isSuccessful) {
                payload
            } else {
                try {
                    // Any parse failure, including a missing or malformed body, yields null. The
                    // error result is then still built from the HTTP code.
                    Gson().fromJson<PayloadContainerResponse<ContentResponse?>>(body?.string(), TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type)
                } catch (err: Exception) {
                    null
                }
            }
            val codePayload: PayloadContainerResponse<ContentResponse?>? = errorPayload ?: try {
                Gson().fromJson<PayloadContainerResponse<ContentResponse?>>(body?.string(), TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type)
            } catch (err: Exception) {
                null
            }
            // A null HTTP message becomes an empty string. The server error code is passed both as
            // sent and as converted together with the HTTP code.
            dataResult = DataResult(
                RequestStatus.ERROR(mes
                    ?: "", null, code.toString(), errorPayload?.errorCode, InternalErrorConvert.convertNewType(code.toString(), codePayload?.errorCode)), null
            )
        }
        return dataResult
    }

    suspend fun getCountries(allCountries: String): DataResult<HashMap<String, String>> {
        return api.getCountries(allCountries).transformToCountries()
    }



    override suspend fun getCustomBundlesData(data: CustomData, model: BaseRequestModel, isAutoLoadAllPages: Boolean): DataResult<Content<BundleItem>> {
        var dataResult: DataResult<Content<BundleItem>>
        val request = dropSlashIfNeed(data.resource)
        val queryMap = formBasePagingQueryMap(model.page, model.count, binded = data.paged)

        val response = api.getCustomBundlesData(request, queryMap)
        val payload = response.body()
        if (response.isSuccessful && payload?.status == "OK") {

            // Without auto-loading, one page is returned as-is, even when it has no total count.
            if (isAutoLoadAllPages && payload?.payload?.last != true && payload?.payload?.totalElements == null) {
                // No total count in the response: it is taken from the paging crutch
                val crutchResult = crutchLoadingTotalItemsForPaging(payload?.payload) {
                    // The retry lambda rebuilds the same query as the first request.
                    api.getCustomBundlesData(request, formBasePagingQueryMap(model.page, model.count, binded = data.paged))
                }
                return DataResult(RequestStatus.SUCCESS, crutchResult.transformToBundles(data.paged))
            }

            val item = payload?.payload?.transformToBundles(data.paged)
            dataResult = DataResult(RequestStatus.SUCCESS, item)

        } else {

            val errorResponse = response.raw()
            val mes = errorResponse.message
            val code = errorResponse.code
            val body = response.errorBody()

            val errorPayload: PayloadContainerResponse<ContentResponse?>? = if (response.isSuccessful) {
                payload
            } else {
                try {
                    Gson().fromJson<PayloadContainerResponse<ContentResponse?>>(body?.string(), TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type)
                } catch (err: Exception) {
                    null
                }
            }
            val codePayload: PayloadContainerResponse<ContentResponse?>? = errorPayload ?: try {
                Gson().fromJson<PayloadContainerResponse<ContentResponse?>>(body?.string(), TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type)
            } catch (err: Exception) {
                null
            }
            dataResult = DataResult(
                RequestStatus.ERROR(mes
                    ?: "", null, code.toString(), errorPayload?.errorCode, InternalErrorConvert.convertNewType(code.toString(), codePayload?.errorCode)), null
            )
        }

        return dataResult

    }

}
