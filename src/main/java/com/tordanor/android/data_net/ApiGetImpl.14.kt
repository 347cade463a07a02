package com.tordanor.android.data_net

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchUpUrl
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.data_net.base.entity.ContentResponse
import com.tordanor.android.data_net.base.entity.InternalErrorConvert
import com.tordanor.android.data_net.base.entity.PayloadContainerResponse
import com.tordanor.android.data_net.catchups.transformToProgrammeMap
import com.tordanor.android.data_net.login.transformToProfiles
import com.tordanor.android.data_net.partners_content.transformToPartnersProduct
import com.tordanor.android.data_net.tv.transformToCatchUpUrl
import com.tordanor.android.data_net.tv.transformToChannels
import com.tordanor.android.repository.gateways.net.ApiGet

class ApiGetImpl : ApiGet {
    /**
     * Must be assigned before any call; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var api: Api

    override suspend fun getPartnersProductContentByRow(data: CustomData, model: BaseRequestModel): DataResult<Content<PartnerProductItem>> {
        val source = dropSlashIfNeed(data.resource)

        // The page size is fixed at 1000 whatever model.count holds; only the page number comes
        // from the caller.
        val paginationModel = BaseRequestModel(model.page, 1000)
        val response = api.getCustomPartnerProductData(
            source,
            formBasePagingQueryMap(
                page = model.page,
                count = paginationModel.count,
                paged = data.paged
            )
        )

        // Success needs both an HTTP 2xx and a body status of "OK"; a null body compares as not
        // equal, so it counts as a failure.
        if (response.raw().isSuccessful && response.body()?.status.equals("OK")) {
            return DataResult(RequestStatus.SUCCESS, response.body()?.payload?.transformToPartnersProduct())
        } else {
            val raw = response.raw()
            val errorBody = response.errorBody()
            // A successful response keeps its own body; a failed one is read from the error body
            val payloadFromBody = if (raw.isSuccessful) {
                response.body()
            } else {
                try {
                    Gson().fromJson<PayloadContainerResponse<*>>(
                        errorBody?.string(),
                        TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type
                    )
                } catch (e: Exception) {
                    // An unparseable error body yields null instead of throwing, so the caller
                    // still gets an ERROR result.
                    null
                }
            }
            // errorPayload feeds the internal error conversion, while the reported errorCode comes
            // only from payloadFromBody.
            val errorPayload = payloadFromBody ?: try {
                Gson().fromJson<PayloadContainerResponse<*>>(
                    errorBody?.string(),
                    TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type
                )
            } catch (e: Exception) {
                null
            }
            // A null HTTP message is reported as an empty string.
            return DataResult(
                RequestStatus.ERROR(
                    raw.message ?: "",
                    null, "${raw.code}", payloadFromBody?.errorCode,
                    InternalErrorConvert.convertNewType("${raw.code}", errorPayload?.errorCode)
                ), null
            )
        }
    }

    override suspend fun getProfiles(): DataResult<List<Profile>> {
        val result = api.getProfiles().transformToProfiles()
        if (result.requestStatus is RequestStatus.ERROR) {
            // Only the error is inspected here, for a re-login flag; the result is returned
            // unchanged.
            checkForRiseReLoginFlagInCaseOfNoSession((result.requestStatus as RequestStatus.ERROR).internalError)
        }
        return result
    }

    override suspend fun getProgrammesCatchUpUrl(catchUpProgrammeId: Int, catchupId: Int, channelId: Int): DataResult<CatchUpUrl> {
        val response = requestUrlWithRestoreSessionTry { api.getCatchUpUrl(catchUpProgrammeId, catchupId, channelId) }

        // Only the body status decides here; the HTTP code is not checked.
        if (response.body()?.status.equals("OK")) {
            return DataResult(
                RequestStatus.SUCCESS, response.body()?.payload?.transformToCatchUpUrl(catchUpProgrammeId) ?: CatchUpUrl(
                    null,
                    catchUpProgrammeId
                )
            )
        } else {
            // Even on error the caller gets a placeholder carrying the programme id.
            return DataResult(
                createRequestErrorResult(response), CatchUpUrl(
                    null,
                    catchUpProgrammeId
                )
            )
        }
    }

    override suspend fun getProgrammesForCatchup(channelId: Int, catchupId: Int): DataResult<Map<Long, List<CatchupProgramme>>?> {
        val response = api.getProgrammesForCatchup(channelId, catchupId)
        return if (response.body()?.status.equals("OK")) {
            val payload = response.body()?.payload
            // A null or empty payload gives an empty map; null is returned only on error.
            DataResult(RequestStatus.SUCCESS, if (!payload.isNullOrEmpty()) payload.transformToProgrammeMap() else emptyMap())
        } else {
            DataResult(createRequestErrorResult(response), null)
        }
    }

    override suspend fun getRecentlyWatchedChannels(page: Int, count: Int): List<BaseChannel> {
        val response = api.getRecentlyWatchedChannel(
            formBasePagingQueryMap(
                page = page,
                count = count,
                paged = true
            )
        )
        // Every failure returns an empty list, so callers cannot tell an error from having no
        // channels.
        return if (response.raw().isSuccessful && response.body()?.status.equals("OK")) {
            response.body()?.payload?.transformToChannels(false)?.content ?: emptyList()
        } else {
            if (response.raw().isSuccessful && !response.body()?.status.equals("OK")) {
                emptyList()
            } else {
                emptyList()
            }
        }
    }

}
