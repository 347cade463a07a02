/*
 * Handles submitted text for profile editing (kind 0) or a username change (kind 1); the two
 * public constructors differ only in parameter order, and that order selects the kind.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.account.ChangeUsernameDto
import com.tordanor.android.settings_core.entity.SettingsAction
import com.tordanor.android.settings_ui.presentation.stb.StbSettingsViewModel

class StbSettingsInputHandler private constructor(
    private val state: StbSettingsUiState,
    private val model: StbSettingsViewModel,
    private val kind: Int
) : Function1<String, Unit> {

    constructor(model: StbSettingsViewModel, state: StbSettingsUiState) : this(state, model, 0)

    constructor(state: StbSettingsUiState, model: StbSettingsViewModel) : this(state, model, 1)

    override fun invoke(input: String) {
        if (kind == 0) {
            // Kind 0 needs a ProfilesEdit state, sends even empty input, and keeps the edited
            // profile's id in the new Profile.
            val profile = (state as StbSettingsUiState.ProfilesEdit)
            model.onAction(SettingsAction.OnUpdateProfile(profile.profile, Profile(profile.profile.id, input)))
        } else if (input.isNotEmpty() && input != (state as StbSettingsUiState.ChangeUsername).currentUsername) {
            model.onAction(SettingsAction.OnChangeUsername(ChangeUsernameDto(input)))
        } else model.onAction(SettingsAction.OnBackAction)
    }
}
