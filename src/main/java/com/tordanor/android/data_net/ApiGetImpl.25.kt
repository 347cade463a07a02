package com.tordanor.android.data_net

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.data_net.base.entity.InternalErrorConvert
import com.tordanor.android.data_net.base.entity.PayloadContainerResponse
import com.tordanor.android.data_net.in_app_registration.request.EmailVerificationDtoRequest
import com.tordanor.android.data_net.in_app_registration.response.ConfirmationEmailResponse
import com.tordanor.android.data_net.login.entity.LoginPayloadResponse
import com.tordanor.android.data_net.login.entity.UpdateProfileRequestBody
import com.tordanor.android.data_net.login.qr.QrCodeAwaitingDTORequest
import com.tordanor.android.data_net.login.transform
import com.tordanor.android.data_net.login.transformToCode
import com.tordanor.android.login_core.entity.EmailConfirmationDto
import com.tordanor.android.login_core.entity.LoginNetResult
import com.tordanor.android.repository.gateways.net.ApiGet

/**
 * Implements ApiGet over two Api instances. Both are lateinit, so api must be assigned before any
 * call except startQRScanningAwaiting, and apiQR before that one, or access throws.
 */
class ApiGetImpl : ApiGet {

    internal lateinit var api: Api
    private lateinit var apiQR: Api

    override suspend fun sendVerifyCode(token: String, email: String, code: String): DataResult<EmailConfirmationDto> {
        val response = api.sendVerifyCode(token, EmailVerificationDtoRequest(email, code))
        // Success is judged by the raw HTTP status alone. A missing body still gives SUCCESS, with
        // a dto whose email and remainsSeconds are null.
        return if (response.raw().isSuccessful) {
            val confirmationEmailResponse = (response.body() as PayloadContainerResponse<ConfirmationEmailResponse>?)
            val dto = EmailConfirmationDto(confirmationEmailResponse?.payload?.email, confirmationEmailResponse?.payload?.remainsSeconds)
            DataResult(RequestStatus.SUCCESS, dto)
        } else {
            val errorBody = response.errorBody()
            // Any parse failure, including a malformed body, becomes null instead of an exception,
            // so an error response always comes back as a DataResult.
            val errorContent: PayloadContainerResponse<ConfirmationEmailResponse>? = try {
                Gson().fromJson<PayloadContainerResponse<ConfirmationEmailResponse>>(
                        errorBody?.string(),
                        TypeToken.getParameterized(PayloadContainerResponse::class.java, ConfirmationEmailResponse::class.java).type)
            } catch (ignored: Exception) {
                null
            }
            // The error body is parsed a second time when the first attempt gave nothing
            val errorContentForCode: PayloadContainerResponse<ConfirmationEmailResponse>? = errorContent ?: try {
                Gson().fromJson<PayloadContainerResponse<ConfirmationEmailResponse>>(
                        errorBody?.string(),
                        TypeToken.getParameterized(PayloadContainerResponse::class.java, ConfirmationEmailResponse::class.java).type)
            } catch (ignored: Exception) {
                null
            }
            // The business error is built from the HTTP code plus the server errorCode. If neither
            // parse produced content, errorCode is null and only the HTTP code feeds it.
            val bussinesError = InternalErrorConvert.convertNewType(response.raw().code.toString(), errorContentForCode?.errorCode)

            val responseAction = RequestStatus.ERROR(response.raw().message ?: "", null, response.raw().code.toString(), errorContent?.errorCode, bussinesError)
            // Even on error, the payload's email and remainsSeconds are passed on. Both are null
            // when the body did not parse.
            val dto = EmailConfirmationDto(errorContent?.payload?.email, errorContent?.payload?.remainsSeconds)

            DataResult(responseAction, dto)
        }
    }


    override suspend fun setTvShowWatchedState(showId: Int, seasonNumber: Int?, episodeId: Int, useSeason: Boolean): DataResult<Boolean> {
        // The season endpoint is used only when useSeason is true and seasonNumber is non-null.
        // Otherwise seasonNumber is ignored.
        val response = if (useSeason && seasonNumber != null) api.setTvShowEpisodeWatchedStateWithSeason(showId, seasonNumber, episodeId) else api.setTvShowEpisodeWatchedState(showId, episodeId)
        // The outcome depends on the payload status being "OK", not on the HTTP code. A 2xx
        // response with another status or no body yields false with an error result.
        return if ((response.body() as PayloadContainerResponse<*>?)?.status == "OK") DataResult(RequestStatus.SUCCESS, true) else DataResult(createRequestErrorResult(response), false)
    }

    override suspend fun startQRScanningAwaiting(session: String, qrCode: String): DataResult<LoginNetResult> {
        val response = apiQR.startQRScanningAwaiting(session, QrCodeAwaitingDTORequest(qrCode))
        return if (response.raw().isSuccessful) {
            // The cookie is set only after a successful QR response, before the result is
            // transformed.
            ApiProvider.setCookie()
            response.transform(true, false)
        } else {
            val errorBody = response.errorBody()
            val errorContent: PayloadContainerResponse<LoginPayloadResponse>? = try {
                Gson().fromJson<PayloadContainerResponse<LoginPayloadResponse>>(
                        errorBody?.string(),
                        TypeToken.getParameterized(PayloadContainerResponse::class.java, LoginPayloadResponse::class.java).type)
            } catch (ignored: Exception) {
                null
            }
            // The error body is parsed a second time when the first attempt gave nothing
            val errorContentForCode: PayloadContainerResponse<LoginPayloadResponse>? = errorContent ?: try {
                Gson().fromJson<PayloadContainerResponse<LoginPayloadResponse>>(
                        errorBody?.string(),
                        TypeToken.getParameterized(PayloadContainerResponse::class.java, LoginPayloadResponse::class.java).type)
            } catch (ignored: Exception) {
                null
            }
            val bussinesError = InternalErrorConvert.convertNewType(response.raw().code.toString(), errorContentForCode?.errorCode)

            val responseAction = RequestStatus.ERROR(response.raw().message ?: "", null, response.raw().code.toString(), errorContent?.errorCode, bussinesError)

            DataResult<LoginNetResult>(responseAction, null)
        }
    }

    override suspend fun updateProfile(profile: Profile, updatedProfile: Profile): DataResult<String> {
        // profile.id goes into both the path and the body. Only the name is taken from
        // updatedProfile.
        val response = api.updateProfile(profile.id, UpdateProfileRequestBody(profile.id, updatedProfile.name)).transformToCode()
        when (response.requestStatus) {
            is RequestStatus.ERROR -> checkForRiseReLoginFlagInCaseOfNoSession((response.requestStatus as RequestStatus.ERROR).internalError)
        }
        return response
    }

    private fun checkForRiseReLoginFlagInCaseOfNoSession(result: InternalErrorResult?) {}
}
