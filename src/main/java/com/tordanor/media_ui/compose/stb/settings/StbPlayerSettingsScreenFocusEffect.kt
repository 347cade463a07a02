/*
 * Requests focus on the given requester; the settings screen calls it once.
 */
package com.tordanor.media_ui.compose.stb.settings

import androidx.compose.ui.focus.FocusRequester

suspend fun stbPlayerSettingsScreenFocusEffect(requester: FocusRequester) {
    requester.requestFocus()
}
