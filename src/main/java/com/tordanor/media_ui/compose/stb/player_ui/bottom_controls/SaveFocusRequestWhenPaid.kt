/*
 * Waits one frame, then hands the requester to saveRequest if the current item is paid content and
 * not blocked.
 */
package com.tordanor.media_ui.compose.stb.player_ui.bottom_controls

import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_ui.compose.common.saveRequest
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import kotlinx.coroutines.android.awaitFrame

private suspend fun saveFocusRequestWhenPaid(
    playerStateHandler: StbPlayerStateHandler,
    requester: FocusRequester
) {
    awaitFrame()

    // Returns early when there is no current media object or it has no access properties.
    with(playerStateHandler.getCurrentTordanorMediaObject()?.itemAccessProperties ?: return) {
        if (isPaidContent && !isBlocked) {
            // Any exception thrown here is discarded.
            try {
                saveRequest(requester)
            } catch (ignore: Exception) {
            }
        }
    }
}
