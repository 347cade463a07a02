package com.tordanor.android.data_net

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.announcement.AnnouncementButtonType
import com.tordanor.android.base_core.domain.announcement.AnnouncementList
import com.tordanor.android.base_core.domain.login.entity.LoginAnnouncement
import com.tordanor.android.base_core.domain.login.entity.SubscriptionData
import com.tordanor.android.base_core.domain.tv_core.TvCategory
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.data_net.base.entity.InternalErrorConvert
import com.tordanor.android.data_net.base.entity.PayloadContainerResponse
import com.tordanor.android.data_net.login.entity.SubscriptionDataResponse
import com.tordanor.android.data_net.login.transformSubscriptionData
import com.tordanor.android.data_net.tv.entity.TvCategoryResponse
import com.tordanor.android.data_net.tv.entity.transform
import com.tordanor.android.data_net.tv_shows.entity.TvShowSeasonResponse
import com.tordanor.android.data_net.vods.transformToTvShowSeason
import com.tordanor.android.repository.gateways.net.ApiGet

class ApiGetImpl : ApiGet {

    private lateinit var api: Api

    override suspend fun getTvCategoryList(category: TvCategory?): DataResult<List<TvCategory>> {
        val response = api.getTvCategoryList()

        // Only an exact, case-sensitive "OK" counts as success. A missing body or status gives
        // false, so it goes to the error branch. Only the body status is checked here, not the
        // HTTP success flag.
        return if (response.body?.status.equals(other = "OK", ignoreCase = false)) {
            // A missing payload yields an empty list rather than an error, so success may carry no
            // server categories.
            val categoryList = (response.body?.payload as List<TvCategoryResponse>?)?.map { it.transform() } ?: emptyList()
            val mutableList = categoryList.sortedBy { it.sortOrder }.toMutableList()

            // The given category is inserted after sorting, so it always comes first whatever its
            // sortOrder. For sortOrders 3 and 1, the result is [category, 1, 3].
            category?.let {
                mutableList.add(0, it)
            }

            DataResult(RequestStatus.SUCCESS, mutableList)
        } else {
            DataResult(createRequestErrorResult(response), null)
        }
    }

    override suspend fun getToA(): DataResult<LoginAnnouncement> {
        val response = api.getToAMessage()

        return if (response.body?.status.equals(other = "OK", ignoreCase = false)) {
            // Only the first announcement is used. An empty list still returns SUCCESS with a null
            // message and subject.
            val announcement = (response.body?.payload as AnnouncementList?)?.announcements?.firstOrNull()
            val tokens = (response.body?.payload as AnnouncementList?)?.tokens

            // Only an exact "OK" button type maps to OK. Any other value, or a missing
            // announcement, gives OK_CANCEL.
            val buttonsConfiguration =
                if (announcement?.buttonType.equals("OK")) AnnouncementButtonType.OK else AnnouncementButtonType.OK_CANCEL

            DataResult(
                RequestStatus.SUCCESS,
                LoginAnnouncement(
                    announcement?.message,
                    announcement?.subject,
                    buttonsConfiguration,
                    tokens
                )
            )

        } else DataResult(createRequestErrorResult(response), null)
    }

