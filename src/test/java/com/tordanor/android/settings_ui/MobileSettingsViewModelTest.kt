package com.tordanor.android.settings_ui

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
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.SettingsError
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.account.ChangePasswordDto
import com.tordanor.android.base_core.domain.main_frame.MainFrameUseCase
import com.tordanor.android.base_core.domain.maintenance.MaintenanceRepository
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.tv_core.TVRepository
import com.tordanor.android.base_core.ssl.AppCertificateProvider
import com.tordanor.android.base_ui.AnnouncementsProcessing
import com.tordanor.android.data_db.shared_preferences.TordanorSharedPreferences
import com.tordanor.android.data_net.ApiGetImpl
import com.tordanor.android.data_net.ApiProvider
import com.tordanor.android.login_core.TrueIdLoginProviderImpl
import com.tordanor.android.repository.login.data_source.LoginNetDataSource
import com.tordanor.android.repository.main_frame.MainFrameRepositoryImpl
import com.tordanor.android.repository.main_frame.data_source.MainFrameNetSource
import com.tordanor.android.repository.settings.SettingsRepositoryImpl
import com.tordanor.android.repository.settings.data_source.SettingsSharedPrefDataSource
import com.tordanor.android.settings_core.InternalProfileStates
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_core.SettingsUseCase
import com.tordanor.android.settings_core.entity.SettingsAction
import com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsUiState
import com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel
import com.tordanor.android.settings_ui.presentation.mobile.QrLoginState
import com.tordanor.android.settings_ui.presenter.di.SettingsPresenterImpl
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StreamingServer

/**
 * The mobile settings view model and use case, built as their factories build them, against the
 * server stand-in with a signed-in session.
 */
@RunWith(RobolectricTestRunner::class)
class MobileSettingsViewModelTest {
    private val server = StreamingServer().start()
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val preferences = TordanorSharedPreferences(context)
    private val systemProvider = answering(SystemProvider::class.java, "isApiVersionV3" to true, "isDeviceTVBox" to false, "isTrueVision" to false)
    private val api: ApiGetImpl
    private val masterBrain = MasterBrain()
    private val useCase: SettingsUseCase
    private val viewModel: MobileSettingsViewModel

