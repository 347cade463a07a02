/*
 * Callable object for the guest exit path: it asks the media controller to reset the player, then
 * leaves picture-in-picture, then sends ChangeProviderAction through onAction, in that order.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_ui.compose.MediaController

class MobileSettingsGuestExitAction(
    private val mediaController: MediaController,
    private val exitPip: () -> Unit,
    private val onAction: (BrainAction) -> Unit
) : () -> Unit {

    override fun invoke() {
        mediaController.resetPlayerIfNeed(false, true, false)
        exitPip.invoke()
        onAction.invoke(BrainAction.ChangeProviderAction)
    }
}
