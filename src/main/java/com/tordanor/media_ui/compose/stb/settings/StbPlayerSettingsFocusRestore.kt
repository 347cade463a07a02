/*
 * Suspending helper that moves focus back to the tab matching the previously shown settings state,
 * and falls back to the general requester.
 */
package com.tordanor.media_ui.compose.stb.settings

import androidx.compose.ui.focus.FocusRequester
import com.tordanor.media_ui.compose.entity.PlayerSettingsState
import com.tordanor.media_ui.compose.entity.PlayerSettingsState.Audio
import com.tordanor.media_ui.compose.entity.PlayerSettingsState.Subs
import com.tordanor.media_ui.compose.entity.PlayerSettingsState.Video

suspend fun stbPlayerSettingsFocusRestore(
    prevState: PlayerSettingsState,
    subRequester: FocusRequester,
    audioRequester: FocusRequester,
    videoRequester: FocusRequester,
    requester: FocusRequester,
) {
    try {
        when (prevState) {
            Subs -> subRequester.requestFocus()
            Audio -> audioRequester.requestFocus()
            Video -> videoRequester.requestFocus()
            else -> {
                // Any other state, such as Common, focuses the general requester.
                requester.requestFocus()
            }
        }
    } catch (ex: Exception) {
        // requestFocus throws if its requester is not attached to a focusable node, so a failed
        // tab request lands here instead.
        requester.requestFocus()
    }
}