    init {
        // QAUtils reports the server URL to Crashlytics, which Firebase finds on its discovery service.
        shadowOf(context.packageManager).addOrUpdateService(ServiceInfo().apply {
            packageName = context.packageName
            name = "com.google.firebase.components.ComponentDiscoveryService"
            metaData = Bundle().apply {
                listOf("FirebaseCommonKtxRegistrar", "crashlytics.CrashlyticsRegistrar", "installations.FirebaseInstallationsRegistrar",
                    "datatransport.TransportRegistrar", "sessions.FirebaseSessionsRegistrar")
                    .forEach { putString("com.google.firebase.components:com.google.firebase.$it", "com.google.firebase.components.ComponentRegistrar") }
            }
        })
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(context, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("test").setApiKey("key").build())
        }
        AppConfigProvider.initialize(answering(AppConfig::class.java, "getInstanceUrl" to "", "getMacAddress" to "00:11:22:33:44:55", "getSerial" to "SN-1",
            "getSelectedAppTheme" to com.tordanor.android.base_core.domain.AppTheme.MOBILE_DARK_DEFAULT_THEME))
        ServerRelaxProvider.initialize(answering(ServerRelaxEngine::class.java, "getDelayTime" to 0))
        ApiProvider.clearCookie()
        api = ApiGetImpl(answering(AppCertificateProvider::class.java), server.baseUrl, AnnouncementsProcessing(), systemProvider)
        val loginNetSource = LoginNetDataSource().apply { api = this@MobileSettingsViewModelTest.api }
        val mainFrameRepository = MainFrameRepositoryImpl(preferences, MainFrameNetSource().apply { api = this@MobileSettingsViewModelTest.api }, loginNetSource)
        // SettingsUseCase_Factory case 0, SettingsPresenterImpl as the graph sets it, EpgUseCase_Factory case 6.
        val repository = SettingsRepositoryImpl(SettingsSharedPrefDataSource().apply { sharedPreferencesGet = preferences }, loginNetSource)
        useCase = SettingsUseCase(repository, systemProvider, masterBrain, mainFrameRepository, TrueIdLoginProviderImpl())
        viewModel = MobileSettingsViewModel(useCase, SettingsPresenterImpl().apply { useCase = this@MobileSettingsViewModelTest.useCase }, masterBrain)
        val mainFrame = MainFrameUseCase(mainFrameRepository, answering(MaintenanceRepository::class.java), answering(TVRepository::class.java), masterBrain)
        masterBrain.initialize(mapOf(NavigationItems.CORE to mainFrame, NavigationItems.SETTINGS to useCase))
        signIn("secret")
        viewModel.onCreateLogic()
    }

    @After
    fun stop() = server.stop()

    private fun signIn(password: String) = runBlocking {
        api.login("00:11:22:33:44:55", "SN-1", "998", "viewer", password, null, "Robolectric", null, null, "stb", null, false, null)
    }

    /** Runs the main looper (the use case emits there) until the screen's state passes the check. */
    private fun awaitState(check: (MobileSettingsUiState) -> Boolean): MobileSettingsUiState {
        val deadline = System.currentTimeMillis() + 10_000
        while (!check(viewModel.uiState.value) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return viewModel.uiState.value.also { assertTrue("state: $it", check(it)) }
    }

    private fun profileNames(state: MobileSettingsUiState) =
        (state as? MobileSettingsUiState.ProfilesMain)?.model?.profilesDataDTO?.profiles?.map { it.name }

    @Test
    fun passwordChangeTakesTheNewPasswordAndRefusesAWrongOldOne() {
        viewModel.changeScreen(SettingsDomainState.ChangePassword)
        awaitState { it is MobileSettingsUiState.ChangePassword }

        viewModel.onAction(SettingsAction.OnChangePassword(ChangePasswordDto("wrong", "fresh-pass", false)))
        val refused = awaitState { (it as? MobileSettingsUiState.ChangePassword)?.model?.changePassword != null }
        val error = (refused as MobileSettingsUiState.ChangePassword).model.changePassword?.second as SettingsError
        assertEquals(error.toString(), InternalErrorResult.BAD_CREDENTIALS, error.internalError)

        viewModel.onAction(SettingsAction.OnChangePassword(ChangePasswordDto("secret", "fresh-pass", false)))
        // A change the server took leaves for the account page.
        awaitState { it is MobileSettingsUiState.AccountInfo }
        assertEquals(RequestStatus.SUCCESS, signIn("fresh-pass").requestStatus)
    }

    @Test
    fun aCreatedProfileIsListedAndGoneOnceDeleted() {
        viewModel.onAction(SettingsAction.OnCreateProfile("Guests"))
        val created = awaitState { profileNames(it)?.contains("Guests") == true }
        val guests = (created as MobileSettingsUiState.ProfilesMain).model.profilesDataDTO!!.profiles!!.first { it.name == "Guests" }

        viewModel.onAction(SettingsAction.OnDeleteProfile(guests.id))

        awaitState { profileNames(it) == listOf("Ada", "Kids") }
    }

    @Test
    fun theChosenAppLanguageIsStoredByTheMainFrame() {
        viewModel.changeScreen(SettingsDomainState.GlobalScreen(com.tordanor.android.settings_core.InternalGlobalStates.Language))
        awaitState { it is MobileSettingsUiState.Language }

        viewModel.onAction(SettingsAction.OnLanguageChanged("de"))

        val deadline = System.currentTimeMillis() + 10_000
        while (preferences.getStoredLanguage() != "de" && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals("de", preferences.getStoredLanguage())
    }

    @Test
    fun aScannedTvCodeIsConfirmedByTheServer() {
        // The TV asks the server for its sign-in code and shows it; the phone scans it.
        val tvCode = runBlocking { api.generateQrCode("stb", "tv-1", null, "1.0", "stb", 300, 300) }.data!!.code!!
        viewModel.changeScreen(SettingsDomainState.QRScannerScreen)
        awaitState { it is MobileSettingsUiState.QRScannerScreen }

        viewModel.onAction(SettingsAction.OnQrCodeDetectedAction(tvCode))

        awaitState { (it as? MobileSettingsUiState.QRScannerScreen)?.model?.qrLoginState == QrLoginState.SUCCESS }
    }

    /** An instance of the interface answering the named methods with the given values, and its type's zero otherwise. */
    private fun <T> answering(type: Class<T>, vararg answers: Pair<String, Any?>): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
            answers.toMap()[method.name] ?: when (method.returnType) {
                java.lang.Boolean.TYPE -> false
                Integer.TYPE -> 0
                java.lang.Long.TYPE -> 0L
                java.lang.Float.TYPE -> 0f
                else -> null
            }
        })
}