    override suspend fun getSubscriptionData(): DataResult<SubscriptionData> {
        val response = api.getSubscriptionData(platform = AppConfigProvider.config.platform)

        // Success here needs both a successful HTTP reply and an exact "OK" body status.
        if (response.rawResponse.isSuccessful && response.body?.status.equals(other = "OK", ignoreCase = false)) {
            return DataResult(
                status = RequestStatus.SUCCESS,
                payload = (response.body?.payload as SubscriptionDataResponse?)?.transformSubscriptionData()
            )

        } else {
            // The message and code come from the HTTP reply. A 200 reply with a non-OK status
            // therefore reports httpErrorCode "200".
            val exceptionMessage = response.rawResponse.message
            val internalErrorCode = response.rawResponse.code
            val errorResponse = response.errorBody

            // A successful reply with a non-OK status carries its error in the body itself
            var bodyResponse: PayloadContainerResponse<SubscriptionDataResponse>? = null
            if (response.rawResponse.isSuccessful && !response.body?.status.equals("OK", false)) {
                bodyResponse = response.body
            } else {
                // Parse failures are swallowed and leave the container null, so the error is still
                // returned rather than thrown.
                try {
                    bodyResponse =
                        Gson().fromJson<PayloadContainerResponse<SubscriptionDataResponse>>(
                            errorResponse?.string(),
                            object : TypeToken<PayloadContainerResponse<SubscriptionDataResponse>>() {}.type
                        )
                } catch (ex: Exception) {
                }
            }

            // When neither path produced a container, the error body is parsed once more. A
            // failure again leaves it null.
            var convertedResponse = bodyResponse
            if (convertedResponse == null) {
                try {
                    convertedResponse =
                        Gson().fromJson<PayloadContainerResponse<SubscriptionDataResponse>>(
                            errorResponse?.string(),
                            object : TypeToken<PayloadContainerResponse<SubscriptionDataResponse>>() {}.type
                        )
                } catch (ex: Exception) {
                }
            }

            // With no container, the exception type is derived from the HTTP code alone, and the
            // internal error code is null.
            return DataResult(
                status = RequestStatus.ERROR(
                    exceptionMessage.orEmpty(),
                    null,
                    exceptionType = InternalErrorConvert.convertNewType(
                        httpErrorCode = internalErrorCode.toString(),
                        internalErrorCode = convertedResponse?.errorCode
                    ),
                    httpErrorCode = internalErrorCode.toString(),
                    internalErrorCode = bodyResponse?.errorCode
                ),
                payload = null
            )
        }
    }

    override suspend fun getSingleTvShowSeasonById(tvShowId: Int, seasonId: Int): DataResult<TvShowSeason> {
        val response = api.getTvShowSingleSeasonById(tvShowId = tvShowId, seasonId = seasonId)

        // Uses the same success rule and error-building steps as getSubscriptionData, typed for a
        // season payload.
        if (response.rawResponse.isSuccessful && response.body?.status.equals("OK", false)) {
            return DataResult(
                status = RequestStatus.SUCCESS,
                payload = (response.body?.payload as TvShowSeasonResponse?)?.transformToTvShowSeason()
            )

        } else {
            val exceptionMessage = response.rawResponse.message
            val internalErrorCode = response.rawResponse.code
            val errorResponse = response.errorBody

            // A successful reply with a non-OK status carries its error in the body itself
            var bodyResponse: PayloadContainerResponse<TvShowSeasonResponse>? = null
            // A successful HTTP reply with a non-OK status already has its error in the parsed
            // body. Other failures are read from the error body.
            if (response.rawResponse.isSuccessful && !response.body?.status.equals("OK", false)) {
                bodyResponse = response.body
            } else {
                try {
                    bodyResponse =
                        Gson().fromJson<PayloadContainerResponse<TvShowSeasonResponse>>(
                            errorResponse?.string(),
                            object : TypeToken<PayloadContainerResponse<TvShowSeasonResponse>>() {}.type
                        )
                } catch (ex: Exception) {
                }
            }

            var convertedResponse = bodyResponse
            if (convertedResponse == null) {
                try {
                    convertedResponse =
                        Gson().fromJson<PayloadContainerResponse<TvShowSeasonResponse>>(
                            errorResponse?.string(),
                            object : TypeToken<PayloadContainerResponse<TvShowSeasonResponse>>() {}.type
                        )
                } catch (ex: Exception) {
                }
            }

            return DataResult(
                status = RequestStatus.ERROR(
                    exceptionMessage.orEmpty(),
                    null,
                    exceptionType = InternalErrorConvert.convertNewType(
                        httpErrorCode = internalErrorCode.toString(),
                        internalErrorCode = convertedResponse?.errorCode
                    ),
                    httpErrorCode = internalErrorCode.toString(),
                    internalErrorCode = bodyResponse?.errorCode
                ),
                payload = null
            )
        }
    }
}
