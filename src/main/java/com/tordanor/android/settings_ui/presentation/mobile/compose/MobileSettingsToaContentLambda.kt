/*
 * Wraps a screen index, the settings model and its callbacks as a composable two-argument
 * function. Each call composes one of four settings screens with the same model and callbacks. It
 * hands on the composer it receives and a key built from the captured flags, so the index alone
 * decides what is drawn.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import com.tordanor.android.settings_ui.presentation.mobile.SettingsUiModel

class MobileSettingsToaContentLambda(
    // Selects which settings screen gets recomposed
    private val screenIndex: Int,
    private val model: SettingsUiModel,
    private val changeScreen: (SettingsUiModel.Event) -> Unit,
    private val onAction: (SettingsUiModel.Action) -> Unit,
    private val changedFlags: Int,
) : Function2<Composer, Int, Unit>{
    override fun invoke(composer: Composer, changed: Int) {
        // The key comes from the captured flags with their lowest bit set, so 0x4 becomes 0x5
        // before updateChangedFlags runs.
        val updatedKey = Updater.updateChangedFlags(changedFlags or 0x1)
        // Indices 0 to 2 pick fixed screens; any other value, such as 3, 7 or -1, falls through to
        // profile creation.
        when (screenIndex){
            0 -> MobileSettingsToa(
                model = model,
                changeScreen = changeScreen,
                onAction = onAction,
                composer, updatedKey
            )
            1 -> MobileSettingsChangePassword(
                model = model,
                changeScreen = changeScreen,
                onAction = onAction,
                composer, updatedKey
            )
            2 -> MobileSettingsChangeUsername(
                model = model,
                changeScreen = changeScreen,
                onAction = onAction,
                composer, updatedKey
            )
            else -> MobileSettingsProfileCreate(
                model = model,
                changeScreen = changeScreen,
                onAction = onAction,
                composer, updatedKey
            )
        }
    }
}
