/*
 * Robolectric test that assembles the TV-box sign-in by hand and drives StbLoginScreen over
 * StbLoginViewModel. The pieces are a proxied AppConfig, one proxy serving as both system
 * providers, an ApiGetImpl pointed at the StreamingServer each test starts, the login repository,
 * a LoginUseCase from its factory, and a MasterBrain. show must run first in every test because it
 * fills vm and masterBrain, which the tests then read. Brain events sent to the CORE use case are
 * collected in brainEvents, which tests poll under its lock. The server is stopped after each
 * test.
 */
package com.tordanor.android.login_ui

import android.content.pm.ServiceInfo
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.AppStateHandler
import com.tordanor.android.base_core.domain.AppStateHandlerProvider
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.ServerRelaxEngine
import com.tordanor.android.base_core.ServerRelaxProvider
import com.tordanor.android.base_core.domain.finger_print.FingerPrintManager
import com.tordanor.android.base_core.domain.login.entity.LoginGetFromSystemDTO
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.main_frame.BrainEvent
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.push.PushProvider
import com.tordanor.android.base_core.domain.push.PushRepository
import com.tordanor.android.base_core.ssl.AppCertificateProvider
import com.tordanor.android.base_ui.AnnouncementsProcessing
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.AppTheme
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.initKitConfig
import com.tordanor.android.data_db.shared_preferences.TordanorSharedPreferences
import com.tordanor.android.data_net.ApiGetImpl
import com.tordanor.android.data_net.ApiProvider
import com.tordanor.android.login_core.LoginSystemProvider
import com.tordanor.android.login_core.LoginUseCase_Factory
import com.tordanor.android.login_core.TrueIdLoginProviderImpl
import com.tordanor.android.login_ui.presentation.stb.StbLoginScreen
import com.tordanor.android.login_ui.presentation.stb.StbLoginViewModel
import com.tordanor.android.login_ui.presentation.stb.compose.LoginScreenUiState
import com.tordanor.android.login_ui.presenter.LoginPresenterImpl
import com.tordanor.android.repository.login.data_source.LoginNetDataSource
import com.tordanor.android.repository.login.data_source.LoginSharedPrefDataSource
import com.tordanor.android.repository.login.repository.LoginRepositoryImpl
import com.tordanor.android.testing.awaitUntil
import java.lang.reflect.Proxy
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StreamingServer

