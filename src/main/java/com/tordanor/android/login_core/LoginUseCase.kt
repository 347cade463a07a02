/*
 * Runs the login screens as a state machine. Actions come in through onAction and run on
 * defaultScope in onLoginAction, which calls the server through repository.netDataSource.api.
 * applyState turns each outcome into a LoginDomainState, stores it in loginModel and emits it on
 * loginDomainState, or hands it to masterBrain as navigation. loginModel.loginDomainState is the
 * shared current state: REQUEST and REDIRECTING wrap the state they replace, so back and error
 * paths can recover the form behind them. A successful login runs doLogin and then
 * setupIsFeaturesData for the geo-block check, goes to processToa or processEnvironment, and ends
 * in activateProfile, which reports to masterBrain. A failed login goes through processError,
 * which maps each server error kind to a form state or to handleErrorStatus.
 */
package com.tordanor.android.login_core

import com.tordanor.android.base_core.FeatureChecker
import com.tordanor.android.base_core.MagicDevicesUtils
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.AppStateHandlerProvider
import com.tordanor.android.base_core.domain.AppTheme
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.InfoMessage
import com.tordanor.android.base_core.domain.InfoMessageType
import com.tordanor.android.base_core.domain.InternalErrorResult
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
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.NavigationItems.HOME
import com.tordanor.android.base_core.domain.NavigationItems.LOGIN
import com.tordanor.android.base_core.domain.NavigationItems.LOGIN_SELECT_CREDENTIAL
import com.tordanor.android.base_core.domain.Notification
import com.tordanor.android.base_core.domain.NotificationEngine
import com.tordanor.android.base_core.domain.NotificationType
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.Subscriber
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.ThemeItem
import com.tordanor.android.base_core.domain.TrueIdLoginProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_core.domain.announcement.AnnouncementList
import com.tordanor.android.base_core.domain.finger_print.FingerPrintManager
import com.tordanor.android.base_core.domain.getFeatureGlobalItem
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.login.CredentialUsPswSubState
import com.tordanor.android.base_core.domain.login.FeaturesDataDto
import com.tordanor.android.base_core.domain.login.ForgotPassword
import com.tordanor.android.base_core.domain.login.ForgotPasswordState
import com.tordanor.android.base_core.domain.login.InAppRegistration
import com.tordanor.android.base_core.domain.login.InAppRegistrationSubState
import com.tordanor.android.base_core.domain.login.InAppState
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.LoginEvent
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_core.domain.login.entity.LoginAnnouncement
import com.tordanor.android.base_core.domain.login.entity.LoginByPhoneData
import com.tordanor.android.base_core.domain.login.entity.LoginGetFromSystemDTO
import com.tordanor.android.base_core.domain.login.entity.LoginSendToRepositoryDTO
import com.tordanor.android.base_core.domain.login.entity.RegisterData
import com.tordanor.android.base_core.domain.login.entity.RegisterStatus
import com.tordanor.android.base_core.domain.login.entity.UserAccountInfo
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.main_frame.BrainEvent
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.push.PushProvider
import com.tordanor.android.base_core.domain.push.PushRepository
import com.tordanor.android.base_core.domain.push.PushToken
import com.tordanor.android.base_core.qa.QAUtils
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.data_net.ApiGetImpl
import com.tordanor.android.base_core.sse.SseEngineProvider
import com.tordanor.android.base_core.utils.firebase.FirebaseAnalyticsManager
import com.tordanor.android.base_core.utils.youbora.YouboraConfigManager
import com.tordanor.android.login_core.domain.formSpamBlockState
import com.tordanor.android.login_core.entity.EmailConfirmationDto
import com.tordanor.android.login_core.entity.LoginNetResult
import com.tordanor.android.login_core.utils.IsoUtils
import com.tordanor.android.repository.login.repository.LoginRepositoryImpl
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.commons.codec.binary.Hex
import org.apache.commons.codec.digest.DigestUtils
import org.apache.commons.codec.digest.HmacUtils
import org.apache.commons.lang3.Conversion

/**
 * Implements BaseUseCase, whose two entry points are onAction and onBrainEvent; both work on the
 * same loginModel. Providers and config flags are read again each time a state is built, so a
 * config change shows up on the next state without rebuilding this object.
 */
