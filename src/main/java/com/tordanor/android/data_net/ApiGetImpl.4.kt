package com.tordanor.android.data_net

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.IdDTO
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.Subscriber
import com.tordanor.android.base_core.domain.account.ChangeUsernameDto
import com.tordanor.android.base_core.domain.login.entity.RegisterStatus
import com.tordanor.android.base_core.domain.login.entity.getRegisterStatusByValue
import com.tordanor.android.data_net.base.entity.InternalErrorConvert
import com.tordanor.android.data_net.base.entity.PayloadContainerResponse
import com.tordanor.android.data_net.in_app_registration.request.ChangeUsernameRequest
import com.tordanor.android.data_net.in_app_registration.request.CheckRegisterRequestBody
import com.tordanor.android.data_net.in_app_registration.request.ConfirmResetPasswordRequestBody
import com.tordanor.android.data_net.in_app_registration.response.RegisterStatusResponse
import com.tordanor.android.data_net.login.entity.ProfileEntityResponse
import com.tordanor.android.data_net.login.transformToCode
import com.tordanor.android.data_net.login.transformToProfile
import com.tordanor.android.repository.gateways.net.ApiGet
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Every call goes through api, which must be assigned before first use; reading an unassigned
 * lateinit property throws UninitializedPropertyAccessException.
 */
class ApiGetImpl : ApiGet {

    private lateinit var api: Api

    override suspend fun changeUsername(subscriberId: String, dto: ChangeUsernameDto): DataResult<*> {
        val result = api.changeSubscriberUsername(subscriberId, ChangeUsernameRequest(dto.username))
        val rawResp = result.rawResponse
        val errorBody = result.errorBody
        // Success depends only on the HTTP status; any response body is ignored and the data is
        // always null.
        if (rawResp.isSuccessful) {
            return DataResult(RequestStatus.SUCCESS, null)
        } else {
            // Parse failures are swallowed, so a malformed or missing error body leaves
            // errorResult null and errorCode null.
            var errorResult: PayloadContainerResponse<ResponseBody>? = null
            try {
                errorResult = Gson().fromJson(errorBody?.string(), object : TypeToken<PayloadContainerResponse<ResponseBody>>() {}.type)
            } catch (ex: Exception) {
            }
            var errorResultRetry = errorResult
            if (errorResult == null) {
                try {
                    errorResultRetry = Gson().fromJson(errorBody?.string(), object : TypeToken<PayloadContainerResponse<ResponseBody>>() {}.type)
                } catch (ex: Exception) {
                }
            }

            // The HTTP code is passed as text, e.g. 404 becomes "404", together with the server
            // error code when one was parsed.
            val internalError = InternalErrorConvert.convertNewType(rawResp.code.toString(), errorResultRetry?.errorCode)
            val errorRequest = RequestStatus.ERROR(
                rawResp.message ?: "",
                null,
                errorCode = errorResult?.errorCode,
                errorType = rawResp.code.toString(),
                internalError = internalError
            )
            return DataResult(errorRequest, null)
        }
    }

    override suspend fun checkRegisterStatus(
        authKey: String,
        id: String,
        subscriber: Subscriber?,
        email: String,
        code: String,
    ): DataResult<RegisterStatus?> {
        // Absent subscriber fields are sent as empty strings rather than omitted.
        val data = CheckRegisterRequestBody(code, email, subscriber?.username ?: "", subscriber?.password ?: "", subscriber?.email ?: "", true)
        val result = api.checkRegisterState(authKey, id, data)
        val rawResp = result.rawResponse
        val errorBody = result.errorBody
        // Unlike changeUsername, success here is decided by the body status "OK", not by the HTTP
        // code, so a 2xx reply without "OK" takes the error branch.
        if (result.body?.status == "OK") {
            // The nullable cast yields null for a missing payload but throws ClassCastException if
            // the payload is of another type.
            val status = (result.body?.payload as RegisterStatusResponse?)?.status
            return DataResult.success(getRegisterStatusByValue(status))
        } else {
            var payloadContainerSuccess: PayloadContainerResponse<RegisterStatusResponse>? = null
            try {
                payloadContainerSuccess = Gson()
                    .fromJson(errorBody?.string(), object : TypeToken<PayloadContainerResponse<RegisterStatusResponse>>() {}.type)
            } catch (ex: Exception) {
            }

            var errorResult: PayloadContainerResponse<RegisterStatusResponse>? = null
            try {
                errorResult = Gson().fromJson(errorBody?.string(), object : TypeToken<PayloadContainerResponse<RegisterStatusResponse>>() {}.type)
            } catch (ex: Exception) {
            }

            val internalError =
                InternalErrorConvert.convertNewType(
                    rawResp.code.toString(),
                    errorResult?.errorCode
                )
            val errorRequest = RequestStatus.ERROR(
                rawResp.message ?: "",
                null,
                errorCode = null,
                errorType = rawResp.code.toString(),
                internalError = internalError
            )
            // The error result still carries a register status read from the error body, so
            // callers may get an ERROR together with a non-null status.
            return DataResult(errorRequest, getRegisterStatusByValue(payloadContainerSuccess?.payload?.status))
        }
    }




