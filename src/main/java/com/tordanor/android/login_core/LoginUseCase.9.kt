package com.tordanor.android.login_core

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.InternalErrorResult.BAD_CREDENTIALS
import com.tordanor.android.base_core.domain.InternalErrorResult.DEVICE_ASSIGNED_TO_ANOTHER_SUBSCRIBER
import com.tordanor.android.base_core.domain.InternalErrorResult.DEVICE_HAS_NO_SUBSCRIBER
import com.tordanor.android.base_core.domain.InternalErrorResult.GUEST_DISABLED
import com.tordanor.android.base_core.domain.InternalErrorResult.IP_ADDRESS_IS_NOT_ALLOWED_BY_GEO_BLOCK
import com.tordanor.android.base_core.domain.InternalErrorResult.LOGIN_SECURITY_CODE
import com.tordanor.android.base_core.domain.InternalErrorResult.REDIRECT
import com.tordanor.android.base_core.domain.InternalErrorResult.SPAM_BLOCK
import com.tordanor.android.base_core.domain.InternalErrorResult.SUBSCRIPTION_HAS_BEEN_EXPIRED
import com.tordanor.android.base_core.domain.InternalErrorResult.WRONG_PID
import com.tordanor.android.base_core.domain.NavigationItems.HOME
import com.tordanor.android.base_core.domain.NavigationItems.LOGIN
import com.tordanor.android.base_core.domain.NavigationItems.LOGIN_SELECT_CREDENTIAL
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.sse.SseEngineProvider
import com.tordanor.android.login_core.domain.formSpamBlockState
import com.tordanor.android.login_core.entity.LoginNetResult
import com.tordanor.android.repository.login.repository.LoginRepositoryImpl
import com.tordanor.android.utils.SystemProviderImpl

class LoginUseCase : BaseUseCase {
    lateinit var repository: LoginRepositoryImpl
    lateinit var loginSystemProvider: LoginSystemProvider
    lateinit var coreSystemProvider: SystemProvider
    lateinit var masterBrain: MasterBrain
    lateinit var loginModel: LoginModel

