/*
 * Names which settings screen to show as a sealed set of cases, each carrying one SettingsUiModel,
 * so a when over it can be exhaustive. As data classes, two states are equal only when they are
 * the same case and their models are equal by SettingsUiModel.equals.
 */
package com.tordanor.android.settings_ui.presentation.mobile

sealed class MobileSettingsUiState {
	data class Global(val model: SettingsUiModel) : MobileSettingsUiState()
	data class MainSimple(val model: SettingsUiModel) : MobileSettingsUiState()
	/**
	 * From this case on the model is a var and can be replaced in place, so equality and hashCode
	 * follow whatever model is held at the moment.
	 */
	data class MainGuest(var model: SettingsUiModel) : MobileSettingsUiState()
	data class AccountInfo(var model: SettingsUiModel) : MobileSettingsUiState()
	data class About(var model: SettingsUiModel) : MobileSettingsUiState()
	data class DeviceInfo(var model: SettingsUiModel) : MobileSettingsUiState()
	data class TOA(var model: SettingsUiModel) : MobileSettingsUiState()
	data class AccountWeb(var model: SettingsUiModel) : MobileSettingsUiState()
	data class QRScannerScreen(var model: SettingsUiModel) : MobileSettingsUiState()
	data class Subtitles(var model: SettingsUiModel) : MobileSettingsUiState()
	data class Audio(var model: SettingsUiModel) : MobileSettingsUiState()
	data class Language(var model: SettingsUiModel) : MobileSettingsUiState()
	data class ChangePassword(var model: SettingsUiModel) : MobileSettingsUiState()
	data class ChangeUserName(var model: SettingsUiModel) : MobileSettingsUiState()
	data class ProfilesEdit(var model: SettingsUiModel) : MobileSettingsUiState()
	data class ProfilesMain(var model: SettingsUiModel) : MobileSettingsUiState()
	data class ProfilesCreate(var model: SettingsUiModel) : MobileSettingsUiState()
}
