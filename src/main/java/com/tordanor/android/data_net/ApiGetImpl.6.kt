package com.tordanor.android.data_net

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.media.BannersContentEntity
import com.tordanor.android.base_core.domain.media.BannersNetResult
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.data_net.banners.transformToBannersContentEntities
import com.tordanor.android.data_net.base.entity.ContentResponse
import com.tordanor.android.data_net.base.entity.InternalErrorConvert
import com.tordanor.android.data_net.base.entity.PayloadContainerResponse
import com.tordanor.android.data_net.tv.transformToChannels
import com.tordanor.android.data_net.vods.transformToMovies
import com.tordanor.android.repository.gateways.net.ApiGet

/**
 * Implements ApiGet on top of Api. HTTP and status failures come back as a DataResult holding
 * RequestStatus.ERROR and a null response, not as thrown exceptions.
 */
class ApiGetImpl(private val api: Api) : ApiGet {

    override suspend fun getBanners(): DataResult<BannersNetResult> {

        val response = api.getBanners()

        // The status must match "OK" exactly, because ignoreCase is false. A missing body gives a
        // null status, which fails this check and leads to the error result.
        return if (response.body()?.status.equals("OK", false)) {
            val list = ArrayList<BannersContentEntity>()
            var enabled = false
            var every: Int = 0

            // Items from every bundle of every payload entry are collected into one list. The
            // auto-scroll settings are overwritten on each pass, so the last entry wins. An empty
            // payload gives enabled = false, every = 0 and an empty list.
            response.body()?.payload?.forEach { banners ->
                banners.bannerBundles.forEach { banner ->
                    list.add(banner.transformToBannersContentEntities())
                }
                enabled = banners.autoScrollEnabled
                every = banners.autoScrollIn
            }
            return DataResult(RequestStatus.SUCCESS, BannersNetResult(enabled, every, list))
        } else {
            DataResult(createRequestErrorResult(response), null)
        }
    }

    override suspend fun getBundleContentForChannels(
        page: Int,
        pageSize: Int,
        bundleId: Int,
        loadTotalElements: Boolean,
    ): DataResult<Content<BaseChannel>> {

        val response = api.getBundleContentForChannels(bundleId.toString(), formBasePagingQueryMap(page, pageSize, null, null, null, true))

        return if (response.isSuccessful && response.body()?.status.equals("OK", false)) {
            // The total is fetched separately only when the caller asks for it, this page is not
            // the last one, and the server left totalElements null.
            val payload = if (loadTotalElements && response.body()?.payload?.last != true && response.body()?.payload?.totalElements == null) {
                // the server sent no total count, so it is loaded separately
                crutchLoadingTotalItemsForPaging(response.body()?.payload) {
                    // The lambda repeats the same request with the same bundle and paging values.
                    api.getBundleContentForChannels(bundleId.toString(), formBasePagingQueryMap(page, pageSize, null, null, null, true))
                }
            } else {
                response.body()?.payload
            }

            DataResult(RequestStatus.SUCCESS, payload?.transformToChannels(false))
        } else {
            val body = response.body()
            // This branch covers a 2xx reply whose status is not "OK", including one with no body.
            // The error body is parsed only when the body is null.
            if (response.isSuccessful && body?.status.equals("OK", false).not()) {
                val newFiledConvertedResult: PayloadContainerResponse<ContentResponse>? = body ?: try {
                    // Gson returns null for a null string. Malformed JSON throws, and the catch
                    // turns that into null, so error handling goes on without parsed details.
                    Gson().fromJson<PayloadContainerResponse<ContentResponse>>(
                        response.errorBody()?.string(),
                        TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type,
                    )
                } catch (e: Exception) {
                    null
                }
                // The internal error is derived from the HTTP code together with the server
                // errorCode, when one was parsed.
                val internalError = InternalErrorConvert.convertNewType(response.code().toString(), newFiledConvertedResult?.errorCode)
                val error = RequestStatus.ERROR(response.message() ?: "", null, response.code().toString(), body?.errorCode, internalError)
                DataResult(error, null)
            } else {
                // This branch is reached only for non-2xx replies, so the details come from
                // errorBody.
                val parsedErrorBody: PayloadContainerResponse<ContentResponse>? = try {
                    Gson().fromJson<PayloadContainerResponse<ContentResponse>>(
                        response.errorBody()?.string(),
                        TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type,
                    )
                } catch (e: Exception) {
                    null
                }
                // The second parse runs only when the first one gave null.
                val newFiledConvertedResult: PayloadContainerResponse<ContentResponse>? = parsedErrorBody ?: try {
                    Gson().fromJson<PayloadContainerResponse<ContentResponse>>(
                        response.errorBody()?.string(),
                        TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type,
                    )
                } catch (e: Exception) {
                    null
                }

                val internalError = InternalErrorConvert.convertNewType(response.code().toString(), newFiledConvertedResult?.errorCode)
                val error = RequestStatus.ERROR(response.message() ?: "", null, response.code().toString(), parsedErrorBody?.errorCode, internalError)
                DataResult(error, null)
            }
        }
    }

