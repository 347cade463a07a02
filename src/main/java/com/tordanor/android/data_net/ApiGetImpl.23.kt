package com.tordanor.android.data_net

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.Subscriber
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.login.InitPhoneDataDTO
import com.tordanor.android.base_core.domain.login.entity.RegisterData
import com.tordanor.android.base_core.qa.QAUtils
import com.tordanor.android.base_core.ssl.AppCertificateProvider
import com.tordanor.android.base_ui.AnnouncementsProcessing
import com.tordanor.android.data_net.base.entity.InternalErrorConvert
import com.tordanor.android.data_net.base.entity.PayloadContainerResponse
import com.tordanor.android.data_net.in_app_registration.request.SubscriberRequestBody
import com.tordanor.android.data_net.in_app_registration.response.SubscriberEntityResponse
import com.tordanor.android.data_net.login.entity.InitPhoneEntityResponse
import com.tordanor.android.data_net.login.login_via_phone.NewCodeForLoginViaPhoneRequestBody
import com.tordanor.android.data_net.login.transformToPhoneData
import com.tordanor.android.data_net.login.transformToRegisterData
import com.tordanor.android.repository.gateways.net.ApiGet
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Every request goes through api or apiQR, both lateinit, so reCreateApiMechanism or redirect must
 * run before any call. apiQR is only ever assigned in redirect.
 */
