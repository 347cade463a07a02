/*
 * Builds the mobile settings view model and its use case by hand over a signed-in server session,
 * then wires them into a MasterBrain with the main-frame use case. It checks the profile, language
 * and QR sign-in flows. The init block does the wiring and calls onCreateLogic once. Tests then
 * send actions or change screens and poll uiState through awaitState until the expected state
 * appears. The profile test draws the real settings screen for its delete clicks. The QR test
 * obtains a code from the server through the same api the view model's sources use.
 */
package com.tordanor.android.settings_ui

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.main_frame.MainFrameUseCase
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.maintenance.MaintenanceRepository
import com.tordanor.android.base_core.domain.tv_core.TVRepository
import com.tordanor.android.data_db.shared_preferences.TordanorSharedPreferences
import com.tordanor.android.login_core.TrueIdLoginProviderImpl
import com.tordanor.android.repository.login.data_source.LoginNetDataSource
import com.tordanor.android.repository.main_frame.MainFrameRepositoryImpl
import com.tordanor.android.repository.main_frame.data_source.MainFrameNetSource
import com.tordanor.android.repository.settings.SettingsRepositoryImpl
import com.tordanor.android.repository.settings.data_source.SettingsSharedPrefDataSource
import com.tordanor.android.settings_core.InternalGlobalStates
import com.tordanor.android.settings_core.InternalProfileStates
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_core.SettingsUseCase
import com.tordanor.android.settings_core.entity.SettingsAction
import com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsUiState
import com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel
import com.tordanor.android.settings_ui.presentation.mobile.QrLoginState
import com.tordanor.android.settings_ui.presentation.mobile.compose.MobileSettingsScreen
import com.tordanor.android.settings_ui.presenter.di.SettingsPresenterImpl
import com.tordanor.android.testing.SignedInServer
import com.tordanor.android.testing.answering
import com.tordanor.android.testing.awaitUntil
import com.tordanor.android.vod_ui.drawPhoneScreen
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The mobile settings view model and use case, built as their factories build them, against the
 * server stand-in with a signed-in session.
 */
@RunWith(RobolectricTestRunner::class)
class MobileSettingsViewModelTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()
    /**
     * The pairs give the device MAC address and serial by method name for the session's calls.
     */
    private val session = SignedInServer("getMacAddress" to "00:11:22:33:44:55", "getSerial" to "SN-1")
    /**
     * The same preferences back the settings and main-frame repositories, so the language test can
     * read what the main frame stores.
     */
    private val preferences = TordanorSharedPreferences(session.context)
    /**
     * One brain is shared by the view model, both use cases and the routing map below, so
     * navigation the view model sends reaches the use case registered for it.
     */
    private val masterBrain = MasterBrain()
    private val viewModel: MobileSettingsViewModel

    init {
        // A background thread's failure is printed: Crashlytics' handler would end the test JVM.
        Thread.setDefaultUncaughtExceptionHandler { thread, e -> System.err.println("Uncaught on ${thread.name}: ${e.stackTraceToString()}") }
        val loginNetSource = LoginNetDataSource().apply { api = session.api }
        val mainFrameRepository = MainFrameRepositoryImpl(preferences, MainFrameNetSource().apply { api = session.api }, loginNetSource)
        // SettingsUseCase_Factory case 0, SettingsPresenterImpl as the graph sets it, EpgUseCase_Factory case 6.
        val repository = SettingsRepositoryImpl(SettingsSharedPrefDataSource().apply { sharedPreferencesGet = preferences }, loginNetSource)
        // Only isDeviceTVBox is answered, with false.
        val systemProvider = answering(SystemProvider::class.java, "isDeviceTVBox" to false)
        val useCase = SettingsUseCase(repository, systemProvider, masterBrain, mainFrameRepository, TrueIdLoginProviderImpl())
        // The presenter is given the same use case instance the view model receives, so both act
        // on one use case.
        viewModel = MobileSettingsViewModel(useCase, SettingsPresenterImpl().apply { this.useCase = useCase }, masterBrain)
        val mainFrame = MainFrameUseCase(mainFrameRepository, answering(MaintenanceRepository::class.java), answering(TVRepository::class.java), masterBrain)
        // Routes for CORE and SETTINGS are registered before onCreateLogic starts the view model.
        masterBrain.initialize(mapOf(NavigationItems.CORE to mainFrame, NavigationItems.SETTINGS to useCase))
        viewModel.onCreateLogic()
    }

    @After
    fun stop() = session.stop()

    /**
     * Polls until check holds, then returns the state read again, which may be newer than the one
     * that passed.
     */
    private fun awaitState(check: (MobileSettingsUiState) -> Boolean): MobileSettingsUiState {
        awaitUntil { check(viewModel.uiState.value) }
        return viewModel.uiState.value
    }

    /**
     * Null for any state other than ProfilesMain, or when the profiles are missing.
     */
    private fun profileNames(state: MobileSettingsUiState) =
        (state as? MobileSettingsUiState.ProfilesMain)?.model?.profilesDataDTO?.profiles?.map { it.name }

    @Test
    fun aCreatedProfileIsListedAndGoneOnceDeleted() {
        viewModel.onAction(SettingsAction.OnCreateProfile("Guests"))
        val created = awaitState { profileNames(it)?.contains("Guests") == true }
        val guests = (created as MobileSettingsUiState.ProfilesMain).model.profilesDataDTO!!.profiles!!.first { it.name == "Guests" }
        // The profile list's edit: the profile is kept on the model, then its page opens.
        viewModel.presenter.getDataModel().editProfile = guests
        viewModel.changeScreen(SettingsDomainState.ProfileScreen(InternalProfileStates.EditProfile))
        awaitState { it is MobileSettingsUiState.ProfilesEdit }

        // The edit page's delete, then the confirmation's.
        compose.drawPhoneScreen { MobileSettingsScreen(viewModel) {} }
        compose.onNodeWithText("Delete profile").performClick()
        compose.onNodeWithText("Delete").performClick()

        // Once Guests is deleted, the account's two other profiles remain, in this order.
        awaitState { profileNames(it) == listOf("Ada", "Kids") }
    }

    @Test
    fun theChosenAppLanguageIsStoredByTheMainFrame() {
        viewModel.changeScreen(SettingsDomainState.GlobalScreen(InternalGlobalStates.Language))
        awaitState { it is MobileSettingsUiState.Language }

        viewModel.onAction(SettingsAction.OnLanguageChanged("de"))

        // The language is stored through the main frame rather than on the test thread, so the
        // preference is polled instead of read once.
        awaitUntil { preferences.getStoredLanguage() == "de" }
    }

    @Test
    fun aScannedTvCodeIsConfirmedByTheServer() {
        // The TV asks the server for its sign-in code and shows it; the phone scans it.
        val tvCode = runBlocking { session.api.generateQrCode("stb", "tv-1", null, "1.0", "stb", 300, 300) }.data!!.code!!
        // What the settings' QR entry sends once the camera is allowed.
        viewModel.onAction(BrainAction.NavigateAction(NavigationItems.SETTINGS, NavigationItems.SETTINGS_QR_SCANNER, NavigationItems.SETTINGS, null, true))
        awaitState { it is MobileSettingsUiState.QRScannerScreen }

        viewModel.onAction(SettingsAction.OnQrCodeDetectedAction(tvCode))

        // Passes once the scanner state reports that the scanned code was accepted.
        awaitState { (it as? MobileSettingsUiState.QRScannerScreen)?.model?.qrLoginState == QrLoginState.SUCCESS }
    }
}
