package com.tordanor.android.settings_ui.presentation.stb.compose

import com.tordanor.android.settings_core.entity.SettingsAction
import com.tordanor.android.settings_ui.presentation.stb.StbSettingsViewModel

/** Sends the back action; every [kind] behaves the same. */
class BackActionHandler(
    private val model: StbSettingsViewModel,
    kind: Int
) : Function0<Unit> {
    /**
     * Every kind sends the same back action.
     */
    override fun invoke() {
        model.onAction(SettingsAction.OnBackAction)
    }
}
