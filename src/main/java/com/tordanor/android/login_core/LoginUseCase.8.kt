package com.tordanor.android.login_core

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.finger_print.FingerPrintManager
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.main_frame.BrainEvent
import com.tordanor.android.base_core.domain.push.PushProvider
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.login_core.entity.LoginNetResult
import com.tordanor.android.repository.login.repository.LoginRepositoryImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Drives login and re-login for the login screen flow. It updates loginModel state and reacts to
 * UI actions and brain events.
 */
class LoginUseCase(
    val repository: LoginRepositoryImpl,
    val loginSystemProvider: LoginSystemProvider,
    val coreSystemProvider: SystemProvider,
    val pushProvider: PushProvider,
    val fingerPrintManager: FingerPrintManager,
    val defaultScope: DefaultDomainScope,
    val loginModel: LoginModel
) : BaseUseCase {

    /**
     * Runs one login attempt and then routes the result. On success it goes to TOA or environment
     * setup; on error it goes to afterLoginAction or processError.
     */
    suspend fun loginDefault(
        pid: String?,
        login: String,
        password: String,
        portalUrl: String,
        epgUrl: String?,
        token: String?,
        backPrevAvailable: Boolean,
        onlyPinToken: String?,
        afterLoginAction: (suspend (DataResult<LoginNetResult>) -> Unit)?
    ) {
        var loginPid: String? = pid
        // For NoraGo, a null pid falls back to the repository's stored pid, and a non-null pid is
        // saved for later launches.
        if (loginSystemProvider.isNoraGo()) {
            if (pid == null) {
                loginPid = repository.pid
            } else {
                repository.loginSharedPrefDataSource.sharedPreferencesGet.savePid(pid)
            }
        }

        // Reset before the request so that a failed login leaves the refresh time at 0. It is set
        // to the current time only after a success.
        repository.loginSharedPrefDataSource.sharedPreferencesGet.lastSessionRefreshingTime = 0L

        loginModel.isThemeSelected = true
        // Push the request state before the network call so the UI reflects the pending login.
        applyState(loginModel.changeStateToRequest(), false, null)

        val resultResultOfLogin: DataResult<LoginNetResult> =
            try {
                var loginResult: DataResult<LoginNetResult> = doLogin(
                    pid = loginPid,
                    login = login,
                    password = password,
                    portalUrl = portalUrl,
                    epgUrl = epgUrl,
                    token = token,
                    backPrevAvailable = backPrevAvailable,
                    onlyPin = onlyPinToken
                )
                // The features request runs only after a successful login, so a failed login never
                // triggers the geo-block check.
                val featuresResult = if (loginResult.requestStatus == RequestStatus.SUCCESS) {
                    setupIsFeaturesData()
                } else {
                    null
                }
                // A geo-blocked address reported by the features request turns the login into an error
                if (featuresResult != null && checkIsWG0062(featuresResult.requestStatus)) {
                    // The login data is kept and only the status is replaced, so the ERROR branch
                    // below handles a geo-block like any other failure.
                    loginResult = DataResult.error(
                        data = loginResult.data,
                        receivedServerErrorCode = (featuresResult.requestStatus as RequestStatus.ERROR).receivedServerErrorCode,
                        internalErrorResult = InternalErrorResult.IP_ADDRESS_IS_NOT_ALLOWED_BY_GEO_BLOCK
                    )
                }
                loginResult
            } catch (ex: Exception) {
                DataResult.error(ex.message, null, ex)
            }

        val requestStatus: RequestStatus = resultResultOfLogin.requestStatus
        when (requestStatus) {
            is RequestStatus.SUCCESS -> {
                SPlog.d("LOGIN_CORE_usecase", "login success")

                pushProvider.getToken(TokenCallback())

                loginModel.loginDomainState = LoginDomainState.SUCCESS
                loginModel.changeStateToRequest()

                repository.loginSharedPrefDataSource.sharedPreferencesGet.lastSessionRefreshingTime = System.currentTimeMillis()
                // TOA handling is skipped during re-login, which goes straight to environment
                // setup.
                if (resultResultOfLogin.data?.isToa == true &&
                    !loginModel.isReLogin
                ) {
                    processToa()
                } else {
                    processEnvironment()
                }

            }
            is RequestStatus.ERROR -> {
                // During re-login with a callback, the callback receives the error and
                // processError is not called.
                if (afterLoginAction != null && loginModel.isReLogin) {
                    afterLoginAction(resultResultOfLogin)
                } else {
                    processError(
                        result = resultResultOfLogin,
                        error = requestStatus,
                        pid = loginPid,
                        login = login,
                        password = password,
                        portalUrl = portalUrl,
                        epgUrl = epgUrl,
                        token = token,
                    )
                }
            }
            else -> {}
        }
    }

    override fun onAction(action: Action) {
        // Each action runs in its own coroutine on defaultScope, so onAction returns before the
        // action is handled.
        defaultScope.launch {
            when (action) {
                is LoginAction.GetNetSettingsAction -> {
                    processNetSettings(action.sessionSettings)
                }
                is LoginAction.ChangeThemeSettingsActions -> {
                    when(action) {
                        is LoginAction.ChangeThemeSettingsActions.SelectLoginThemeActions -> {
                            // Positions are applied in list order before a single state request.
                            action.setOnClickRun.forEach {
                                loginModel.changeThemeSelected(it.position)
                            }
                            loginModel.changeStateToRequest()
                        }
                        is LoginAction.ChangeThemeSettingsActions.ShowLoginNewThemeScreensActions -> {
                            loginModel.loginDomainState = LoginDomainState.UPDATE_THEME_REQUESTED()
                        }
                    }
                }
                else -> {}
            }
        }
    }

    override suspend fun onBrainEvent(event: Event) {
        SPlog.d("LOGIN_CORE", "brain event $event")
        // Cleared on every event, so only a ReLoginEvent leaves isReLogin true.
        loginModel.isReLogin = false
        when (event) {
            is BrainEvent.ReLoginEvent -> {
                loginModel.isReLogin = true
                setupBeginState(event.onErrorResult)
            }
            BrainEvent.ClearEvent -> {
                fingerPrintManager.disconnect()
                loginModel.loginDomainState = LoginDomainState.BEGIN
            }
            is BrainEvent.PreNavigationSetupEvent -> {
                val action = event.action
                when (action) {
                    is LoginAction.UpdateModelAction -> {
                        SPlog.d("LOGIN_CORE", "action.item ${action.item}")
                        when (action.item) {
                            NavigationItems.LOGIN_BEGIN -> {
                                // After a language change, one LOGIN_BEGIN keeps the current state
                                // and clears the flag. The next LOGIN_BEGIN resets to BEGIN.
                                if (!loginModel.isAfterLanguageChanged) {
                                    loginModel.loginDomainState = LoginDomainState.BEGIN
                                } else {
                                    loginModel.isAfterLanguageChanged = false
                                }
                            }
                            NavigationItems.LOGIN_SELECT_CREDENTIAL -> {
                                loginModel.backToAfterGuestSign = action.backTo
                                // Precedence: PIN-only login wins over QR, and QR applies only on
                                // TV boxes.
                                when {
                                    AppConfigProvider.getConfig().isOnlyPinLoginAvailable -> setupCredentialLinkCodeState(null)
                                    coreSystemProvider.isDeviceTVBox() && AppConfigProvider.getConfig().getIsLoginByQREnabled() -> setupQrCodeState()
                                    else -> loginModel.loginDomainState =
                                        createSelectCredentialsLoginState()
                                }
                            }
                            NavigationItems.LOGIN_CHANGE_PID -> {
                                loginModel.backToAfterGuestSign = action.backTo
                                // Guest mode is offered only for NoraGo with guest mode enabled in
                                // config.
                                loginModel.loginDomainState =
                                    LoginDomainState.PROVIDER(null, loginSystemProvider.isNoraGo() && AppConfigProvider.getConfig().isGuestMode)
                            }
                            NavigationItems.LOGIN_CHANGE_PIN -> setupCredentialLinkCodeState(null)
                            else -> {}
                        }
                    }
                    is LoginAction.UpdateToaAction -> {
                        processToa()
                    }
                    else -> {}
                }
            }
            else -> {}
        }
    }


    suspend fun processEnvironment() {
        // Failures here are swallowed because the login has already succeeded.
        withContext(Dispatchers.IO) {
            try {
                repository.environmentSubscribersData()
            } catch (ignored: Exception) {}
        }
    }
}
