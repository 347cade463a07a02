package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.runtime.Composable
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel
import com.tordanor.android.settings_ui.presentation.mobile.SettingsUiModel

// Re-invokes the profiles screen with the same arguments when its scope is recomposed.
@Composable
private fun MobileSettingsProfilesContent(
    viewModel: MobileSettingsViewModel,
    model: SettingsUiModel,
    changeScreen: (SettingsDomainState?) -> Unit,
) {
    // Passes all three arguments through unchanged.
    MobileSettingsProfiles(viewModel, model, changeScreen)
}

// Re-invokes the QR screen with the same arguments when its scope is recomposed.
@Composable
private fun MobileSettingsQRScreenRecompose(
    viewModel: MobileSettingsViewModel,
    changeScreen: (SettingsDomainState?) -> Unit,
    model: SettingsUiModel,
) {
    // This wrapper takes changeScreen before model, but the callee takes model before
    // changeScreen.
    MobileSettingsQRScreen(viewModel, model, changeScreen)
}
