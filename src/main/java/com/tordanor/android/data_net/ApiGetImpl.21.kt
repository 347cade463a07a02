package com.tordanor.android.data_net

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.RewindType
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.login.InitPhoneDataDTO
import com.tordanor.android.base_core.domain.login.entity.UserAccountInfo
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.domain.movie.Vod
import com.tordanor.android.base_core.domain.tv_core.UpdateTimeItem
import com.tordanor.android.base_core.domain.tv_core.live.TVUrl
import com.tordanor.android.data_net.base.entity.InternalErrorConvert
import com.tordanor.android.data_net.base.entity.PayloadContainerResponse
import com.tordanor.android.data_net.login.entity.InitPhoneEntityResponse
import com.tordanor.android.data_net.login.login_via_phone.InitLoginViaPhoneRequestBody
import com.tordanor.android.data_net.login.toAccountInfo
import com.tordanor.android.data_net.login.transformToPhoneData
import com.tordanor.android.data_net.tv.transformToTVUrl
import com.tordanor.android.data_net.vods.transformToVodContinueWatching
import com.tordanor.android.repository.gateways.net.ApiGet
import java.lang.reflect.Type

class ApiGetImpl(private val coreSystemProvider: SystemProvider) : ApiGet {

    /**
     * This must be assigned before any call, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var api: Api

    override suspend fun getTvUrlNew(
        tvChannelId: Int,
        startTime: Long,
        isRewind: Boolean,
        type: RewindType?
    ): DataResult<TVUrl> {
        val params = mutableMapOf<String, String>()
        // Every rewind type sends startTime, and only OldRewind sends no extra flag. If isRewind
        // is false or type is null, the map stays empty and no startTime is sent.
        if (isRewind) {
            if (type == RewindType.DVR) {
                params["startTime"] = startTime.toString()
                params["dvr"] = "true"
            } else if (type == RewindType.OldRewind) {
                params["startTime"] = startTime.toString()
            } else if (type == RewindType.REWIND) {
                params["startTime"] = startTime.toString()
                params["rewind"] = "true"
            } else if (type == RewindType.TIMESHIFT) {
                params["startTime"] = startTime.toString()
                params["timeshift"] = "true"
            }
        }
        val response = requestUrlWithRestoreSessionTry { api.getTVUrl(tvChannelId, params) }
        // Success needs the body status "OK", not just a 2xx code. Any other status becomes an
        // error result.
        return if (response.body()?.status == "OK") {
            // A missing payload still counts as SUCCESS, with a TVUrl that holds only the channel
            // id.
            DataResult(
                RequestStatus.SUCCESS,
                response.body()?.payload?.transformToTVUrl(tvChannelId)
                    ?: TVUrl(null, tvChannelId, null, MediaStatisticsType.TV, null, null)
            )
        } else {
            DataResult(createRequestErrorResult(response), null)
        }
    }

    override suspend fun getUpdateTimeForTvChannels(): DataResult<List<UpdateTimeItem>> {
        // Servers below API V3 are queried through the V2 endpoint.
        val response = if (!coreSystemProvider.isApiVersionV3()) {
            api.getUpdateInfoForChannelsV2()
        } else {
            api.getUpdateInfoForChannels()
        }
        if (response.body()?.status == "OK") {
            val updateTimeList = response.body()?.payload
            // A null payload gives an empty list, and a null updated value becomes "".
            return if (updateTimeList == null) {
                DataResult(RequestStatus.SUCCESS, listOf())
            } else {
                DataResult(RequestStatus.SUCCESS, updateTimeList.map { UpdateTimeItem(it.id, it.updated ?: "") })
            }
        }
        return DataResult(createRequestErrorResult(response), null)
    }

    override suspend fun getUserAccountInfo(): UserAccountInfo? {
        val result = api.getAccountInfo()
        // Only the HTTP status is checked here, and any failure returns null with no error detail.
        return if (result.isSuccessful) {
            result.body()?.payload?.toAccountInfo()
        } else {
            null
        }
    }

    suspend fun getVodContinueWatching(offset: Int, size: Int, sort: String, full: String): DataResult<Content<Vod>?> {
        // size comes before offset here, the reverse of this method's parameters.
        val response = api.getVodsContinueWatching(size, offset, sort, full)
        return if (response.body()?.status == "OK") {
            DataResult(RequestStatus.SUCCESS, response.body()?.payload?.transformToVodContinueWatching())
        } else {
            DataResult(createRequestErrorResult(response), null)
        }
    }

    override suspend fun initLoginViaPhoneNumber(token: String, phoneNumber: String): DataResult<InitPhoneDataDTO> {
        val initRequestBody = InitLoginViaPhoneRequestBody(phoneNumber)
        val result = api.initLoginViaPhoneNumber(token, initRequestBody)
        val rawResponse = result.raw()
        val errorBody = result.errorBody()

        if (rawResponse.isSuccessful) {
            return transformToPhoneData(result)
        }
        // Gson needs the parameterized type because generics are erased at runtime. Without it the
        // payload would not be read as InitPhoneEntityResponse.
        val errorType: Type = TypeToken.getParameterized(PayloadContainerResponse::class.java, InitPhoneEntityResponse::class.java).type
        // An empty or malformed error body yields null instead of throwing, so an error result is
        // still built from the HTTP status alone.
        val initPhoneResponseBody: PayloadContainerResponse<InitPhoneEntityResponse>? = try {
            val gson = Gson()
            gson.fromJson(errorBody?.string(), errorType)
        } catch (e: Exception) {
            null
        }

        var errorResponseBody = initPhoneResponseBody
        if (errorResponseBody == null) {
            errorResponseBody = try {
                val gson = Gson()
                gson.fromJson<PayloadContainerResponse<InitPhoneEntityResponse>>(errorBody?.string(), errorType)
            } catch (e: Exception) {
                null
            }
        }
        // The HTTP status code and the backend errorCode together select the error type. errorCode
        // is null when neither parse succeeded.
        val internerErrorResult = InternalErrorConvert.convertNewType(rawResponse.code.toString(), errorResponseBody?.errorCode)

        // The backend's subscriber-level error is reported as a generic invalid phone number
        val finalError = if (internerErrorResult == InternalErrorResult.SUBSCRIBER_PHONE_NUMBER_IS_NOT_VALID) InternalErrorResult.PHONE_NUMBER_NOT_VALID else internerErrorResult
        val errorMessage = RequestStatus.ERROR(
            rawResponse.message ?: "",
            null,
            errorCode = rawResponse.code.toString(),
            errorMessage = initPhoneResponseBody?.errorCode,
            errorType = finalError
        )

        // A failed call still passes on remainsSeconds when the error payload has one. Otherwise
        // both fields are null.
        val data = InitPhoneDataDTO(null, initPhoneResponseBody?.payload?.remainsSeconds)
        return DataResult(errorMessage, data)
    }
}
