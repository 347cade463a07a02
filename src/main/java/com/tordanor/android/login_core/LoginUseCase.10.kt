package com.tordanor.android.login_core

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.Subscriber
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.TrueIdLoginProvider
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.login.CredentialUsPswSubState
import com.tordanor.android.base_core.domain.login.ForgotPasswordState
import com.tordanor.android.base_core.domain.login.InAppRegistrationSubState
import com.tordanor.android.base_core.domain.login.InAppState
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.LoginEvent
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_core.domain.login.entity.LoginAnnouncement
import com.tordanor.android.base_core.domain.login.entity.RegisterData
import com.tordanor.android.base_core.sse.SseEngineProvider
import com.tordanor.android.login_core.utils.IsoUtils
import com.tordanor.android.repository.login.repository.LoginRepositoryImpl
import com.tordanor.android.utils.SystemProviderImpl

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoginUseCase(
    val repository: LoginRepositoryImpl,
    val loginSystemProvider: LoginSystemProvider,
    val coreSystemProvider: SystemProvider,
    val trueIdLoginProvider: TrueIdLoginProvider,
    val loginModel: LoginModel
) : BaseUseCase {
    suspend fun processToa() {
        // A thrown request becomes an error result, so the SSE start and the state update below
        // still run.
        val toaResult: DataResult<LoginAnnouncement> = try {
            repository.netDataSource.api.getToA()
        } catch (exc: Exception) {
            DataResult.error(exc.message, null, exc)
        }

        // SSE starts whatever the ToA outcome, before any state is applied; nothing happens when
        // no engine is set.
        SseEngineProvider.sseEngine?.run {
            val isForceRun = true
            val withDelay = true
            this.runSseProcessWithAppLifecycleTime(isForceRun, withDelay)
        }

        if (toaResult.requestStatus == RequestStatus.SUCCESS) {
            applyState(LoginDomainState.TOA(toaResult.data), false, null)
        } else {
            // Any status other than SUCCESS is expected to be RequestStatus.ERROR here; the cast
            // throws for any other status.
            handleErrorStatus(toaResult.requestStatus as RequestStatus.ERROR, toaResult, null)
        }
    }

    suspend fun refreshEvent(event: LoginEvent.QrCodeRetrieved) {
        // refreshEventBlock always runs on the main dispatcher.
        withContext(Dispatchers.Main) {
            refreshEventBlock(event)
        }
    }

    suspend fun setupBeginInAppState(domain: Subscriber, beError: LoginStateErrorBlock, regSubState: InAppRegistrationSubState?) {
        // The request state is shown only when no sub-state is given, i.e. when the flow starts
        // fresh.
        if (regSubState == null) {
            applyState(loginModel.changeStateToRequest(), false, null)
        }
        var seletedSubState: InAppRegistrationSubState? = null
        if (AppConfigProvider.config.getIsLoginByPhoneEnabled()) {
            // When phone login is disabled, the sub-state stays null even if the caller passed
            // one.
            seletedSubState = if (regSubState == null) {
                InAppRegistrationSubState.Phone(null, IsoUtils.getPhonePrefix(repository.countryIso), null, null)
            } else regSubState
        }

        // A phone sub-state always starts over with the prefix of the current country
        if (seletedSubState is InAppRegistrationSubState.Phone) {
            seletedSubState = InAppRegistrationSubState.Phone(null, IsoUtils.getPhonePrefix(repository.countryIso), null, null)
        }

        applyState(LoginDomainState.InAppRegistrationState(InAppState.Creating, beError, domain, null, seletedSubState), false, null)
    }

    suspend fun setupBeginState(doAfterBlock: (suspend (Any?) -> Unit)?) {
        applyState(LoginDomainState.BEGIN, false, null)
        // The pid is only read for NoraGo; for other builds it is always null.
        val pid : String? = if ((loginSystemProvider as SystemProviderImpl).isNoraGo()) repository.pid else null

        // On a TrueVision device that is not a TV box, a stored TrueId token is used to log in
        // directly.
        if (coreSystemProvider.isTrueVision() && !coreSystemProvider.isDeviceTVBox()) {
            val trueIdToken = trueIdLoginProvider.getTrueIdToken()
            if (!trueIdToken.isNullOrEmpty()) {
                loginDefault(isRegistration = false, token = trueIdToken)
            } else {
                // Feature data is only set up when neither NoraGo nor a pid is present.
                if ((loginSystemProvider as SystemProviderImpl).isNoraGo() || pid != null)  {
                    loginDefault(isRegistration = false)
                } else {
                    setupIsFeaturesData()
                    loginDefault(isRegistration = false)
                }
            }
        } else {
            // NoraGo without a pid goes to provider selection and makes no login attempt.
            if ((loginSystemProvider as SystemProviderImpl).isNoraGo() && pid == null) {
                setupProviderState(null)
            } else {
                // Only this branch passes doAfterBlock; the other login paths finish without it.
                if ((!coreSystemProvider.isAutoLogin() && pid != null) || loginModel.isReLogin) {
                    loginDefault(isRegistration = false, successBlock = doAfterBlock)
                } else {
                    if (!(loginSystemProvider as SystemProviderImpl).isNoraGo() && pid == null) {
                        setupIsFeaturesData()
                    }
                    loginDefault(isRegistration = false)
                }
            }
        }
        // Localization loads after the login routing and is skipped for NoraGo.
        if (!(loginSystemProvider as SystemProviderImpl).isNoraGo()) {
            I18nEngineProvider.i18nEngine.loadLocalization { setupBeginStateLocalization() }
        }
    }

    suspend fun setupCredentialLinkCodeState(beError: LoginStateErrorBlock) {
        // The flag is false only when PIN-only login is configured, unless NoraGo or guest mode
        // overrides it.
        applyState(
            LoginDomainState.CredentialLink(
                beError,
                AppConfigProvider.config.isOnlyPinLoginAvailable().not()
                        || (loginSystemProvider as SystemProviderImpl).isNoraGo()
                        || AppConfigProvider.config.isGuestMode()
            ),
            false,
            null
        )
    }

    suspend fun setupCredentialUswPswState(beError: LoginStateErrorBlock, regSubState: CredentialUsPswSubState?) {
        var seletedSubState: CredentialUsPswSubState? = null
        if (AppConfigProvider.config.getIsLoginByPhoneEnabled()) {
            seletedSubState = if (regSubState == null) {
                CredentialUsPswSubState.Phone(IsoUtils.getPhonePrefix(repository.countryIso), null)
            } else regSubState
        }

        // A phone sub-state always starts over with the prefix of the current country
        if (seletedSubState is CredentialUsPswSubState.Phone) {
            seletedSubState = CredentialUsPswSubState.Phone(IsoUtils.getPhonePrefix(repository.countryIso), null)
        }

        applyState(
            LoginDomainState.CredentialUsPsw(
                beError,
                repository.getIsResetPasswordAllowed(),
                (coreSystemProvider.isDeviceTVBox().not() || (loginSystemProvider as SystemProviderImpl).isNoraGo()
                        || AppConfigProvider.config.isGuestMode())
                        || (coreSystemProvider.isDeviceTVBox() && AppConfigProvider.config.getIsLoginByQREnabled()),
                isInAppOrSingUpRegistrationOn(),
                seletedSubState,
                coreSystemProvider.isSignUpButtonEnable()
            ),
            false,
            null
        )
    }

    /**
     * Carries the email, register data and resend countdown over from whichever forgot-password
     * step came before.
     */
    suspend fun setupForgotPasswordVerifyState() {
        val previousState = getPreviousLoginDomainState()
        val email: String
        val registerData: RegisterData?
        val remainsSeconds: Long
        val spamTimeStart: Long

        if (previousState is LoginDomainState.ForgotPassword) {
            when (val passwordState = previousState.passwordState) {
                is ForgotPasswordState.Begin -> {
                    // Begin may hold no email; it becomes "" so Verify always gets a non-null
                    // value.
                    email = passwordState.email ?: ""
                    registerData = passwordState.registerData
                    // A missing countdown counts as 0 seconds remaining.
                    remainsSeconds = passwordState.remainsSeconds ?: 0L
                    spamTimeStart = passwordState.spamTimeStart
                }
                is ForgotPasswordState.ChangePassword -> {
                    email = passwordState.email
                    registerData = passwordState.registerData
                    remainsSeconds = passwordState.remainsSeconds ?: 0L
                    spamTimeStart = passwordState.spamTimeStart
                }
                is ForgotPasswordState.Verify -> {
                    email = passwordState.email
                    registerData = passwordState.registerData
                    remainsSeconds = passwordState.remainsSeconds ?: 0L
                    spamTimeStart = passwordState.spamTimeStart
                }
            }
        } else {
            email = ""
            registerData = null
            remainsSeconds = 0L
            spamTimeStart = 0L
        }

        applyState(
            LoginDomainState.ForgotPassword(
            null,
            ForgotPasswordState.Verify(email, registerData, remainsSeconds, spamTimeStart),
            null
        ), false, null)
    }
}
