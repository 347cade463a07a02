/*
 * Exercises sign-in through LoginUseCase, from the mobile and set-top-box view models down to the
 * API client talking to a local StreamingServer, with real shared preferences behind the login
 * repository. The constructor prepares process-wide singletons (Firebase, the server relax engine,
 * app state handler, translations, API cookies) before any use case exists. useCase() then builds
 * the use case, AppConfig and the master brain's routing for each test. Tests send actions and
 * poll with await, awaitStb or awaitEvent, which keep idling the main looper until the state or a
 * recorded core event matches or a deadline passes. The server's outbox supplies the codes that
 * SMS and mail flows would deliver.
 */
package com.tordanor.android.login_core

import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Bundle
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.tordanor.android.base_core.ServerRelaxEngine
import com.tordanor.android.base_core.ServerRelaxProvider
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.AppStateHandler
import com.tordanor.android.base_core.domain.AppStateHandlerProvider
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.finger_print.FingerPrintManager
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.InfoMessageType
import com.tordanor.android.base_core.domain.Subscriber
import com.tordanor.android.base_core.domain.login.ForgotPassword
import com.tordanor.android.base_core.domain.login.ForgotPasswordState
import com.tordanor.android.base_core.domain.login.InAppRegistration
import com.tordanor.android.base_core.domain.login.InAppState
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.entity.LoginGetFromSystemDTO
import com.tordanor.android.base_core.domain.main_frame.BrainEvent
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.push.PushProvider
import com.tordanor.android.base_core.domain.push.PushRepository
import com.tordanor.android.base_core.ssl.AppCertificateProvider
import com.tordanor.android.base_ui.AnnouncementsProcessing
import com.tordanor.android.data_db.shared_preferences.TordanorSharedPreferences
import com.tordanor.android.data_net.ApiGetImpl
import com.tordanor.android.data_net.ApiProvider
import com.tordanor.android.login_core.entity.LoginNetResult
import com.tordanor.android.login_ui.presentation.mobile.MobileLoginViewModel
import com.tordanor.android.login_ui.presentation.stb.StbLoginViewModel
import com.tordanor.android.login_ui.presentation.stb.compose.LoginScreenUiState
import com.tordanor.android.login_ui.presenter.LoginPresenterImpl
import com.tordanor.android.repository.login.data_source.LoginNetDataSource
import com.tordanor.android.repository.login.data_source.LoginSharedPrefDataSource
import com.tordanor.android.repository.login.repository.LoginRepositoryImpl
import java.lang.reflect.Proxy
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StreamingServer

