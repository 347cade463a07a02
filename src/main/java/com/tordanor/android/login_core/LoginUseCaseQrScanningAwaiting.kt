package com.tordanor.android.login_core

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.LoginEvent
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.login_core.entity.LoginNetResult
import com.tordanor.android.utils.SystemProviderImpl

import kotlinx.coroutines.CoroutineScope

internal class LoginUseCaseQrScanningAwaiting(
    private val luc: LoginUseCase
) : suspend CoroutineScope.() -> Unit {
    /**
     * One guest login attempt, with its outcome mapped to events and login state.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        luc.run {
            val result = try {
                val loginResult = doLogin(guest = true)
                if (loginResult.requestStatus == RequestStatus.SUCCESS) {
                    val resultWgo062 = setupIsFeaturesData()
                    // A successful login still becomes an error when the features check fails
                    // checkIsWG0062; the login data is kept and the server code comes from the
                    // features result.
                    if (resultWgo062 != null && checkIsWG0062(resultWgo062.requestStatus)) {
                        DataResult.error(
                            resultData = loginResult.data,
                            receivedServerErrorCode = (resultWgo062.requestStatus as RequestStatus.ERROR).receivedServerErrorCode,
                            internalError = InternalErrorResult.IP_ADDRESS_IS_NOT_ALLOWED_BY_GEO_BLOCK
                        )
                    } else {
                        loginResult
                    }
                } else {
                    loginResult
                }
            } catch (exc: Exception) {
                // Any exception from the login, the features setup or the cast above becomes an
                // error result and goes through the same handling below.
                DataResult.error(exc.message, default = null, error = exc)
            }

            when (val status = result.requestStatus) {
                is RequestStatus.ERROR -> {
                    // A not-yet-scanned result returns before any event or state change, so the QR
                    // code shown and the current state stay as they are.
                    if (status.internalError == InternalErrorResult.QR_CODE_WASNT_SCANNED_BY_THIS_REQUEST) {
                        return
                    }
                    // Every error that reaches here clears the retrieved QR code first.
                    refreshEvent(LoginEvent.QrCodeRetrieved(null))
                    when (status.internalError) {
                        InternalErrorResult.BAD_CREDENTIALS_FOR_AWAITING_OR_SCANNING,
                        InternalErrorResult.NOT_ENOUGH_ACTIVE_SLOTS_FOR_DEVICE,
                        InternalErrorResult.DEVICE_IS_ALREADY_ASSIGNED_TO_ANOTHER_SUBSCRIBER,
                        InternalErrorResult.DEVICE_IS_ALREADY_ASSIGNED_TO_ACTIVE_SUBSCRIBER,
                        InternalErrorResult.DEVICE_ASSIGNING_NOT_ALLOWED_BY_PACKAGE,
                        InternalErrorResult.QR_CODE_NOT_FOUND_OR_EXPIRED,
                        InternalErrorResult.QR_CODE_HAS_BEEN_EXPIRED,
                        InternalErrorResult.DEVICE_LINKING_NOT_ALLOWED -> {
                            val stateError = LoginStateErrorBlock(
                                status.receivedServerErrorCode,
                                errorMessage = status.message,
                                internalErrorResult = status.internalError,
                            )
                            val state = LoginDomainState.CredentialsTypeSelection(
                                null,
                                stateError,
                                isFirstAppLaunch() || (loginSystemProvider as SystemProviderImpl).isNoraGo() || AppConfigProvider.config.isGuestMode,
                                isInAppOrSingUpRegistrationOn(),
                                null
                            )
                            applyState(state, false, null)
                        }

                        InternalErrorResult.SOCKET_TIME_OUT -> {
                            // On a socket timeout a new QR code is requested only while the
                            // credentials-type state is still current.
                            if (loginModel.loginDomainState is LoginDomainState.CredentialsTypeSelection) {
                                refreshQrCode()
                            }
                        }

                        else -> {
                            // Errors whose message is "Canceled", and errors arriving once the
                            // state has left CredentialsTypeSelection, change nothing here; the
                            // rest are shown as UNKNOWN.
                            if ((status.message != "Canceled") && loginModel.loginDomainState is LoginDomainState.CredentialsTypeSelection) {
                                refreshEvent(LoginEvent.QrCodeRetrieved(null))
                                val stateError = LoginStateErrorBlock(
                                    status.receivedServerErrorCode,
                                    errorMessage = status.message,
                                    internalErrorResult = InternalErrorResult.UNKNOWN,
                                )
                                val state = LoginDomainState.CredentialsTypeSelection(
                                    null,
                                    stateError,
                                    isFirstAppLaunch() || (loginSystemProvider as SystemProviderImpl).isNoraGo() || AppConfigProvider.config.isGuestMode,
                                    isInAppOrSingUpRegistrationOn(),
                                    null
                                )
                                applyState(state, false, null)
                            }
                        }
                    }
                }

                is RequestStatus.SUCCESS -> {
                    AppConfigProvider.config
                    SPlog.d(
                        "LOGIN_CORE_usecase",
                        "login success",
                    )
                    pushProvider.getToken(LoginUseCaseOnAction4(this))
                    val loginDomainState = LoginDomainState.SUCCESS
                    // The state is set to SUCCESS and switched to request before terms or
                    // environment processing runs.
                    loginModel.setLoginDomainState(loginDomainState)
                    loginModel.changeStateToRequest()
                    if (result.data != null) {
                        val data = result.data as LoginNetResult
                        // Terms processing replaces processEnvironment only when isToa is true and
                        // this is not a re-login; a null isToa counts as false.
                        if (data.isToa == true && !loginModel.isReLogin) {
                            processToa()
                            return
                        }
                    }
                    processEnvironment()
                }

                else -> {
                }
            }
        }
    }
}
