/*
 * Wraps the controller as a plain function value, so each PlayerExtendedState passed in goes
 * straight to its updateExtendedState.
 */
package com.tordanor.media_ui.compose.stb.player_ui.bottom_controls

import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController

class StbPlayerControlsLiveExtendedStateCallback(private val controller: StbPLayerExtendedStateController) :
    Function1<PlayerExtendedState, Unit> {

    override fun invoke(extendedState: PlayerExtendedState) {
        controller.updateExtendedState(extendedState)
    }
}
