/*
 * Pairs each set-top-box settings entry with the domain state it opens and the string resource of
 * its title. Menus build their rows from lists of these entries, send the entry's state when one
 * is chosen, and mark a row selected by comparing its state with the state the screen came from,
 * so these state values must compare equal to the ones the view model reports.
 */
package com.tordanor.android.settings_ui.presentation.stb

import androidx.annotation.StringRes
import co.appmastery.karostream.R
import com.tordanor.android.settings_core.InternalAboutState
import com.tordanor.android.settings_core.InternalAccountState
import com.tordanor.android.settings_core.InternalGlobalStates
import com.tordanor.android.settings_core.SettingsDomainState

/**
 * The entries of the STB settings menus: the state each one opens and its title.
 */
enum class SettingsScreens(val state: SettingsDomainState, @StringRes val stringRes: Int) {
    PROFILES(SettingsDomainState.ProfileScreen(), R.string.profiles),
    ACCOUNT_SETTINGS(SettingsDomainState.AccountInfoScreen(), R.string.account_settings),
    /**
     * GlobalScreen() with no argument is the inner settings menu; the language, orientation, time
     * and network entries below each pass a sub-state.
     */
    SETTINGS(SettingsDomainState.GlobalScreen(), R.string.settings),
    /**
     * AccountWebPage, LogOut and MainScreen are used as single values with no argument.
     */
    ACCOUNT_QR(SettingsDomainState.AccountWebPage, R.string.manage_account),
    ABOUT(SettingsDomainState.About(), R.string.about),
    LOG_OUT(SettingsDomainState.LogOut, R.string.log_out),
    /**
     * Sign-in reuses the MainScreen state.
     */
    SIGN_IN(SettingsDomainState.MainScreen, R.string.sign_in),
    AUDIO_LANG(SettingsDomainState.GlobalScreen(InternalGlobalStates.Audio), R.string.button_audio),
    SUBS_LANG(SettingsDomainState.GlobalScreen(InternalGlobalStates.Subtitles), R.string.subtitles_language),
    APP_LANG(SettingsDomainState.GlobalScreen(InternalGlobalStates.Language), R.string.interface_language),
    BAR_ORIENTATION(SettingsDomainState.GlobalScreen(InternalGlobalStates.MainMenuOrientation), R.string.main_menu_orientation),
    TIME_FORMAT(SettingsDomainState.GlobalScreen(InternalGlobalStates.TimeFormat), R.string.time_format),
    NETWORK(SettingsDomainState.GlobalScreen(InternalGlobalStates.NetworkDetails), R.string.network_details),
    CHANGE_USERNAME(SettingsDomainState.AccountInfoScreen(InternalAccountState.ChangeUsername), R.string.change_username),
    CHANGE_PASSWORD(SettingsDomainState.AccountInfoScreen(InternalAccountState.ChangePassword), R.string.change_password),
    DEVICE_INFO(SettingsDomainState.About(InternalAboutState.DeviceInfo), R.string.device_information),
    TOA(SettingsDomainState.About(InternalAboutState.Toa), R.string.terms_of_use),
}
