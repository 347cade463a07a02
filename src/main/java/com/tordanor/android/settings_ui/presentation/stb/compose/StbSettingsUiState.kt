/*
 * Lists every screen the STB settings flow can show as one sealed hierarchy. Screens that need no
 * data are objects. The others are data classes carrying what they render, such as settings data,
 * profiles or the login announcement, or the state they were entered from. A when over the type
 * therefore picks the screen and hands it its data.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.SettingsDataDTO
import com.tordanor.android.base_core.domain.login.entity.LoginAnnouncement
import com.tordanor.android.base_core.domain.main_frame.ConnectionEngine
import com.tordanor.android.settings_core.InternalAboutState
import com.tordanor.android.settings_core.InternalAccountState
import com.tordanor.android.settings_core.InternalGlobalStates
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_core.entity.ProfilesDataDTO

/**
 * The STB settings screen to show. The main and inner menus carry the state they were left in, so
 * focus returns to the item that was opened.
 */
sealed class StbSettingsUiState {
    data object Default : StbSettingsUiState()
    /**
     * MainScreen and GuestScreen hold the same field type but stay distinct types, so a when still
     * tells them apart for equal domain states.
     */
    data class MainScreen(val previousDomainState: SettingsDomainState) : StbSettingsUiState()
    data class GuestScreen(val previousDomainState: SettingsDomainState) : StbSettingsUiState()
    data object AccountQrScreen : StbSettingsUiState()
    /**
     * Both fields may be null. As a data class, two ProfilesMain values are equal only when both
     * the list data and the default profile are equal.
     */
    data class ProfilesMain(val profilesDataDTO: ProfilesDataDTO?, val defaultProfile: Profile?) : StbSettingsUiState()
    data object ProfilesCreate : StbSettingsUiState()
    /**
     * Edit and delete each carry the profile they act on, which here is never null, unlike the
     * default profile in ProfilesMain.
     */
    data class ProfilesEdit(val profile: Profile) : StbSettingsUiState()
    data class ProfilesDelete(val profile: Profile) : StbSettingsUiState()
    /**
     * InnerSettings, About and AccountSettings pair possibly null settings data with the inner
     * state they were left in, each typed to its own menu.
     */
    data class InnerSettings(val settingsDataDTO: SettingsDataDTO?, val previousState: InternalGlobalStates) : StbSettingsUiState()
    data object AudioLanguage : StbSettingsUiState()
    data object SubtitlesLanguage : StbSettingsUiState()
    data object InterfaceLanguage : StbSettingsUiState()
    data object MainMenuOrientation : StbSettingsUiState()
    /**
     * The connection engine is required here, while the settings data beside it may be null.
     */
    data class NetworkDetails(val settingsDataDTO: SettingsDataDTO?, val connectionEngine: ConnectionEngine) : StbSettingsUiState()
    data class About(val settingsDataDTO: SettingsDataDTO?, val previousState: InternalAboutState) : StbSettingsUiState()
    data class Toa(val toa: LoginAnnouncement?) : StbSettingsUiState()
    data class DeviceInfo(val settingsDataDTO: SettingsDataDTO?) : StbSettingsUiState()
    data class AccountSettings(val settingsDataDTO: SettingsDataDTO?, val previousState: InternalAccountState) : StbSettingsUiState()
    data class ChangeUsername(val currentUsername: String) : StbSettingsUiState()
    /** error: why the server refused the change last asked for. */
    data class ChangePassword(val error: InternalErrorResult? = null) : StbSettingsUiState()
    data object Logout : StbSettingsUiState()
}
