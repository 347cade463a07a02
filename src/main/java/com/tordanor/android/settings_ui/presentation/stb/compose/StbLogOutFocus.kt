/*
 * Waits one frame, then passes the button requester to saveRequest for focus.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_ui.compose.common.saveRequest
import kotlinx.coroutines.android.awaitFrame

internal suspend fun stbLogOutFocus(
    btnNoRequester: FocusRequester
) {
    awaitFrame()
    saveRequest(btnNoRequester)
}
