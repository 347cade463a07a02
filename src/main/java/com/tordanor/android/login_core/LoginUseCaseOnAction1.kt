package com.tordanor.android.login_core

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.login.ForgotPassword
import com.tordanor.android.base_core.domain.login.ForgotPasswordState
import com.tordanor.android.base_core.domain.login.InAppRegistration
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_core.sse.SseEngineProvider
import kotlinx.coroutines.launch

/**
 * Routes each login action to the login state machine held in loginModel. Most branches finish by
 * applying a new LoginDomainState.
 */
suspend fun LoginUseCase.onAction1(action: Action) {
    SPlog.d("LOGIN_CORE_usecase", "action " + action)

    when (action) {
        LoginAction.AcceptToaAction -> defaultScope.launch { acceptToa(masterBrain) }
        is LoginAction.InitialAction -> {
            val storedCurrentState = loginModel.loginDomainState
            // A stored ThemeSelect state restarts at the begin screen only once a theme has been
            // picked. Before that, the stored state is re-applied, so the theme picker is shown
            // again.
            if (storedCurrentState is LoginDomainState.ThemeSelect && loginModel.isThemeSelected) {
                setupBeginState()
            } else if (storedCurrentState is LoginDomainState.BEGIN) {
                setupBeginState()
            } else {
                applyState(storedCurrentState)
            }
        }
        LoginAction.BackAction -> onBackToPreviousState()
        is BrainAction.ThemeChangeAction -> {
            // The begin state is set first. The flag is then raised, so a later InitialAction
            // coming from ThemeSelect also lands on the begin screen, and the theme change itself
            // is forwarded to masterBrain.
            setupBeginState()
            loginModel.isThemeSelected = true
            masterBrain.onAction(action)
        }
        is LoginAction.OnLoginAction -> {
            // A validation message means no login request is sent. Only the current screen is
            // rebuilt with an error block carrying the account and serial numbers.
            if (action.validationErrorMessage != null) {
                // The check above makes this non-null here; the empty fallback exists only for the
                // compiler.
                val errorText = action.validationErrorMessage ?: ""
                val currentState = loginModel.loginDomainState
                val block = LoginStateErrorBlock(
                    error = errorText, accountNumber = accountNumber,
                    serialNumber = coreSystemProvider.serial
                )
                when (currentState) {
                    is LoginDomainState.PROVIDER -> {
                        // On the provider screen, a failed validation also drops the stored
                        // redirect, pid and login data before the screen is redrawn.
                        repository.resetRedirect()
                        repository.clearStoredPid()
                        repository.clearLoginStoredData()
                        setupProviderState(block)
                    }
                    is LoginDomainState.CredentialUsPsw -> setupCredentialUswPswState(block, currentState.credentialUsPswSubState)
                    is LoginDomainState.CredentialLink -> currentState.loginStateErrorBlock = null
                    else -> {}
                }
            } else {
                repository.loginSharedPrefDataSource.sharedPreferencesGet.discardFirstAppLaunch()
                // With no user name, link code, security code or access token, the attempt relies
                // on pid or guest mode alone. Earlier redirect, pid and stored login data are
                // wiped first so none of it leaks into this login.
                if (action.userName.isNullOrEmpty() && action.linkCode.isNullOrEmpty() && action.securityCode.isNullOrEmpty() && action.accessToken.isNullOrEmpty()) {
                    repository.resetRedirect()
                    repository.clearStoredPid()
                    repository.clearLoginStoredData()
                }
                loginDefault(
                    action.pid,
                    action.userName,
                    action.password,
                    action.linkCode,
                    action.securityCode,
                    action.accessToken,
                    action.isGuestMode,
                    action.trueIdAccessToken
                )
            }
        }
        LoginAction.OnSpamBlockFinished -> {
            // When the spam block ends, the current screen is rebuilt without its error. States
            // not listed here are left untouched.
            when (val storedCurrentState = loginModel.loginDomainState) {
                is LoginDomainState.CredentialLink -> {
                    setupCredentialLinkCodeState()
                }
                is LoginDomainState.CredentialUsPsw -> {
                    setupCredentialUswPswState(null, storedCurrentState.credentialUsPswSubState)
                }
                is LoginDomainState.PROVIDER -> {
                    setupProviderState()
                }
                is LoginDomainState.SecurityCode -> {
                    applyState(LoginDomainState.SecurityCode(pid = storedCurrentState.pid, psw = storedCurrentState.psw, userName = storedCurrentState.userName, lincCode = storedCurrentState.lincCode, accessToken = storedCurrentState.accessToken))
                }
                is LoginDomainState.InAppRegistrationState -> {
                    applyState(
                        LoginDomainState.InAppRegistrationState(formInAppVerifyState(storedCurrentState), subscriberValue = getSubscriberValue(storedCurrentState))
                    )
                }
                is LoginDomainState.VerifySmsCode -> {
                    applyState(
                        LoginDomainState.VerifySmsCode(
                            id = storedCurrentState.id,
                            subscriberVerifyCodeTimeStart = System.currentTimeMillis(),
                            phoneNumber = storedCurrentState.phoneNumber,
                            state = storedCurrentState.state
                        )
                    )
                }
                else -> {

                }
            }
        }
        is LoginAction.InAppRegistrationAction -> {
            when (val registrationAction = action.inAppRegistrationAction) {
                is InAppRegistration.CreateAccountAction -> {
                    createSubscriber(registrationAction.subscriber)
                }
                is InAppRegistration.SelectBeginStateAction -> {
                    setupBeginInAppState(subState = action.subState)
                }
                is InAppRegistration.RetrieveVerifyCodeAction -> {
                    retrieveCreateAccountVerifyCode(
                        id = registrationAction.id,
                    )
                }
                is InAppRegistration.ConfirmVerifyCodeAction -> {
                    sendCreateAccountVerifyCode(
                        confirmCode = registrationAction.code,
                        id = registrationAction.id
                    )
                }
                is InAppRegistration.SelectVerifyStateAction -> {
                    val currentState = loginModel.loginDomainState
                    applyState(
                        LoginDomainState.InAppRegistrationState(
                            formInAppVerifyState(currentState), subscriberValue = getSubscriberValue(currentState)
                        )
                    )
                }
            }
        }
        LoginAction.SelectCreateProfileStateAction -> {
            applyState(LoginDomainState.CreateProfile)
        }
        LoginAction.SelectLincCodeStateAction -> {
            setupCredentialLinkCodeState()
        }
        is LoginAction.SelectUswPasStateAction -> {
            setupCredentialUswPswState(subState = action.subState)
        }
        LoginAction.SelectCredentialsTypeStateAction -> {
            chooseStateSelectCredsOrUsrPsw()
        }
        is LoginAction.OnChooseProfileAction -> {
            // The request state is shown before profile activation starts.
            applyState(loginModel.changeStateToRequest())
            activateProfile(action.profile)
        }
        is LoginAction.OnCreateProfileAction -> {
            createProfile(action.profileName)
        }
        is LoginAction.GenerateQRCodeStateAction -> {
            setupQrCodeState()
        }
        is LoginAction.RefreshQRCodeAction -> {
            if (action.isForced) setupQrCodeState() else refreshQrCode()
        }
        is LoginAction.StartQRCodeAwaitingAction -> {
            // Awaiting a scan needs the last QR identifier. Without one, a fresh code is fetched
            // instead.
            if (!loginModel.lastQrIdentifier.isNullOrEmpty()) {
                loginModel.isThemeSelected = true
                // The job is kept in awaitQrJob, so it stays reachable after this call returns.
                awaitQrJob = defaultScope.launch {
                    repository.awaitQRScanning(masterBrain, loginModel.lastQrIdentifier ?: "")
                }
            } else refreshQrCode()
        }
        is LoginAction.CancelQRCodeAwaitingAction -> {
            cancelQRScanningAwaiting()
        }
        is LoginAction.SendSecurityCodeAction -> {
            // Precondition: the current state must be SecurityCode, otherwise the cast throws.
            // Only the code comes from the action; the other credentials come from that state.
            val state = loginModel.loginDomainState as LoginDomainState.SecurityCode
            loginDefault(
                pid = state.pid,
                userName = state.userName,
                password = state.psw,
                linkCode = state.lincCode,
                securityCode = action.code,
                accessToken = state.accessToken
            )

        }
        is LoginAction.ForgotPasswordAction -> {
            when (val regAction = action.forgotPassword) {
                ForgotPassword.SelectBeginStateAction -> {
                    setupForgotPasswordBeginState()
                }
                ForgotPassword.RetrieveVerifyCodeAction -> {
                    // Precondition: the current state must be ForgotPassword. It is read before
                    // the request state replaces it.
                    val currentState = loginModel.loginDomainState as LoginDomainState.ForgotPassword
                    applyState(loginModel.changeStateToRequest())
                    retrievePasswordVerifyCode(
                        registerData = currentState.passwordState.registerData, email = currentState.passwordState.email ?: ""
                    )
                }
                ForgotPassword.SelectVerifyStateAction -> {
                    setupForgotPasswordVerifyState()
                }
                is ForgotPassword.ConfirmVerifyCodeAction -> {
                    // This step reads previousLoginDomainState, not the current state. Missing
                    // data falls back to an empty email and a start time of 0.
                    val currentState = previousLoginDomainState as? LoginDomainState.ForgotPassword
                    val passwordState = currentState?.passwordState
                    applyState(loginModel.changeStateToRequest())
                    confirmResetPasswordVerifyCode(
                        registerData = passwordState?.registerData,
                        resetCode = (regAction as? ForgotPassword.ConfirmVerifyCodeAction)?.code ?: "",
                        email = passwordState?.email ?: "",
                        remains = passwordState?.remainsSeconds,
                        timeStart = passwordState?.spamTimeStart ?: 0
                    )
                }

                is ForgotPassword.SendAccountDataAction -> {
                    applyState(loginModel.changeStateToRequest())
                    initiateResetPasswordProcess(
                        email = regAction.subscriber.email
                    )
                }

                is ForgotPassword.UpdatePasswordAction -> {
                    val prevState = previousLoginDomainState as? LoginDomainState.ForgotPassword
                    val passwordState = prevState?.passwordState
                    applyState(loginModel.changeStateToRequest())
                    resetPassword(
                        registerData = passwordState?.registerData,
                        password = regAction.password,
                        resetCode = (passwordState as ForgotPasswordState.ChangePassword).resetCode,
                        email = passwordState.email,
                        remainsSeconds = passwordState.remainsSeconds,
                        spamTimeStart = passwordState.spamTimeStart
                    )
                }
            }
        }
        is LoginAction.InitLoginViaPhoneNumberAction -> initLoginViaPhoneNumber(action.phoneNumber, action.state)
        is LoginAction.LoginViaPhoneNumberAction -> loginViaPhoneNumber(action.phoneNumber, action.smsCode, action.id, action.state)
        is LoginAction.RequestNewCodeForLoginViaPhoneNumber -> requestNewCodeForLoginViaPhoneNumber(action.phoneNumber, action.id, action.state)
        is LoginAction.LogOutAction -> {
            // The SSE connection is closed before the logout request is sent.
            SseEngineProvider.sseEngine?.close()
            loginModel.changeStateToRequest()
            val result = repository.netDataSource.api.logout()
            if (result.requestStatus == RequestStatus.SUCCESS) {
                // On TrueVision devices that are not TV boxes, local data is cleared only inside
                // the TrueID logout callback. Elsewhere it is cleared at once. Both paths clear
                // the same three stores and end at the begin screen.
                if (coreSystemProvider.isTrueVision && !coreSystemProvider.isDeviceTVBox) {
                    trueIdLoginProvider.trueIdLogout {
                        repository.clearLoginStoredData()
                        repository.clearStoredPid()
                        repository.resetRedirect()
                        setupBeginState()
                    }
                } else {
                    repository.clearLoginStoredData()
                    repository.clearStoredPid()
                    repository.resetRedirect()
                    setupBeginState()
                }
            } else {
                // A failed logout keeps all stored login data and passes the result to masterBrain
                // as an error.
                masterBrain.onAction(BrainAction.ErrorAction(result))
            }
        }
        is LoginAction.SelectLanguageStateAction -> {
            val state = LoginDomainState.ChangeLanguage(backState = action.backState)
            applyState(state)
        }
        is LoginAction.ChangeLanguageAction -> {
            // Error text is cleared and isAfterLanguageChanged is set before the locale change is
            // sent out.
            var currentState = loginModel.loginDomainState
            clearErrorValue(currentState)
            loginModel.loginDomainState = currentState
            loginModel.isAfterLanguageChanged = true
            masterBrain.onAction(BrainAction.LocaleChangeAction(action.language))
            if (action.prevState is LoginDomainState.CredentialUsPsw) {
                setupCredentialUswPswState()
            } else if (action.prevState is LoginDomainState.ForgotPassword) {
                if ((action.prevState as? LoginDomainState.ForgotPassword)?.passwordState is ForgotPasswordState.Begin) {
                    setupForgotPasswordBeginState()
                } else {
                    // With no previous state, handling stops after the locale change and no state
                    // is applied.
                    currentState = action.prevState ?: return
                    clearErrorValue(currentState)
                    applyState(currentState)
                }
            } else {
                currentState = action.prevState ?: return
                clearErrorValue(currentState)
                applyState(currentState)
            }
        }
        is LoginAction.InitTrueVisionLoginAction -> {
            // The SDK is reinitialised before the token is read. An empty token starts the TrueID
            // login flow, whose result goes to onIdResult; a present token logs in directly.
            trueIdLoginProvider.reinitSdk()
            val tokenNull = trueIdLoginProvider.getTrueIdToken()
            if (tokenNull.isNullOrEmpty()) trueIdLoginProvider.callLogin { isOk, idToken, faultMessage ->
                onIdResult(result = isOk, idToken = idToken, message = faultMessage)
            }
            else
                loginDefault(trueIdAccessToken = tokenNull)
        }
    }
}