/**
 * The STB sign-in route (StbLoginScreen) over StbLoginViewModel and LoginUseCase as the graph
 * builds them, against the server stand-in, driven through the screen and its on-screen keyboard.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land")
class StbLoginScreenTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()
    /**
     * JUnit makes a new instance per test method, so each test starts its own server, and stop
     * ends it.
     */
    private val server = StreamingServer().start()
    /**
     * Written from whichever thread delivers brain events and read by the test thread, so every
     * access synchronizes on the list.
     */
    private val brainEvents = mutableListOf<Event>()

    @After
    fun stop() = server.stop()

    @Test
    fun qrCodeShownIsAwaitedUntilAPhoneConfirmsIt() {
        show(isLoginByQr = true)
        // The QR data arrives after onCreateLogic asynchronously, so the test polls the view
        // model's state until it holds a code.
        awaitUntil { (vm.uiState.value as? LoginScreenUiState.LoginByQr)?.qrData != null }
        val code = (vm.uiState.value as LoginScreenUiState.LoginByQr).qrData!!.code!!
        // The screen itself asks the server to wait for the scan: a signed-in phone confirms the code.
        val phone = ApiGetImpl(answering(AppCertificateProvider::class.java), server.baseUrl, AnnouncementsProcessing(), answering(SystemProvider::class.java))
        runBlocking {
            // The phone signs in as viewer/secret before confirming; only the confirmation's
            // status is checked.
            phone.login("", "", null, "viewer", "secret", null, "Phone", null, null, "mobile", null, false, null)
            assertEquals(RequestStatus.SUCCESS, phone.loginByQRFromMobile(code, "Phone", "phone-1").requestStatus)
        }
        // The profile picker's title shows that the screen's wait ended in a signed-in state.
        awaitText("Who is watching?")
    }

    @Test
    fun languagePickedOnThePanelChangesTheAppsLanguage() {
        show(isLoginByQr = false)
        // The panel shows English, the locale getSelectedLanguageLocale returns; getAppLangsList
        // also offers German, listed as Deutsch.
        awaitText("English").performClick()
        compose.onNodeWithText("Deutsch").performClick()
        // The pick must reach the brain as LocaleChangeEvent("de"), which only the CORE use case
        // records.
        awaitUntil { synchronized(brainEvents) { brainEvents.contains(BrainEvent.LocaleChangeEvent("de")) } }
    }

    @Test
    fun termsTheServerAsksForAreAcceptedWithOk() {
        show(isLoginByQr = false)
        // The start tries the stored sign-in; with none it shows the form the user signs in on.
        awaitUntil { vm.uiState.value is LoginScreenUiState.LoginByCredentials }
        // Signs in through the view model directly rather than by typing on the on-screen
        // keyboard.
        vm.loginProcess(compose.activity, username = "viewer", password = "secret")
        awaitText("Who is watching?")
        // The server's ToA error sends the app back to the sign-in with UpdateToaAction.
        CoroutineScope(Dispatchers.Default).launch { masterBrain.onAction(BrainAction.PreNavigationSetupAction(LoginAction.UpdateToaAction, NavigationItems.LOGIN)) }
        // Accepting with OK must bring the profile picker back.
        awaitText("OK").performClick()
        awaitText("Who is watching?")
    }

    /**
     * Set by show; reading either property before show throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var vm: StbLoginViewModel
    private lateinit var masterBrain: MasterBrain

    /** Draws the sign-in route for a TV box whose view model is started as the frame starts it. */
    private fun show(isLoginByQr: Boolean): TordanorSharedPreferences {
        val activity = compose.activity
        // initKitConfig runs before the config is read, so kit is the config it set up, and the
        // proxy below forwards to it.
        initKitConfig(activity, isTvBox = true)
        val kit = AppConfigProvider.config
        val answers = mapOf("getPlatform" to "android", "getInstanceUrl" to "", "getSerial" to "SN-1", "getMacAddress" to "00:11:22:33:44:55",
            "isGuestMode" to false, "getIsLoginByPhoneEnabled" to false, "getIsLoginByQREnabled" to isLoginByQr, "isOnlyPinLoginAvailable" to false,
            "isNoraGo" to false, "isFBGuestModeEnabled" to false, "isCustomTheme" to false, "isParseCdnNode" to false, "isParseManifest" to false,
            "getAppId" to "test", "getSelectedLanguageLocale" to Locale.ENGLISH, "getAppLangsList" to listOf(Locale.ENGLISH, Locale.GERMAN))
        // A call whose method name is in answers gets the fixed value, whatever its arguments. Any
        // other call is forwarded to kit with its arguments, or with none when args is null, as it
        // is for a no-argument method.
        AppConfigProvider.initialize(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AppConfig::class.java)) { _, method, args ->
            if (method.name in answers) answers[method.name] else method.invoke(kit, *(args ?: emptyArray()))
        } as AppConfig)
        // Crashlytics ends the JVM on a background thread's error: it is printed instead, as Android's handler would report it.
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            // Installed only when no handler is set, so one already in place is kept.
            Thread.setDefaultUncaughtExceptionHandler { thread, e -> System.err.println("Uncaught on ${thread.name}: ${e.stackTraceToString()}") }
        }
        // QAUtils reports to Crashlytics: Firebase finds its registrars on the discovery service.
        shadowOf(activity.packageManager).addOrUpdateService(ServiceInfo().apply {
            // Each registrar's class name goes into the metadata under the components: prefix with
            // the ComponentRegistrar value, the form Firebase reads when it discovers registrars.
            packageName = activity.packageName
            name = "com.google.firebase.components.ComponentDiscoveryService"
            metaData = Bundle().apply {
                listOf("FirebaseCommonKtxRegistrar", "crashlytics.CrashlyticsRegistrar", "installations.FirebaseInstallationsRegistrar",
                    "datatransport.TransportRegistrar", "sessions.FirebaseSessionsRegistrar")
                    .forEach { putString("com.google.firebase.components:com.google.firebase.$it", "com.google.firebase.components.ComponentRegistrar") }
            }
        })
        // The default FirebaseApp can be initialized once per process; a second initializeApp for
        // it would throw, hence the check.
        if (FirebaseApp.getApps(activity).isEmpty()) {
            FirebaseApp.initializeApp(activity.applicationContext, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("test").setApiKey("key").build())
        }
        // The engine answers isActive with false and getDelayTime with 0, and any other method
        // with null.
        ServerRelaxProvider.initialize(answering(ServerRelaxEngine::class.java, "isActive" to false, "getDelayTime" to 0))
        AppStateHandlerProvider.initialize(answering(AppStateHandler::class.java))
        // Cookies are cleared before the API client is built, so none carry over from an earlier
        // test.
        ApiProvider.clearCookie()
        // The same preferences instance backs the repository's pref source and is returned to the
        // caller.
        val prefs = TordanorSharedPreferences(activity).also { it.discardFirstAppLaunch() }
        // One proxy implements both SystemProvider and LoginSystemProvider, so the same object is
        // passed to the API client and to the use case under either type. Any method not listed
        // answers null.
        val system = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SystemProvider::class.java, LoginSystemProvider::class.java)) { _, method, _ ->
            when (method.name) {
                "isDeviceTVBox", "isApiVersionV3" -> true
                "isNoraGo", "isTrueVision", "isAutoLogin", "isSignUpButtonEnable", "isSignUpRedirectToWebEnable" -> false
                "getSerial" -> "SN-1"
                "getApplicationID", "getAppVersionName", "getDeviceModel" -> "test"
                "getLoginSystemData" -> LoginGetFromSystemDTO("SN-1", "00:11:22:33:44:55", "", "", "")
                else -> null
            }
        }
        // The screen's own client, aimed at the test server's base URL.
        val api = ApiGetImpl(answering(AppCertificateProvider::class.java), server.baseUrl, AnnouncementsProcessing(), system as SystemProvider)
        // The data sources are set on the repository by hand, and the network source uses the api
        // built above.
        val repository = LoginRepositoryImpl().apply {
            netDataSource = LoginNetDataSource().also { it.api = api }
            loginSharedPrefDataSource = LoginSharedPrefDataSource(prefs)
        }
        // The brain is created before the use case because the factory's provider returns this
        // instance. It is initialized after the use case because its map needs the use case.
        masterBrain = MasterBrain()
        // Each dependency is passed as a provider lambda; get() builds the use case.
        // FingerPrintManager and TrueIdLoginProviderImpl are created fresh each time their lambda
        // is called.
        val useCase = LoginUseCase_Factory({ repository }, { system as LoginSystemProvider }, { system }, { answering(PushRepository::class.java) },
            { answering(PushProvider::class.java) }, { masterBrain }, { FingerPrintManager() }, { TrueIdLoginProviderImpl() }).get()
        // LOGIN routes to the use case. CORE is an object whose onAction ignores every action and
        // whose onBrainEvent records every event it gets.
        masterBrain.initialize(mapOf(NavigationItems.LOGIN to useCase, NavigationItems.CORE to object : BaseUseCase {
            override fun onAction(action: com.tordanor.android.base_core.domain.Action) {}
            override suspend fun onBrainEvent(event: Event) {
                synchronized(brainEvents) { brainEvents.add(event) }
            }
        }))
        // The presenter holds the same use case that the brain routes LOGIN to, so the screen,
        // brain and test all act on one instance.
        vm = StbLoginViewModel(LoginPresenterImpl().also { it.useCase = useCase })
        compose.setContent {
            AppTheme {
                CompositionLocalProvider(LocalAppLocalizator provides AppLocalizator(activity.resources)) { StbLoginScreen(vm) {} }
            }
        }
        // The view model's logic starts only after the content is set, in the order the frame
        // uses.
        vm.onCreateLogic()
        return prefs
    }

    /**
     * Polls until at least one node has the text, then returns the finder. The finder only
     * resolves when used, so performClick acts on the node found after the wait.
     */
    private fun awaitText(text: String) = compose.onNodeWithText(text).also {
        awaitUntil { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
    }

    /**
     * Builds a proxy of the interface that answers each listed method name with its value,
     * whatever the arguments, and null for any other method. The map is rebuilt on every call, and
     * a repeated name keeps its last value.
     */
    private fun <T> answering(type: Class<T>, vararg answers: Pair<String, Any?>): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ -> answers.toMap()[method.name] })
}
