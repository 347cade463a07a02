package com.tordanor.android.login_core

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.InfoMessage
import com.tordanor.android.base_core.domain.InfoMessageType
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.Notification
import com.tordanor.android.base_core.domain.NotificationEngine
import com.tordanor.android.base_core.domain.NotificationType
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.login.ForgotPasswordState
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.LoginEvent
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_core.domain.login.entity.RegisterData
import com.tordanor.android.repository.login.repository.LoginRepositoryImpl

/**
 * Drives login flows (QR code, phone SMS code, password reset) by calling the API through
 * repository and mapping each result onto a LoginDomainState.
 */
class LoginUseCase(
    val repository: LoginRepositoryImpl,
    val loginSystemProvider: LoginSystemProvider,
    val coreSystemProvider: SystemProvider,
    val loginModel: LoginModel
) : BaseUseCase {

    /**
     * Cancels any pending QR scan wait, then requests a new code with this device's platform,
     * model, firmware, serial and MAC. An empty firmware string is sent when none is stored.
     */
    private suspend fun refreshQrCode() {
        cancelQRScanningAwaiting()
        val loginStoredData = repository.getLoginStoredData()
        val config = AppConfigProvider.config
        val result = repository.netDataSource.api.generateQrCode(
            config.platform,
            loginSystemProvider.getDeviceModel(),
            loginStoredData.deviceFirmware ?: "",
            config.serial,
            config.macAddress,
            0,
            0
        )
        when (val requestStatus = result.requestStatus) {
            is RequestStatus.ERROR -> {
                // Every error first emits a QR result with no data, before any state is applied.
                refreshEvent(LoginEvent.QrCodeRetrieved(null))
                // The match uses the enum's ordinal, so reordering InternalErrorResult changes
                // which errors land here. These errors keep QR login enabled and show the error
                // block, unlike the branch below.
                when (requestStatus.internalError.ordinal) {
                    89, 93, 94, 95 -> {
                        val block = LoginStateErrorBlock(
                            requestStatus.receivedServerErrorCode,
                            requestStatus.message,
                            false,
                            null,
                            requestStatus.internalError,
                            accountNumber = null,
                            serialNumber = null
                        )
                        // Guest entry is offered when either isNoraGo() or the config's guest mode
                        // is true.
                        val isGuestAllowed = loginSystemProvider.isNoraGo() || AppConfigProvider.config.isGuestMode
                        applyState(
                            LoginDomainState.CredentialsTypeSelection(
                                null,
                                block,
                                isGuestAllowed,
                                isInAppOrSingUpRegistrationOn(),
                                null
                            ),
                            false,
                            null
                        )
                    }
                    else -> {
                        // Any other error turns QR login off and falls back to credentials selection
                        repository.loginSharedPrefDataSource.sharedPreferencesGet.saveIsLoginByQREnabled(false)
                        val isGuestAllowed = loginSystemProvider.isNoraGo() || AppConfigProvider.config.isGuestMode
                        applyState(
                            LoginDomainState.CredentialsTypeSelection(
                                null,
                                null,
                                isGuestAllowed,
                                isInAppOrSingUpRegistrationOn(),
                                null
                            ),
                            false,
                            null
                        )
                    }
                }
            }
            is RequestStatus.SUCCESS -> {
                // This is assigned even when data is null, so a success without a body leaves
                // lastQrIdentifier null.
                loginModel.lastQrIdentifier = result.data?.qrIdentifier
                refreshEvent(LoginEvent.QrCodeRetrieved(result.data))
            }
            else -> {}
        }
    }

    /**
     * Asks for a new SMS code in an existing phone-login session. previousState is passed into
     * every VerifySmsCode state built here.
     */
    private suspend fun requestNewCodeForLoginViaPhoneNumber(
        phoneNumber: String?,
        sessionId: String?,
        previousState: LoginDomainState?
    ) {
        // The request state is applied before the sessionId check, so a null sessionId returns
        // with that state and makes no network call.
        applyState(loginModel.changeStateToRequest(), false, null)
        if (sessionId == null) {
            return
        }
        val result = repository.netDataSource.api.requestNewCodeForPhoneNumberLogin(
            AppConfigProvider.config.platform,
            sessionId
        )
        when (val requestStatus = result.requestStatus) {
            is RequestStatus.ERROR -> {
                when (requestStatus.internalError) {
                    InternalErrorResult.SIGN_IN_BY_PHONE_DISABLED,
                    InternalErrorResult.SESSION_IS_NOT_EXIST_OR_EXPIRED,
                    InternalErrorResult.NO_MORE_SMS_VERIFICATION_ATTEMPTS_ALLOWED,
                    InternalErrorResult.NO_MORE_ATTEMPTS_FOR_ONE_IP_ALLOWED,
                    InternalErrorResult.NO_MORE_ATTEMPTS_FOR_ONE_PHONE_ALLOWED,
                    InternalErrorResult.TOO_MANY_NEW_SMS_CODE_REQUESTS,
                    InternalErrorResult.NO_MORE_CONFIRMATION_ATTEMPTS_ARE_ALLOWED -> {
                        // These two errors lock for a fixed 5 minutes, the others use the server's remaining seconds
                        val blockTime: Long? =
                            if (requestStatus.internalError != InternalErrorResult.NO_MORE_SMS_VERIFICATION_ATTEMPTS_ALLOWED &&
                                requestStatus.internalError != InternalErrorResult.NO_MORE_ATTEMPTS_FOR_ONE_PHONE_ALLOWED
                            ) {
                                // The server value is in seconds and is turned into milliseconds,
                                // for example 90 to 90000. If remainsSeconds is absent, blockTime
                                // is null.
                                result.data?.remainsSeconds?.let { (it * 1000).toLong() }
                            } else {
                                300000L
                            }
                        val block = LoginStateErrorBlock(
                            requestStatus.receivedServerErrorCode,
                            requestStatus.message,
                            false,
                            null,
                            requestStatus.internalError,
                            accountNumber = null,
                            serialNumber = coreSystemProvider.getSerial()
                        )
                        applyState(
                            LoginDomainState.VerifySmsCode(
                                phoneNumber,
                                sessionId,
                                blockTime,
                                System.currentTimeMillis(),
                                block,
                                null,
                                previousState
                            ),
                            false,
                            null
                        )
                    }
                    else -> handleErrorStatus(requestStatus, result, null)
                }
            }
            is RequestStatus.SUCCESS -> {
                // Success shows the same screen with no block time and no error block, so any
                // earlier lock is dropped.
                applyState(
                    LoginDomainState.VerifySmsCode(
                        phoneNumber,
                        sessionId,
                        null,
                        System.currentTimeMillis(),
                        null,
                        null,
                        previousState
                    ),
                    false,
                    null
                )
            }
            else -> {}
        }
    }

    /**
     * Sends the reset code and new password. email, expirationTime and requestTime are only
     * carried into the resulting states.
     */
    private suspend fun resetPassword(
        registerData: RegisterData?,
        code: String?,
        newPassword: String?,
        email: String?,
        expirationTime: Long?,
        requestTime: Long
    ) {
        // A missing registerData still sends the request, with an empty id.
        val result = repository.netDataSource.api.resetPassword(
            AppConfigProvider.config.platform,
            registerData?.id ?: "",
            code,
            newPassword
        )
        when (val requestStatus = result.requestStatus) {
            is RequestStatus.SUCCESS -> {
                // On non-TV devices the user stays in forgot password with a PASSWORD_UPDATED
                // message. TV boxes return to credentials entry and get a notification instead.
                if (!coreSystemProvider.isDeviceTVBox()) {
                    val changePassword = ForgotPasswordState.ChangePassword(
                        email ?: "",
                        registerData,
                        newPassword,
                        expirationTime,
                        requestTime
                    )
                    applyState(
                        LoginDomainState.ForgotPassword(
                            null,
                            changePassword,
                            InfoMessage(InfoMessageType.PASSWORD_UPDATED, null)
                        ),
                        false,
                        null
                    )
                } else {
                    // The state is switched before the notification is queued.
                    setupCredentialUswPswState()
                    NotificationEngine.addNotification(
                        Notification(NotificationType.PASSWORD_CHANGED, "", "", System.currentTimeMillis()),
                        false
                    )
                }
            }
            is RequestStatus.ERROR -> {
                when (requestStatus.internalError) {
                    InternalErrorResult.PASSWORD_RESET_SESSION_IS_INVALID,
                    InternalErrorResult.PASSWORD_RESET_PASSWORD_CODE_SESSION_HAS_EXPIRED,
                    InternalErrorResult.PASSWORD_RESET_NO_MORE_CONFIRMATION_ATTEMPTS_ARE_ALLOWED,
                    InternalErrorResult.PASSWORD_IS_NOT_VALID,
                    InternalErrorResult.PASSWORD_RESET_PASSWORD_CODE_IS_INVALID -> {
                        // The listed errors rebuild the same ChangePassword inputs, so the entered
                        // values survive next to the error. All other errors go to the shared
                        // handler.
                        val changePassword = ForgotPasswordState.ChangePassword(
                            email ?: "",
                            registerData,
                            newPassword,
                            expirationTime,
                            requestTime
                        )
                        // Unlike the other error blocks in this class, this one carries the
                        // current time and the account and serial numbers.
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
                        applyState(
                            LoginDomainState.ForgotPassword(block, changePassword, null),
                            false,
                            null
                        )
                    }
                    else -> handleErrorStatus(requestStatus, result, null)
                }
            }
            else -> {}
        }
    }
}
