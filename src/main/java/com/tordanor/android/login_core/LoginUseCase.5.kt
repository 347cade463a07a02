package com.tordanor.android.login_core

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.login.ForgotPasswordState
import com.tordanor.android.base_core.domain.login.InAppState
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_core.domain.login.entity.RegisterData
import com.tordanor.android.login_core.entity.EmailConfirmationDto
import com.tordanor.android.repository.login.repository.LoginRepositoryImpl
import java.util.concurrent.TimeUnit
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.flow.SharedFlow

class LoginUseCase constructor(
    val repository: LoginRepositoryImpl,
    val loginModel: LoginModel,
    val loginDomainState: SharedFlow<LoginDomainState>,
) : BaseUseCase {
    private suspend fun retrieveCreateAccountVerifyCode(email: String) {
        // The REQUEST state wraps the current state as previousState, so the verify data survives
        // until the response arrives.
        applyState(loginModel.changeStateToRequest(), false, null)
        val dataResult = repository.netDataSource.api.retrieveVerifyCode(AppConfigProvider.config.platform, email)
        // This holds the REQUEST state applied at the start, not the screen state.
        // formInAppVerifyState looks through REQUEST to recover the earlier Verify data.
        val loginDomainState = loginModel.loginDomainState
        when (val result = dataResult.requestStatus) {
            is RequestStatus.SUCCESS -> {
                val state = loginDomainState
                applyState(
                    LoginDomainState.InAppRegistrationState(
                        inAppState = formInAppVerifyState(state),
                        errorBlock = null,
                        subscriber = getSubscriberValue(loginDomainState),
                    ),
                    false,
                    null,
                )
            }

            is RequestStatus.ERROR -> when (result.internalError) {
                // Rate-limit errors keep the Verify screen and its previous data, with the error
                // shown. All other errors go to the generic handler.
                InternalErrorResult.TOO_MANY_REQUEST,
                InternalErrorResult.NO_MORE_REQUEST_ATTEMPTS_ARE_ALLOWED,
                -> {
                    val state = loginDomainState
                    val errorBlock = LoginStateErrorBlock(
                        receivedServerErrorCode = result.receivedServerErrorCode,
                        message = result.message,
                        internalError = result.internalError,
                        issueTimeMillis = System.currentTimeMillis(),
                        serialNumber = serialNumber,
                        accountNumber = accountNumber,
                    )
                    applyState(
                        LoginDomainState.InAppRegistrationState(
                            inAppState = formInAppVerifyState(state),
                            errorBlock = errorBlock,
                            subscriber = getSubscriberValue(loginDomainState),
                        ),
                        false,
                        null,
                    )
                }

                else -> {
                    // The generic handler decides the resulting state for any unlisted error.
                    handleErrorStatus(result, dataResult, null)
                }
            }
            else -> Unit
        }
    }

    private suspend fun retrievePasswordVerifyCode(data: RegisterData?, email: String) {
        // Without register data, the request is sent with an empty id.
        val dataResult = repository.netDataSource.api.retrievePasswordVerifyCode(AppConfigProvider.config.platform, data?.id ?: "", email)
        when (val result = dataResult.requestStatus) {
            is RequestStatus.SUCCESS -> {
                // A fresh code gets a fixed retry window of one minute (60000 ms), timed from the
                // moment it is applied here.
                applyState(
                    LoginDomainState.ForgotPassword(
                        errorBlock = null,
                        forgotPasswordState = ForgotPasswordState.Verify(
                            email = email,
                            registerData = data,
                            codeTimeRetrieve = 1.minutes.inWholeMilliseconds,
                            timeEmailDelivered = System.currentTimeMillis(),
                        ),
                    ),
                    false,
                    null,
                )
            }

            is RequestStatus.ERROR -> when (result.internalError) {
                // These reset-session errors keep the user on the Verify step with an error block
                // instead of going to the generic handler.
                InternalErrorResult.PASSWORD_RESET_SESSION_IS_INVALID,
                InternalErrorResult.PASSWORD_RESET_PASSWORD_CODE_SESSION_HAS_EXPIRED,
                InternalErrorResult.PASSWORD_RESET_NO_MORE_NEW_CODE_REQUEST_ALLOWED,
                InternalErrorResult.PASSWORD_RESET_TOO_MANY_NEW_CODE_REQUEST,
                InternalErrorResult.PASSWORD_RESET_NO_MORE_CONFIRMATION_ATTEMPTS_ARE_ALLOWED,
                -> {
                    // The response data is read as a retry delay in seconds. For example, 30
                    // becomes 30000 ms, and a null value leaves codeTimeRetrieve null.
                    val retryTimeSeconds = dataResult.data as Long?
                    applyState(
                        LoginDomainState.ForgotPassword(
                            errorBlock = LoginStateErrorBlock(
                                receivedServerErrorCode = result.receivedServerErrorCode,
                                message = result.message,
                                internalError = result.internalError,
                                issueTimeMillis = System.currentTimeMillis(),
                                serialNumber = serialNumber,
                                accountNumber = accountNumber,
                            ),
                            forgotPasswordState = ForgotPasswordState.Verify(
                                email = email,
                                registerData = data,
                                codeTimeRetrieve = retryTimeSeconds?.let { TimeUnit.SECONDS.toMillis(it) },
                                timeEmailDelivered = System.currentTimeMillis(),
                            ),
                        ),
                        false,
                        null,
                    )
                }

                else -> handleErrorStatus(result, dataResult, null)
            }

            else -> {}
        }
    }

    private suspend fun sendCreateAccountVerifyCode(email: String, code: String) {
        applyState(loginModel.changeStateToRequest(), false, null)
        val platform = AppConfigProvider.config.platform
        val dataResult = repository.netDataSource.api.sendVerifyCode(platform, email, code)
        when (val result = dataResult.requestStatus) {
            is RequestStatus.SUCCESS -> {
                // The platform read before the request is reused, so both calls use the same
                // value.
                verifySuccess(platform, email)
            }

            is RequestStatus.ERROR -> {
                // Branches are selected by the ordinal of the internal error
                when (result.internalError.ordinal) {
                    // These are ordinals of InternalErrorResult, so reordering or inserting enum
                    // entries silently changes which errors land in each branch.
                    54, 56, 57 -> {
                        // The state is read after the call, so it is normally the REQUEST state
                        // set above. formInAppVerifyState unwraps its previousState.
                        val state = loginModel.loginDomainState
                        val errorBlock = LoginStateErrorBlock(
                            receivedServerErrorCode = result.receivedServerErrorCode,
                            message = result.message,
                            remainSeconds = (dataResult.data as EmailConfirmationDto?)?.remainsSeconds,
                            internalError = result.internalError,
                            issueTimeMillis = System.currentTimeMillis(),
                            serialNumber = serialNumber,
                            accountNumber = accountNumber,
                        )
                        applyState(
                            LoginDomainState.InAppRegistrationState(
                                inAppState = formInAppVerifyState(state),
                                errorBlock = errorBlock,
                                subscriber = getSubscriberValue(state),
                            ),
                            false,
                            null,
                        )
                    }

                    // This error ordinal takes the same path as SUCCESS and completes
                    // verification.
                    53 -> {
                        verifySuccess(platform, email)
                    }

                    else -> {
                        handleErrorStatus(result, dataResult, null)
                    }
                }
            }
            else -> Unit
        }
    }

    /**
     * Resets forgot-password to its first step with no error and no data, with the numeric field
     * at 0.
     */
    private suspend fun setupForgotPasswordBeginState() {
        applyState(
            LoginDomainState.ForgotPassword(
                errorBlock = null,
                forgotPasswordState = ForgotPasswordState.Begin(null, null, null, 0L),
            ),
            false,
            null,
        )
    }

    companion object {
        /**
         * True only for an ERROR status whose internal error is the geo-block IP rejection.
         * SUCCESS and other statuses give false.
         */
        fun checkIsWG0062(status: RequestStatus): Boolean {
            return status is RequestStatus.ERROR && status.internalError == InternalErrorResult.IP_ADDRESS_IS_NOT_ALLOWED_BY_GEO_BLOCK
        }

        /**
         * Builds a Verify state that keeps codeTimeRetrieve and registerData when the state, or a
         * REQUEST wrapping it, already holds InAppState.Verify. Every other shape yields a Verify
         * with both fields null.
         */
        fun formInAppVerifyState(currentState: LoginDomainState): InAppState.Verify {
            val inAppState = when (currentState) {
                is LoginDomainState.InAppRegistrationState -> {
                    when (val cState = currentState.inAppState) {
                        is InAppState.Verify -> {
                            InAppState.Verify(
                                codeTimeRetrieve = cState.codeTimeRetrieve,
                                registerData = cState.registerData,
                            )
                        }

                        else -> InAppState.Verify(
                            codeTimeRetrieve = null,
                            registerData = null,
                        )
                    }
                }

                is LoginDomainState.REQUEST -> {
                    // Only one REQUEST level is unwrapped. A REQUEST nested inside another falls
                    // to the null-field branch.
                    when (val rState = currentState.previousState) {
                        is LoginDomainState.InAppRegistrationState -> {
                            when (val cState = rState.inAppState) {
                                is InAppState.Verify -> {
                                    InAppState.Verify(
                                        codeTimeRetrieve = cState.codeTimeRetrieve,
                                        registerData = cState.registerData,
                                    )
                                }

                                else -> InAppState.Verify(
                                    codeTimeRetrieve = null,
                                    registerData = null,
                                )
                            }
                        }

                        else -> InAppState.Verify(
                            codeTimeRetrieve = null,
                            registerData = null,
                        )
                    }
                }

                else -> InAppState.Verify(
                    codeTimeRetrieve = null,
                    registerData = null,
                )
            }
            return inAppState
        }
    }
}
