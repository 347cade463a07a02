package com.tordanor.android.data_net

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tordanor.android.base_core.ServerRelaxProvider
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.login.entity.RegisterData
import com.tordanor.android.data_net.base.entity.InternalErrorConvert
import com.tordanor.android.data_net.base.entity.PayloadContainerResponse
import com.tordanor.android.data_net.in_app_registration.request.EmailRequestDto
import com.tordanor.android.data_net.in_app_registration.response.SubscriberEntityResponse
import com.tordanor.android.data_net.login.entity.LoginPayloadResponse
import com.tordanor.android.data_net.login.entity.LoginRequestData
import com.tordanor.android.data_net.login.login_via_phone.DoLoginViaPhoneRequestBody
import com.tordanor.android.data_net.login.qr.QrCodeLoginDTORequest
import com.tordanor.android.data_net.login.qr.QrCodeLoginDeviceInfoDTORequest
import com.tordanor.android.data_net.login.transform
import com.tordanor.android.data_net.login.transformToRegisterData
import com.tordanor.android.login_core.entity.LoginNetResult
import com.tordanor.android.repository.gateways.net.ApiGet
import kotlinx.coroutines.delay
import okhttp3.ResponseBody
import retrofit2.Response

class ApiGetImpl : ApiGet {

    /**
     * Must be assigned before any call; otherwise lateinit access throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var api: Api

    override suspend fun initiateResetPasswordProcess(token: String, email: String): DataResult<RegisterData?> {
        val dto = EmailRequestDto(email)
        val response = api.initiateResetPasswordProcess(token, dto)
        val rawResponse = response.raw()

        return if (rawResponse.isSuccessful) {
            DataResult(
                requestStatus = RequestStatus.SUCCESS,
                data = response.transformToRegisterData().data
            )
        } else {
            // The error body is read once here, since an OkHttp body can only be consumed once. A
            // parse failure or a missing body leaves the DTO null, so the error is then built from
            // the HTTP code alone.
            val responseDto: PayloadContainerResponse<SubscriberEntityResponse?>? = try {
                Gson().fromJson<PayloadContainerResponse<SubscriberEntityResponse?>>(
                    response.errorBody()?.string(),
                    object : TypeToken<PayloadContainerResponse<SubscriberEntityResponse?>>() {}.type
                )
            } catch (e: Exception) {
                null
            }
            DataResult(
                requestStatus =
                RequestStatus.ERROR(
                    message = rawResponse.message ?: "",
                    errorCode = response.raw().code.toString(),
                    serverErrorCode = responseDto?.errorCode,
                    internalError = InternalErrorConvert.convertNewType(
                        code = response.raw().code.toString(),
                        errorCode = responseDto?.errorCode
                    )
                ),
                data = response.transformToRegisterData().data
            )
        }
    }

    override suspend fun login(
        login: String,
        password: String,
        ui_id: String?,
        device_name: String?,
        mac: String?,
        pin: String?,
        serial_number: String,
        code: String?,
        user: String?,
        authToken: String,
        pushToken: String?,
        isGuest: Boolean,
        captcha: String?
    ): DataResult<LoginNetResult?> {

        // A positive delay from ServerRelaxProvider holds back the login call. It is erased after
        // a success and updated from the HTTP code after a failure, so repeated failures can keep
        // spacing out attempts.
        val localTimeDelay = ServerRelaxProvider.engine.getDelayTime()
        if (localTimeDelay > 0) delay(localTimeDelay.toLong())

        val requestData =
            LoginRequestData(
                login,
                password,
                ui_id,
                device_name,
                mac,
                pin,
                serial_number,
                user,
                code,
                pushToken,
                captcha
            )

        // True only when device_name, mac, pin, code and pushToken are all null or empty and the
        // login is not a guest one; any one of them makes it false.
        val isInAppRegistered =
            !(!device_name.isNullOrEmpty() ||
                    !mac.isNullOrEmpty() ||
                    !pin.isNullOrEmpty() ||
                    !code.isNullOrEmpty() ||
                    !pushToken.isNullOrEmpty() ||
                    isGuest)

        var result: DataResult<LoginNetResult?>
        // Guest logins go to a separate endpoint, and transform is told which path was taken.
        if (isGuest) {
            api.loginGuestType(
                token = authToken,
                body = requestData
            ).let {
                result = it.transform(isInAppRegistered, true)
            }
        } else {
            api.login(
                token = authToken,
                body = requestData
            ).let {
                result = it.transform(isInAppRegistered, false)
            }
        }
        if (result.requestStatus == RequestStatus.SUCCESS) {
            ApiProvider.setCookie()
            ServerRelaxProvider.engine.eraseDelayTime()
        } else {
            // Any status other than SUCCESS is assumed to be RequestStatus.ERROR here; another
            // subtype would throw on the cast.
            if ((result.requestStatus as RequestStatus.ERROR).internalError == InternalErrorResult.SUBSCRIPTION_HAS_BEEN_EXPIRED) {
                // An expired subscription still stores the cookie, as a success does, so requests
                // after this one carry it.
                ApiProvider.setCookie()
            }
            ServerRelaxProvider.engine.checkIfDelayNeededCode(serverErrorCode = (result.requestStatus as RequestStatus.ERROR).receivedHTTPErrorCode)
            // Only the status may be remapped; the data from transform is kept as is.
            result = DataResult(
                requestStatus =
                mutateIfNeededNoSessionToAuthNoSession(result.requestStatus as RequestStatus.ERROR),
                data = result.data
            )
        }

        return result

    }

    override suspend fun loginByQRFromMobile(
        qrToken: String,
        device_name: String,
        ui_id: String
    ): DataResult<Any?> {
        val requestData = QrCodeLoginDTORequest(
            smartTvToken = qrToken, QrCodeLoginDeviceInfoDTORequest(
                deviceName = device_name, deviceId = ui_id
            )
        )

        val response = api.loginByQRFromMobile(requestData)
        val rawResponse = response.raw()

        return if (rawResponse.isSuccessful) {
            DataResult(requestStatus = RequestStatus.SUCCESS, data = null)
        } else {
            // Parse failures are ignored, leaving null, so serverErrorCode is absent and the
            // internal error depends only on the HTTP code.
            var responseDto: PayloadContainerResponse<ResponseBody?>? = null
            try {
                responseDto = Gson().fromJson<PayloadContainerResponse<ResponseBody?>>(
                    response.errorBody()?.string(),
                    object : TypeToken<PayloadContainerResponse<ResponseBody?>>() {}.type
                )
            } catch (e: Exception) {
            }
            DataResult(
                requestStatus =
                RequestStatus.ERROR(
                    message = rawResponse.message ?: "",
                    errorCode = response.raw().code.toString(),
                    serverErrorCode = responseDto?.errorCode,
                    internalError = InternalErrorConvert.convertNewType(
                        code = response.raw().code.toString(),
                        errorCode = responseDto?.errorCode
                    )
                ),
                data = null
            )
        }
    }

    override suspend fun loginViaPhoneNumber(
        token: String,
        phone_number: String,
        confirm_code: String,
        new_pin: String,
        serial_number: String
    ): DataResult<LoginNetResult?> {
        val requestData =
            DoLoginViaPhoneRequestBody(phone_number, confirm_code, new_pin, serial_number)

        val response = api.loginViaPhoneNumber(token, requestData)
        val rawResponse = response.raw()

        return if (rawResponse.isSuccessful) {
            // The cookie is stored before the response is transformed. Phone logins are always
            // treated as in-app registered and never as guest.
            ApiProvider.setCookie()
            response.transform(isInAppRegistered = true, isGuest = false)
        } else {
            var responseDto: PayloadContainerResponse<LoginPayloadResponse?>? = null
            try {
                responseDto =
                    Gson().fromJson<PayloadContainerResponse<LoginPayloadResponse?>>(
                        response.errorBody()?.string(),
                        object : TypeToken<PayloadContainerResponse<LoginPayloadResponse?>>() {}.type
                    )
            } catch (e: Exception) {
            }
            val errorResult =
                RequestStatus.ERROR(
                    message = rawResponse.message ?: "",
                    errorCode = response.raw().code.toString(),
                    serverErrorCode = responseDto?.errorCode,
                    internalError = InternalErrorConvert.convertNewType(
                        code = response.raw().code.toString(),
                        errorCode = responseDto?.errorCode
                    )
                )
            // As in login, an expired subscription still stores the cookie even though the result
            // is an error.
            if ((errorResult).internalError == InternalErrorResult.SUBSCRIPTION_HAS_BEEN_EXPIRED) {
                ApiProvider.setCookie()
            }
            DataResult(
                requestStatus = errorResult,
                data = null
            )
        }
    }

}