class LoginUseCase(
    val repository: LoginRepositoryImpl,
    val loginSystemProvider: LoginSystemProvider,
    val coreSystemProvider: SystemProvider,
    val pushRepository: PushRepository,
    val pushProvider: PushProvider,
    val masterBrain: MasterBrain,
    val fingerPrintManager: FingerPrintManager,
    val trueIdLoginProvider: TrueIdLoginProvider,
) : BaseUseCase {

    /**
     * Mutable model shared by every flow here: the current domain state, the last QR identifier,
     * the re-login, guest-success, theme and language flags, and the guest-mode exit target.
     * Coroutines launched by onAction, the QR wait and brain events all read and write it.
     */
    val loginModel = LoginModel()
    /**
     * Stream of states for the screens. applyState emits each new state here unless it is asked to
     * navigate through masterBrain. A state stored directly in loginModel, as brain events and
     * login success do, is not emitted until something re-applies it, for example InitialAction.
     */
    val loginDomainState = MutableSharedFlow<LoginDomainState>()

    // Login events (the QR code) for the presenter; like loginDomainState it keeps no replay.
    val eventFlow = MutableSharedFlow<LoginEvent>()

    /**
     * Every action, QR wait, push-token send, TrueID result and fingerprint connection is launched
     * in this scope, so they can run at the same time as each other.
     */
    val defaultScope = DefaultDomainScope()

    /**
     * Handle of the running awaitQrScanning coroutine. cancelQRScanningAwaiting cancels it before
     * it tells the server to stop waiting.
     */
    var awaitQrJob: Job? = null

    /**
     * Profile list from the last successful profiles request in processEnvironment. A failed
     * request leaves the previous list in place.
     */
    var profiles: List<Profile> = emptyList()

    // Sends the language with the domain state current at this call; the current domain state goes
    // along with the new language as previousState.
    private val onLanguageChanged: (String) -> Unit = { language ->
        onAction(LoginAction.ChangeLanguageAction(language, loginModel.loginDomainState))
    }

    // The push token from pushProvider is sent on to the server.
    private val onPushTokenReceived: (String?) -> Unit = { token -> sendPushToken(token) }

    // ---- phone sign-in and password reset requests (publish every handled outcome through applyState)

    private suspend fun initLoginViaPhoneNumber(phoneNumber: String, state: LoginDomainState) {
        // Starts SMS sign-in: the server is asked to send a code to phoneNumber, and success opens
        // VerifySmsCode with the returned session id. REQUEST is applied first so the screen shows
        // progress. The state argument, not loginModel's current state, decides which form an
        // error goes back to and where Back from code entry returns.
        applyState(loginModel.changeStateToRequest(), false, null)
        val platform = AppConfigProvider.config.platform
        // The response data carries the session id used on success and the remainsSeconds used by
        // lockout errors.
        val result = repository.netDataSource.api.initLoginViaPhoneNumber(platform, phoneNumber)
        // Statuses other than ERROR and SUCCESS change nothing, so the REQUEST state stays on
        // screen.
        when (val requestStatus = result.requestStatus) {
            is RequestStatus.ERROR -> {
                // Only the listed phone errors are shown inside the phone form. Every other kind
                // goes to handleErrorStatus, which resets the model to BEGIN and lets masterBrain
                // show the error.
                when (requestStatus.internalError) {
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
                                // The server value is in seconds and is turned into milliseconds,
                                // like the fixed period. This is null when the response has no data
                                // or no remainsSeconds, and that null is passed on to both the
                                // error block and the phone sub-state.
                                result.data?.remainsSeconds?.let { it * 1000 }
                            } else {
                                // 300000 ms is 5 × 60 × 1000, a five-minute lock for the two
                                // exhausted-attempts errors, whatever the server sends.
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
                            coreSystemProvider.serial
                        )
                        // The error form matches the one the request came from. A registration
                        // keeps its Creating step on a phone sub-state; credentials or any other
                        // state become the credentials form on its phone tab. The prefix comes
                        // again from the stored country ISO. The third CredentialUsPsw argument is
                        // true off TV boxes, and on TV boxes only with isNoraGo or guest mode;
                        // most CredentialUsPsw states in this class use that expression.
                        val newState = when (state) {
                            is LoginDomainState.CredentialUsPsw -> LoginDomainState.CredentialUsPsw(
                                block,
                                repository.getIsResetPasswordAllowed(),
                                !coreSystemProvider.isDeviceTVBox() ||
                                    loginSystemProvider.isNoraGo() ||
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
                                    loginSystemProvider.isNoraGo() ||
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
                // Code entry starts with no lock (codeTimeRetrieve null) and the current time as
                // spamTimeStart. The caller's state is stored last, so Back and a new-code request
                // can return to the form that asked.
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

    /**
     * Starts a password reset for email; callers apply REQUEST first. Success opens Begin with the
     * server's register data, a 60000 ms (one-minute) timer started now and an info message naming
     * the address. The listed errors keep Begin with the address and an error block stamped with
     * the current time.
     */
    private suspend fun initiateResetPasswordProcess(email: String) {
        val platform = AppConfigProvider.config.platform
        val result = repository.netDataSource.api.initiateResetPasswordProcess(platform, email)
        when (val requestStatus = result.requestStatus) {
            is RequestStatus.SUCCESS -> {
                val begin = ForgotPasswordState.Begin(email, result.data, 60000L, System.currentTimeMillis())
                applyState(
                    LoginDomainState.ForgotPassword(
                        null,
                        begin,
                        InfoMessage(InfoMessageType.RESET_PASSWORD_BEGIN, Subscriber(email = email))
                    ),
                    false,
                    null
                )
                // TV boxes go straight on to the verification step
                if (coreSystemProvider.isDeviceTVBox()) {
                    // setupForgotPasswordVerifyState reads the Begin state just applied, through
                    // getPreviousLoginDomainState, so this call must come after applyState above
                    // or it would copy empty values.
                    setupForgotPasswordVerifyState()
                }
            }
            is RequestStatus.ERROR -> {
                when (requestStatus.internalError) {
                    InternalErrorResult.PASSWORD_RESET_IS_DISABLED,
                    InternalErrorResult.EMAIL_IS_NOT_VALID,
                    InternalErrorResult.PASSWORD_RESET_IS_NOT_ALLOWED_FOR_ACCOUNT,
                    InternalErrorResult.PASSWORD_RESET_NO_MORE_REQUEST_FROM_THIS_API_ARE_ALLOWED,
                    InternalErrorResult.PASSWORD_RESET_NO_MORE_REQUEST_FROM_THIS_EMAIL_ARE_ALLOWED -> {
                        // Begin keeps the entered address but has no register data, no timer and a
                        // start time of 0.
                        val begin = ForgotPasswordState.Begin(email, null, null, 0L)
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

    // Logs in with the verified phone data. An HTTP 202 answer means the server is not ready yet,
    // so the request is repeated after a delay.
    private suspend fun loginViaPhoneNumber(
        phoneNumber: String?,
        code: String?,
        sessionId: String?,
        previousState: LoginDomainState,
    ) {
        applyState(loginModel.changeStateToRequest(), false, null)
        if (code == null || sessionId == null) {
            return
        }
        // Each pass waits 1000 ms times delayFactor before the request, the first pass included.
        // Traced: after one 202, backoff = (2 × 0.936).toLong() = 1 and delayFactor = max(1, 1 ×
        // 1) = 1. After the next, backoff = (0.936).toLong() = 0 and delayFactor = max(1, 0) = 1,
        // so the wait stays at one second.
        var delayFactor = 1L
        var backoff = 2L
        var retry = true
        // Only a non-202 error or a success sets retry to false. Other statuses, and any number of
        // 202 answers, run another pass.
        while (retry) {
            delay(1000L * delayFactor)
            // An exception from the login, the features check or the data cast becomes an error
            // result, so the when below always gets a status.
            val loginResult = try {
                var result = doLogin(
                    isGuest = false,
                    isLoginByPhone = true,
                    loginPhoneData = LoginByPhoneData(code, sessionId),
                )
                // The features request runs only after a successful login. Besides the geo-block
                // check, it refreshes the stored feature flags.
                val featuresResult = if (result.requestStatus == RequestStatus.SUCCESS) {
                    setupIsFeaturesData()
                } else {
                    null
                }
                // A geo-block answer from the features call turns the success into an error that
                // keeps the login data and carries the features call's server error code.
                if (featuresResult != null && checkIsWG0062(featuresResult.requestStatus)) {
                    result = DataResult.error(
                        data = result.data as LoginNetResult?,
                        errorCode = (featuresResult.requestStatus as RequestStatus.ERROR).receivedServerErrorCode,
                        internalErrorResult = InternalErrorResult.IP_ADDRESS_IS_NOT_ALLOWED_BY_GEO_BLOCK,
                    )
                }
                result
            } catch (e: Exception) {
                DataResult.error(e.message, null, e)
            }

            when (val status = loginResult.requestStatus) {
                is RequestStatus.ERROR -> {
                    // The HTTP code is compared as text. A 202 skips the error mapping and starts
                    // the next pass with the delay traced above.
                    if (status.receivedHTTPErrorCode == "202") {
                        backoff = (backoff * 0.936).toLong()
                        delayFactor = maxOf(1L, delayFactor * backoff)
                        continue
                    }
                    // These phone errors stay on code entry with an error block. Other errors go
                    // to processError with null credentials, so a REDIRECT or security-code path
                    // gets no phone data to repeat.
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
                            // The lock goes in the state's codeTimeRetrieve slot rather than in
                            // the block, and the account number is left null here, unlike the init
                            // request.
                            val errorBlock = LoginStateErrorBlock(
                                status.receivedServerErrorCode,
                                status.message,
                                false,
                                null,
                                status.internalError,
                                null,
                                null,
                                coreSystemProvider.serial,
                            )
                            // A null phone number becomes an empty string. sessionId and
                            // previousState are kept, so a new code request and Back still work
                            // from this state.
                            applyState(
                                LoginDomainState.VerifySmsCode(
                                    phoneNumber ?: "",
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
                    // Any error handled above ends the loop.
                    retry = false
                }
                is RequestStatus.SUCCESS -> {
                    AppConfigProvider.config
                    SPlog.d("LOGIN_CORE_usecase", "login success")
                    // The token arrives through onPushTokenReceived, which launches the send
                    // separately, so the login does not wait for it.
                    pushProvider.getToken(onPushTokenReceived)
                    // SUCCESS is only stored, not emitted, so the screens keep showing REQUEST
                    // while the TOA or profile step runs.
                    loginModel.loginDomainState = LoginDomainState.SUCCESS
                    loginModel.changeStateToRequest()
                    // When the login data marks isToa and this is not a re-login, processToa shows
                    // the TOA state first; otherwise profiles load at once.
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

    /**
     * Back from the current loginModel state. In guest mode, several states leave login by
     * navigating to backToAfterGuestSign. With isNoraGo the redirect is reset and provider entry
     * shown. Otherwise the current state is re-applied, which redraws it in place. States that
     * hold an origin, such as VerifySmsCode or ChangeLanguage, go back to it.
     */
    private suspend fun onBackToPreviousState() {
        val loginDomainState = loginModel.loginDomainState
        // Read only for the log line below; no branch uses it.
        val isRegisterAllowed = repository.loginSharedPrefDataSource.sharedPreferencesGet.getIsRegisterAllowed()
        SPlog.d("LOGIN_CORE_usecase", "back from $loginDomainState $isRegisterAllowed")

        when (loginDomainState) {
            is LoginDomainState.PROVIDER -> {
                // Guest mode leaves login for the screen saved by the LOGIN_SELECT_CREDENTIAL or
                // LOGIN_CHANGE_PID pre-navigation, with its feature item looked up from that
                // navigation item.
                if (AppConfigProvider.config.isGuestMode) {
                    val backToAfterGuestSign = loginModel.backToAfterGuestSign
                    masterBrain.onAction(BrainAction.NavigateAction(null, backToAfterGuestSign,
                            getFeatureGlobalItem(backToAfterGuestSign), null, false))
                } else {
                    applyState(loginDomainState, false, null)
                }
            }
            is LoginDomainState.CredentialsTypeSelection, is LoginDomainState.LoginByQR -> {
                if (AppConfigProvider.config.isGuestMode) {
                    val backToAfterGuestSign = loginModel.backToAfterGuestSign
                    masterBrain.onAction(BrainAction.NavigateAction(null, backToAfterGuestSign,
                            getFeatureGlobalItem(backToAfterGuestSign), null, false))
                } else if (loginSystemProvider.isNoraGo()) {
                    // With isNoraGo, Back from the first credentials screen goes to provider entry
                    // after the repository's redirect is reset.
                    repository.resetRedirect()
                    setupProviderState(null)
                } else {
                    applyState(loginDomainState, false, null)
                }
            }
            is LoginDomainState.InAppRegistrationState -> {
                if (loginDomainState.inAppState is InAppState.Verify) {
                    // Leaving verification returns to the creation step, keeping the subscriber
                    applyState(LoginDomainState.InAppRegistrationState(InAppState.Creating, null,
                            loginDomainState.subscriber, null, loginDomainState.inAppRegistrationSubState), false, null)
                } else {
                    // From the Creating step, Back opens the credentials form on the email tab
                    // when registration was on email. Null lets setupCredentialUswPswState choose
                    // the phone tab when phone login is on.
                    setupCredentialUswPswState(subState =
                            if (loginDomainState.inAppRegistrationSubState == InAppRegistrationSubState.Email) {
                                CredentialUsPswSubState.Email
                            } else {
                                null
                            })
                }
            }
            is LoginDomainState.CredentialUsPsw -> {
                // TV boxes with QR login go back to QR selection, which requests a new code.
                // Without QR, the guest, isNoraGo and re-apply order is the same as on other
                // devices.
                if (coreSystemProvider.isDeviceTVBox()) {
                    if (AppConfigProvider.config.getIsLoginByQREnabled()) {
                        setupQrCodeState()
                    } else if (AppConfigProvider.config.isGuestMode) {
                        val backToAfterGuestSign = loginModel.backToAfterGuestSign
                        masterBrain.onAction(BrainAction.NavigateAction(null, backToAfterGuestSign,
                                getFeatureGlobalItem(backToAfterGuestSign), null, false))
                    } else if (loginSystemProvider.isNoraGo()) {
                        repository.resetRedirect()
                        setupProviderState(null)
                    } else {
                        applyState(loginDomainState, false, null)
                    }
                } else if (AppConfigProvider.config.isGuestMode) {
                    val backToAfterGuestSign = loginModel.backToAfterGuestSign
                    masterBrain.onAction(BrainAction.NavigateAction(null, backToAfterGuestSign,
                            getFeatureGlobalItem(backToAfterGuestSign), null, false))
                } else if (loginSystemProvider.isNoraGo()) {
                    repository.resetRedirect()
                    setupProviderState(null)
                } else {
                    applyState(loginDomainState, false, null)
                }
            }
            is LoginDomainState.CredentialLink -> {
                // Back from link-code entry goes to the credentials choice unless only PIN login
                // exists. In a PIN-only setup, guest mode leaves login and otherwise nothing
                // happens.
                if (!AppConfigProvider.config.isOnlyPinLoginAvailable) {
                    chooseStateSelectCredsOrUsrPsw()
                } else if (AppConfigProvider.config.isGuestMode) {
                    val backToAfterGuestSign = loginModel.backToAfterGuestSign
                    masterBrain.onAction(BrainAction.NavigateAction(null, backToAfterGuestSign,
                            getFeatureGlobalItem(backToAfterGuestSign), null, false))
                }
            }
            is LoginDomainState.SecurityCode -> {
                // Back from security-code entry returns to link entry in PIN-only setups and to
                // the credentials choice otherwise. The credentials kept in the SecurityCode state
                // are dropped.
                if (AppConfigProvider.config.isOnlyPinLoginAvailable) {
                    setupCredentialLinkCodeState(null)
                } else {
                    chooseStateSelectCredsOrUsrPsw()
                }
            }
            is LoginDomainState.ForgotPassword -> {
                val passwordState = loginDomainState.passwordState
                // Step back through the forgot-password flow, or leave it for the credentials screen
                val state = when (passwordState) {
                    is ForgotPasswordState.Verify -> {
                        LoginDomainState.ForgotPassword(null,
                                ForgotPasswordState.Begin(passwordState.email, null, null, 0L), null)
                    }
                    is ForgotPasswordState.ChangePassword -> {
                        LoginDomainState.ForgotPassword(null,
                                ForgotPasswordState.Verify(passwordState.email, passwordState.registerData,
                                        passwordState.remainsSeconds, passwordState.spamTimeStart), null)
                    }
                    else -> {
                        // Leaving Begin opens the credentials form on its email tab when phone
                        // login is on. When phone login is off the sub-state is null.
                        val email = if (AppConfigProvider.config.getIsLoginByPhoneEnabled()) {
                            CredentialUsPswSubState.Email
                        } else {
                            null
                        }
                        LoginDomainState.CredentialUsPsw(null, repository.getIsResetPasswordAllowed(),
                                !coreSystemProvider.isDeviceTVBox()
                                        || loginSystemProvider.isNoraGo()
                                        || AppConfigProvider.config.isGuestMode,
                                isInAppOrSingUpRegistrationOn(), email, coreSystemProvider.isSignUpButtonEnable())
                    }
                }
                applyState(state, false, null)
            }
            is LoginDomainState.CreateProfile -> {
                // Back from profile creation reloads profiles instead of showing a form; an empty
                // list brings CreateProfile back.
                processEnvironment()
            }
            is LoginDomainState.VerifySmsCode -> {
                // The state field holds the screen that started SMS verification. Back rebuilds
                // that screen with no error and a fresh phone prefix instead of re-applying the
                // stored instance, so the old lock and error are not shown again.
                when (loginDomainState.state) {
                    is LoginDomainState.CredentialUsPsw -> {
                        val phone = if (AppConfigProvider.config.getIsLoginByPhoneEnabled()) {
                            CredentialUsPswSubState.Phone(IsoUtils.getPhonePrefix(repository.countryIso), null)
                        } else {
                            null
                        }
                        applyState(LoginDomainState.CredentialUsPsw(null, repository.getIsResetPasswordAllowed(),
                                !coreSystemProvider.isDeviceTVBox()
                                        || loginSystemProvider.isNoraGo()
                                        || AppConfigProvider.config.isGuestMode,
                                isInAppOrSingUpRegistrationOn(), phone, coreSystemProvider.isSignUpButtonEnable()),
                                false, null)
                    }
                    is LoginDomainState.InAppRegistrationState -> {
                        val phone = if (AppConfigProvider.config.getIsLoginByPhoneEnabled()) {
                            InAppRegistrationSubState.Phone(null, IsoUtils.getPhonePrefix(repository.countryIso),
                                    null, null)
                        } else {
                            null
                        }
                        applyState(LoginDomainState.InAppRegistrationState(InAppState.Creating, null, null, null,
                                phone), false, null)
                    }
                    is LoginDomainState.VerifySmsCode -> {
                        // A nested SMS verification goes back to the state that started it
                        when ((loginDomainState.state as LoginDomainState.VerifySmsCode).state) {
                            is LoginDomainState.CredentialUsPsw -> {
                                val phone = if (AppConfigProvider.config.getIsLoginByPhoneEnabled()) {
                                    CredentialUsPswSubState.Phone(IsoUtils.getPhonePrefix(repository.countryIso), null)
                                } else {
                                    null
                                }
                                applyState(LoginDomainState.CredentialUsPsw(null,
                                        repository.getIsResetPasswordAllowed(),
                                        !coreSystemProvider.isDeviceTVBox()
                                                || loginSystemProvider.isNoraGo()
                                                || AppConfigProvider.config.isGuestMode,
                                        isInAppOrSingUpRegistrationOn(), phone,
                                        coreSystemProvider.isSignUpButtonEnable()), false, null)
                            }
                            is LoginDomainState.InAppRegistrationState -> {
                                val phone = if (AppConfigProvider.config.getIsLoginByPhoneEnabled()) {
                                    InAppRegistrationSubState.Phone(null,
                                            IsoUtils.getPhonePrefix(repository.countryIso), null, null)
                                } else {
                                    null
                                }
                                applyState(LoginDomainState.InAppRegistrationState(InAppState.Creating, null, null,
                                        null, phone), false, null)
                            }
                            else -> {
                                val phone = if (AppConfigProvider.config.getIsLoginByPhoneEnabled()) {
                                    CredentialUsPswSubState.Phone(IsoUtils.getPhonePrefix(repository.countryIso), null)
                                } else {
                                    null
                                }
                                applyState(LoginDomainState.CredentialUsPsw(null,
                                        repository.getIsResetPasswordAllowed(),
                                        !coreSystemProvider.isDeviceTVBox()
                                                || loginSystemProvider.isNoraGo()
                                                || AppConfigProvider.config.isGuestMode,
                                        isInAppOrSingUpRegistrationOn(), phone,
                                        coreSystemProvider.isSignUpButtonEnable()), false, null)
                            }
                        }
                    }
                    else -> {
                        // A verification started from a state other than credentials, registration
                        // or another verification falls back to the credentials form.
                        val phone = if (AppConfigProvider.config.getIsLoginByPhoneEnabled()) {
                            CredentialUsPswSubState.Phone(IsoUtils.getPhonePrefix(repository.countryIso), null)
                        } else {
                            null
                        }
                        applyState(LoginDomainState.CredentialUsPsw(null, repository.getIsResetPasswordAllowed(),
                                !coreSystemProvider.isDeviceTVBox()
                                        || loginSystemProvider.isNoraGo()
                                        || AppConfigProvider.config.isGuestMode,
                                isInAppOrSingUpRegistrationOn(), phone, coreSystemProvider.isSignUpButtonEnable()),
                                false, null)
                    }
                }
            }
            is LoginDomainState.ChangeLanguage -> {
                // Back from language selection returns to the state it was opened from. Without a
                // stored state nothing is applied and the screen stays as it is.
                val previousState = loginDomainState.previousState
                if (previousState != null) {
                    applyState(previousState, false, null)
                }
            }
            else -> {
                // Other states, REQUEST and BEGIN included, are emitted again unchanged.
                applyState(loginDomainState, false, null)
            }
        }
    }

    /**
     * Gets a new QR code without the REQUEST state that setupQrCodeState shows. Any pending wait
     * is cancelled first, and the code reaches the screen only through eventFlow. Only errors
     * change the domain state.
     */
    private suspend fun refreshQrCode() {
        cancelQRScanningAwaiting()
        val loginStoredData = repository.getLoginStoredData()
        val config = AppConfigProvider.config
        // Device model, stored firmware, config serial and MAC go with the request. Firmware falls
        // back to an empty string when none is stored, and the two trailing zeros are passed as
        // they are.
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
                // The shown QR image is cleared before any state change, so an old code is not
                // left on screen after a failure.
                refreshEvent(LoginEvent.QrCodeRetrieved(null))
                // These errors keep QR login enabled and show the error block, unlike the branch
                // below.
                when (requestStatus.internalError) {
                    InternalErrorResult.TOO_MANY_QR_CODE_GENERATION_REQUESTS,
                    InternalErrorResult.SERIAL_NUMBER_AND_MAC_ADDRESS_ARE_REQUIRED,
                    InternalErrorResult.SIGN_IN_BY_QR_CODE_IS_DISABLED,
                    InternalErrorResult.INVALID_MAC_ADDRESS -> {
                        val block = LoginStateErrorBlock(
                            requestStatus.receivedServerErrorCode,
                            requestStatus.message,
                            false,
                            null,
                            requestStatus.internalError,
                            null,
                            null,
                            null
                        )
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
                // doLogin's QR wait and cancelQRScanningAwaiting both use this identifier. A
                // success without data stores null, and StartQRCodeAwaitingAction then fetches a
                // code again instead of waiting.
                loginModel.lastQrIdentifier = result.data?.identifier
                refreshEvent(LoginEvent.QrCodeRetrieved(result.data))
            }
            else -> {}
        }
    }

    /**
     * Asks the server to resend the SMS code for an existing session, and always returns to
     * VerifySmsCode on success or a listed error. Success restarts spamTimeStart at now; listed
     * errors add an error block and a lock. With a null session id only REQUEST is applied and
     * nothing is sent.
     */
    private suspend fun requestNewCodeForLoginViaPhoneNumber(
        phoneNumber: String,
        sessionId: String?,
        previousState: LoginDomainState
    ) {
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
                                // Example: remainsSeconds 30 gives 30000 ms. A response without
                                // data gives null, so the state carries an error but no lock.
                                result.data?.remainsSeconds?.let { it * 1000 }
                            } else {
                                300000L
                            }
                        val block = LoginStateErrorBlock(
                            requestStatus.receivedServerErrorCode,
                            requestStatus.message,
                            false,
                            null,
                            requestStatus.internalError,
                            null,
                            null,
                            coreSystemProvider.serial
                        )
                        // The lock goes in codeTimeRetrieve and the current time in spamTimeStart,
                        // so the countdown runs from the moment the error arrived.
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
     * Submits the new password with the reset code and the session id from registerData; missing
     * values are sent as empty strings. On success other devices stay in ChangePassword with a
     * PASSWORD_UPDATED message, while TV boxes go to the credentials form. The listed errors stay
     * in ChangePassword with the same code and timers plus a timestamped error block.
     */
    private suspend fun resetPassword(
        registerData: RegisterData?,
        code: String?,
        newPassword: String?,
        email: String?,
        expirationTime: Long?,
        requestTime: Long
    ) {
        val result = repository.netDataSource.api.resetPassword(
            AppConfigProvider.config.platform,
            code ?: "",
            registerData?.id ?: "",
            newPassword ?: ""
        )
        when (val requestStatus = result.requestStatus) {
            is RequestStatus.SUCCESS -> {
                if (!coreSystemProvider.isDeviceTVBox()) {
                    val changePassword = ForgotPasswordState.ChangePassword(
                        email ?: "",
                        registerData,
                        code,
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
                    // The PASSWORD_CHANGED notification is added after the credentials form is
                    // applied, with an empty title and body and the current time.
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
                        val changePassword = ForgotPasswordState.ChangePassword(
                            email ?: "",
                            registerData,
                            code,
                            expirationTime,
                            requestTime
                        )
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

    // Sends the reset code of the Verify step; a right code opens ChangePassword with that code.
    private suspend fun confirmResetPasswordVerifyCode(
        registerData: RegisterData?,
        resetCode: String,
        email: String,
        remains: Long?,
        timeStart: Long
    ) {
        // Without register data the session id is sent as an empty string.
        val result = repository.netDataSource.api.confirmResetPasswordCode(
            AppConfigProvider.config.platform,
            resetCode,
            registerData?.id ?: ""
        )
        when (val requestStatus = result.requestStatus) {
            is RequestStatus.SUCCESS -> applyState(
                LoginDomainState.ForgotPassword(
                    null,
                    ForgotPasswordState.ChangePassword(email, registerData, resetCode, remains, timeStart),
                    null
                ),
                false,
                null
            )
            is RequestStatus.ERROR -> {
                // These errors keep the Verify step with its email, register data and timers, and
                // add an error block stamped with the current time; other errors go to
                // handleErrorStatus.
                when (requestStatus.internalError) {
                    InternalErrorResult.PASSWORD_RESET_SESSION_IS_INVALID,
                    InternalErrorResult.PASSWORD_RESET_PASSWORD_CODE_SESSION_HAS_EXPIRED,
                    InternalErrorResult.PASSWORD_RESET_NO_MORE_CONFIRMATION_ATTEMPTS_ARE_ALLOWED,
                    InternalErrorResult.PASSWORD_RESET_PASSWORD_CODE_IS_INVALID -> {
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
                            LoginDomainState.ForgotPassword(
                                block,
                                ForgotPasswordState.Verify(email, registerData, remains, timeStart),
                                null
                            ),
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

    // Registers the subscriber of the sign-up form; the server answers with the e-mail
    // verification session, and the Verify step starts.
    private suspend fun createSubscriber(subscriber: Subscriber) {
        // Read before REQUEST replaces the current state, so the registration sub-state (phone or
        // email tab) carries over to Verify or back to the form. It is null when the current state
        // is not a registration.
        val previousState = loginModel.loginDomainState as? LoginDomainState.InAppRegistrationState
        applyState(loginModel.changeStateToRequest(), false, null)
        val result = repository.netDataSource.api.registerSubscriber(AppConfigProvider.config.platform, subscriber)
        // Every error kind, not just listed ones, returns to Creating with the entered subscriber
        // and a timestamped error block. setupBeginInAppState applies its own REQUEST only when
        // the carried sub-state is null.
        when (val requestStatus = result.requestStatus) {
            is RequestStatus.SUCCESS -> applyState(
                LoginDomainState.InAppRegistrationState(
                    InAppState.Verify(60000L, result.data),
                    null,
                    subscriber,
                    null,
                    previousState?.inAppRegistrationSubState
                ),
                false,
                null
            )
            is RequestStatus.ERROR -> setupBeginInAppState(
                subscriber,
                LoginStateErrorBlock(
                    requestStatus.receivedServerErrorCode,
                    requestStatus.message,
                    false,
                    null,
                    requestStatus.internalError,
                    System.currentTimeMillis(),
                    getAccountNumber(),
                    getSerialNumber()
                ),
                previousState?.inAppRegistrationSubState
            )
            else -> {}
        }
    }

    /**
     * Requests a new e-mail confirmation code for registration id. REQUEST has just been applied,
     * so the state read below is that REQUEST. formInAppVerifyState and getSubscriberValue look
     * through it to the registration state to keep the timer, register data and subscriber.
     */
    private suspend fun retrieveCreateAccountVerifyCode(id: String) {
        applyState(loginModel.changeStateToRequest(), false, null)
        val dataResult = repository.netDataSource.api.retrieveVerifyCode(AppConfigProvider.config.platform, id)
        val loginDomainState = loginModel.loginDomainState
        when (val result = dataResult.requestStatus) {
            is RequestStatus.SUCCESS -> {
                val state = loginDomainState
                // Success rebuilds Verify from the old timer and data, so no new timer starts, and
                // the sub-state is dropped.
                applyState(
                    LoginDomainState.InAppRegistrationState(
                        formInAppVerifyState(state),
                        null,
                        getSubscriberValue(loginDomainState),
                        null,
                        null,
                    ),
                    false,
                    null,
                )
            }

            is RequestStatus.ERROR -> when (result.internalError) {
                // Rate-limit errors keep the user on Verify with a timestamped error block; other
                // errors go to handleErrorStatus.
                InternalErrorResult.TOO_MANY_REQUEST,
                InternalErrorResult.NO_MORE_REQUEST_ATTEMPTS_ARE_ALLOWED,
                -> {
                    val state = loginDomainState
                    val errorBlock = LoginStateErrorBlock(
                        result.receivedServerErrorCode,
                        result.message,
                        false,
                        null,
                        result.internalError,
                        System.currentTimeMillis(),
                        getAccountNumber(),
                        getSerialNumber(),
                    )
                    applyState(
                        LoginDomainState.InAppRegistrationState(
                            formInAppVerifyState(state),
                            errorBlock,
                            getSubscriberValue(loginDomainState),
                            null,
                            null,
                        ),
                        false,
                        null,
                    )
                }

                else -> {
                    handleErrorStatus(result, dataResult, null)
                }
            }
            else -> Unit
        }
    }

    /**
     * Asks for a new password-reset code; callers apply REQUEST first. Success restarts Verify
     * with a 60000 ms (one-minute) timer from now.
     */
    private suspend fun retrievePasswordVerifyCode(data: RegisterData?, email: String) {
        val dataResult = repository.netDataSource.api.retrievePasswordVerifyCode(AppConfigProvider.config.platform, data?.id ?: "", email)
        when (val result = dataResult.requestStatus) {
            is RequestStatus.SUCCESS -> {
                applyState(
                    LoginDomainState.ForgotPassword(
                        null,
                        ForgotPasswordState.Verify(
                            email,
                            data,
                            1.minutes.inWholeMilliseconds,
                            System.currentTimeMillis(),
                        ),
                        null,
                    ),
                    false,
                    null,
                )
            }

            is RequestStatus.ERROR -> when (result.internalError) {
                InternalErrorResult.PASSWORD_RESET_SESSION_IS_INVALID,
                InternalErrorResult.PASSWORD_RESET_PASSWORD_CODE_SESSION_HAS_EXPIRED,
                InternalErrorResult.PASSWORD_RESET_NO_MORE_NEW_CODE_REQUEST_ALLOWED,
                InternalErrorResult.PASSWORD_RESET_TOO_MANY_NEW_CODE_REQUEST,
                InternalErrorResult.PASSWORD_RESET_NO_MORE_CONFIRMATION_ATTEMPTS_ARE_ALLOWED,
                -> {
                    // For these errors the response data is read as a retry time in seconds.
                    // Example: 90 becomes 90000 ms through TimeUnit; missing data leaves the timer
                    // null.
                    val retryTimeSeconds = dataResult.data as Long?
                    applyState(
                        LoginDomainState.ForgotPassword(
                            LoginStateErrorBlock(
                                result.receivedServerErrorCode,
                                result.message,
                                false,
                                null,
                                result.internalError,
                                System.currentTimeMillis(),
                                getAccountNumber(),
                                getSerialNumber(),
                            ),
                            ForgotPasswordState.Verify(
                                email,
                                data,
                                retryTimeSeconds?.let { TimeUnit.SECONDS.toMillis(it) },
                                System.currentTimeMillis(),
                            ),
                            null,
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

    /**
     * Sends the registration confirmation code. A correct code, or an address that is already
     * confirmed, goes to verifySuccess, which polls until the account is created.
     */
    private suspend fun sendCreateAccountVerifyCode(id: String, code: String) {
        applyState(loginModel.changeStateToRequest(), false, null)
        val platform = AppConfigProvider.config.platform
        val dataResult = repository.netDataSource.api.sendVerifyCode(platform, id, code)
        when (val result = dataResult.requestStatus) {
            is RequestStatus.SUCCESS -> {
                verifySuccess(platform, id)
            }

            is RequestStatus.ERROR -> {
                when (result.internalError) {
                    InternalErrorResult.REGISTRATION_REQUEST_HAS_EXPIRED,
                    InternalErrorResult.CONFIRMATION_CODE_IS_NOT_VALID,
                    InternalErrorResult.NO_MORE_CONFIRMATION_ATTEMPTS_ARE_ALLOWED -> {
                        // Read after REQUEST was applied, so the helpers below take the timer and
                        // subscriber from the state the REQUEST wraps.
                        val state = loginModel.loginDomainState
                        // The response's remainsSeconds goes into the error block, and the current
                        // time marks when the error came.
                        val errorBlock = LoginStateErrorBlock(
                            result.receivedServerErrorCode,
                            result.message,
                            false,
                            (dataResult.data as EmailConfirmationDto?)?.remainsSeconds,
                            result.internalError,
                            System.currentTimeMillis(),
                            getAccountNumber(),
                            getSerialNumber(),
                        )
                        applyState(
                            LoginDomainState.InAppRegistrationState(
                                formInAppVerifyState(state),
                                errorBlock,
                                getSubscriberValue(state),
                                null,
                                null,
                            ),
                            false,
                            null,
                        )
                    }

                    // An address that is already confirmed takes the same path as SUCCESS and
                    // completes verification.
                    InternalErrorResult.EMAIL_ADDRESS_ALREADY_CONFIRMED -> {
                        verifySuccess(platform, id)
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
     * Opens an empty Begin step with no email, no data, no timer and a start time of 0. Used for
     * the first entry and when the language changes while Begin is shown.
     */
    private suspend fun setupForgotPasswordBeginState() {
        applyState(
            LoginDomainState.ForgotPassword(
                null,
                ForgotPasswordState.Begin(null, null, null, 0L),
                null,
            ),
            false,
            null,
        )
    }

    /**
     * Helpers that read only the state passed in, so they can be used from any flow without
     * touching loginModel.
     */
    companion object {
        /**
         * True only for an ERROR whose internal kind is the geo-block error; SUCCESS or any other
         * error kind gives false.
         */
        fun checkIsWG0062(status: RequestStatus): Boolean {
            return status is RequestStatus.ERROR && status.internalError == InternalErrorResult.IP_ADDRESS_IS_NOT_ALLOWED_BY_GEO_BLOCK
        }

        /**
         * Builds a Verify step from the current registration state, looking through one REQUEST
         * wrapper. The timer and register data are copied only when that registration was already
         * in Verify; otherwise both are null. Example:
         * REQUEST(InAppRegistrationState(Verify(60000, data))) gives Verify(60000, data), and
         * SUCCESS gives Verify(null, null).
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

        /**
         * Uses the same look-through as formInAppVerifyState: the subscriber of a registration
         * state, either directly or under one REQUEST; any other state gives null.
         */
        fun getSubscriberValue(state: LoginDomainState): Subscriber? {
            return when (state) {
                is LoginDomainState.InAppRegistrationState -> state.subscriber
                is LoginDomainState.REQUEST -> {
                    if (state.previousState is LoginDomainState.InAppRegistrationState) {
                        return (state.previousState as LoginDomainState.InAppRegistrationState).subscriber
                    } else {
                        null
                    }
                }
                else -> null
            }
        }
    }

    /**
     * Stops a pending QR wait. Without a stored identifier nothing happens. Otherwise the local
     * job is cancelled and the server is told to stop. If that call throws, the method returns
     * with the identifier kept, so a later call tries again; applyState clears it anyway when
     * leaving LoginByQR.
     */
    suspend fun cancelQRScanningAwaiting() {
        if (loginModel.lastQrIdentifier.isNullOrEmpty()) return
        try {
            awaitQrJob?.cancel()
            repository.netDataSource.api.cancelQRrScanningAwaiting(AppConfigProvider.config.platform, loginModel.lastQrIdentifier!!)
        } catch (e: Exception) {
            return
        }

        try {
            loginModel.lastQrIdentifier = null
        } catch (e: Exception) {
        }
    }

    /**
     * TV boxes with QR login enabled get QR selection, which requests a code. Every other case
     * gets the credentials form with setupCredentialUswPswState's default tab.
     */
    suspend fun chooseStateSelectCredsOrUsrPsw() {
        if (coreSystemProvider.isDeviceTVBox()) {
            if (AppConfigProvider.config.getIsLoginByQREnabled()) {
                setupQrCodeState()
            } else {
                setupCredentialUswPswState()
            }
        } else {
            setupCredentialUswPswState()
        }
    }

    /**
     * Builds the same choice as chooseStateSelectCredsOrUsrPsw without applying it. The QR branch
     * has no code yet, and its guest flag is isGuestMode alone. Callers store the result directly
     * or pass it to applyState.
     */
    fun createSelectCredentialsLoginState(): LoginDomainState {
        return if (coreSystemProvider.isDeviceTVBox()) {
            if (AppConfigProvider.config.getIsLoginByQREnabled()) {
                LoginDomainState.CredentialsTypeSelection(
                        null,
                        null,
                        AppConfigProvider.config.isGuestMode,
                        isInAppOrSingUpRegistrationOn(),
                        null
                )
            } else {
                // Here isDeviceTVBox is already true, so the third flag reduces to isNoraGo or
                // guest mode.
                LoginDomainState.CredentialUsPsw(
                        null,
                        repository.getIsResetPasswordAllowed(),
                        !coreSystemProvider.isDeviceTVBox() || loginSystemProvider.isNoraGo() || AppConfigProvider.config.isGuestMode,
                        isInAppOrSingUpRegistrationOn(),
                        null,
                        coreSystemProvider.isSignUpButtonEnable()
                )
            }
        } else {
            LoginDomainState.CredentialUsPsw(
                    null,
                    repository.getIsResetPasswordAllowed(),
                    !coreSystemProvider.isDeviceTVBox() || loginSystemProvider.isNoraGo() || AppConfigProvider.config.isGuestMode,
                    isInAppOrSingUpRegistrationOn(),
                    if (AppConfigProvider.config.getIsLoginByPhoneEnabled()) CredentialUsPswSubState.Phone(IsoUtils.getPhonePrefix(repository.countryIso), null) else null,
                    coreSystemProvider.isSignUpButtonEnable()
            )
        }
    }

    /**
     * Stores the state and then either emits it to screens on the main dispatcher or, with
     * withMasterBrainUsage, asks masterBrain to navigate from navigateFrom to LOGIN. Only one of
     * the two happens, so a state sent by navigation is not emitted here.
     */
    suspend fun applyState(
            state: LoginDomainState,
            withMasterBrainUsage: Boolean = false,
            navigateFrom: NavigationItems? = null
    ) {
        // Leaving LoginByQR for any other state stops the server-side wait. The identifier is
        // cleared again after the call because cancelQRScanningAwaiting keeps it when its request
        // fails.
        if (loginModel.loginDomainState is LoginDomainState.LoginByQR && state !is LoginDomainState.LoginByQR) {
            cancelQRScanningAwaiting()
            loginModel.lastQrIdentifier = null
        }

        // Stored before emitting, so code that reads loginModel while collectors handle the
        // emission already sees the new state.
        loginModel.loginDomainState = state

        if (withMasterBrainUsage) {
            masterBrain.onAction(
                    BrainAction.NavigateAction(
                            null,
                            navigateFrom,
                            NavigationItems.LOGIN,
                            null,
                            false
                    )
            )
        } else {
            // Emitted on the main dispatcher, where the screens collect it.
            withContext(Dispatchers.Main) {
                loginDomainState.emit(state)
            }
        }
    }

    /**
     * Sends one login request and, on success, stores the result through submitLoginData. It first
     * makes sure a MAC address and serial are known, from preferences or from loginSystemProvider.
     * Off TV boxes it also derives a six-digit one-time code plus a check digit from the serial
     * and MAC, sent as stbCompatibleSerialNumber. The QR wait takes precedence, then the phone
     * login, then the general login.
     */
    suspend fun doLogin(
        pid: String? = null,
        username: String? = null,
        password: String? = null,
        linkCode: String? = null,
        securityCode: String? = null,
        accessToken: String? = null,
        isGuest: Boolean = false,
        isQRLogin: Boolean = false,
        isLoginByPhone: Boolean = false,
        loginPhoneData: LoginByPhoneData? = null,
        trueIdAccessToken: String? = null
    ): DataResult<LoginNetResult?> {
        var dataLoginResult: DataResult<LoginNetResult?>
        // Login data saved by earlier successes; submitLoginData fills this same object in place
        // on success.
        val loginStoredData: LoginSendToRepositoryDTO = repository.getLoginStoredData()

        var loginSystemData: LoginGetFromSystemDTO =
            repository.loginSharedPrefDataSource.sharedPreferencesGet.getStoredLoginSystemData()

        var serialNumber = loginSystemData.serialNumber
        var hardwareId = loginSystemData.macAddress

        // On the device model checked by isTordanorDM21M_003A, empty stored login data clears the
        // stored data and blanks both IDs, so they are read again from the system below.
        if (loginStoredData.isEmpty() && MagicDevicesUtils.isTordanorDM21M_003A()) {
            repository.clearLoginStoredData()

            serialNumber = ""
            hardwareId = ""
        }

        // If either value is empty, both are read again from the system and saved, so later logins
        // reuse the stored pair.
        if (hardwareId.isEmpty() || serialNumber.isEmpty()) {
            loginSystemData = loginSystemProvider.getLoginSystemData()

            hardwareId = loginSystemData.macAddress
            serialNumber = loginSystemData.serialNumber

            repository.loginSharedPrefDataSource.sharedPreferencesGet.saveLoginSystemData(loginSystemData)
        }

        val stbCompatibleSerialNumber: String?
        val boxName: String
        // TV boxes send the stb box name and no generated code; other devices send the mobile name
        // and the code computed below.
        if (coreSystemProvider.isDeviceTVBox()) {
            boxName = loginModel.deviceTypeStb
            stbCompatibleSerialNumber = null
        } else {
            boxName = loginModel.deviceTypeMobile

            // Both IDs are uppercased with Locale.ROOT, so lowercase and uppercase MAC hex give
            // the same code whatever the device language.
            val hardwareUpperCase = hardwareId.uppercase(Locale.ROOT)
            val serialUpperCase = serialNumber.uppercase(Locale.ROOT)

            val time = System.currentTimeMillis()
            // Seconds since the epoch, moved 3 seconds forward before the 30-second step is taken.
            val fontTime = time / 1000 + 3
            val timeStep = 30L

            // The key source is doubled until it is at least 20 characters long
            val keyBuilder = StringBuilder("$serialUpperCase$hardwareUpperCase")
            while (keyBuilder.length < 20) {
                keyBuilder.append(keyBuilder)
            }
            val SK = keyBuilder.toString()

            // The SHA-1 of the key source, as 40 lowercase hex characters, is used as the HMAC key
            // text.
            val secretKey: String = String(Hex.encodeHex(DigestUtils.sha1(SK)))

            // Example: at 90000 ms, (90 + 3) / 30 = 3, formatted as the 16 hex digits
            // 0000000000000003. The HMAC is taken over that text, not over its decoded bytes.
            val count: Long = fontTime / timeStep
            val counterHex = String.format("%1\$016x", count)
            // Gives another 40-character lowercase hex string.
            var hexHash = String(Hex.encodeHex(HmacUtils.hmacSha1(secretKey, counterHex)))

            // Extra HMAC rounds: last hex digit plus one
            val rounds = Conversion.hexDigitToInt(hexHash[hexHash.length - 1]) + 1
            // Example: a last digit 'a' (10) gives 11 more rounds. Each round hashes the previous
            // hex string with the same key.
            repeat(rounds) {
                hexHash = String(Hex.encodeHex(HmacUtils.hmacSha1(secretKey, hexHash)))
            }

            // Truncation over the hex text: the last hex digit times two gives a character offset
            // from 0 to 30. The eight hex characters from there, which end by character 38 of 40,
            // are read as an unsigned 32-bit number, and its last six decimal digits are kept.
            var truncatedOtp = hexHash.run {
                var offset = Conversion.hexDigitToInt(this[this.length - 1])
                offset = offset shl 1
                val bits = this.substring(offset, offset + 8)
                val truncatedHash: Long = java.lang.Long.parseLong(bits, 16)
                (truncatedHash % 1000000).toInt()
            }
            // Zero-padded to six digits; for example 4821 becomes 004821.
            val otp = String.format("%1\$06d", truncatedOtp)

            // Luhn check digit over the six OTP digits
            var checkSum = 0
            // Digits are taken from the right. Positions 0, 2 and 4 are doubled and reduced by 9
            // when above 9. Example 123456: 6→12→3, 5, 4→8, 3, 2→4, 1, which sum to 24.
            for (position in 0 until 6) {
                var digit = truncatedOtp % 10
                if (position % 2 == 0) {
                    digit = digit shl 1
                    if (digit > 9) {
                        digit -= 9
                    }
                }
                checkSum += digit
                truncatedOtp /= 10
            }

            // The check digit is (100 − sum) mod 10; a sum of 24 gives 6, so the code is 1234566.
            // The sum is at most 6 × 9 = 54, so the subtraction is never negative.
            stbCompatibleSerialNumber = otp + (100 - checkSum) % 10
        }

        // Records stored data, pid and box name for QA before the call. They are recorded again
        // after success, once submitLoginData has filled in the stored data.
        QAUtils.addUserData("${loginStoredData}pid $pid\ndeviceModel $boxName")
        dataLoginResult = if (isQRLogin) {
            // The QR branch needs lastQrIdentifier. When none is stored the !! throws out of
            // doLogin, and awaitQrScanning turns that into an error result.
            repository.netDataSource.api.startQRScanningAwaiting(
                AppConfigProvider.config.platform,
                loginModel.lastQrIdentifier!!
            )

        } else {
            // Phone login sends the config's serial and MAC rather than the IDs resolved above.
            if (isLoginByPhone && loginPhoneData != null) {
                repository.netDataSource.api.loginViaPhoneNumber(
                    AppConfigProvider.config.platform,
                    loginPhoneData.id,
                    loginPhoneData.smsCode,
                    AppConfigProvider.config.serial,
                    AppConfigProvider.config.macAddress
                )
            } else {
                repository.netDataSource.api.login(
                    hardwareId,
                    serialNumber,
                    pid,
                    username,
                    password,
                    linkCode,
                    loginSystemProvider.getDeviceModel(),
                    securityCode,
                    stbCompatibleSerialNumber,
                    boxName,
                    accessToken,
                    isGuest,
                    trueIdAccessToken
                )
            }
        }

        // Compares the stored algorithm version label with a fixed text. A match only logs a
        // warning and changes nothing else.
        val isSerialNumberAlgorithmOutdated = loginSystemData.versionSerialNumberType ==
                "1.3  hardwareInfo or simple serial Number (for launchers versions) to encryptMD5 or RandomGenerate"
        if (isSerialNumberAlgorithmOutdated) {
            SPlog.w(loginModel.logKeySerialWarning, "User has old serial number algorithm")
        }

        // Data is stored only on success. isLastGuestSuccess records whether this was a guest
        // login, which DEVICE_HAS_NO_SUBSCRIBER reads later. submitLoginData throws when loginData
        // is missing, and the exception leaves doLogin.
        if (dataLoginResult.requestStatus == RequestStatus.SUCCESS) {
            loginModel.isLastGuestSuccess = isGuest
            submitLoginData(dataLoginResult.data as LoginNetResult, loginStoredData, isGuest)
            QAUtils.addUserData("${loginStoredData}pid $pid\ndeviceModel $boxName")
        }

        return dataLoginResult
    }

    /**
     * Account number from the stored login data; it goes into the error blocks built in this
     * class.
     */
    fun getAccountNumber(): String? {
        return repository.getLoginStoredData().accountNumber
    }

    /**
     * Prefers the stored serial and asks loginSystemProvider only when it is empty. Unlike
     * doLogin, this does not save the fresh value.
     */
    fun getSerialNumber(): String {
        val serialNumber =
            repository.loginSharedPrefDataSource.sharedPreferencesGet.getStoredLoginSystemData().serialNumber
        return if (serialNumber.isEmpty()) {
            loginSystemProvider.getLoginSystemData().serialNumber
        } else {
            serialNumber
        }
    }

    /**
     * Unwraps one REQUEST or one REDIRECTING layer of the current state, so callers get the form
     * behind a pending request. A REQUEST with no previous state returns the REQUEST itself, and a
     * REQUEST around a REDIRECTING returns the REDIRECTING.
     */
    fun getPreviousLoginDomainState(): LoginDomainState {
        var domainState = loginModel.loginDomainState

        if (domainState is LoginDomainState.REQUEST) {
            return (domainState as LoginDomainState.REQUEST).previousState ?: loginModel.loginDomainState
        }
        if (domainState is LoginDomainState.REDIRECTING) {
            domainState = (domainState as LoginDomainState.REDIRECTING).previousState
        }
        return domainState
    }

    /**
     * Resets the model to BEGIN without emitting and hands the error to masterBrain as an
     * ErrorAction. The copied ERROR keeps every field but turns a blank message into null, and
     * adds coreAds, the announcements from the login result when a caller passes them.
     */
    suspend fun handleErrorStatus(
        requestStatus: RequestStatus.ERROR,
        dataResult: DataResult<Any?>,
        coreAds: AnnouncementList?
    ) {
        loginModel.loginDomainState = LoginDomainState.BEGIN
        masterBrain.onAction(
            BrainAction.ErrorAction(
                DataResult<Any>(
                    RequestStatus.ERROR(
                        requestStatus.message.let {
                            if (it.isNullOrBlank()) null
                            else it
                        },
                        requestStatus.throwable,
                        requestStatus.receivedHTTPErrorCode,
                        requestStatus.receivedServerErrorCode,
                        requestStatus.internalError,
                        requestStatus.spamBlockTime,
                        coreAds
                    ),
                    dataResult.data
                )
            )
        )
    }

    /**
     * Both the config flag and the stored preference must be on; GUEST_DISABLED turns the stored
     * one off.
     */
    fun isGuestModeAvailable(): Boolean {
        return AppConfigProvider.config.isFBGuestModeEnabled &&
                repository.loginSharedPrefDataSource.sharedPreferencesGet.getIsGuestModeEnabled()
    }

    /**
     * True only on TV boxes without auto-login while the stored first-launch flag is set. An
     * OnLoginAction with input clears that flag.
     */
    fun isFirstAppLaunch(): Boolean {
        return repository.loginSharedPrefDataSource.sharedPreferencesGet.isFirstAppLaunch() &&
                coreSystemProvider.isDeviceTVBox() && !coreSystemProvider.isAutoLogin()
    }

    /**
     * Registration counts as on when either sign-up redirects to the web or the stored preference
     * allows in-app registration.
     */
    fun isInAppOrSingUpRegistrationOn(): Boolean {
        return coreSystemProvider.isSignUpRedirectToWebEnable() ||
                repository.loginSharedPrefDataSource.sharedPreferencesGet.getIsRegisterAllowed()
    }

    /**
     * Main entry for credential, guest and TrueID logins: it resolves the pid, shows REQUEST and
     * runs doLogin with the geo-block check. Success fetches the push token, marks SUCCESS and
     * continues to TOA or profiles. An error during re-login goes to afterLoginAction when one is
     * given; otherwise processError gets the same inputs, so a redirect or guest fallback can
     * repeat the login.
     */
    suspend fun loginDefault(
        pid: String? = null,
        userName: String? = null,
        password: String? = null,
        linkCode: String? = null,
        securityCode: String? = null,
        accessToken: String? = null,
        isGuestMode: Boolean = false,
        trueIdAccessToken: String? = null,
        afterLoginAction: (suspend (DataResult<Any>) -> Unit)? = null
    ) {
        var loginPid: String? = pid
        // With isNoraGo, a missing pid is read from the repository and a given one is saved for
        // the next start. Other builds pass pid through unchanged.
        if (loginSystemProvider.isNoraGo()) {
            if (pid == null) {
                loginPid = repository.pid
            } else {
                repository.loginSharedPrefDataSource.sharedPreferencesGet.savePid(pid)
            }
        }

        // The session refresh time is zeroed here and set to the current time only after a
        // successful login, so a failed attempt leaves it at 0.
        repository.loginSharedPrefDataSource.sharedPreferencesGet.setLastSessionRefreshingTime(0L)

        // Marking the theme as chosen lets a later InitialAction from ThemeSelect run
        // setupBeginState.
        loginModel.isThemeSelected = true
        applyState(loginModel.changeStateToRequest(), false, null)

        val resultResultOfLogin: DataResult<LoginNetResult?> =
            try {
                var loginResult: DataResult<LoginNetResult?> = doLogin(
                    pid = loginPid,
                    username = userName,
                    password = password,
                    linkCode = linkCode,
                    securityCode = securityCode,
                    accessToken = accessToken,
                    isGuest = isGuestMode,
                    trueIdAccessToken = trueIdAccessToken
                )
                val featuresResult = if (loginResult.requestStatus == RequestStatus.SUCCESS) {
                    setupIsFeaturesData()
                } else {
                    null
                }
                // A geo-blocked address reported by the features request turns the login into an error
                if (featuresResult != null && checkIsWG0062(featuresResult.requestStatus)) {
                    loginResult = DataResult.error(
                        data = loginResult.data,
                        errorCode = (featuresResult.requestStatus as RequestStatus.ERROR).receivedServerErrorCode,
                        internalErrorResult = InternalErrorResult.IP_ADDRESS_IS_NOT_ALLOWED_BY_GEO_BLOCK
                    )
                }
                loginResult
            } catch (ex: Exception) {
                // Any exception, including one thrown by submitLoginData, becomes an error result
                // that carries the exception.
                DataResult.error(ex.message, null, ex)
            }

        val requestStatus: RequestStatus = resultResultOfLogin.requestStatus
        when (requestStatus) {
            is RequestStatus.SUCCESS -> {
                SPlog.d("LOGIN_CORE_usecase", "login success")

                pushProvider.getToken(onPushTokenReceived)

                loginModel.loginDomainState = LoginDomainState.SUCCESS
                loginModel.changeStateToRequest()

                repository.loginSharedPrefDataSource.sharedPreferencesGet.setLastSessionRefreshingTime(System.currentTimeMillis())
                if (resultResultOfLogin.data?.isToa == true &&
                    !loginModel.isReLogin
                ) {
                    processToa()
                } else {
                    processEnvironment()
                }

            }
            is RequestStatus.ERROR -> {
                // afterLoginAction is used only during re-login; it gets the error status together
                // with the result data.
                if (afterLoginAction != null && loginModel.isReLogin) {
                    afterLoginAction(DataResult<Any>(resultResultOfLogin.requestStatus, resultResultOfLogin.data))
                } else {
                    processError(
                        resultResultOfLogin,
                        requestStatus,
                        loginPid,
                        userName,
                        password,
                        linkCode,
                        securityCode,
                        accessToken,
                    )
                }
            }
            else -> {}
        }
    }

    /**
     * Each action runs in its own coroutine on defaultScope, so onAction returns at once and a
     * slow action does not hold back the next one.
     */
    override fun onAction(action: Action) {
        defaultScope.launch {
            onLoginAction(action)
        }
    }

    private suspend fun onLoginAction(action: Action) {
        SPlog.d("LOGIN_CORE_usecase", "action " + action)

        when (action) {
            // acceptToa is launched again as a separate coroutine, so this handler returns before
            // the request finishes.
            LoginAction.AcceptToaAction -> defaultScope.launch { acceptToa() }
            is LoginAction.InitialAction -> {
                // Sent when a screen starts. ThemeSelect after a theme was chosen, or BEGIN,
                // starts login from scratch; any other stored state is emitted again for the new
                // collector.
                val storedCurrentState = loginModel.loginDomainState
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
                // Login restarts before the flag is set and the action is forwarded, so
                // masterBrain gets the theme change only after setupBeginState's login attempt has
                // finished.
                setupBeginState()
                loginModel.isThemeSelected = true
                masterBrain.onAction(action)
            }
            is LoginAction.OnLoginAction -> {
                // A validation message from the screen becomes an error block on the same form,
                // and no request is sent. PROVIDER also clears the stored pid, redirect and login
                // data; other states ignore the message.
                if (action.validationErrorMessage != null) {
                    val errorText = action.validationErrorMessage ?: ""
                    val currentState = loginModel.loginDomainState
                    val block = LoginStateErrorBlock(
                        null, errorText, false, null, null, null, getAccountNumber(),
                        coreSystemProvider.serial
                    )
                    when (currentState) {
                        is LoginDomainState.PROVIDER -> {
                            repository.resetRedirect()
                            repository.clearStoredPid()
                            repository.clearLoginStoredData()
                            setupProviderState(block)
                        }
                        is LoginDomainState.CredentialUsPsw -> setupCredentialUswPswState(block, currentState.credentialUsPswSubState)
                        is LoginDomainState.CredentialLink -> setupCredentialLinkCodeState(block)
                        else -> {}
                    }
                } else {
                    // Real input ends the first-launch phase. When user name, link code, security
                    // code and access token are all empty, the stored pid, redirect and login data
                    // are cleared first, so the login uses the pid from the action alone.
                    repository.loginSharedPrefDataSource.sharedPreferencesGet.discardFirstAppLaunch()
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
            // When the lockout countdown ends, the same form is shown again without its error
            // block, keeping its sub-state or entered credentials. VerifySmsCode also restarts
            // spamTimeStart at now and drops its lock.
            LoginAction.OnSpamBlockFinished -> {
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
                        applyState(LoginDomainState.SecurityCode(null, pid = storedCurrentState.pid, psw = storedCurrentState.psw, userName = storedCurrentState.userName, lincCode = storedCurrentState.lincCode, accessToken = storedCurrentState.accessToken))
                    }
                    is LoginDomainState.InAppRegistrationState -> {
                        applyState(
                            LoginDomainState.InAppRegistrationState(formInAppVerifyState(storedCurrentState), null, getSubscriberValue(storedCurrentState), null, null)
                        )
                    }
                    is LoginDomainState.VerifySmsCode -> {
                        applyState(
                            LoginDomainState.VerifySmsCode(
                                id = storedCurrentState.id,
                                spamTimeStart = System.currentTimeMillis(),
                                phoneNumber = storedCurrentState.phoneNumber,
                                state = storedCurrentState.state,
                                codeTimeRetrieve = null,
                                loginStateErrorBlock = null,
                                infoMessage = null
                            )
                        )
                    }
                    else -> {

                    }
                }
            }
            is LoginAction.InAppRegistrationAction -> {
                // SelectBeginStateAction takes the sub-state from the outer action, not from
                // registrationAction.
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
                            code = registrationAction.code,
                            id = registrationAction.id
                        )
                    }
                    is InAppRegistration.SelectVerifyStateAction -> {
                        // Verify is rebuilt from the current registration state, so its timer,
                        // register data and subscriber are kept.
                        val currentState = loginModel.loginDomainState
                        applyState(
                            LoginDomainState.InAppRegistrationState(
                                formInAppVerifyState(currentState), null, getSubscriberValue(currentState), null, null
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
                // REQUEST stays on screen while activateProfile runs. A successful activation
                // emits no state; masterBrain is told the login is done.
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
                // A forced refresh goes through setupQrCodeState and shows REQUEST; a normal one
                // keeps the screen and replaces only the code.
                if (action.isForced) setupQrCodeState() else refreshQrCode()
            }
            is LoginAction.StartQRCodeAwaitingAction -> {
                // Waiting needs an identifier. Without one, a new code is fetched instead.
                if (!loginModel.lastQrIdentifier.isNullOrEmpty()) {
                    loginModel.isThemeSelected = true
                    // The job is kept so cancelQRScanningAwaiting can cancel it; awaitQrScanning
                    // runs the server's wait request through doLogin.
                    awaitQrJob = defaultScope.launch {
                        awaitQrScanning()
                    }
                } else refreshQrCode()
            }
            is LoginAction.CancelQRCodeAwaitingAction -> {
                cancelQRScanningAwaiting()
            }
            is LoginAction.SendSecurityCodeAction -> {
                // Requires SecurityCode as the current state, because the cast is unchecked. The
                // credentials saved when LOGIN_SECURITY_CODE came back are sent again with the
                // entered code.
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
                        // Read before REQUEST replaces it, so the current state must be
                        // ForgotPassword; its step supplies the register data and email.
                        val currentState = loginModel.loginDomainState as LoginDomainState.ForgotPassword
                        applyState(loginModel.changeStateToRequest())
                        retrievePasswordVerifyCode(
                            data = currentState.passwordState.registerData, email = currentState.passwordState.email ?: ""
                        )
                    }
                    ForgotPassword.SelectVerifyStateAction -> {
                        setupForgotPasswordVerifyState()
                    }
                    is ForgotPassword.ConfirmVerifyCodeAction -> {
                        // REQUEST may already be shown, so the form is taken from under it. When
                        // no ForgotPassword state is found, empty values are sent.
                        val currentState = getPreviousLoginDomainState() as? LoginDomainState.ForgotPassword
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
                        // A missing email is sent as an empty string.
                        applyState(loginModel.changeStateToRequest())
                        initiateResetPasswordProcess(
                            email = regAction.subscriber.email ?: ""
                        )
                    }

                    is ForgotPassword.UpdatePasswordAction -> {
                        // The form behind any REQUEST must be ForgotPassword in its ChangePassword
                        // step, because the cast on passwordState is unchecked. It supplies the
                        // reset code, email and timers.
                        val prevState = getPreviousLoginDomainState() as? LoginDomainState.ForgotPassword
                        val passwordState = prevState?.passwordState
                        applyState(loginModel.changeStateToRequest())
                        resetPassword(
                            registerData = passwordState?.registerData,
                            newPassword = regAction.password,
                            code = (passwordState as ForgotPasswordState.ChangePassword).resetCode,
                            email = passwordState.email,
                            expirationTime = passwordState.remainsSeconds,
                            requestTime = passwordState.spamTimeStart
                        )
                    }
                }
            }
            is LoginAction.InitLoginViaPhoneNumberAction -> initLoginViaPhoneNumber(action.phoneNumber, action.state)
            is LoginAction.LoginViaPhoneNumberAction -> loginViaPhoneNumber(action.phoneNumber, action.smsCode, action.id, action.state)
            is LoginAction.RequestNewCodeForLoginViaPhoneNumber -> requestNewCodeForLoginViaPhoneNumber(action.phoneNumber, action.id, action.state)
            is LoginAction.LogOutAction -> {
                // The event stream is closed before the logout request. Only a successful logout
                // clears stored login data, pid and redirect and restarts login; for trueVision
                // mobile this happens inside trueIdLogout's callback. A failed logout is shown as
                // an error and nothing is cleared.
                SseEngineProvider.sseEngine?.close()
                loginModel.changeStateToRequest()
                val result = repository.netDataSource.api.logout()
                if (result.requestStatus == RequestStatus.SUCCESS) {
                    if (coreSystemProvider.isTrueVision() && !coreSystemProvider.isDeviceTVBox()) {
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
                    masterBrain.onAction(BrainAction.ErrorAction(result))
                }
            }
            is LoginAction.SelectLanguageStateAction -> {
                // The state the language screen was opened from is kept, so Back and
                // ChangeLanguageAction can return to it.
                val state = LoginDomainState.ChangeLanguage(action.backState)
                applyState(state)
            }
            is LoginAction.ChangeLanguageAction -> {
                // The error block is cleared and the flag is set, so the next LOGIN_BEGIN
                // pre-navigation keeps the model instead of resetting it to BEGIN. Then
                // masterBrain changes the locale and the previous form is shown.
                var currentState = loginModel.loginDomainState
                clearErrorValue(currentState)
                loginModel.loginDomainState = currentState
                loginModel.isAfterLanguageChanged = true
                masterBrain.onAction(BrainAction.LocaleChangeAction(action.language))
                // The credentials form and the Begin step are rebuilt from scratch. Other states
                // are re-applied as stored with no error. Without a previous state the handler
                // returns after the locale change.
                if (action.prevState is LoginDomainState.CredentialUsPsw) {
                    setupCredentialUswPswState()
                } else if (action.prevState is LoginDomainState.ForgotPassword) {
                    if ((action.prevState as? LoginDomainState.ForgotPassword)?.passwordState is ForgotPasswordState.Begin) {
                        setupForgotPasswordBeginState()
                    } else {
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
                // The SDK is set up again. A stored token logs in at once; otherwise the
                // interactive login runs and its callback continues in onIdResult.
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

    // A TrueID sign-in that gave a token logs in with it; a failed one stays on the credentials
    // screen with the partner's message.
    private fun onIdResult(result: Boolean, idToken: String?, message: String?) {
        // onIdResult does not suspend, so the login or the error form runs in a new coroutine.
        defaultScope.launch {
            if (result && !idToken.isNullOrEmpty()) {
                loginDefault(trueIdAccessToken = idToken)
            } else {
                setupCredentialUswPswState(LoginStateErrorBlock(null, message, false, null, null, null, getAccountNumber(), getSerialNumber()))
            }
        }
    }

    // Drops the error block a state carries, so it is drawn again without the error.
    private fun clearErrorValue(state: LoginDomainState?) {
        // The block is set to null on the state object itself, so an instance also held by
        // loginModel changes too. States without a block are left alone.
        when (state) {
            is LoginDomainState.CredentialUsPsw -> state.loginStateErrorBlock = null
            is LoginDomainState.CredentialsTypeSelection -> state.loginStateErrorBlock = null
            is LoginDomainState.CredentialLink -> state.loginStateErrorBlock = null
            is LoginDomainState.SecurityCode -> state.loginStateErrorBlock = null
            is LoginDomainState.PROVIDER -> state.loginStateErrorBlock = null
            is LoginDomainState.ForgotPassword -> state.loginStateErrorBlock = null
            is LoginDomainState.InAppRegistrationState -> state.loginStateErrorBlock = null
            is LoginDomainState.VerifySmsCode -> state.loginStateErrorBlock = null
            is LoginDomainState.LoginByQR -> state.loginStateErrorBlock = null
            else -> {}
        }
    }

    /**
     * Null or empty tokens are skipped. The send runs in its own coroutine, and a failure is only
     * logged, so the login flow neither waits for it nor fails with it.
     */
    private fun sendPushToken(token: String?) {
        if (token.isNullOrEmpty()) return
        defaultScope.launch {
            try {
                pushRepository.sendPushToken(PushToken(token, PushToken.FIREBASE))
            } catch (e: Exception) {
                SPlog.d("LOGIN_CORE_usecase", "push token not sent ${e.message}")
            }
        }
    }

    // The fingerprint watermark's messaging connection starts with the session (ClearEvent or the log-out ends it).
    private fun connectFingerPrint() {
        // The API is cast to ApiGetImpl to read the fingerprint config. A failing cast or request
        // is caught and only logged.
        defaultScope.launch {
            try {
                fingerPrintManager.connectNats((repository.netDataSource.api as ApiGetImpl).getFingerPrintConfig().data)
            } catch (e: Exception) {
                SPlog.d("LOGIN_CORE_usecase", "fingerprint options not read ${e.message}")
            }
        }
    }

    /**
     * Every brain event clears isReLogin first, and only ReLoginEvent sets it again before
     * setupBeginState, so the flag does not carry over into another event.
     */
    override suspend fun onBrainEvent(event: Event) {
        SPlog.d("LOGIN_CORE", "brain event $event")
        loginModel.isReLogin = false
        when (event) {
            is BrainEvent.ReLoginEvent -> {
                loginModel.isReLogin = true
                // setupBeginState passes onErrorResult on to loginDefault only outside the
                // trueVision mobile path, and only when provider entry is not shown.
                setupBeginState(event.onErrorResult)
            }
            BrainEvent.ClearEvent, BrainEvent.LogoutEvent -> {
                // Clear and logout end the fingerprint connection and store BEGIN without
                // emitting.
                fingerPrintManager.disconnect()
                loginModel.loginDomainState = LoginDomainState.BEGIN
            }
            is BrainEvent.PreNavigationSetupEvent -> {
                // Prepares loginModel before the login screen is navigated to. Some branches only
                // store a state, while the setup helpers they call also emit.
                val action = event.action
                when (action) {
                    is LoginAction.UpdateModelAction -> {
                        SPlog.d("LOGIN_CORE", "action.item ${action.item}")
                        when (action.item) {
                            NavigationItems.LOGIN_BEGIN -> {
                                if (!loginModel.isAfterLanguageChanged) {
                                    loginModel.loginDomainState = LoginDomainState.BEGIN
                                } else {
                                    loginModel.isAfterLanguageChanged = false
                                }
                            }
                            NavigationItems.LOGIN_SELECT_CREDENTIAL -> {
                                // backTo becomes the guest-mode exit target used by Back.
                                loginModel.backToAfterGuestSign = action.backTo
                                when {
                                    // PIN-only setups come before QR. The credentials state in the
                                    // last branch is only stored, not emitted.
                                    AppConfigProvider.config.isOnlyPinLoginAvailable -> setupCredentialLinkCodeState(null)
                                    coreSystemProvider.isDeviceTVBox() && AppConfigProvider.config.getIsLoginByQREnabled() -> setupQrCodeState()
                                    else -> loginModel.loginDomainState =
                                        createSelectCredentialsLoginState()
                                }
                            }
                            NavigationItems.LOGIN_CHANGE_PID -> {
                                loginModel.backToAfterGuestSign = action.backTo
                                // Provider entry is stored, not emitted; its flag is true only for
                                // isNoraGo in guest mode.
                                loginModel.loginDomainState =
                                    LoginDomainState.PROVIDER(null, loginSystemProvider.isNoraGo() && AppConfigProvider.config.isGuestMode)
                            }
                            NavigationItems.LOGIN_CHANGE_PIN -> setupCredentialLinkCodeState(null)
                            else -> {}
                        }
                    }
                    is LoginAction.UpdateToaAction -> {
                        // processEnvironment's TOA_ERROR navigation sends this, so the TOA state
                        // is loaded and shown again.
                        processToa()
                    }
                    else -> {}
                }
            }
            else -> {}
        }
    }

    // Profiles and subscription data are loaded once the login has succeeded.
    suspend fun processEnvironment() {
        // Each request catches its own exception, so one failure does not cancel the other. A
        // failed subscription request stores null.
        coroutineScope {
            // Profiles and subscription data are loaded in parallel; the subscription is awaited first.
            val def = async {
                try {
                    repository.netDataSource.api.getProfiles()
                } catch (e: Exception) {
                    DataResult.error(e.message, null, e)
                }
            }
            val support = async {
                try {
                    repository.loginSharedPrefDataSource.sharedPreferencesGet.updateSubscriptionData(
                        repository.netDataSource.api.getSubscriptionData().data
                    )
                } catch (e: Exception) {
                    repository.loginSharedPrefDataSource.sharedPreferencesGet.updateSubscriptionData(null)
                }
            }

            // Subscription data is saved before any profile is chosen or activated.
            support.await()

            val result = def.await()

            SPlog.d("LOGIN_CORE_usecase", "process profiles")

            if (result.requestStatus == RequestStatus.SUCCESS) {
                val profiles = result.data ?: emptyList()
                this@LoginUseCase.profiles = profiles
                AnalyticsEngineProvider.analyticsEngine?.onEvent(AnalyticsEvent.Login(profiles))
                val profilesSize = profiles.size
                // More than one profile shows the chooser, except in re-login, which activates the
                // first without asking. Example: three profiles on a normal login give
                // ChooseProfile; on re-login the first is activated.
                if (profilesSize > 1 && !loginModel.isReLogin) {
                    applyState(
                        LoginDomainState.ChooseProfile(result.data ?: emptyList()),
                        false,
                        null
                    )
                } else if (profiles.isNotEmpty()) {
                    if (!loginModel.isReLogin) {
                        val defaultProfileId =
                            repository.loginSharedPrefDataSource.sharedPreferencesGet.getDefaultProfileId()
                        // The saved default, which is the profile activated last time, is used
                        // when it is still in the list; otherwise the first profile is activated.
                        val target = profiles.find { defaultProfileId == it.id }
                        if (target != null) {
                            activateProfile(profile = target)
                        } else {
                            SPlog.d("LOGIN_CORE_usecase", "process profiles activate first")
                            activateProfile(profile = profiles.first())
                        }
                    } else {
                        SPlog.d("LOGIN_CORE_usecase", "process profiles activate first for re-login cause")
                        activateProfile(profile = profiles.first())
                    }
                } else if (profiles.isEmpty()) {
                    applyState(LoginDomainState.CreateProfile, false, null)
                }
            } else {
                // Any non-success here is cast to ERROR. TOA_ERROR navigates back to login with
                // UpdateToaAction so the TOA state is loaded; other errors are shown through
                // handleErrorStatus.
                if ((result.requestStatus as RequestStatus.ERROR).internalError == InternalErrorResult.TOA_ERROR) {
                    loginModel.isReLogin = false
                    masterBrain.onAction(
                        BrainAction.NavigateAction(
                            null,
                            NavigationItems.LOGIN_BEGIN,
                            NavigationItems.LOGIN,
                            LoginAction.UpdateToaAction,
                            false
                        )
                    )
                } else {
                    handleErrorStatus(
                        result.requestStatus as RequestStatus.ERROR,
                        result,
                        null
                    )
                }
            }
        }
    }

    /**
     * Accepts the TOA and then continues to profile loading; a failure or exception is reported
     * through handleErrorStatus.
     */
    suspend fun acceptToa() {
        val changeState: LoginDomainState.REQUEST = loginModel.changeStateToRequest()
        applyState(changeState, false, null)
        val result: DataResult<out Any?> = try {
            repository.netDataSource.api.acceptToA()
        } catch (e: Exception) {
            DataResult.error(e.message, null, e)
        }
        when (val requestStatus = result.requestStatus) {
            is RequestStatus.SUCCESS -> processEnvironment()
            is RequestStatus.ERROR -> {
                handleErrorStatus(
                    requestStatus,
                    result,
                    null
                )
            }
            else -> {}
        }
    }

    /**
     * Saves the profile as the default and activates it on the server; guest mode skips the
     * request and counts as success. Account info loads in parallel. Success saves the account
     * info and tells masterBrain: re-login ends with ReLoginFinishedAction, while a normal login
     * sends LoginDoneAction, connects fingerprint and logs analytics. isReLogin is false
     * afterwards on every path shown.
     */
    suspend fun activateProfile(profile: Profile) {
        coroutineScope<Unit> {
            // Saved before the request, so a failed activation still changes the remembered
            // default.
            repository.loginSharedPrefDataSource.sharedPreferencesGet.saveDefaultProfileId(profile.id)
            repository.loginSharedPrefDataSource.sharedPreferencesGet.saveDefaultProfileName(profile.name)
            // Account info is fetched in parallel with the profile activation request
            val accountInfoCall = async { repository.netDataSource.api.getUserAccountInfo() }
            val prof = try {
                if (AppConfigProvider.config.isGuestMode) DataResult.success(profile.id) else repository.netDataSource.api.activateProfile(profile.id)
            } catch (e: Exception) {
                DataResult.error(e.message, null, e)
            }
            // Account info is awaited only on success. If its request throws, coroutineScope
            // rethrows that exception even when activation failed.
            if (prof.requestStatus == RequestStatus.SUCCESS) {
                val accountInfo: UserAccountInfo? = accountInfoCall.await()
                repository.loginSharedPrefDataSource.sharedPreferencesGet.saveUserAccountInfo(accountInfo)
                AppStateHandlerProvider.handler.setNewActiveProfileName(profile.name)
                if (loginModel.isReLogin) {
                    masterBrain.onAction(BrainAction.ReLoginFinishedAction)
                    loginModel.isReLogin = false
                    return@coroutineScope
                }
                masterBrain.onAction(BrainAction.LoginDoneAction)
                connectFingerPrint()
                AnalyticsEngineProvider.analyticsEngine?.onEvent(AnalyticsEvent.ProfileSelected)
                loginModel.isReLogin = false
            } else {
                // NO_SESSION restarts the whole login from BEGIN instead of showing an error.
                if (prof.requestStatus is RequestStatus.ERROR && (prof.requestStatus as RequestStatus.ERROR).internalError == InternalErrorResult.NO_SESSION) {
                    setupBeginState(null)
                    loginModel.isReLogin = false
                    return@coroutineScope
                }

                handleErrorStatus(prof.requestStatus as RequestStatus.ERROR, prof, null)
                loginModel.isReLogin = false
            }
        }
    }

    // Creates the first profile from the create-profile screen; the profile list is then loaded
    // again, and a single profile is activated from it.
    private suspend fun createProfile(profileName: String) {
        // REQUEST stays on screen until processEnvironment applies the next state or activates the
        // new profile.
        applyState(loginModel.changeStateToRequest(), false, null)
        val result = try {
            repository.netDataSource.api.createProfile(profileName)
        } catch (e: Exception) {
            DataResult.error(e.message, null, e)
        }
        when (val requestStatus = result.requestStatus) {
            is RequestStatus.SUCCESS -> processEnvironment()
            is RequestStatus.ERROR -> handleErrorStatus(requestStatus, result, null)
            else -> {}
        }
    }

    /**
     * Waits for the phone to scan the QR code shown on this device, then routes the outcome to
     * events and login state like a login attempt.
     */
    private suspend fun awaitQrScanning() {
        val result = try {
            // The server's wait request runs through doLogin; a success gets the same geo-block
            // check as other logins.
            val loginResult = doLogin(isQRLogin = true)
            if (loginResult.requestStatus == RequestStatus.SUCCESS) {
                val resultWgo062 = setupIsFeaturesData()
                if (resultWgo062 != null && checkIsWG0062(resultWgo062.requestStatus)) {
                    DataResult.error(
                        data = loginResult.data,
                        errorCode = (resultWgo062.requestStatus as RequestStatus.ERROR).receivedServerErrorCode,
                        internalErrorResult = InternalErrorResult.IP_ADDRESS_IS_NOT_ALLOWED_BY_GEO_BLOCK
                    )
                } else {
                    loginResult
                }
            } else {
                loginResult
            }
        } catch (exc: Exception) {
            DataResult.error(exc.message, null, exc)
        }

        when (val status = result.requestStatus) {
            is RequestStatus.ERROR -> {
                // A code not scanned during this request changes neither the state nor the event,
                // so the screen keeps its code.
                if (status.internalError == InternalErrorResult.QR_CODE_WASNT_SCANNED_BY_THIS_REQUEST) {
                    return
                }
                // Every other error clears the shown QR code first.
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
                            status.message,
                            false,
                            null,
                            status.internalError,
                            null,
                            null,
                            null,
                        )
                        // The guest flag here also counts a first app launch, unlike the selection
                        // state built in setupQrCodeState.
                        val state = LoginDomainState.CredentialsTypeSelection(
                            null,
                            stateError,
                            isFirstAppLaunch() || loginSystemProvider.isNoraGo() || AppConfigProvider.config.isGuestMode,
                            isInAppOrSingUpRegistrationOn(),
                            null
                        )
                        applyState(state, false, null)
                    }

                    // A socket time-out fetches a fresh code only while the selection screen is
                    // still current; otherwise nothing happens.
                    InternalErrorResult.SOCKET_TIME_OUT -> {
                        if (loginModel.loginDomainState is LoginDomainState.CredentialsTypeSelection) {
                            refreshQrCode()
                        }
                    }

                    else -> {
                        // Errors with the message Canceled, and errors arriving after the
                        // selection screen was left, are ignored. The rest show an UNKNOWN error
                        // block.
                        if ((status.message != "Canceled") && loginModel.loginDomainState is LoginDomainState.CredentialsTypeSelection) {
                            refreshEvent(LoginEvent.QrCodeRetrieved(null))
                            val stateError = LoginStateErrorBlock(
                                status.receivedServerErrorCode,
                                status.message,
                                false,
                                null,
                                InternalErrorResult.UNKNOWN,
                                null,
                                null,
                                null,
                            )
                            val state = LoginDomainState.CredentialsTypeSelection(
                                null,
                                stateError,
                                isFirstAppLaunch() || loginSystemProvider.isNoraGo() || AppConfigProvider.config.isGuestMode,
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
                // Same success path as loginDefault, without the session refresh time update.
                pushProvider.getToken(onPushTokenReceived)
                val loginDomainState = LoginDomainState.SUCCESS
                loginModel.loginDomainState = loginDomainState
                loginModel.changeStateToRequest()
                // A success without data skips the TOA check and goes straight to profiles.
                if (result.data != null) {
                    val data = result.data as LoginNetResult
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

    /**
     * Maps a failed login result to the next login state or action.
     */
    suspend fun processError(
        result: DataResult<out Any?>,
        error: RequestStatus.ERROR,
        pid: String?,
        userName: String?,
        password: String?,
        linkCode: String?,
        securityCode: String?,
        accessToken: String?
    ) {
        // The result data is cast to LoginNetResult; it supplies the redirect URL, spam block time
        // and announcements used below.
        val data = result.data as LoginNetResult?

        masterBrain.onAction(BrainAction.UpdateUserInteractionAction(false))

        when (error.internalError) {
            // The server points to another address. The API is redirected, localization reloaded
            // and features checked for geo-block, and the login is then repeated without guest
            // mode. From provider entry without guest mode available, the user gets a credentials
            // form instead of a retry.
            REDIRECT -> {
                val redirectUrl = data?.redirectUrl
                if (redirectUrl == null) {
                    // Without a URL the flow ends with an error and no state change.
                    masterBrain.onAction(BrainAction.ErrorAction(DataResult.error("redirect URL is absent")))
                    return
                } else {
                    repository.netDataSource.api.redirect(redirectUrl)
                    // Reloading calls onLanguageChanged, which queues a ChangeLanguageAction with
                    // the state current at that moment.
                    I18nEngineProvider.i18nEngine.loadLocalization(onLanguageChanged)
                    val dataResultTmp: DataResult<FeaturesDataDto> = setupIsFeaturesData()
                    val requestStatus = dataResultTmp.requestStatus

                    if (checkIsWG0062(requestStatus)) {
                        masterBrain.onAction(
                            BrainAction.ErrorAction(
                                DataResult.error(
                                    data = dataResultTmp.data,
                                    errorCode = (dataResultTmp.requestStatus as RequestStatus.ERROR).receivedServerErrorCode,
                                    internalErrorResult = IP_ADDRESS_IS_NOT_ALLOWED_BY_GEO_BLOCK,
                                )
                            )
                        )
                        return
                    }

                    // REDIRECTING holds the state from loginModel's own lookup. This class's
                    // getPreviousLoginDomainState then unwraps the REDIRECTING to choose the next
                    // step.
                    applyState(LoginDomainState.REDIRECTING(loginModel.getPreviousLoginDomainState()), false, null)
                    val isGuestModeAvailable = isGuestModeAvailable()
                    when (getPreviousLoginDomainState()) {
                        is LoginDomainState.PROVIDER -> {
                            if (!isGuestModeAvailable) {
                                if (AppConfigProvider.config.isOnlyPinLoginAvailable) {
                                    setupCredentialLinkCodeState(null)
                                } else {
                                    chooseStateSelectCredsOrUsrPsw()
                                }
                            } else {
                                // The retry goes through loginDefault and so back through
                                // processError, where a second REDIRECT repeats this step.
                                loginDefault(
                                    pid,
                                    userName,
                                    password,
                                    linkCode,
                                    securityCode,
                                    accessToken,
                                    false
                                )
                            }
                        }
                        else -> {
                            loginDefault(
                                pid,
                                userName,
                                password,
                                linkCode,
                                securityCode,
                                accessToken,
                                false
                            )
                        }
                    }
                    return
                }
            }
            // The guest login was refused. masterBrain is set up for credential selection with
            // HOME as the exit, and the credentials state is applied, through navigation in guest
            // mode. Guest mode is then turned off in preferences.
            GUEST_DISABLED -> {
                masterBrain.onAction(
                    BrainAction.PreNavigationSetupAction(
                        LoginAction.UpdateModelAction(
                            LOGIN_SELECT_CREDENTIAL,
                            HOME
                        ),
                        LOGIN
                    )
                )
                val selectCredentialsLoginState: LoginDomainState = createSelectCredentialsLoginState()
                applyState(
                    selectCredentialsLoginState,
                    AppConfigProvider.config.isGuestMode,
                    LOGIN_SELECT_CREDENTIAL
                )

                repository.loginSharedPrefDataSource.sharedPreferencesGet.setGuestModeEnable(false)
                repository.loginSharedPrefDataSource.sharedPreferencesGet.setGuestModeActive(false)
            }
            // Finds the form the failed request came from by removing up to two REQUEST or
            // REDIRECTING layers, in either order. Example: REQUEST(REDIRECTING(CredentialUsPsw))
            // gives CredentialUsPsw. formSpamBlockState then builds the locked form with the
            // server's block time.
            SPAM_BLOCK -> {
                val spamBlockTime = data?.spamBlockTime

                val previousState = loginModel.getPreviousLoginDomainState()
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
                            loginModel.getPreviousLoginDomainState()
                        }
                    }
                } else {
                    loginModel.getPreviousLoginDomainState()
                }
                // The last argument is true off TV boxes, and on TV boxes only with isNoraGo or
                // guest mode, the same flag the credentials form uses.
                val formSpamBlockState = formSpamBlockState(
                    previousStateForFormSpamBlockState,
                    spamBlockTime,
                    error,
                    getSerialNumber(),
                    getAccountNumber(),
                    repository.getIsResetPasswordAllowed(),
                    if (coreSystemProvider.isDeviceTVBox()) {
                        if (loginSystemProvider.isNoraGo() || AppConfigProvider.config.isGuestMode) {
                            true
                        } else {
                            false
                        }
                    } else {
                        true
                    }
                )

                applyState(
                    formSpamBlockState,
                    false,
                    null
                )
            }
            WRONG_PID -> {
                // Blank server messages become null, so the error block holds either a real
                // message or none. The message is hidden only when auto-login is on and stored
                // prefs mark a first launch.
                val logInState: LoginDomainState = LoginDomainState.PROVIDER(
                    LoginStateErrorBlock(
                        error.receivedServerErrorCode,
                        if (error.message.isNullOrBlank()) null else error.message!!,
                        coreSystemProvider.isAutoLogin() && repository.loginSharedPrefDataSource.sharedPreferencesGet.isFirstAppLaunch(),
                        null,
                        error.internalError,
                        null,
                        getAccountNumber(),
                        coreSystemProvider.serial
                    ),
                    isFirstAppLaunch()
                )
                // The rejected pid and any redirect are cleared, so the next login does not reuse
                // them.
                repository.clearStoredPid()
                repository.resetRedirect()

                applyState(logInState, false, null)
            }
            // The outcome depends on the form behind the request. From BEGIN, an automatic
            // attempt, the user is sent to a form. An entered form gets the error block set on its
            // existing instance and emitted again. A redirect goes to the credentials choice.
            BAD_CREDENTIALS -> {
                when (val state = loginModel.getPreviousLoginDomainState()) {
                    LoginDomainState.BEGIN -> {
                        // On a first TV launch nothing more happens here.
                        if (isFirstAppLaunch()) {
                            val navigationItem = LoginDomainState.ThemeSelect
                            return
                        } else {
                            val pid = repository.pid
                            // isNoraGo without a stored pid needs provider entry first, and
                            // PIN-only setups go to link entry.
                            if (pid.isNullOrEmpty() && AppConfigProvider.config.isNoraGo) {
                                setupProviderState(null)
                            } else if (AppConfigProvider.config.isOnlyPinLoginAvailable) {
                                setupCredentialLinkCodeState(null)
                            } else {
                                chooseStateSelectCredsOrUsrPsw()
                            }
                        }
                    }
                    is LoginDomainState.CredentialUsPsw -> {
                        state.loginStateErrorBlock = LoginStateErrorBlock(
                            error.receivedServerErrorCode,
                            if (error.message.isNullOrBlank()) {
                                null
                            } else {
                                error.message!!
                            },
                            coreSystemProvider.isAutoLogin() && repository.loginSharedPrefDataSource.sharedPreferencesGet.isFirstAppLaunch(),
                            null,
                            error.internalError,
                            null,
                            getAccountNumber(),
                            getSerialNumber()
                        )
                        applyState(state, false, null)
                    }
                    is LoginDomainState.CredentialLink -> {
                        state.loginStateErrorBlock = LoginStateErrorBlock(
                            error.receivedServerErrorCode,
                            if (error.message.isNullOrBlank()) {
                                null
                            } else {
                                error.message!!
                            },
                            coreSystemProvider.isAutoLogin() && repository.loginSharedPrefDataSource.sharedPreferencesGet.isFirstAppLaunch(),
                            null,
                            error.internalError,
                            null,
                            getAccountNumber(),
                            coreSystemProvider.serial
                        )
                        applyState(state, false, null)
                    }
                    is LoginDomainState.REDIRECTING -> {
                        chooseStateSelectCredsOrUsrPsw()
                    }
                    else -> {
                        applyState(state, false, null)
                    }
                }
            }
            // With guest mode available, the login is repeated as guest with the same inputs.
            // Without stored data the user gets a form. With stored data it is cleared first.
            // Outside guest-mode config the error is shown, unless the last successful login was a
            // guest one; in that case, as in guest-mode config, guest mode is turned off and the
            // credentials choice is shown.
            DEVICE_HAS_NO_SUBSCRIBER -> {
                val storedData = repository.loginStoredData
                if (isGuestModeAvailable()) {
                    loginDefault(
                        pid,
                        userName,
                        password,
                        linkCode,
                        securityCode,
                        accessToken,
                        true
                    )
                } else if (storedData.isEmpty()) {
                    if (repository.pid.isNullOrEmpty() && AppConfigProvider.config.isNoraGo) {
                        setupProviderState(null)
                    } else if (AppConfigProvider.config.isOnlyPinLoginAvailable) {
                        setupCredentialLinkCodeState(null)
                    } else {
                        chooseStateSelectCredsOrUsrPsw()
                    }
                } else {
                    repository.clearLoginStoredData()
                    loginModel.isReLogin = false

                    if (!AppConfigProvider.config.isGuestMode) {
                        val guestSuccess = loginModel.isLastGuestSuccess
                        loginModel.isLastGuestSuccess = false
                        if (!guestSuccess) {
                            handleErrorStatus(error, result, data?.announcements)
                            return
                        }
                    }
                    repository.loginSharedPrefDataSource.sharedPreferencesGet.setGuestModeActive(false)
                    masterBrain.onAction(
                        BrainAction.PreNavigationSetupAction(
                            LoginAction.UpdateModelAction(
                                LOGIN_SELECT_CREDENTIAL,
                                HOME
                            ),
                            LOGIN
                        )
                    )
                    val selectCredentialsLoginState: LoginDomainState = createSelectCredentialsLoginState()
                    applyState(selectCredentialsLoginState, false, null)
                }
            }
            // Stored login data is cleared before the error is shown.
            DEVICE_ASSIGNED_TO_ANOTHER_SUBSCRIBER -> {
                repository.clearLoginStoredData()
                handleErrorStatus(error, result, data?.announcements)
            }
            // Login data sent with the error is stored as on success; this does nothing when data
            // is null and throws when it has no loginData. The event stream is forced to run
            // before the error is shown.
            SUBSCRIPTION_HAS_BEEN_EXPIRED -> {
                val storedLoginData = repository.loginStoredData
                submitLoginData(data, storedLoginData, false)

                SseEngineProvider.sseEngine?.runSseProcessWithAppLifecycleTime(true, true)
                loginModel.isReLogin = false

                handleErrorStatus(error, result, data?.announcements)
            }
            LOGIN_SECURITY_CODE -> {
                // The security-code state carries all entered credentials, so only the code is
                // asked for next.
                val loginState = LoginDomainState.SecurityCode(
                    LoginStateErrorBlock(
                        error.receivedServerErrorCode,
                        if (error.message.isNullOrBlank()) {
                            null
                        } else {
                            error.message!!
                        },
                        coreSystemProvider.isAutoLogin() && repository.loginSharedPrefDataSource.sharedPreferencesGet.isFirstAppLaunch(),
                        null,
                        error.internalError,
                        null,
                        getAccountNumber(),
                        getSerialNumber()
                    ),
                    pid = pid,
                    psw = password,
                    userName = userName,
                    lincCode = linkCode,
                    accessToken = accessToken
                )
                applyState(loginState, false, null)
            }
            else -> {
                // Any other error ends re-login and is shown through masterBrain with the result's
                // announcements.
                loginModel.isReLogin = false
                handleErrorStatus(error, result, data?.announcements)
            }
        }
    }

    /**
     * Loads the TOA, then starts the event stream forced and with delay whether or not the load
     * worked. Success shows the TOA state; failure goes to handleErrorStatus.
     */
    suspend fun processToa() {
        val toaResult: DataResult<LoginAnnouncement> = try {
            repository.netDataSource.api.getToA()
        } catch (exc: Exception) {
            DataResult.error(exc.message, null, exc)
        }

        SseEngineProvider.sseEngine?.run {
            val isForceRun = true
            val withDelay = true
            this.runSseProcessWithAppLifecycleTime(isForceRun, withDelay)
        }

        if (toaResult.requestStatus == RequestStatus.SUCCESS) {
            applyState(LoginDomainState.TOA(toaResult.data), false, null)
        } else {
            handleErrorStatus(toaResult.requestStatus as RequestStatus.ERROR, toaResult, null)
        }
    }

    /**
     * QR codes from refreshQrCode reach the screens only through this event; the state built in
     * setupQrCodeState instead carries the code itself.
     */
    suspend fun refreshEvent(event: LoginEvent.QrCodeRetrieved) {
        withContext(Dispatchers.Main) {
            eventFlow.emit(event)
        }
    }

    /**
     * Opens the registration Creating form with an optional subscriber and error. REQUEST is shown
     * first only when no sub-state is given.
     */
    suspend fun setupBeginInAppState(subscriber: Subscriber? = null, beError: LoginStateErrorBlock? = null, subState: InAppRegistrationSubState? = null) {
        if (subState == null) {
            applyState(loginModel.changeStateToRequest(), false, null)
        }
        var seletedSubState: InAppRegistrationSubState? = null
        // With phone login off, the given sub-state is ignored and null is used. With it on, a
        // missing sub-state becomes a phone tab.
        if (AppConfigProvider.config.getIsLoginByPhoneEnabled()) {
            seletedSubState = if (subState == null) {
                InAppRegistrationSubState.Phone(null, IsoUtils.getPhonePrefix(repository.countryIso), null, null)
            } else subState
        }

        // A phone sub-state always starts over with the prefix of the current country
        if (seletedSubState is InAppRegistrationSubState.Phone) {
            seletedSubState = InAppRegistrationSubState.Phone(null, IsoUtils.getPhonePrefix(repository.countryIso), null, null)
        }

        applyState(LoginDomainState.InAppRegistrationState(InAppState.Creating, beError, subscriber, null, seletedSubState), false, null)
    }

    /**
     * Starts login from BEGIN. On trueVision mobile a stored trueId token is used when present,
     * otherwise the general login. Elsewhere isNoraGo without a pid opens provider entry, and
     * otherwise loginDefault runs, after a features request when there is no pid and this is not a
     * re-login. Localization loads afterwards, except for isNoraGo.
     */
    suspend fun setupBeginState(doAfterBlock: (suspend (DataResult<Any>) -> Unit)? = null) {
        applyState(LoginDomainState.BEGIN, false, null)
        // The pid is read only for isNoraGo; for other builds it is null here.
        val pid : String? = if (loginSystemProvider.isNoraGo()) repository.pid else null

        if (coreSystemProvider.isTrueVision() && !coreSystemProvider.isDeviceTVBox()) {
            val trueIdToken = trueIdLoginProvider.getTrueIdToken()
            if (!trueIdToken.isNullOrEmpty()) {
                loginDefault(trueIdAccessToken = trueIdToken)
            } else {
                if (loginSystemProvider.isNoraGo() || pid != null)  {
                    loginDefault()
                } else {
                    setupIsFeaturesData()
                    loginDefault()
                }
            }
        } else {
            if (loginSystemProvider.isNoraGo() && pid == null) {
                setupProviderState(null)
            } else {
                if ((!coreSystemProvider.isAutoLogin() && pid != null) || loginModel.isReLogin) {
                    loginDefault(afterLoginAction = doAfterBlock)
                } else {
                    if (!loginSystemProvider.isNoraGo() && pid == null) {
                        setupIsFeaturesData()
                    }
                    loginDefault()
                }
            }
        }
        // Runs only after the login attempt above has finished, since loginDefault is awaited.
        if (!loginSystemProvider.isNoraGo()) {
            I18nEngineProvider.i18nEngine.loadLocalization(onLanguageChanged)
        }
    }

    /**
     * The second flag is false only in PIN-only setups that are neither isNoraGo nor guest mode.
     */
    suspend fun setupCredentialLinkCodeState(beError: LoginStateErrorBlock? = null) {
        applyState(
            LoginDomainState.CredentialLink(
                beError,
                AppConfigProvider.config.isOnlyPinLoginAvailable.not()
                        || loginSystemProvider.isNoraGo()
                        || AppConfigProvider.config.isGuestMode
            ),
            false,
            null
        )
    }

    /**
     * The third flag extends the usual expression with a TV-box-with-QR case. Example: a TV box
     * without isNoraGo, guest mode or QR gets false; the same box with QR on gets true.
     */
    suspend fun setupCredentialUswPswState(beError: LoginStateErrorBlock? = null, subState: CredentialUsPswSubState? = null) {
        var seletedSubState: CredentialUsPswSubState? = null
        // With phone login off, the given sub-state is ignored and null is used. With it on, a
        // missing sub-state becomes the phone tab.
        if (AppConfigProvider.config.getIsLoginByPhoneEnabled()) {
            seletedSubState = if (subState == null) {
                CredentialUsPswSubState.Phone(IsoUtils.getPhonePrefix(repository.countryIso), null)
            } else subState
        }

        // A phone sub-state always starts over with the prefix of the current country
        if (seletedSubState is CredentialUsPswSubState.Phone) {
            seletedSubState = CredentialUsPswSubState.Phone(IsoUtils.getPhonePrefix(repository.countryIso), null)
        }

        applyState(
            LoginDomainState.CredentialUsPsw(
                beError,
                repository.getIsResetPasswordAllowed(),
                (coreSystemProvider.isDeviceTVBox().not() || loginSystemProvider.isNoraGo()
                        || AppConfigProvider.config.isGuestMode)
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
     * Builds Verify from the ForgotPassword step behind the current state, copying email, data and
     * timers from any of its three steps. Missing values become an empty string or 0, and no new
     * timer starts here.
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
                    email = passwordState.email ?: ""
                    registerData = passwordState.registerData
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

    /**
     * Fetches feature flags and stores them, or stores null when the request fails or throws. The
     * result is returned for the geo-block check.
     */
    suspend fun setupIsFeaturesData(): DataResult<FeaturesDataDto> {
        val platform = AppConfigProvider.config.platform
        val featuresDataResponse: DataResult<FeaturesDataDto> = try {
            repository.netDataSource.api.getFeaturesInformation(platform)
        } catch (e: Exception) {
            DataResult.error(e.message, null, e)
        }
        if (featuresDataResponse.requestStatus == RequestStatus.SUCCESS) {
            repository.loginSharedPrefDataSource.sharedPreferencesGet.setupFeaturesDataAllowed(featuresDataResponse.data)
        } else {
            repository.loginSharedPrefDataSource.sharedPreferencesGet.setupFeaturesDataAllowed(null)
        }
        return featuresDataResponse
    }

    /**
     * Provider entry with an optional error block; the flag is true only for isNoraGo in guest
     * mode.
     */
    suspend fun setupProviderState(previousData: LoginStateErrorBlock? = null) {
        loginSystemProvider.isNoraGo()

        val newState = LoginDomainState.PROVIDER(
            previousData,
            loginSystemProvider.isNoraGo() && AppConfigProvider.config.isGuestMode,
        )

        applyState(newState, false, null)
    }

    /**
     * Requests a new QR code with REQUEST on screen. Success stores the identifier and shows the
     * selection screen holding the code. Errors clear the shown code and show the selection
     * screen; unlisted error kinds also turn QR login off in preferences.
     */
    suspend fun setupQrCodeState() {
        // Cancelled first, so a wait on the old identifier does not outlive the new code.
        cancelQRScanningAwaiting()

        // The REQUEST wraps the unwrapped previous state rather than a current REQUEST, so
        // repeated calls do not nest requests.
        val previousData = getPreviousLoginDomainState()
        applyState(LoginDomainState.REQUEST(previousData), false, null)

        val dto = repository.getLoginStoredData()
        val result = repository.netDataSource.api.generateQrCode(
            AppConfigProvider.config.platform,
            loginSystemProvider.getDeviceModel(),
            dto.deviceFirmware ?: "",
            AppConfigProvider.config.serial,
            AppConfigProvider.config.macAddress,
            0,
            0,
        )

        when (val status = result.requestStatus) {
            is RequestStatus.ERROR -> {
                refreshEvent(LoginEvent.QrCodeRetrieved(null))

                // These error kinds are shown to the user as an error block; any other error turns QR login off
                when (status.internalError) {
                    InternalErrorResult.SERIAL_NUMBER_AND_MAC_ADDRESS_ARE_REQUIRED -> {
                        val errorData = LoginStateErrorBlock(
                            status.receivedServerErrorCode,
                            status.message,
                            false,
                            null,
                            status.internalError,
                            null,
                            null,
                            null,
                        )

                        val newState = LoginDomainState.CredentialsTypeSelection(
                            null,
                            errorData,
                            loginSystemProvider.isNoraGo() || AppConfigProvider.config.isGuestMode,
                            isInAppOrSingUpRegistrationOn(),
                            null,
                        )
                        applyState(newState, false, null)
                        return
                    }
                    InternalErrorResult.SIGN_IN_BY_QR_CODE_IS_DISABLED,
                    InternalErrorResult.TOO_MANY_QR_CODE_GENERATION_REQUESTS,
                    InternalErrorResult.INVALID_MAC_ADDRESS,
                    -> {
                        val errorData = LoginStateErrorBlock(
                            status.receivedServerErrorCode,
                            status.message,
                            false,
                            null,
                            status.internalError,
                            null,
                            null,
                            null,
                        )

                        val newState = LoginDomainState.CredentialsTypeSelection(
                            null,
                            errorData,
                            loginSystemProvider.isNoraGo() || AppConfigProvider.config.isGuestMode,
                            isInAppOrSingUpRegistrationOn(),
                            null,
                        )
                        applyState(newState, false, null)
                        return
                    }
                    else -> {
                        // Turning QR login off makes later chooseStateSelectCredsOrUsrPsw calls
                        // pick the credentials form on TV boxes.
                        repository.loginSharedPrefDataSource.sharedPreferencesGet.saveIsLoginByQREnabled(false)

                        val newState = LoginDomainState.CredentialsTypeSelection(
                            null,
                            null,
                            loginSystemProvider.isNoraGo() || AppConfigProvider.config.isGuestMode,
                            isInAppOrSingUpRegistrationOn(),
                            null,
                        )
                        applyState(newState, false, null)
                        return
                    }
                }
            }

            is RequestStatus.SUCCESS -> {
                // A success without data stores null, so a later StartQRCodeAwaitingAction fetches
                // a code again.
                loginModel.lastQrIdentifier = result.data?.identifier

                val newState = LoginDomainState.CredentialsTypeSelection(
                    result.data,
                    null,
                    loginSystemProvider.isNoraGo() || AppConfigProvider.config.isGuestMode,
                    isInAppOrSingUpRegistrationOn(),
                    null,
                )
                applyState(newState, false, null)
            }
            else -> {}
        }
    }

    /**
     * Applies a successful login. It loads appearance for the theme, copies loginData into the
     * stored DTO and saves it with the pid, then updates analytics, YouboraConfigManager options
     * and feature switches. It returns at once when the result is null and throws when loginData
     * is missing.
     */
    suspend fun submitLoginData(
        loginResult: LoginNetResult?,
        inputDTO: LoginSendToRepositoryDTO,
        isGuest: Boolean,
    ) {
        (loginResult ?: return)
        val platform = AppConfigProvider.config.platform
        val appearanceData = repository.netDataSource.api.getAppearanceData(platform)
        // A null appearance falls back to the config's default theme, but only when a custom theme
        // is configured.
        AppConfigProvider.config.reinitFlavourColor(appearanceData)
        if (appearanceData != null) {
            masterBrain.onAction(
                BrainAction.ThemeChangeAction(ThemeItem(appearanceData, AppTheme.CUSTOM_THEME), true),
            )
        } else if (AppConfigProvider.config.isCustomTheme) {
            masterBrain.onAction(
                BrainAction.ThemeChangeAction(
                    ThemeItem(
                        null,
                        AppConfigProvider.config.getDefaultAppTheme(),
                    ),
                    true,
                ),
            )
        }

        val successData = loginResult.loginData ?: throw Exception("NO LOGIN DATA!!!")

        // The DTO is changed in place. doLogin's loginStoredData is the same object, so doLogin's
        // QA log after success shows these values.
        inputDTO.apply {
            accountNumber = successData.accountNumber
            apiVersion = successData.apiVersion
            deviceExternalIP = successData.deviceExternalIP
            deviceFirmware = successData.deviceFirmware
            deviceISP = successData.deviceISP
            deviceIdentifier = successData.deviceIdentifier
            deviceModel = successData.deviceModel
            expirationTime = successData.expirationTime
            devices = successData.devices
            location = successData.location
            packageName = successData.packageName
            profileId = successData.profileId
            providerId = successData.providerId
            packageId = successData.packageId
            subscriberName = successData.subscriberName
            timezone = successData.timezone
            version = successData.version
            subscriberPin = successData.subscriberPin
            screenSaverTime = successData.screenSaverTime
            logoUrl = successData.logoUrl
            subscriberId = successData.subscriberId
            lastName = successData.lastName
            startChannelId = successData.startChannelId
            isGuestMode = isGuest
            screensaverEnabled = successData.screensaverEnabled
        }

        repository.loginSharedPrefDataSource.sharedPreferencesGet.saveLoginData(inputDTO)
        // providerId becomes the stored pid, so later isNoraGo logins without a pid reuse it.
        repository.loginSharedPrefDataSource.sharedPreferencesGet.savePid(successData.providerId)
        FirebaseAnalyticsManager.setUserProperty(successData.providerId, successData.accountNumber, successData.profileId)

        coreSystemProvider.updateNPAWState()
        // The options get the parse flags from config and the session's profile, network, device
        // and package values.
        YouboraConfigManager.apply {
            youboraOption.apply {
                setParseCdnNode(AppConfigProvider.config.isParseCdnNode)
                setParseManifest(AppConfigProvider.config.isParseManifest)

                setUserAnonymousId(successData.profileId)
                setNetworkIP(successData.deviceExternalIP)
                setUsername(successData.subscriberName)
                setNetworkIsp(successData.deviceISP)
                setContentPackage(successData.packageName)
                setDeviceModel(successData.deviceModel)
                setDeviceId(successData.deviceIdentifier)
                setAppReleaseVersion(coreSystemProvider.getAppVersionName())
                setContentCustomDimension1(successData.providerId)
            }
            youboraOption = youboraOption
        }
        SPlog.d("Profile log", "${successData.profileId}")

        // A missing library flag is filled from the application-ID whitelist before the flags are
        // saved and applied.
        if (loginResult.isLibraryEnabled == null) {
            loginResult.isLibraryEnabled = MagicDevicesUtils.isLibraryWhiteList(coreSystemProvider.applicationID)
        }
        repository.loginSharedPrefDataSource.sharedPreferencesGet.saveFeaturesAvailability(loginResult)
        loginResult.apply {
            // A null flag counts as disabled.
            FeatureChecker.setupFeatureEnabling(
                isEpgEnable = loginResult.isEpgEnabled ?: false,
                isTvEnable = loginResult.isTvEnabled ?: false,
                isMovieEnable = loginResult.isMoviesEnabled ?: false,
                isCatchupEnable = loginResult.isCatchUpEnabled ?: false,
                isLibraryEnable = loginResult.isLibraryEnabled ?: false,
                isTvShowEnable = loginResult.isTvshowEnabled ?: false,
            )
        }
    }

    /**
     * Polls checkRegisterStatus once a second, starting after the first second, until the status
     * is neither InProcess nor WaitingForEmailConfirmation. A failed request has null data, which
     * also ends the loop and counts as failure. Success shows Verify with a SUBSCRIBER_VERIFIED
     * message; a null or FAILED status keeps Verify with a REGISTRATION_REQUEST_HAS_FAILED block.
     */
    suspend fun verifySuccess(
        platform: String,
        id: String,
    ) {
        val loginSystemData = loginSystemProvider.getLoginSystemData()
        // Read once before polling. It is the REQUEST applied by sendCreateAccountVerifyCode, and
        // the helpers look through it for the subscriber.
        val modelState = loginModel.loginDomainState
        var status: RegisterStatus? = null
        var isPending = true
        // Poll the register status every second until it leaves the pending states
        while (isPending) {
            // The wait comes before each request, so even the first check is one second after the
            // code was accepted.
            delay(1000L)
            val registerRequestStatus = try {
                repository.netDataSource.api.checkRegisterStatus(
                    platform,
                    id,
                    getSubscriberValue(modelState),
                    loginSystemData.macAddress,
                    loginSystemData.serialNumber,
                )
            } catch (ex: Exception) {
                DataResult.error(ex.message, null, ex)
            }

            // Only a status outside the two pending values is kept; null from a failed or thrown
            // request ends the loop as well.
            if (registerRequestStatus.data != RegisterStatus.InProcess &&
                registerRequestStatus.data != RegisterStatus.WaitingForEmailConfirmation
            ) {
                status = registerRequestStatus.data
                isPending = false
            }
        }

        val errorBlock = if (status == null || status == RegisterStatus.FAILED) {
            LoginStateErrorBlock(
                null,
                null,
                false,
                null,
                InternalErrorResult.REGISTRATION_REQUEST_HAS_FAILED,
                null,
                getAccountNumber(),
                getSerialNumber(),
            )
        } else null

        if (errorBlock == null) {
            // formInAppVerifyState(SUCCESS) gives Verify(null, null), so the success view carries
            // no timer or register data.
            val newState = LoginDomainState.InAppRegistrationState(
                formInAppVerifyState(LoginDomainState.SUCCESS),
                null,
                getSubscriberValue(modelState),
                InfoMessage(
                    InfoMessageType.SUBSCRIBER_VERIFIED,
                    getSubscriberValue(modelState),
                ),
                null,
            )
            applyState(newState, false, null)
            return
        }
        val newState = LoginDomainState.InAppRegistrationState(
            formInAppVerifyState(modelState),
            errorBlock,
            getSubscriberValue(modelState),
            null,
            null,
        )
        applyState(newState, false, null)
    }
}