class ApiGetImpl(
    private var appCertificateProvider: AppCertificateProvider,
    private val announcementsProcessing: AnnouncementsProcessing,
    private val coreSystemProvider: SystemProvider
) : ApiGet {

    /**
     * Once redirect sets this, reCreateApiMechanism ignores the url it is given and uses
     * ApiProvider.serverUrl. Nothing shown resets it to false.
     */
    private var isRedirectUrlActive: Boolean = false

    private lateinit var api: Api

    private lateinit var apiQR: Api

    override suspend fun refreshSession(): DataResult<Unit> {
        val response = api.refreshSession()
        // Success is judged only by the HTTP status of the raw response. The body is not
        // inspected.
        return if (response.raw().isSuccessful) {
            DataResult(RequestStatus.SUCCESS, null)
        } else {
            DataResult(createRequestErrorResult(response), null)
        }
    }

    override suspend fun logout(): DataResult<Unit> {
        val response: Response<PayloadContainerResponse<ResponseBody>> = api.logout()
        return if (response.raw().isSuccessful) {
            // The cookie is cleared only after the server confirms logout, so a failed logout
            // leaves the session cookie in place.
            ApiProvider.clearCookie()
            DataResult(RequestStatus.SUCCESS, null)
        } else {
            val error = createRequestErrorResult(response)
            DataResult(mutateIfNeededNoSessionToAuthNoSession(error), null)
        }
    }

    /**
     * The response is discarded, so a failure here is never reported to the caller.
     */
    override suspend fun markMovieAsWatched(movieId: Int) {
        api.markMovieAsWatched(movieId)
    }

    suspend fun markTvShowEpisodeAsWatched(showId: Int, episodeId: Int): DataResult<Any> {
        val response: Response<PayloadContainerResponse<ResponseBody>> = api.markTvShowEpisodeAsWatched(showId, episodeId)
        return if (response.raw().isSuccessful) {
            DataResult(RequestStatus.SUCCESS, null)
        } else {
            DataResult(createRequestErrorResult(response), null)
        }
    }

    suspend fun markTvShowSeasonedEpisodeAsWatched(showId: Int, seasonId: Int, episodeId: Int): DataResult<Any> {
        val response: Response<PayloadContainerResponse<ResponseBody>> = api.markTvShowSeasonedEpisodeAsWatched(showId, seasonId, episodeId)
        return if (response.raw().isSuccessful) {
            DataResult(RequestStatus.SUCCESS, null)
        } else {
            DataResult(createRequestErrorResult(response), null)
        }
    }

    override fun reCreateApiMechanism(url: String?) {
        api = ApiProvider.api(
            appCertificateProvider,
            if (url.isNullOrEmpty() || isRedirectUrlActive) ApiProvider.serverUrl.toString() else url,
            announcementsProcessing,
            coreSystemProvider)
    }

    override suspend fun redirect(baseUrl: String) {
        // Retrofit base URLs must end in '/'. For example, "host/api" becomes "host/api/".
        val urlFormatted = if (baseUrl.endsWith('/')) baseUrl else "$baseUrl/"
        // This is set before the clients are rebuilt so that later reCreateApiMechanism calls keep
        // using ApiProvider.serverUrl instead of their own url.
        isRedirectUrlActive = true
        QAUtils.onUrlWasChanged(urlFormatted)
        api = ApiProvider.api(
            appCertificateProvider,
            urlFormatted,
            announcementsProcessing,
            coreSystemProvider)
        // This second client uses the same base URL, built with the extra argument 60.
        apiQR = ApiProvider.api(
            appCertificateProvider,
            urlFormatted,
            announcementsProcessing,
            coreSystemProvider,
            60)
    }

    override suspend fun registerSubscriber(activateKey: String, subscriber: Subscriber): DataResult<RegisterData> {
        val response = api.registerSubscriber(activateKey,
            SubscriberRequestBody(subscriber.email, subscriber.password, subscriber.username))
        val rawResponse = response.raw()
        val errorBody: ResponseBody? = response.errorBody()
        return if (rawResponse.isSuccessful) {
            val payloadResponse: PayloadContainerResponse<SubscriberEntityResponse>? = response.body()
            // A 2xx code is not enough here. The payload status must also be "OK", otherwise an
            // error result is returned.
            if (payloadResponse?.status == "OK") {
                transformToRegisterData(response)
            } else {
                DataResult(createRequestErrorResult(response), null)
            }
        } else {
            // The error body is parsed with Gson as
            // PayloadContainerResponse<SubscriberEntityResponse>. Any parse exception is caught
            // and yields null instead of propagating.
            @Suppress("UNCHECKED_CAST")
            val errorPlayload =
                try {
                    Gson().fromJson(errorBody?.string(), TypeToken.getParameterized(PayloadContainerResponse::class.java, SubscriberEntityResponse::class.java).type) as PayloadContainerResponse<SubscriberEntityResponse>?
                } catch (e: Exception) {
                    null
                }
            // retry reading the error payload when the first attempt gave nothing
            var checkedErrorPlayload = errorPlayload
            if (checkedErrorPlayload == null) {
                @Suppress("UNCHECKED_CAST")
                checkedErrorPlayload =
                    try {
                        Gson().fromJson(errorBody?.string(), TypeToken.getParameterized(PayloadContainerResponse::class.java, SubscriberEntityResponse::class.java).type) as PayloadContainerResponse<SubscriberEntityResponse>?
                    } catch (e: Exception) {
                        null
                    }
            }
            // The internal error is derived from the HTTP code as a string, for example "400",
            // plus the server errorCode when one was parsed.
            val internalErrorResult = InternalErrorConvert.convertNewType(rawResponse.code.toString(), checkedErrorPlayload?.errorCode)
            // A missing HTTP message becomes an empty string.
            DataResult(RequestStatus.ERROR(rawResponse.message ?: "", null, rawResponse.code.toString(), errorPlayload?.errorCode, internalErrorResult), null)
        }
    }

    override suspend fun requestNewCodeForPhoneNumberLogin(key: String, phone: String): DataResult<InitPhoneDataDTO> {
        val response = api.requestNewCodeForPhoneNumberLogin(key, NewCodeForLoginViaPhoneRequestBody(phone))
        val rawResponse = response.raw()
        val errorBody: ResponseBody? = response.errorBody()
        return if (rawResponse.isSuccessful) {
            // The success case is handed entirely to transformToPhoneData, with no payload status
            // check here.
            transformToPhoneData(response)
        } else {
            @Suppress("UNCHECKED_CAST")
            val errorResponse =
                try {
                    Gson().fromJson(errorBody?.string(), TypeToken.getParameterized(PayloadContainerResponse::class.java, InitPhoneEntityResponse::class.java).type) as PayloadContainerResponse<InitPhoneEntityResponse>?
                } catch (e: Exception) {
                    null
                }
            // retry reading the error payload when the first attempt gave nothing
            var checkedErrorResponse = errorResponse
            if (checkedErrorResponse == null) {
                @Suppress("UNCHECKED_CAST")
                checkedErrorResponse =
                    try {
                        Gson().fromJson(errorBody?.string(), TypeToken.getParameterized(PayloadContainerResponse::class.java, InitPhoneEntityResponse::class.java).type) as PayloadContainerResponse<InitPhoneEntityResponse>?
                    } catch (e: Exception) {
                        null
                    }
            }
            val internalErrorResult = InternalErrorConvert.convertNewType(rawResponse.code.toString(), checkedErrorResponse?.errorCode)
            // Even on error, the result carries an InitPhoneDataDTO whose remainsSeconds comes
            // from the error payload. It is null when that payload could not be parsed.
            DataResult(
                RequestStatus.ERROR(
                    rawResponse.message ?: "",
                    null,
                    rawResponse.code.toString(),
                    errorResponse?.errorCode,
                    internalErrorResult),
                InitPhoneDataDTO(
                    null,
                    errorResponse?.payload?.remainsSeconds))
        }
    }

}