    override suspend fun getBundleContentForMovies(
        page: Int,
        pageSize: Int,
        bundleId: Int,
        extra: Int, // not used by this request
    ): DataResult<Content<Movie>> {
        val response = api.getBundleContentForMovies(bundleId.toString(), formBasePagingQueryMap(page, pageSize, null, null, null, true))

        return if (response.isSuccessful && response.body()?.status.equals("OK", false)) {
            // Unlike channels, movies have no loadTotalElements flag. The total is loaded whenever
            // this page is not the last and totalElements is null.
            val payload = if (response.body()?.payload?.last != true && response.body()?.payload?.totalElements == null) {
                // the server sent no total count, so it is loaded separately
                crutchLoadingTotalItemsForPaging(response.body()?.payload) {
                    api.getBundleContentForMovies(bundleId.toString(), formBasePagingQueryMap(page, pageSize, null, null, null, true))
                }
            } else {
                response.body()?.payload
            }

            DataResult(RequestStatus.SUCCESS, response = payload?.transformToMovies(false))
        } else {
            val body = response.body()
            if (response.isSuccessful && body?.status.equals("OK", false).not()) {
                val newFiledConvertedResult: PayloadContainerResponse<ContentResponse>? = body ?: try {
                    Gson().fromJson<PayloadContainerResponse<ContentResponse>>(
                        response.errorBody()?.string(),
                        TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type,
                    )
                } catch (e: Exception) {
                    null
                }
                val internalError = InternalErrorConvert.convertNewType(response.code().toString(), newFiledConvertedResult?.errorCode)
                val error = RequestStatus.ERROR(response.message() ?: "", null, response.code().toString(), body?.errorCode, internalError)
                DataResult(error, null)
            } else {
                val parsedErrorBody: PayloadContainerResponse<ContentResponse>? = try {
                    Gson().fromJson<PayloadContainerResponse<ContentResponse>>(
                        response.errorBody()?.string(),
                        TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type,
                    )
                } catch (e: Exception) {
                    null
                }
                val newFiledConvertedResult: PayloadContainerResponse<ContentResponse>? = parsedErrorBody ?: try {
                    Gson().fromJson<PayloadContainerResponse<ContentResponse>>(
                        response.errorBody()?.string(),
                        TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type,
                    )
                } catch (e: Exception) {
                    null
                }

                val internalError = InternalErrorConvert.convertNewType(response.code().toString(), newFiledConvertedResult?.errorCode)
                val error = RequestStatus.ERROR(response.message() ?: "", null, response.code().toString(), parsedErrorBody?.errorCode, internalError)
                DataResult(error, null)
            }
        }
    }
}
