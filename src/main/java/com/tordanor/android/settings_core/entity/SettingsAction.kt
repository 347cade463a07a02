/*
 * Defines the closed set of settings actions as a sealed hierarchy under EpgAction, so anything
 * that accepts an EpgAction also accepts these, and a when over SettingsAction must cover every
 * subtype or use else.
 */
package com.tordanor.android.settings_core.entity

import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.account.ChangePasswordDto
import com.tordanor.android.base_core.domain.account.ChangeUsernameDto
import com.tordanor.android.epg_core.entity.EpgAction
import com.tordanor.android.settings_core.SettingsDomainState

/**
 * Actions with no payload are singleton objects, while those carrying data are data classes, so
 * two instances with equal fields compare equal.
 */
sealed class SettingsAction : EpgAction() {
    object InitialAction : SettingsAction()

    object OnBackAction : SettingsAction()

    data class OnPlayingInBgModeChanged(val playingInMode: Boolean) : SettingsAction()

    data class OnActivateProfile(val profile: Profile, val navigationItems: NavigationItems?) : SettingsAction()

    /**
     * When only state is given, backStateForStack stays null and isNeedNavigate stays false.
     */
    data class UpdateModelAction(val state: SettingsDomainState, val backStateForStack: NavigationItems? = null, val isNeedNavigate: Boolean = false) : SettingsAction()
    data class OnCreateProfile(val profileName: String) : SettingsAction()
    data class OnDeleteProfile(val profileId: String) : SettingsAction()
    /**
     * Carries both the previous and the replacement profile, not just the new one.
     */
    data class OnUpdateProfile(val oldProfile: Profile, val newProfile: Profile) : SettingsAction()
    data class OnChangeUsername(val username: ChangeUsernameDto) : SettingsAction()
    data class OnChangePassword(val passwordDto: ChangePasswordDto) : SettingsAction()
    object LogOutAction : SettingsAction()

    data class OnLanguageChanged(val language: String) : SettingsAction()

    /**
     * detectedQrCode is nullable, so handlers must accept a null scan result.
     */
    data class OnQrCodeDetectedAction(val detectedQrCode: String?) : SettingsAction()

    data class OnSetActiveProfile(val profile: Profile) : SettingsAction()

    data class OnMainMenuOrientation(val isMainMenuVertical: Boolean) : SettingsAction()


    data class OnSetDefaultAudioLang(val languageCode: String) : SettingsAction()
    data class OnSetDefaultSubsTrack(val languageCode: String) : SettingsAction()



}