/**
 * The sign-in jobs through the login view models and LoginUseCase, built as the dependency graph
 * builds them (LoginUseCase_Factory, the presenter and view model factories), against the server
 * stand-in with the app's preferences and API client.
 */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * JUnit creates a new instance for each test, so every test gets its own running server,
     * master brain and event list; the server is stopped after each test.
     */
    private val server = StreamingServer().start()
    /**
     * This is assigned at the end of init, after the cookie store is cleared.
     */
    private val prefs: TordanorSharedPreferences
    private val masterBrain = MasterBrain()
    /**
     * The list records every event the master brain sends to CORE; it is read and written under
     * its own lock because the use case may deliver events on another thread than the test's.
     */
    private val mainFrameEvents = mutableListOf<Event>()

    init {
        // QAUtils reports to Crashlytics: Firebase finds its registrars on the discovery service.
        shadowOf(context.packageManager).addOrUpdateService(ServiceInfo().apply {
            // The service must belong to the app's own package for Firebase's discovery to find
            // it.
            packageName = context.packageName
            name = "com.google.firebase.components.ComponentDiscoveryService"
            metaData = Bundle().apply {
                // Each registrar is listed under a key of the form com.google.firebase.components:
                // followed by its class name, with ComponentRegistrar as the value, which is how
                // Firebase's discovery reads them from the service's metadata.
                listOf("FirebaseCommonKtxRegistrar", "crashlytics.CrashlyticsRegistrar", "installations.FirebaseInstallationsRegistrar",
                    "datatransport.TransportRegistrar", "sessions.FirebaseSessionsRegistrar")
                    .forEach { putString("com.google.firebase.components:com.google.firebase.$it", "com.google.firebase.components.ComponentRegistrar") }
            }
        })
        // Firebase is set up once per process; initializing the default app a second time would
        // throw.
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(context, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("test").setApiKey("key").build())
        }
        // Providers are process-wide singletons, so they are set before any use case reads them.
        // The relax engine answers isActive false and a delay of 0, and null for its other
        // methods.
        ServerRelaxProvider.initialize(answering(ServerRelaxEngine::class.java, "isActive" to false, "getDelayTime" to 0))
        AppStateHandlerProvider.initialize(answering(AppStateHandler::class.java))
        // Every I18nEngine method answers null.
        I18nEngineProvider.initialize(answering(I18nEngine::class.java))
        // Cookies kept by the API client from an earlier test in the same process are cleared
        // before this test signs in.
        ApiProvider.clearCookie()
        prefs = TordanorSharedPreferences(context)
    }

    @After
    fun stop() {
        server.stop()
    }

    @Test
    fun rightPasswordOpensTheProfiles() {
        val vm = mobileViewModel()
        vm.loginProcess(context, username = USERNAME, password = PASSWORD)
        // ChooseProfile means the credentials were accepted and the account's profiles fetched.
        val state = await(vm) { it is LoginDomainState.ChooseProfile } as LoginDomainState.ChooseProfile
        assertEquals(listOf("Ada", "Kids"), state.profiles.map { it.name })
        // The account number is stored in the preferences once the sign-in succeeds, before any
        // profile is chosen.
        assertEquals("1001", prefs.getStoredLoginData().accountNumber)
    }

    @Test
    fun wrongPasswordStaysOnTheFormWithTheServersError() {
        val vm = mobileViewModel()
        vm.loginProcess(context, username = USERNAME, password = "wrong")
        // The form state exists before the answer arrives, so the wait also requires its error
        // block.
        val state = await(vm) { it is LoginDomainState.CredentialUsPsw && it.loginStateErrorBlock != null } as LoginDomainState.CredentialUsPsw
        // The server's code for the wrong password is EC10, mapped to BAD_CREDENTIALS.
        assertEquals("EC10", state.loginStateErrorBlock?.errorCode)
        assertEquals(InternalErrorResult.BAD_CREDENTIALS, state.loginStateErrorBlock?.internalError)

        // The third wrong password in a row locks the username out for a minute, the right one included.
        // Each answer unblocks the form (an UpdateUserInteractionEvent) before the next try.
        val answers = { synchronized(mainFrameEvents) { mainFrameEvents.count { it.javaClass.simpleName == "UpdateUserInteractionEvent" } } }
        // Two more wrong tries make three with the first. Each waits for one more
        // UpdateUserInteractionEvent than before, so a try is answered before the next starts and
        // older events are not counted again.
        repeat(2) {
            val before = answers()
            vm.loginProcess(context, username = USERNAME, password = "wrong")
            awaitEvent { answers() > before }
        }
        vm.loginProcess(context, username = USERNAME, password = PASSWORD)
        // Even the right password now meets the lock, and the form shows SPAM_BLOCK.
        val locked = await(vm) { it is LoginDomainState.CredentialUsPsw && it.loginStateErrorBlock?.internalError == InternalErrorResult.SPAM_BLOCK }
        val block = (locked as LoginDomainState.CredentialUsPsw).loginStateErrorBlock!!
        assertEquals("EC55", block.errorCode)
        // The lock's remaining time is only required to lie within 1 to 60.
        assertTrue(block.spamBlockTime!! in 1..60)
    }

    @Test
    fun choosingAProfileFinishesTheSignIn() {
        val vm = mobileViewModel()
        vm.loginProcess(context, username = USERNAME, password = PASSWORD)
        val profiles = (await(vm) { it is LoginDomainState.ChooseProfile } as LoginDomainState.ChooseProfile).profiles
        // The second profile is chosen, and its id must then be the stored default.
        vm.onAction(LoginAction.OnChooseProfileAction(profiles[1]))
        // LoginFinishedEvent reaches the core once the profile choice completes the sign-in.
        awaitEvent { it is BrainEvent.LoginFinishedEvent }
        assertEquals(profiles[1].id, prefs.getDefaultProfileId())
    }

    @Test
    fun termsAskedForAndAcceptedGoOnToTheProfiles() {
        val vm = mobileViewModel()
        vm.loginProcess(context, username = USERNAME, password = PASSWORD)
        await(vm) { it is LoginDomainState.ChooseProfile }
        // The server's ToA error sends the app back to the login with UpdateToaAction.
        inBackground { masterBrain.onAction(com.tordanor.android.base_core.domain.main_frame.BrainAction.PreNavigationSetupAction(LoginAction.UpdateToaAction, NavigationItems.LOGIN)) }
        // The brain's PreNavigationSetupAction carries UpdateToaAction to the login use case,
        // which moves the form to the TOA state.
        await(vm) { it is LoginDomainState.TOA }
        vm.onAction(LoginAction.AcceptToaAction)
        // Accepting goes on to the profiles of the account already signed in.
        await(vm) { it is LoginDomainState.ChooseProfile }
    }

    @Test
    fun changingTheLanguageTellsTheAppAndKeepsTheScreen() {
        val vm = mobileViewModel()
        val form = vm.loginState.value
        // The change carries the current form, so the screen stays on it while the core is told of
        // the new locale.
        vm.onAction(LoginAction.ChangeLanguageAction("de", form))
        // The core must receive a LocaleChangeEvent for the chosen language.
        awaitEvent { it == BrainEvent.LocaleChangeEvent("de") }
        await(vm) { it is LoginDomainState.CredentialUsPsw }
    }

    @Test
    fun guestSignInTheServerRefusesLeadsToTheCredentials() {
        // A provider without guest mode.
        server.guestModeEnabled = false
        val vm = mobileViewModel()
        val form = vm.loginState.value
        // This is a guest sign-in, which the server refuses with guest mode off.
        vm.onAction(LoginAction.OnLoginAction(validationErrorMessage = null, isGuestMode = true))
        // !== form demands a new credentials state, not the one shown before the guest try.
        await(vm) { it is LoginDomainState.CredentialUsPsw && it !== form }
        // The refusal is stored in the preferences as guest mode disabled.
        assertEquals(false, prefs.getIsGuestModeEnabled())
    }

    @Test
    fun logOutForgetsTheAccount() {
        val vm = mobileViewModel()
        vm.loginProcess(context, username = USERNAME, password = PASSWORD)
        await(vm) { it is LoginDomainState.ChooseProfile }
        vm.onAction(LoginAction.LogOutAction)
        await(vm) { it is LoginDomainState.CredentialUsPsw }
        // Logging out clears the stored account number.
        assertNull(prefs.getStoredLoginData().accountNumber)
    }

    @Test
    fun phoneNumberSignsInWithTheResentSmsCode() {
        val vm = mobileViewModel()
        // The phone sign-in starts from the current form state.
        vm.onAction(LoginAction.InitLoginViaPhoneNumberAction(PHONE, vm.loginState.value))
        val sent = await(vm) { it is LoginDomainState.VerifySmsCode } as LoginDomainState.VerifySmsCode
        // The server's outbox maps the phone number to the last code sent to it.
        val firstCode = server.outbox[PHONE]
        // Asking for a new code reuses the id and state of the first request.
        vm.onAction(LoginAction.RequestNewCodeForLoginViaPhoneNumber(PHONE, sent.id, sent.state))
        // !== sent demands a fresh VerifySmsCode state for the resent code.
        val resent = await(vm) { it is LoginDomainState.VerifySmsCode && it !== sent } as LoginDomainState.VerifySmsCode
        // The resent code replaces the first one in the outbox.
        assertNotEquals(firstCode, server.outbox[PHONE])
        // The sign-in uses the newest code and the id of the resent state.
        vm.onAction(LoginAction.LoginViaPhoneNumberAction(PHONE, server.outbox[PHONE], resent.id, resent))
        await(vm) { it is LoginDomainState.ChooseProfile }
    }

    @Test
    fun pinCodeSignsIn() {
        val vm = mobileViewModel()
        // This switches the form to the link code state before the code is entered.
        vm.onAction(LoginAction.SelectLincCodeStateAction)
        await(vm) { it is LoginDomainState.CredentialLink }
        // loginProcess with linkCode signs in with the PIN instead of a username and password.
        vm.loginProcess(context, linkCode = PIN)
        await(vm) { it is LoginDomainState.ChooseProfile }
    }

    @Test
    fun qrCodeConfirmedByASignedInPhoneSignsTheTvIn() {
        // The first-launch flag is cleared before the view model starts, as stbProviderScreen also
        // does, and the box then opens on the QR sign-in.
        prefs.discardFirstAppLaunch()
        // isTvBox true also turns on QR sign-in in AppConfig, since getIsLoginByQREnabled answers
        // isTvBox.
        val vm = StbLoginViewModel(LoginPresenterImpl().also { it.useCase = useCase(isTvBox = true) })
        vm.onCreateLogic()
        // The QR state is taken only once its data holds the code to confirm.
        val qr = (awaitStb(vm) { it is LoginScreenUiState.LoginByQr && it.qrData != null } as LoginScreenUiState.LoginByQr).qrData!!
        // The box starts waiting for a phone to confirm the code.
        vm.onAction(LoginAction.StartQRCodeAwaitingAction)
        // The phone's settings scan the code with the app's API client, signed in as the viewer.
        val phone = ApiGetImpl(answering(AppCertificateProvider::class.java), server.baseUrl, AnnouncementsProcessing(), answering(SystemProvider::class.java))
        // The phone signs in as the viewer first, then confirms the box's code under its own
        // device name and id.
        runBlocking {
            phone.login("", "", null, USERNAME, PASSWORD, null, "Phone", null, null, "mobile", null, false, null)
            assertEquals(RequestStatus.SUCCESS, phone.loginByQRFromMobile(qr.code!!, "Phone", "phone-1").requestStatus)
        }
        // The confirmation signs the box in, and it moves to the profile choice.
        awaitStb(vm) { it is LoginScreenUiState.ChooseProfile }
    }

    @Test
    fun providerIdSignsTheBoxIn() {
        val vm = stbProviderScreen()
        // Entering the provider id starts the sign-in with it.
        vm.onCredentialsChange(PID, context)
        awaitStb(vm) { it is LoginScreenUiState.ChooseProfile }
        // The provider id is stored with the login data.
        assertEquals(PID, prefs.getStoredLoginData().providerId)
    }

    @Test
    fun unknownProviderIdStaysOnTheProviderScreenWithItsError() {
        val vm = stbProviderScreen()
        // The server does not know this id.
        vm.onCredentialsChange("999", context)
        val state = awaitStb(vm) { it is LoginScreenUiState.Provider && it.state.loginStateErrorBlock != null } as LoginScreenUiState.Provider
        // The provider form keeps the error as WRONG_PID.
        assertEquals(InternalErrorResult.WRONG_PID, state.state.loginStateErrorBlock?.internalError)
    }

    @Test
    fun forgottenPasswordIsResetWithTheMailedCode() {
        val vm = mobileViewModel()
        // This asks for a reset code to be mailed to the account's address; registerData is set
        // once the server accepts.
        vm.onAction(LoginAction.ForgotPasswordAction(ForgotPassword.SendAccountDataAction(Subscriber(email = EMAIL))))
        await(vm) { it is LoginDomainState.ForgotPassword && it.passwordState.registerData != null }
        vm.onAction(LoginAction.ForgotPasswordAction(ForgotPassword.SelectVerifyStateAction))
        await(vm) { it is LoginDomainState.ForgotPassword && it.passwordState is ForgotPasswordState.Verify }
        // The code is read from the server's outbox under the address it was mailed to; the !!
        // fails the test if nothing was sent.
        vm.onAction(LoginAction.ForgotPasswordAction(ForgotPassword.ConfirmVerifyCodeAction(server.outbox[EMAIL]!!)))
        await(vm) { it is LoginDomainState.ForgotPassword && it.passwordState is ForgotPasswordState.ChangePassword }
        // The new password is set, which is confirmed by a PASSWORD_UPDATED message.
        vm.onAction(LoginAction.ForgotPasswordAction(ForgotPassword.UpdatePasswordAction("n3w")))
        await(vm) { it is LoginDomainState.ForgotPassword && it.infoMessage?.messageType == InfoMessageType.PASSWORD_UPDATED }
        vm.onAction(LoginAction.SelectUswPasStateAction())
        await(vm) { it is LoginDomainState.CredentialUsPsw }
        // The new password signing in proves the server kept it.
        vm.loginProcess(context, username = USERNAME, password = "n3w")
        await(vm) { it is LoginDomainState.ChooseProfile }
    }

    @Test
    fun registrationVerifiedByTheMailedCodeOpensTheNewAccount() {
        val vm = mobileViewModel()
        vm.onAction(LoginAction.InAppRegistrationAction(InAppRegistration.SelectBeginStateAction))
        await(vm) { it is LoginDomainState.InAppRegistrationState }
        // Going by the sign-in below, the Subscriber's arguments are the address, the password and
        // the username, in that order.
        vm.onAction(LoginAction.InAppRegistrationAction(InAppRegistration.CreateAccountAction(Subscriber("bo@example.org", "pw1", "bo"))))
        val verify = await(vm) { it is LoginDomainState.InAppRegistrationState && it.inAppState is InAppState.Verify } as LoginDomainState.InAppRegistrationState
        // The verify state's registration id goes with the code to confirm it.
        val id = (verify.inAppState as InAppState.Verify).registerData!!.id
        vm.onAction(LoginAction.InAppRegistrationAction(InAppRegistration.ConfirmVerifyCodeAction(server.outbox["bo@example.org"]!!, id)))
        await(vm) { it is LoginDomainState.InAppRegistrationState && it.infoMessage?.messageType == InfoMessageType.SUBSCRIBER_VERIFIED }
        vm.onAction(LoginAction.SelectUswPasStateAction())
        await(vm) { it is LoginDomainState.CredentialUsPsw }
        vm.loginProcess(context, username = "bo", password = "pw1")
        // The new account is asked to accept the terms first.
        val terms = await(vm) { it is LoginDomainState.TOA } as LoginDomainState.TOA
        // The TOA state's announcement carries the terms' subject.
        assertEquals("Terms of use", terms.toaAnnouncement?.subject)
        vm.onAction(LoginAction.AcceptToaAction)
        await(vm) { it is LoginDomainState.ChooseProfile }
    }

    @Test
    fun spamBlockKeepsTheFormAndStartsTheLockOut() {
        val useCase = useCase(isTvBox = false)
        inBackground {
            // The credentials form is applied first, so the error has a form to land on.
            useCase.applyState(LoginDomainState.CredentialUsPsw(null, false, true))
            // The spam block's answer carries 30 as its lock time in the second field of
            // LoginNetResult, the value the state must then hold.
            useCase.processError(loginError(InternalErrorResult.SPAM_BLOCK, LoginNetResult(null, 30L, null, null, null, null, null, null, null, null, null, null, null, null, null, false, false, false)),
                error(InternalErrorResult.SPAM_BLOCK), null, USERNAME, "wrong", null, null, null)
        }
        // The state is read straight from the use case's login model, since inBackground has
        // already waited for processError to finish.
        val block = (useCase.loginModel.loginDomainState as LoginDomainState.CredentialUsPsw).loginStateErrorBlock
        assertEquals(InternalErrorResult.SPAM_BLOCK, block?.internalError)
        assertEquals(30L, block?.spamBlockTime)
        // The lock's start is stamped when the block is applied.
        assertNotNull(block?.spamBlockTimeStart)
    }

    @Test
    fun redirectWithoutAddressIsReportedAsAnError() {
        val useCase = useCase(isTvBox = false)
        // A REDIRECT error with no data has no address to go to.
        inBackground { useCase.processError(loginError(InternalErrorResult.REDIRECT, null), error(InternalErrorResult.REDIRECT), null, null, null, null, null, null) }
        val event = awaitEvent { it is BrainEvent.ErrorEvent } as BrainEvent.ErrorEvent
        // It is reported to the core as an ErrorEvent carrying this message.
        assertEquals("redirect URL is absent", (event.dataResult.requestStatus as RequestStatus.ERROR).message)
    }

    @Test
    fun geoBlockGoesToTheErrorScreen() {
        val useCase = useCase(isTvBox = false)
        inBackground { useCase.processError(loginError(InternalErrorResult.IP_ADDRESS_IS_NOT_ALLOWED_BY_GEO_BLOCK, null), error(InternalErrorResult.IP_ADDRESS_IS_NOT_ALLOWED_BY_GEO_BLOCK), null, null, null, null, null, null) }
        val event = awaitEvent { it is BrainEvent.ErrorEvent } as BrainEvent.ErrorEvent
        assertEquals(InternalErrorResult.IP_ADDRESS_IS_NOT_ALLOWED_BY_GEO_BLOCK, (event.dataResult.requestStatus as RequestStatus.ERROR).internalError)
        // The geo block also resets the login state to BEGIN.
        assertEquals(LoginDomainState.BEGIN, useCase.loginModel.loginDomainState)
    }

    @Test
    fun expiredSubscriptionGoesToTheErrorScreen() {
        val useCase = useCase(isTvBox = false)
        inBackground { useCase.processError(loginError(InternalErrorResult.SUBSCRIPTION_HAS_BEEN_EXPIRED, null), error(InternalErrorResult.SUBSCRIPTION_HAS_BEEN_EXPIRED), null, null, null, null, null, null) }
        val event = awaitEvent { it is BrainEvent.ErrorEvent } as BrainEvent.ErrorEvent
        // The expiry is passed on to the core as its internal error.
        assertEquals(InternalErrorResult.SUBSCRIPTION_HAS_BEEN_EXPIRED, (event.dataResult.requestStatus as RequestStatus.ERROR).internalError)
    }

    /** The graph's LoginUseCase: the login repository on the API client and preferences, the app's master brain. */
    private fun useCase(isTvBox: Boolean): LoginUseCase {
        // One proxy implements both SystemProvider and LoginSystemProvider, so the same object
        // fills both factory slots and the API client. The listed flags answer false except
        // isApiVersionV3, which is true because the branch returns whether the name is
        // isApiVersionV3. Any other method answers null, which a primitive return type cannot
        // take, so such a method must be listed here before the code calls it.
        val system = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SystemProvider::class.java, LoginSystemProvider::class.java)) { _, method, _ ->
            when (method.name) {
                "isDeviceTVBox" -> isTvBox
                "isNoraGo", "isTrueVision", "isAutoLogin", "isSignUpButtonEnable", "isSignUpRedirectToWebEnable", "isApiVersionV3" -> method.name == "isApiVersionV3"
                "getSerial" -> "SN-1"
                "getApplicationID", "getAppVersionName", "getDeviceModel" -> "test"
                "getLoginSystemData" -> LoginGetFromSystemDTO("SN-1", "00:11:22:33:44:55", "", "", "")
                else -> null
            }
        }
        // AppConfig answers for the current test: QR sign-in only on a TV box, English as the
        // selected language, and the other listed features off.
        AppConfigProvider.initialize(answering(AppConfig::class.java, "getPlatform" to "android", "getInstanceUrl" to "", "getSerial" to "SN-1",
            "getMacAddress" to "00:11:22:33:44:55", "isGuestMode" to false, "getIsLoginByPhoneEnabled" to false, "getIsLoginByQREnabled" to isTvBox,
            "isOnlyPinLoginAvailable" to false, "isNoraGo" to false, "isFBGuestModeEnabled" to false, "isCustomTheme" to false,
            "isParseCdnNode" to false, "isParseManifest" to false, "getAppId" to "test", "getSelectedLanguageLocale" to Locale.ENGLISH))
        // The API client talks to the test server's base URL and uses the system proxy for device
        // data.
        val api = ApiGetImpl(answering(AppCertificateProvider::class.java), server.baseUrl, AnnouncementsProcessing(), system as SystemProvider)
        // The repository reaches the server through the API client and keeps login data in the
        // same preferences the tests check.
        val repository = LoginRepositoryImpl().apply {
            netDataSource = LoginNetDataSource().also { it.api = api }
            loginSharedPrefDataSource = LoginSharedPrefDataSource(prefs)
        }
        // The use case is built through the generated factory; the push repository and provider
        // answer null to every call.
        val useCase = LoginUseCase_Factory({ repository }, { system as LoginSystemProvider }, { system }, { answering(PushRepository::class.java) },
            { answering(PushProvider::class.java) }, { masterBrain }, { FingerPrintManager() }, { TrueIdLoginProviderImpl() }).get()
        // The brain routes LOGIN to the use case and CORE to an event recorder; each call of
        // useCase sets the routing again with the new use case.
        masterBrain.initialize(mapOf(NavigationItems.LOGIN to useCase, NavigationItems.CORE to object : BaseUseCase {
            // Actions sent to CORE are ignored.
            override fun onAction(action: com.tordanor.android.base_core.domain.Action) {}
            override suspend fun onBrainEvent(event: Event) {
                // Each event the core receives is kept for awaitEvent and the failure messages.
                synchronized(mainFrameEvents) { mainFrameEvents.add(event) }
            }
        }))
        return useCase
    }

    /** The mobile view model as the view model factory builds it, started as its screen starts it. */
    private fun mobileViewModel(): MobileLoginViewModel = MobileLoginViewModel(useCase(isTvBox = false)).also {
        // The view model is started as its screen would start it.
        it.onCreateLogic()
        // The start tries the stored sign-in; with none it shows the credentials form.
        await(it) { state -> state is LoginDomainState.CredentialUsPsw }
    }

    /** A TV box's sign-in, once its first screen is loaded, switched to the provider (PID) form as its screen does. */
    private fun stbProviderScreen(): StbLoginViewModel {
        // The first-launch flag is cleared, so the box opens on the QR sign-in.
        prefs.discardFirstAppLaunch()
        val vm = StbLoginViewModel(LoginPresenterImpl().also { it.useCase = useCase(isTvBox = true) })
        vm.onCreateLogic()
        awaitStb(vm) { it is LoginScreenUiState.LoginByQr && it.qrData != null }
        // This switches to the provider form with a back button, as the screen does when the
        // viewer picks it.
        vm.updateToChooseProviderState(showBackButton = true)
        awaitStb(vm) { it is LoginScreenUiState.Provider }
        return vm
    }

    /**
     * Polls the mobile state for up to 10 seconds, idling the main looper between checks; on
     * timeout the assertion message shows the last state and the recorded core events.
     */
    private fun await(vm: MobileLoginViewModel, condition: (LoginDomainState) -> Boolean): LoginDomainState {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition(vm.loginState.value) && System.currentTimeMillis() < deadline) idle()
        assertTrue("state ${vm.loginState.value} events $mainFrameEvents", condition(vm.loginState.value))
        return vm.loginState.value
    }

    /**
     * Polls the box's screen state the same way, for up to 15 seconds.
     */
    private fun awaitStb(vm: StbLoginViewModel, condition: (LoginScreenUiState) -> Boolean): LoginScreenUiState {
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition(vm.uiState.value) && System.currentTimeMillis() < deadline) idle()
        assertTrue("state ${vm.uiState.value}", condition(vm.uiState.value))
        return vm.uiState.value
    }

    /**
     * Returns the first recorded event that matches, including events recorded before the call, so
     * a condition must single out the event meant; it fails after 10 seconds and lists every
     * event.
     */
    private fun awaitEvent(condition: (Event) -> Boolean): Event {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            synchronized(mainFrameEvents) { mainFrameEvents.firstOrNull(condition) }?.let { return it }
            idle()
        }
        throw AssertionError("no event among $mainFrameEvents")
    }

    /** Runs the step off the main thread, as the use case's own scope does, until it is done. */
    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
    private fun inBackground(step: suspend () -> Unit) {
        // The step runs on Dispatchers.Default so it can wait on work posted to the main looper,
        // which the loop below keeps idling.
        val job = GlobalScope.launch(Dispatchers.Default) { step() }
        val deadline = System.currentTimeMillis() + 10_000
        while (!job.isCompleted && System.currentTimeMillis() < deadline) idle()
        // The test fails when the step has not finished within 10 seconds.
        assertTrue(job.isCompleted)
    }

    private fun idle() {
        // This runs every task queued on the paused main looper, which Robolectric otherwise holds
        // back.
        shadowOf(Looper.getMainLooper()).idle()
        // The short sleep gives background threads time between checks.
        Thread.sleep(10)
    }

    /**
     * Builds an error status carrying only the given internal error; its other fields are fixed.
     */
    private fun error(internalError: InternalErrorResult) = RequestStatus.ERROR("", null, "200", "EC", internalError)

    /**
     * Pairs that status with the data a login answer would carry, or null where a case needs none.
     */
    private fun loginError(internalError: InternalErrorResult, data: LoginNetResult?): DataResult<LoginNetResult?> =
        DataResult(error(internalError), data)

    /** An instance of the interface answering the named methods with the given values, and null otherwise. */
    private companion object {
        // The account the server stand-in knows.
        const val USERNAME = "viewer"
        const val PASSWORD = "secret"
        const val EMAIL = "ada@example.org"
        const val PHONE = "+4915112345678"
        const val PIN = "4321"
        // PID signs the box in; the unknown-id test uses 999 instead.
        const val PID = "512"
    }

    /**
     * Builds a proxy of the interface whose methods answer the value paired with their name, or
     * null when unlisted; if a name is listed twice, the later pair wins. An unlisted method with
     * a primitive return type throws when called, since null cannot be unboxed.
     */
    private fun <T> answering(type: Class<T>, vararg answers: Pair<String, Any?>): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ -> answers.toMap()[method.name] })
}