    /**
     * Maps a failed login result to the next login state or action.
     */
    suspend fun processError(
        result: DataResult,
        error: RequestStatus.ERROR,
        login: String?,
        password: String?,
        pin: String,
        linkCode: String,
        domain: String,
        token: String?
    ) {
        // result.data is read as a nullable LoginNetResult, so every branch below treats the
        // redirect URL, spam block time and announcements as possibly absent.
        val data = result.data as LoginNetResult?

        masterBrain.onAction(BrainAction.UpdateUserInteractionAction(false))

        // Dispatches on the internal error code. Any code not listed falls through to the generic
        // branch at the end, which clears isReLogin and hands off to handleErrorStatus.
        when (error.internalError) {
            REDIRECT -> {
                val redirectUrl = data?.redirectUrl
                // Without a redirect URL there is no host to switch to, so an error is reported
                // and no login is retried.
                if (redirectUrl == null) {
                    masterBrain.onAction(BrainAction.ErrorAction(result = DataResult.error(message = "redirect URL is absent")))
                    return
                } else {
                    // The API host is switched before the localization and feature-data requests
                    // that follow.
                    repository.netDataSource.api.redirect(redirectHost = redirectUrl)
                    I18nEngineProvider.i18nEngine.loadLocalization(loadLocalizationListener = { })
                    val dataResultTmp: DataResult = setupIsFeaturesData()
                    val requestStatus = dataResultTmp.requestStatus

                    // If the feature request after the redirect fails this check, login stops here
                    // and a geo-block error is raised carrying the server's error code.
                    if (checkIsWG0062(requestStatus)) {
                        masterBrain.onAction(
                            BrainAction.ErrorAction(
                                DataResult.error(
                                    data = dataResultTmp.data,
                                    resultCode = (dataResultTmp.requestStatus as RequestStatus.ERROR).receivedServerErrorCode,
                                    internalError = IP_ADDRESS_IS_NOT_ALLOWED_BY_GEO_BLOCK,
                                )
                            )
                        )
                        return
                    }

                    // REDIRECTING wraps the state that was current before it, so the spam-block
                    // branch can unwrap it later. addOldWindowToPrevious is false, so the redirect
                    // is not kept as a previous window.
                    applyState(LoginDomainState.REDIRECTING(loginModel.previousLoginDomainState), addOldWindowToPrevious = false, null)
                    val isGuestModeAvailable = isGuestModeAvailable()
                    // A redirect that started from the provider screen may fall back to manual
                    // credential entry. Every other redirect retries the same login.
                    when (getPreviousLoginDomainState()) {
                        is LoginDomainState.PROVIDER -> {
                            // Without guest mode, the user goes to credential entry instead of
                            // retrying: link code for PIN-only configs, otherwise the selection or
                            // username/password screen.
                            if (!isGuestModeAvailable) {
                                if (AppConfigProvider.config.isOnlyPinLoginAvailable()) {
                                    setupCredentialLinkCodeState(null)
                                } else {
                                    chooseStateSelectCredsOrUsrPsw()
                                }
                            } else {
                                // forceGuestLogin is false, so the retry uses the same credentials
                                // after the redirect.
                                loginDefault(
                                    login = login,
                                    password = password,
                                    pin = pin,
                                    linkCode = linkCode,
                                    domain = domain,
                                    token = token,
                                    forceGuestLogin = false
                                )
                            }
                        }
                        else -> {
                            loginDefault(
                                login = login,
                                password = password,
                                pin = pin,
                                linkCode = linkCode,
                                domain = domain,
                                token = token,
                                forceGuestLogin = false
                            )
                        }
                    }
                    return
                }
            }
            GUEST_DISABLED -> {
                masterBrain.onAction(
                    BrainAction.PreNavigationSetupAction(
                        action = LoginAction.UpdateModelAction(
                            selectedItem = LOGIN_SELECT_CREDENTIAL,
                            fromItem = HOME
                        ),
                        toItem = LOGIN
                    )
                )
                val selectCredentialsLoginState: LoginDomainState = createSelectCredentialsLoginState()
                // The old window is kept as previous only in guest-mode configs.
                applyState(
                    domainState = selectCredentialsLoginState,
                    addOldWindowToPrevious = AppConfigProvider.config.isGuestMode(),
                    navItems = LOGIN_SELECT_CREDENTIAL
                )

                // Guest mode is marked both disabled and inactive in stored preferences after the
                // user is moved to credential selection.
                repository.loginSharedPrefDataSource.sharedPreferencesGet.setGuestModeEnable(false)
                repository.loginSharedPrefDataSource.sharedPreferencesGet.setGuestModeActive(false)
            }
            SPAM_BLOCK -> {
                val spamBlockTime = data?.spamBlockTime

                val previousState = loginModel.previousLoginDomainState
                // Strips up to two wrapper layers to find the state to return to after the block.
                // REQUEST(REDIRECTING(X)) and REDIRECTING(REQUEST(X)) both yield X, and REQUEST(Y)
                // yields Y. Any other previous state is used as is.
                var previousStateForFormSpamBlockState = if (previousState is LoginDomainState.REQUEST
                    || previousState is LoginDomainState.REDIRECTING
                ) {
                    when (previousState) {
                        is LoginDomainState.REQUEST -> {
                            if (previousState.previousState is LoginDomainState.REDIRECTING) {
                                (previousState.previousState as LoginDomainState.REDIRECTING).previousState
                            } else {
                                previousState.previousState
                            }
                        }
                        is LoginDomainState.REDIRECTING -> {
                            if (previousState.previousState is LoginDomainState.REQUEST) {
                                (previousState.previousState as LoginDomainState.REQUEST).previousState
                            } else {
                                previousState.previousState
                            }
                        }
                        else -> {
                            loginModel.previousLoginDomainState
                        }
                    }
                } else {
                    loginModel.previousLoginDomainState
                }
                // spamBlockTime may be null when the server sends none, and it is passed on
                // unchanged.
                val formSpamBlockState = formSpamBlockState(
                    previousState = previousStateForFormSpamBlockState,
                    spamBlock = spamBlockTime,
                    status = error,
                    serialNumber = getSerialNumber(),
                    accountNumberFromApp = getAccountNumber(),
                    isResetPasswordAllowed = repository.getIsResetPasswordAllowed(),
                    isAddOldState = if (coreSystemProvider.isDeviceTVBox()) {
                        // On TV boxes the old state is kept only for isNoraGo or guest-mode
                        // configs. On other devices it is always kept.
                        if ((loginSystemProvider as SystemProviderImpl).isNoraGo() || AppConfigProvider.config.isGuestMode()) {
                            true
                        } else {
                            false
                        }
                    } else {
                        true
                    }
                )

                applyState(
                    domainState = formSpamBlockState,
                    addOldWindowToPrevious = false,
                    navItems = null
                )
            }
            WRONG_PID -> {
                // Blank server messages become null, so the error block holds either a real
                // message or none. isAutoLoginFailed is true only when auto-login is on and stored
                // prefs mark a first launch.
                val logInState: LoginDomainState = LoginDomainState.PROVIDER(
                    loginStateErrorBlock = LoginStateErrorBlock(
                        errorCode = error.receivedServerErrorCode,
                        errorMessage = if (error.message.isNullOrBlank()) null else error.message!!,
                        isAutoLoginFailed = coreSystemProvider.isAutoLogin() && repository.loginSharedPrefDataSource.sharedPreferencesGet.isFirstAppLaunch(),
                        internalError = error.internalError,
                        serial = coreSystemProvider.getSerial(),
                        appAccountNumber = getAccountNumber()
                    ),
                    isFirstAppLaunch = isFirstAppLaunch()
                )
                // The stored pid and redirect are dropped before the provider state is shown, so
                // neither is reused on the next attempt.
                repository.clearStoredPid()
                repository.resetRedirect()

                applyState(logInState, false, null)
            }
            BAD_CREDENTIALS -> {
                // Credential screens get the error block set on the same state object, which is
                // then reapplied, so the user stays on the form they used.
                when (val state = loginModel.previousLoginDomainState) {
                    // From BEGIN the first credential screen is chosen. That is the provider
                    // screen for NoraGo configs with no stored pid, link code for PIN-only
                    // configs, otherwise the selection.
                    LoginDomainState.BEGIN -> {
                        // On first launch this branch returns without applying any state.
                        if (isFirstAppLaunch()) {
                            val navigationItem = LoginDomainState.ThemeSelect
                            return
                        } else {
                            val pid = repository.pid
                            if (pid.isNullOrEmpty() && AppConfigProvider.config.isNoraGo()) {
                                setupProviderState(null)
                            } else if (AppConfigProvider.config.isOnlyPinLoginAvailable()) {
                                setupCredentialLinkCodeState(null)
                            } else {
                                chooseStateSelectCredsOrUsrPsw()
                            }
                        }
                    }
                    is LoginDomainState.CredentialUsPsw -> {
                        state.loginStateErrorBlock = LoginStateErrorBlock(
                            errorCode = error.receivedServerErrorCode,
                            errorMessage = if (error.message.isNullOrBlank()) {
                                null
                            } else {
                                error.message!!
                            },
                            isAutoLoginFailed = coreSystemProvider.isAutoLogin() && repository.loginSharedPrefDataSource.sharedPreferencesGet.isFirstAppLaunch(),
                            internalError = error.internalError,
                            serial = getSerialNumber(),
                            appAccountNumber = getAccountNumber()
                        )
                        applyState(state, false, null)
                    }
                    is LoginDomainState.CredentialLink -> {
                        state.loginStateErrorBlock = LoginStateErrorBlock(
                            errorCode = error.receivedServerErrorCode,
                            errorMessage = if (error.message.isNullOrBlank()) {
                                null
                            } else {
                                error.message!!
                            },
                            isAutoLoginFailed = coreSystemProvider.isAutoLogin() && repository.loginSharedPrefDataSource.sharedPreferencesGet.isFirstAppLaunch(),
                            internalError = error.internalError,
                            serial = coreSystemProvider.getSerial(),
                            appAccountNumber = getAccountNumber()
                        )
                        applyState(state, false, null)
                    }
                    is LoginDomainState.REDIRECTING -> {
                        // After a redirect, bad credentials lead to credential selection rather
                        // than back to the redirected state.
                        chooseStateSelectCredsOrUsrPsw()
                    }
                    else -> {
                        applyState(state, false, null)
                    }
                }
            }
            // Guest login is tried first when available. With no stored login data, the first
            // credential screen is chosen as from BEGIN. With stored data, that data is cleared.
            DEVICE_HAS_NO_SUBSCRIBER -> {
                val storedData = repository.loginStoredData
                if (isGuestModeAvailable()) {
                    loginDefault(
                        login = login,
                        password = password,
                        pin = pin,
                        linkCode = linkCode,
                        domain = domain,
                        token = token,
                        forceGuestLogin = true
                    )
                } else if (storedData.isEmpty()) {
                    if (repository.pid.isNullOrEmpty() && AppConfigProvider.config.isNoraGo()) {
                        setupProviderState(null)
                    } else if (AppConfigProvider.config.isOnlyPinLoginAvailable()) {
                        setupCredentialLinkCodeState(null)
                    } else {
                        chooseStateSelectCredsOrUsrPsw()
                    }
                } else {
                    repository.clearLoginStoredData()
                    loginModel.isReLogin = false

                    // Outside guest-mode configs, the error is shown unless the last guest login
                    // succeeded. The flag is reset as it is read, so a success excuses one failure
                    // only.
                    if (!AppConfigProvider.config.isGuestMode()) {
                        val guestSuccess = loginModel.isLastGuestSuccess
                        loginModel.isLastGuestSuccess = false
                        if (!guestSuccess) {
                            handleErrorStatus(error = error, result = result, announcements = data?.announcements)
                            return
                        }
                    }
                    // Reached in guest-mode configs or after a successful guest login. Guest mode
                    // is marked inactive and the user is sent to credential selection.
                    repository.loginSharedPrefDataSource.sharedPreferencesGet.setGuestModeActive(false)
                    masterBrain.onAction(
                        BrainAction.PreNavigationSetupAction(
                            action = LoginAction.UpdateModelAction(
                                selectedItem = LOGIN_SELECT_CREDENTIAL,
                                fromItem = HOME
                            ),
                            toItem = LOGIN
                        )
                    )
                    val selectCredentialsLoginState: LoginDomainState = createSelectCredentialsLoginState()
                    applyState(selectCredentialsLoginState, false, null)
                }
            }
            DEVICE_ASSIGNED_TO_ANOTHER_SUBSCRIBER -> {
                // Stored login data is cleared before the error is reported.
                repository.clearLoginStoredData()
                handleErrorStatus(error = error, result = result, announcements = data?.announcements)
            }
            SUBSCRIPTION_HAS_BEEN_EXPIRED -> {
                val storedLoginData = repository.loginStoredData
                // Stored login data is still submitted and the SSE process started before the
                // expiry error is reported.
                submitLoginData(data, storedLoginData, false)

                SseEngineProvider.sseEngine?.runSseProcessWithAppLifecycleTime(true, true)
                loginModel.isReLogin = false

                handleErrorStatus(error = error, result = result, announcements = data?.announcements)
            }
            LOGIN_SECURITY_CODE -> {
                // The security-code state carries all entered credentials, with token passed as
                // securityCode.
                val loginState = LoginDomainState.SecurityCode(
                    loginStateErrorBlock = LoginStateErrorBlock(
                        errorCode = error.receivedServerErrorCode,
                        errorMessage = if (error.message.isNullOrBlank()) {
                            null
                        } else {
                            error.message!!
                        },
                        isAutoLoginFailed = coreSystemProvider.isAutoLogin() && repository.loginSharedPrefDataSource.sharedPreferencesGet.isFirstAppLaunch(),
                        internalError = error.internalError,
                        serial = getSerialNumber(),
                        appAccountNumber = getAccountNumber()
                    ),
                    login = login,
                    pin = pin,
                    password = password,
                    linkCode = linkCode,
                    securityCode = token
                )
                applyState(loginState, false, null)
            }
            else -> {
                loginModel.isReLogin = false
                handleErrorStatus(error = error, result = result, announcements = data?.announcements)
            }
        }
    }
}
