/*
 * Callable that ignores the SettingsDomainState it receives. It asks the media controller to reset
 * the player with the same flags as the exit action, then sends SignRegAction through onAction.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_ui.compose.MediaController
import com.tordanor.android.settings_core.SettingsDomainState

class MobileSettingsGuestSignInAction(
    private val mediaController: MediaController,
    private val onAction: (BrainAction) -> Unit
) : (SettingsDomainState) -> Unit {

    override fun invoke(state: SettingsDomainState) {
        mediaController.resetPlayerIfNeed(false, true, false)
        onAction(BrainAction.SignRegAction)
    }
}
