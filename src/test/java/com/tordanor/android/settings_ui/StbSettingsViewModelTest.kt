/*
 * Exercises the TV box settings screen's view model with Robolectric, over the real settings and
 * main frame repositories, whose network sources call the signed-in session's API and whose
 * preferences live in the session's context. The init block builds the model and its use case,
 * registers that use case and a main frame use case with one shared MasterBrain, then starts the
 * model's first load. Each test opens a settings page through open, sends actions, and then polls
 * with awaitUntil until the preferences, the UI state or the server show the result. The session
 * is stopped after each test.
 */
package com.tordanor.android.settings_ui

import com.tordanor.android.base_core.domain.AppStateHandler
import com.tordanor.android.base_core.domain.AppStateHandlerProvider
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.SystemProvider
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
import com.tordanor.android.settings_core.InternalAboutState
import com.tordanor.android.settings_core.InternalAccountState
import com.tordanor.android.settings_core.InternalGlobalStates
import com.tordanor.android.settings_core.InternalProfileStates
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_core.SettingsUseCase
import com.tordanor.android.settings_core.entity.SettingsAction
import com.tordanor.android.settings_ui.presentation.stb.StbSettingsViewModel
import com.tordanor.android.settings_ui.presentation.stb.compose.StbSettingsInputHandler
import com.tordanor.android.settings_ui.presentation.stb.compose.StbSettingsUiState
import com.tordanor.android.testing.SignedInServer
import com.tordanor.android.testing.answering
import com.tordanor.android.testing.awaitUntil
import org.junit.After
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The STB settings view model and use case of a TV box, built as their factories build them,
 * against the server stand-in with a signed-in session.
 */
@RunWith(RobolectricTestRunner::class)
class StbSettingsViewModelTest {
    /**
     * The same MAC and serial strings are sent again by the login in the username test, so the two
     * must stay in step.
     */
    private val session = SignedInServer("getMacAddress" to "00:11:22:33:44:55", "getSerial" to "SN-1")
    private val preferences = TordanorSharedPreferences(session.context)
    /**
     * Shared by the settings use case and the main frame use case, and joined to both through
     * initialize below.
     */
    private val masterBrain = MasterBrain()
    private val viewModel: StbSettingsViewModel

    init {
        // Set before any use case is built, with an answering proxy, so the provider already holds
        // a handler when they are made.
        AppStateHandlerProvider.initialize(answering(AppStateHandler::class.java))
        // One login source serves both repositories, so both reach the server through the same
        // session API.
        val loginNetSource = LoginNetDataSource().apply { api = session.api }
        val mainFrameRepository = MainFrameRepositoryImpl(preferences, MainFrameNetSource().apply { api = session.api }, loginNetSource)
        val repository = SettingsRepositoryImpl(SettingsSharedPrefDataSource().apply { sharedPreferencesGet = preferences }, loginNetSource)
        // The system provider answers true for isDeviceTVBox, so the use case sees a TV box.
        val useCase = SettingsUseCase(repository, answering(SystemProvider::class.java, "isDeviceTVBox" to true), masterBrain, mainFrameRepository, TrueIdLoginProviderImpl())
        viewModel = StbSettingsViewModel(useCase)
        val mainFrame = MainFrameUseCase(mainFrameRepository, answering(MaintenanceRepository::class.java), answering(TVRepository::class.java), masterBrain)
        // Runs after the view model exists but before onCreateLogic, so the first load finds CORE
        // and SETTINGS mapped to their use cases.
        masterBrain.initialize(mapOf(NavigationItems.CORE to mainFrame, NavigationItems.SETTINGS to useCase))
        // Starts the first load that open waits for before it sends any page change.
        viewModel.onCreateLogic()
    }

    @After
    fun stop() = session.stop()

    /** Sent once the first load has shown the menu: its start event, if later, would put back the page the model holds. */
    private fun open(state: SettingsDomainState, check: (StbSettingsUiState) -> Boolean) {
        awaitUntil { viewModel.uiState.value != StbSettingsUiState.Default }
        viewModel.onAction(SettingsAction.UpdateModelAction(state))
        // Polled, because the page change reaches uiState asynchronously.
        awaitUntil { check(viewModel.uiState.value) }
    }

