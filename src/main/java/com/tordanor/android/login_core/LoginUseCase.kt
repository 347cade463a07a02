package com.tordanor.android.login_core

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.InfoMessage
import com.tordanor.android.base_core.domain.InfoMessageType
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.login.CredentialUsPswSubState
import com.tordanor.android.base_core.domain.login.ForgotPasswordState
import com.tordanor.android.base_core.domain.login.InAppRegistrationSubState
import com.tordanor.android.base_core.domain.login.InAppState
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.login_core.utils.IsoUtils
import com.tordanor.android.repository.login.repository.LoginRepositoryImpl
import com.tordanor.android.utils.SystemProviderImpl

/**
 * Runs the phone sign-in and password-reset requests and publishes every handled outcome as a
 * LoginDomainState through applyState.
 */
class LoginUseCase(
    private val repository: LoginRepositoryImpl,
    private val loginSystemProvider: LoginSystemProvider,
    private val coreSystemProvider: SystemProvider,
    private val loginModel: LoginModel
) : BaseUseCase {

    private suspend fun initLoginViaPhoneNumber(phoneNumber: String, state: LoginDomainState) {
        // The request state is published before the network call and stays until a branch below
        // replaces it. Only ERROR and SUCCESS replace it here.
        applyState(loginModel.changeStateToRequest(), false, null)
        val platform = AppConfigProvider.config.platform
        val result = repository.netDataSource.api.initLoginViaPhoneNumber(platform, phoneNumber)
        when (val requestStatus = result.requestStatus) {
            is RequestStatus.ERROR -> {
                when (requestStatus.internalError) {
                    // Only these errors keep the user on the phone screen with an error block.
                    // Every other error goes to the shared handler.
                    InternalErrorResult.SIGN_IN_BY_PHONE_DISABLED,
                    InternalErrorResult.NO_MORE_SMS_VERIFICATION_ATTEMPTS_ALLOWED,
                    InternalErrorResult.NO_MORE_ATTEMPTS_FOR_ONE_IP_ALLOWED,
                    InternalErrorResult.NO_MORE_ATTEMPTS_FOR_ONE_PHONE_ALLOWED,
                    InternalErrorResult.PHONE_NUMBER_NOT_VALID,
                    InternalErrorResult.TOO_MANY_NEW_SMS_CODE_REQUESTS -> {
                        // Exhausted attempts use a fixed lock period, other errors take the server's remaining time
                        val remains: Long? =
                            if (requestStatus.internalError != InternalErrorResult.NO_MORE_SMS_VERIFICATION_ATTEMPTS_ALLOWED &&
                                requestStatus.internalError != InternalErrorResult.NO_MORE_ATTEMPTS_FOR_ONE_PHONE_ALLOWED
                            ) {
                                // This is null when the response has no data or no remainsSeconds,
                                // and that null is passed on to both the error block and the phone
                                // sub-state.
                                result.data?.remainsSeconds?.toLong()
                            } else {
                                300000L
                            }
                        val block = LoginStateErrorBlock(
                            requestStatus.receivedServerErrorCode,
                            requestStatus.message,
                            false,
                            remains,
                            requestStatus.internalError,
                            null,
                            getAccountNumber(),
                            coreSystemProvider.getSerial()
                        )
                        // Any state other than InAppRegistrationState falls back to
                        // CredentialUsPsw, so the error is always shown on one of these two phone
                        // screens with the same remaining time.
                        val newState = when (state) {
                            is LoginDomainState.CredentialUsPsw -> LoginDomainState.CredentialUsPsw(
                                block,
                                repository.getIsResetPasswordAllowed(),
                                !coreSystemProvider.isDeviceTVBox() ||
                                    (loginSystemProvider as SystemProviderImpl).isNoraGo() ||
                                    AppConfigProvider.config.isGuestMode,
                                isInAppOrSingUpRegistrationOn(),
                                CredentialUsPswSubState.Phone(IsoUtils.getPhonePrefix(repository.getCountryIso()), remains),
                                coreSystemProvider.isSignUpButtonEnable()
                            )
                            is LoginDomainState.InAppRegistrationState -> LoginDomainState.InAppRegistrationState(
                                InAppState.Creating,
                                block,
                                null,
                                null,
                                InAppRegistrationSubState.Phone(
                                    null,
                                    IsoUtils.getPhonePrefix(repository.getCountryIso()),
                                    remains,
                                    null
                                )
                            )
                            else -> LoginDomainState.CredentialUsPsw(
                                block,
                                repository.getIsResetPasswordAllowed(),
                                !coreSystemProvider.isDeviceTVBox() ||
                                    (loginSystemProvider as SystemProviderImpl).isNoraGo() ||
                                    AppConfigProvider.config.isGuestMode,
                                isInAppOrSingUpRegistrationOn(),
                                CredentialUsPswSubState.Phone(IsoUtils.getPhonePrefix(repository.getCountryIso()), remains),
                                coreSystemProvider.isSignUpButtonEnable()
                            )
                        }
                        applyState(newState, false, null)
                    }
                    else -> handleErrorStatus(requestStatus, result, null)
                }
            }
            is RequestStatus.SUCCESS -> {
                // The new state keeps the state the request started from and the time the code was
                // requested. The id is null when the response has no data.
                applyState(
                    LoginDomainState.VerifySmsCode(
                        phoneNumber,
                        result.data?.id,
                        null,
                        System.currentTimeMillis(),
                        null,
                        null,
                        state
                    ),
                    false,
                    null
                )
            }
            else -> {}
        }
    }

    private suspend fun initiateResetPasswordProcess(email: String) {
        val platform = AppConfigProvider.config.platform
        val result = repository.netDataSource.api.initiateResetPasswordProcess(platform, email)
        when (val requestStatus = result.requestStatus) {
            is RequestStatus.SUCCESS -> {
                // The start time is taken only after a successful response, so it marks when the
                // reset request was accepted.
                val begin = ForgotPasswordState.Begin(email, result.data, 60000L, System.currentTimeMillis())
                applyState(
                    LoginDomainState.ForgotPassword(
                        null,
                        begin,
                        InfoMessage(InfoMessageType.RESET_PASSWORD_BEGIN, null)
                    ),
                    false,
                    null
                )
                // TV boxes go straight on to the verification step
                if (coreSystemProvider.isDeviceTVBox()) {
                    // This runs only after the Begin state has been published.
                    setupForgotPasswordVerifyState()
                }
            }
            is RequestStatus.ERROR -> {
                when (requestStatus.internalError) {
                    // Only these errors stay on the forgot-password screen. Every other error goes
                    // to the shared handler.
                    InternalErrorResult.PASSWORD_RESET_IS_DISABLED,
                    InternalErrorResult.EMAIL_IS_NOT_VALID,
                    InternalErrorResult.PASSWORD_RESET_IS_NOT_ALLOWED_FOR_ACCOUNT,
                    InternalErrorResult.PASSWORD_RESET_NO_MORE_REQUEST_FROM_THIS_API_ARE_ALLOWED,
                    InternalErrorResult.PASSWORD_RESET_NO_MORE_REQUEST_FROM_THIS_EMAIL_ARE_ALLOWED -> {
                        // On a handled error, Begin keeps the email but has no response data, a
                        // null duration and a zero start time.
                        val begin = ForgotPasswordState.Begin(email, null, null, 0L)
                        // Unlike the phone flow, this block records when the error happened and
                        // carries no remaining time.
                        val block = LoginStateErrorBlock(
                            requestStatus.receivedServerErrorCode,
                            requestStatus.message,
                            false,
                            null,
                            requestStatus.internalError,
                            System.currentTimeMillis(),
                            getAccountNumber(),
                            getSerialNumber()
                        )
                        applyState(LoginDomainState.ForgotPassword(block, begin, null), false, null)
                    }
                    else -> handleErrorStatus(requestStatus, result, null)
                }
            }
            else -> {}
        }
    }
}
