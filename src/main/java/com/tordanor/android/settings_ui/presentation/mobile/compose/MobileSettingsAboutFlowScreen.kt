/*
 * Picks which about-flow composable to draw from classId: 0 gives the about screen, 1 the about
 * block alone, 2 account info, and any other value device info, each receiving model and
 * changeScreen.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.runtime.Composable
import com.tordanor.android.settings_ui.presentation.mobile.SettingsUiModel

@Suppress("FunctionName")
internal class MobileSettingsAboutFlowScreen(
    private val model: SettingsUiModel, private val changeScreen: (Any) -> Unit,
    private val classId: Int,
) {
    @Composable
    operator fun invoke() {
        when (classId) {
            0 -> MobileSettingsAbout(model, changeScreen)
            1 -> MobileSettingsAboutBlock(model, changeScreen)
            2 -> MobileSettingsAccountInfo(model, changeScreen)
            else -> MobileSettingsDeviceInfo(model, changeScreen)
        }
    }
}