    @Test
    fun audioAndSubtitleLanguagesAreKeptForThePlayer() {
        open(SettingsDomainState.GlobalScreen(InternalGlobalStates.Audio)) { it == StbSettingsUiState.AudioLanguage }
        viewModel.onAction(SettingsAction.OnSetDefaultAudioLang("de"))
        // The preference is written asynchronously, so it is polled rather than asserted.
        awaitUntil { preferences.getDefaultAudioLang() == "de" }

        open(SettingsDomainState.GlobalScreen(InternalGlobalStates.Subtitles)) { it == StbSettingsUiState.SubtitlesLanguage }
        // The first read stores "OFF" (no choice yet), as the player's first read does.
        assertEquals("OFF", preferences.getDefaultSubsTrack())
        viewModel.onAction(SettingsAction.OnSetDefaultSubsTrack("fr"))
        awaitUntil { preferences.getDefaultSubsTrack() == "fr" }
    }

    @Test
    fun aRenamedProfileIsListedAndBecomesTheActiveOne() {
        open(SettingsDomainState.ProfileScreen(InternalProfileStates.MainProfile)) { it is StbSettingsUiState.ProfilesMain && it.profilesDataDTO?.profiles != null }
        // Taken from the loaded list, so its id and other fields are the ones the server holds.
        val kids = (viewModel.uiState.value as StbSettingsUiState.ProfilesMain).profilesDataDTO!!.profiles!!.first { it.name == "Kids" }

        viewModel.onAction(SettingsAction.OnUpdateProfile(kids, kids.copy(name = "Teens")))
        // Exactly two names in this order: the rename keeps the profile in place and adds none.
        awaitUntil { (viewModel.uiState.value as? StbSettingsUiState.ProfilesMain)?.profilesDataDTO?.profiles?.map { it.name } == listOf("Ada", "Teens") }

        viewModel.onAction(SettingsAction.OnActivateProfile(kids.copy(name = "Teens"), null))
        // The id is unchanged by the rename, so the active profile is matched against the original
        // entry's id.
        awaitUntil { preferences.getDefaultProfileId() == kids.id }
    }

    @Test
    fun aNewUserNameIsTakenByTheServerAndShownOnTheAccountPage() {
        open(SettingsDomainState.AccountInfoScreen(InternalAccountState.ChangeUsername)) { it is StbSettingsUiState.ChangeUsername }

        // What the page's submit sends for a name other than the current one.
        StbSettingsInputHandler(viewModel.uiState.value, viewModel)("ada.lovelace")

        // After the submit the model moves to the account page, which shows the new name once the
        // server has taken it.
        awaitUntil { (viewModel.uiState.value as? StbSettingsUiState.AccountSettings)?.settingsDataDTO?.subscriberName == "ada.lovelace" }
        // A fresh login under the new name with the password "secret" succeeds, which proves the
        // server stored the change.
        assertEquals(RequestStatus.SUCCESS, runBlocking { session.api.login("00:11:22:33:44:55", "SN-1", "998", "ada.lovelace", "secret", null, "Robolectric", null, null, "stb", null, false, null) }.requestStatus)
    }

    @Test
    fun theTermsOfUseAreShown() {
        // The test passes once the terms page state is reached; it makes no further check.
        open(SettingsDomainState.About(InternalAboutState.Toa)) { it is StbSettingsUiState.Toa }
    }

    @Test
    fun logOutEndsTheSessionOnTheServer() {
        open(SettingsDomainState.LogOut) { it == StbSettingsUiState.Logout }

        viewModel.onAction(SettingsAction.LogOutAction)

        // After the logout a profiles call returns an error, so the session's API is no longer
        // signed in; this is polled because the logout completes asynchronously.
        awaitUntil { runBlocking { session.api.getProfiles() }.requestStatus is RequestStatus.ERROR }
    }
}
