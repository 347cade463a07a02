/*
 * Picks what fills the extended player panel. The Settings state gets the built-in mobile settings
 * view. Every other state, including null, goes to the caller's composable lambda.
 */
package com.tordanor.media_ui.compose.mobile.extended_components

import androidx.compose.runtime.Composable
import com.tordanor.android.base_ui.compose.stb.PopupDto
import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.PlayerExtendedStateData
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.extended_components.settings.MobilePlayerSettingsExtended

@Composable
fun ExtendedStateContent(
    expandedState: PlayerExtendedState?,
    playerStateHandler: MobilePlayerStateHandler,
    updateExtendedState: (PlayerExtendedState?) -> Unit,
    updateInternalPopup: (PopupDto?) -> Unit,
    extendedStateContent: @Composable ((PlayerExtendedState, MobilePlayerStateHandler) -> Unit),
    state: PlayerExtendedStateData
) {
    // The lambda receives state.state rather than expandedState, so its content follows the data
    // object. Settings gets updateExtendedState as its close callback.
    when (expandedState) {
        is PlayerExtendedState.Settings ->
            MobilePlayerSettingsExtended(
                playerStateHandler = playerStateHandler,
                closeExtendedState = updateExtendedState,
                updateInternalPopup = updateInternalPopup
            )

        else -> extendedStateContent.invoke(state.state, playerStateHandler)
    }
}
