package com.tordanor.android.settings_core

import com.tordanor.android.base_core.domain.Profile

/**
 * The settings model: the screen shown, the screen to reopen when settings start again, the
 * active profile and the profile chosen for editing or deleting.
 */
class SettingsModel {
    var domainState: SettingsDomainState = SettingsDomainState.MainScreen
    var previousState: SettingsDomainState = SettingsDomainState.Default
    var activeProfile: Profile? = null
    var editProfile: Profile? = null

    fun setPreviousSettingsState(state: SettingsDomainState) {
        previousState = state
    }

    /**
     * States of the phone's QR scanner, from start to the login on the other device.
     */
    sealed class QrCameraState {
        data object NotStarted : QrCameraState()
        data object ShowScanner : QrCameraState()
        data object Detected : QrCameraState()
        data class ScanSuccess(val code: String) : QrCameraState()
        data object ScanError : QrCameraState()
        data object LoginSuccess : QrCameraState()
        data object StopScanner : QrCameraState()
    }
}
