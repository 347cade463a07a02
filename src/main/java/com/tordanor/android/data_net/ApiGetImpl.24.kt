package com.tordanor.android.data_net

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.media.Stat
import com.tordanor.android.base_core.domain.push.PushToken
import com.tordanor.android.base_core.qa.QAUtils
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_core.ssl.AppCertificateProvider
import com.tordanor.android.base_ui.AnnouncementsProcessing
import com.tordanor.android.data_net.base.entity.InternalErrorConvert
import com.tordanor.android.data_net.base.entity.PayloadContainerResponse
import com.tordanor.android.data_net.in_app_registration.request.IdRequestBody
import com.tordanor.android.data_net.in_app_registration.request.NewPasswordRequestBody
import com.tordanor.android.data_net.in_app_registration.response.ConfirmationEmailResponse
import com.tordanor.android.data_net.push.PushTokenEntity
import com.tordanor.android.repository.gateways.net.ApiGet
import okhttp3.ResponseBody

/**
 * Maps HTTP responses from the Api into DataResult. A non-2xx reply becomes RequestStatus.ERROR,
 * carrying the HTTP code, the server error code and the converted internal error.
 */
class ApiGetImpl(
    private var appCertificateProvider: AppCertificateProvider,
    private val announcementsProcessing: AnnouncementsProcessing,
    private val coreSystemProvider: SystemProvider
) : ApiGet {

    private var isRedirectUrlActive: Boolean = false

    /**
     * Every request method throws UninitializedPropertyAccessException if this has not been
     * assigned first, for example by resetRedirect.
     */
    internal lateinit var api: Api

    override fun resetRedirect() {
        // The flag is cleared before getResultUrl() runs, so the Api build and the QA notice both
        // see redirect off.
        isRedirectUrlActive = false
        api = ApiProvider.api(appCertificateProvider, getResultUrl(), announcementsProcessing, coreSystemProvider)
        QAUtils.onUrlWasChanged(getResultUrl())
    }

    // Same as resetRedirect, callable from coroutines
    suspend fun resetRedirectSuspend() {
        isRedirectUrlActive = false
        api = ApiProvider.api(appCertificateProvider, getResultUrl(), announcementsProcessing, coreSystemProvider)
        QAUtils.onUrlWasChanged(getResultUrl())
    }

    override suspend fun retrieveVerifyCode(billingUrl: String, memEmail: String): DataResult<Any> {
        val bondResponse = api.retrieveVerifyCode(billingUrl, IdRequestBody(memEmail))
        val errorBody = bondResponse.errorBody()
        // Success is judged only by the HTTP status. The body is not read, and Unit stands in as
        // the data.
        return if (bondResponse.raw().isSuccessful) {
            DataResult(RequestStatus.SUCCESS, Unit)
        } else {
            var errorContainer: PayloadContainerResponse<ResponseBody>? = null
            // A body that fails to parse is ignored. errorContainer then stays null and the error
            // is built from the HTTP code alone.
            try {
                val errorContainerType =
                    TypeToken.getParameterized(PayloadContainerResponse::class.java, ResponseBody::class.java).type
                // string() consumes the error body, so it can be read only once here. A null body
                // makes Gson return null rather than throw.
                errorContainer = Gson().fromJson(errorBody?.string(), errorContainerType)
            } catch (ex: Exception) {
            }

            // Combines the HTTP code, such as "400", with the server's errorCode. The errorCode is
            // null when the body could not be parsed.
            val errorResult = InternalErrorConvert.convertNewType(
                bondResponse.raw().code.toString(),
                errorContainer?.errorCode
            )

            DataResult(
                RequestStatus.ERROR(
                    bondResponse.raw().message ?: "",
                    cause = null,
                    bondResponse.raw().code.toString(),
                    errorContainer?.errorCode,
                    errorResult
                ), null
            )
        }
    }

    override suspend fun resetPassword(
        billingUrl: String,
        code: String,
        email: String,
        password: String
    ): DataResult<Any> {
        val bondResponse = api.resetPassword(
            billingUrl,
            NewPasswordRequestBody(
                code,
                password,
                email
            )
        )
        val errorBody = bondResponse.errorBody()

        return if (bondResponse.raw().isSuccessful) {
            DataResult(RequestStatus.SUCCESS, null)
        } else {
            var errorContainer: PayloadContainerResponse<ResponseBody>? = null
            try {
                val errorContainerType =
                    TypeToken.getParameterized(PayloadContainerResponse::class.java, ResponseBody::class.java).type
                errorContainer = Gson().fromJson(errorBody?.string(), errorContainerType)
            } catch (ex: Exception) {
            }
            val errorResult = InternalErrorConvert.convertNewType(
                bondResponse.raw().code.toString(),
                errorContainer?.errorCode
            )

            DataResult(
                RequestStatus.ERROR(
                    bondResponse.raw().message ?: "",
                    cause = null,
                    bondResponse.raw().code.toString(),
                    errorContainer?.errorCode,
                    errorResult
                ), null
            )
        }
    }

    override suspend fun retrievePasswordVerifyCode(
        billingUrl: String,
        memEmail: String,
        confirmationToken: String
    ): DataResult<Long?> {
        val bondResponse =
            api.resendPasswordResetCode(billingUrl, IdRequestBody(id = memEmail))
        val errorBody = bondResponse.errorBody()

        return if (bondResponse.raw().isSuccessful) {
            DataResult(RequestStatus.SUCCESS, null)
        } else {
            // Parsed with a ConfirmationEmailResponse payload so that remainsSeconds can be
            // returned alongside the error.
            var errorContainer: PayloadContainerResponse<ConfirmationEmailResponse>? = null
            try {
                val errorContainerType =
                    TypeToken.getParameterized(PayloadContainerResponse::class.java, ConfirmationEmailResponse::class.java).type
                errorContainer = Gson().fromJson(errorBody?.string(), errorContainerType)
            } catch (ex: Exception) {
            }
            val errorResult = InternalErrorConvert.convertNewType(
                bondResponse.raw().code.toString(),
                errorContainer?.errorCode
            )

            DataResult(
                RequestStatus.ERROR(
                    bondResponse.raw().message ?: "",
                    cause = null,
                    bondResponse.raw().code.toString(),
                    errorContainer?.errorCode,
                    errorResult
                ),
                errorContainer?.payload?.remainsSeconds
            )
        }
    }

    override suspend fun sendPushToken(pushToken: PushToken): DataResult<Unit> {
        val pushTokenEntity = PushTokenEntity(pushToken.token, pushToken.pushProviderType)
        val createSessionResponse = api.sendPushToken(pushTokenEntity)
        return if (createSessionResponse.raw().isSuccessful) {
            DataResult(RequestStatus.SUCCESS, null)
        } else {
            DataResult(createRequestErrorResult(createSessionResponse), null)
        }
    }

    override suspend fun sendRecentlyWatchedChannel(channelId: Int): DataResult<Any> {
        val bondResponse =
            api.sendRecentlyWatchedChannel(channelId)
        val payload = bondResponse.body()
        val errorBody = bondResponse.errorBody()

        // Both checks must pass. A null payload makes equals return false, so an empty 2xx body
        // counts as an error.
        return if (bondResponse.raw().isSuccessful && payload?.status.equals("OK")) {
            DataResult(RequestStatus.SUCCESS, Unit)
        } else {
            // A successful response whose status isn't "OK" carries its error in the body
            var errorContainer: PayloadContainerResponse<*>? =
                if (bondResponse.raw().isSuccessful) payload else null
            // Reached on non-2xx replies and on 2xx replies with no body. Retrofit gives no
            // errorBody for 2xx, so the container stays null there.
            if (errorContainer == null) {
                try {
                    val errorContainerType =
                        TypeToken.getParameterized(PayloadContainerResponse::class.java, ResponseBody::class.java).type
                    errorContainer = Gson().fromJson(errorBody?.string(), errorContainerType)
                } catch (ex: Exception) {
                }
            }
            val errorResult = InternalErrorConvert.convertNewType(
                bondResponse.raw().code.toString(),
                errorContainer?.errorCode
            )

            DataResult(
                RequestStatus.ERROR(
                    bondResponse.raw().message ?: "",
                    cause = null,
                    bondResponse.raw().code.toString(),
                    errorContainer?.errorCode,
                    errorResult
                ), null
            )
        }
    }

    override suspend fun sendStatistic(stats: Collection<Stat>, deviceId: String): DataResult<Unit> {
        // Logged before and after the call so that a send with no outcome line shows up in QA
        // logs.
        SPlog.d("SendStatistic", "send")
        val createSessionResponse = api.sendStatistic(stats, deviceId)
        return if (createSessionResponse.raw().isSuccessful) {
            SPlog.d("sendStatistic", "Success")
            DataResult(RequestStatus.SUCCESS, null)
        } else {
            SPlog.d("sendStatistic", "Fail")
            DataResult(createRequestErrorResult(createSessionResponse), null)
        }
    }
}
