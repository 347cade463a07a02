package com.tordanor.android.login_core

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_core.domain.login.entity.LoginByPhoneData
import com.tordanor.android.base_core.domain.push.PushProvider
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.login_core.entity.LoginNetResult
import kotlinx.coroutines.delay

class LoginUseCase(
    private val coreSystemProvider: SystemProvider,
    private val pushProvider: PushProvider,
    private val loginModel: LoginModel,
) : BaseUseCase {

    // Logs in with the verified phone data. An HTTP 202 answer means the server is not ready yet,
    // so the request is repeated after a delay.
    private suspend fun loginViaPhoneNumber(
        phoneNumber: String?,
        code: String?,
        sessionId: String?,
        previousState: LoginDomainState,
    ) {
        applyState(loginModel.changeStateToRequest(), false, null)
        // Without a code or session id no login request is sent, and the state set just above is
        // left as is.
        if (code == null || sessionId == null) {
            return
        }
        var delayFactor = 1L
        var backoff = 2L
        var retry = true
        // The loop ends only on a non-202 error or on success. Any other status repeats the
        // request with the same delay.
        while (retry) {
            // Every attempt waits, including the first, which waits 1000 ms times delayFactor.
            delay(1000L * delayFactor)
            val loginResult = try {
                var result = doLogin(
                    subscriberId = null,
                    isGuest = false,
                    isLoginByPhone = true,
                    loginByPhoneData = LoginByPhoneData(code, sessionId),
                )
                // Features are fetched only after a successful login, so the geo-block check below
                // never runs for failed logins.
                val featuresResult = if (result.requestStatus == RequestStatus.SUCCESS) {
                    setupIsFeaturesData()
                } else {
                    null
                }
                // A WG0062 answer on the features request turns a successful login into a
                // geo-block error, keeping the login data and the server error code.
                if (featuresResult != null && checkIsWG0062(featuresResult.requestStatus)) {
                    result = DataResult.error(
                        data = result.data as LoginNetResult?,
                        receivedServerErrorCode = (featuresResult.requestStatus as RequestStatus.ERROR).receivedServerErrorCode,
                        internalError = InternalErrorResult.IP_ADDRESS_IS_NOT_ALLOWED_BY_GEO_BLOCK,
                    )
                }
                result
            } catch (e: Exception) {
                // Exceptions become error results so they go through the same status handling as
                // server errors.
                DataResult.error(e.message, null, e)
            }

            when (val status = loginResult.requestStatus) {
                is RequestStatus.ERROR -> {
                    // Only HTTP 202 repeats the request. Any other error, including a thrown
                    // exception (which carries no HTTP code), ends the loop.
                    if (status.receivedHTTPErrorCode == "202") {
                        backoff = (backoff * 0.936).toLong()
                        delayFactor *= backoff
                        continue
                    }
                    // These errors send the user back to SMS code entry with the error attached
                    // instead of to generic error handling.
                    when (status.internalError) {
                        InternalErrorResult.SERIAL_NUMBER_AND_MAC_ADDRESS_ARE_REQUIRED,
                        InternalErrorResult.SIGN_IN_BY_PHONE_DISABLED,
                        InternalErrorResult.SESSION_IS_NOT_EXIST_OR_EXPIRED,
                        InternalErrorResult.NO_MORE_SMS_VERIFICATION_ATTEMPTS_ALLOWED,
                        InternalErrorResult.NO_MORE_ATTEMPTS_FOR_ONE_IP_ALLOWED,
                        InternalErrorResult.NO_MORE_ATTEMPTS_FOR_ONE_PHONE_ALLOWED,
                        InternalErrorResult.INVALID_VERIFICATION_CODE -> {
                            // Exhausted attempts lock the verification for five minutes
                            val lockTime = if (
                                status.internalError != InternalErrorResult.NO_MORE_ATTEMPTS_FOR_ONE_PHONE_ALLOWED &&
                                status.internalError != InternalErrorResult.NO_MORE_SMS_VERIFICATION_ATTEMPTS_ALLOWED
                            ) {
                                null
                            } else {
                                300000L
                            }
                            val errorBlock = LoginStateErrorBlock(
                                status.receivedServerErrorCode,
                                status.message,
                                false,
                                null,
                                status.internalError,
                                errorDetails = null,
                                serial = coreSystemProvider.getSerial(),
                            )
                            // The current time is stored with lockTime, so a five-minute lock
                            // counts from this moment. previousState is carried along.
                            applyState(
                                LoginDomainState.VerifySmsCode(
                                    phoneNumber,
                                    sessionId,
                                    lockTime,
                                    System.currentTimeMillis(),
                                    errorBlock,
                                    null,
                                    previousState,
                                ),
                                false,
                                null,
                            )
                        }
                        else -> processError(loginResult, status, null, null, null, null, null, null)
                    }
                    retry = false
                }
                is RequestStatus.SUCCESS -> {
                    AppConfigProvider.config
                    SPlog.d("LOGIN_CORE_usecase", "login success")
                    pushProvider.getToken { token -> onPushTokenReceived(token) }
                    loginModel.loginDomainState = LoginDomainState.SUCCESS
                    loginModel.changeStateToRequest()
                    val data = loginResult.data as LoginNetResult?
                    if (data?.isToa == true && !loginModel.isReLogin) {
                        processToa()
                    } else {
                        processEnvironment()
                    }
                    retry = false
                }
                else -> {}
            }
        }
    }
}
