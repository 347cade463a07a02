/*
 * Holds a SettingsUiModel so that invoking the instance renders MobileSettingsDeviceInfoBlock for
 * that model.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.runtime.Composable

import com.tordanor.android.settings_ui.presentation.mobile.SettingsUiModel

class MobileSettingsDeviceInfoBlockContent(private val model: SettingsUiModel) {
    @Composable
    operator fun invoke() {
        MobileSettingsDeviceInfoBlock(model)
    }
}
