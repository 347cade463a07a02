/*
 * Turns a profile-screen callback value into a view model effect, chosen by kind: it opens the
 * delete or edit profile state, saves a time format, or activates a profile.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.settings_core.InternalProfileStates
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_core.entity.SettingsAction
import com.tordanor.android.settings_ui.presentation.stb.StbSettingsViewModel

class ProfileActionHandler(
    private val viewModel: StbSettingsViewModel,
    private val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        // For kinds 0 and 2, editProfile is assigned before the state change is dispatched, and a
        // value that is not a Profile throws ClassCastException.
        if (kind == 0) {
            viewModel.apply {
                useCase.model.editProfile = value as Profile
                onAction(SettingsAction.UpdateModelAction(SettingsDomainState.ProfileScreen(InternalProfileStates.DeleteProfile)))
            }
        } else if (kind == 1) {
            viewModel.apply {
                // Writes the time format straight to shared preferences and sends no action; toInt
                // truncates, so 12.9 becomes 12, and a non-number value throws.
                useCase.repository.dataSource.sharedPreferencesGet.setTimeFormat((value as Number).toInt())
            }
        } else if (kind == 2) {
            viewModel.apply {
                useCase.model.editProfile = value as Profile
                onAction(SettingsAction.UpdateModelAction(SettingsDomainState.ProfileScreen(InternalProfileStates.EditProfile)))
            }
        } else viewModel.apply {
            onAction(SettingsAction.OnActivateProfile((value as Profile), NavigationItems.HOME))
        }
    }
}
