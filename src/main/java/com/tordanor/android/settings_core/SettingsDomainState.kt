/*
 * Defines the settings feature's screen states as a closed set of GlobalModelState subtypes, so a
 * when over SettingsDomainState can be exhaustive. Screens with sub-pages are data classes
 * wrapping an internal state that defaults to its main page; the rest are singleton data objects.
 */
package com.tordanor.android.settings_core

import com.tordanor.android.base_core.domain.GlobalModelState
import com.tordanor.android.base_core.domain.NavigationItems

// The navigation item is only passed in and evaluated; it is not stored.
sealed class SettingsDomainState(navigationItem: NavigationItems) : GlobalModelState {

    data class About(val internalAboutState: InternalAboutState = InternalAboutState.Main) : SettingsDomainState(NavigationItems.CORE)

    data class AccountInfoScreen(val internalAccountState: InternalAccountState = InternalAccountState.Main) : SettingsDomainState(NavigationItems.CORE)

    /**
     * Data objects have one instance each, so equality and when checks compare identity.
     */
    data object AccountWebPage : SettingsDomainState(NavigationItems.CORE)

    data object ChangePassword : SettingsDomainState(NavigationItems.CORE)

    data object ChangeUserName : SettingsDomainState(NavigationItems.CORE)

    data object Default : SettingsDomainState(NavigationItems.CORE)

    data object DeviceInfoScreen : SettingsDomainState(NavigationItems.CORE)

    /**
     * Unlike the fixed CORE screens, this takes its navigation item from the wrapped global state,
     * so the item varies with that state.
     */
    data class GlobalScreen(val internalGlobalStates: InternalGlobalStates = InternalGlobalStates.Main) : SettingsDomainState(internalGlobalStates.navigationItem)

    data object LogOut : SettingsDomainState(NavigationItems.CORE)

    data object MainScreen : SettingsDomainState(NavigationItems.CORE)

    data class ProfileScreen(val internalProfileStates: InternalProfileStates = InternalProfileStates.MainProfile) : SettingsDomainState(internalProfileStates.navigationItem)

    data object QRScannerScreen : SettingsDomainState(NavigationItems.CORE)

    data object TOA : SettingsDomainState(NavigationItems.CORE)

    data object ThemesScreen : SettingsDomainState(NavigationItems.CORE)
}