    override suspend fun confirmResetPasswordCode(code: String, password: String, subscriberId: String): DataResult<*> {
        val result = api.confirmResetPasswordCode(code, ConfirmResetPasswordRequestBody(password, subscriberId))
        val rawResp = result.rawResponse
        val errorBody = result.errorBody
        // Same contract as changeUsername: HTTP status decides success, and parse errors on the
        // error body are swallowed.
        if (rawResp.isSuccessful) {
            return DataResult(RequestStatus.SUCCESS, null)
        } else {
            var errorResult: PayloadContainerResponse<ResponseBody>? = null
            try {
                errorResult = Gson()
                    .fromJson(errorBody?.string(), object : TypeToken<PayloadContainerResponse<ResponseBody>>() {}.type)
            } catch (ex: Exception) {
            }
            var errorResultRetry = errorResult
            if (errorResult == null) {
                try {
                    errorResultRetry = Gson().fromJson(errorBody?.string(), object : TypeToken<PayloadContainerResponse<ResponseBody>>() {}.type)
                } catch (ex: Exception) {
                }
            }

            val internalError = InternalErrorConvert.convertNewType(rawResp.code.toString(), errorResultRetry?.errorCode)
            val errorRequest = RequestStatus.ERROR(
                rawResp.message ?: "",
                null,
                errorCode = errorResult?.errorCode,
                errorType = rawResp.code.toString(),
                internalError = internalError
            )
            return DataResult(errorRequest, null)
        }
    }

    //------------------------------continue session-----------------------------------------

    override suspend fun continueSession(): DataResult<Unit> {
        val response = api.continueSession()
        val rawResponse = response.rawResponse
        // Only the HTTP status is checked; the success result carries no data.
        return if (rawResponse.isSuccessful) DataResult(RequestStatus.SUCCESS, null) else DataResult(createRequestErrorResult(response), null)
    }

    suspend fun createFirstProfile(name: String): DataResult<IdDTO> {
        val response = api.createFirstProfile(ProfileEntityResponse(name))
        // Success only when the server answered OK and returned the new profile id
        if (response.body?.status == "OK" && response.body?.payload?.id != null) {
            return DataResult(RequestStatus.SUCCESS, IdDTO(response.body?.payload?.id!!))
        }
        return DataResult(createRequestErrorResult(response), null)
    }

    override suspend fun createProfile(providerId: String): DataResult<Profile> {
        // Uses the same endpoint as createFirstProfile, with providerId as the name.
        val response = api.createFirstProfile(ProfileEntityResponse(providerId))
        return transformToProfile(response).apply {
            if (this.requestStatus is RequestStatus.ERROR) {
                // On error, internalError is checked so a lost session can raise the re-login
                // flag; apply returns the result unchanged.
                checkForRiseReLoginFlagInCaseOfNoSession((this.requestStatus as RequestStatus.ERROR).internalError)
            }
        }
    }

    override suspend fun deleteProfile(profileId: String): DataResult<String> {
        val response = api.deleteProfile(profileId)
        return transformToCode(response).apply {
            // Same re-login check as createProfile, applied to the code result.
            if (this.requestStatus is RequestStatus.ERROR) {
                checkForRiseReLoginFlagInCaseOfNoSession((this.requestStatus as RequestStatus.ERROR).internalError)
            }
        }
    }

}
