package com.tordanor.android.ui_mobile.compose

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.android.awaitFrame

/** requests focus for the provided node once a frame has been rendered */
class FocusRequestAfterFrame(
    private val requester: FocusRequester,
) {

    /**
     * waits one frame so the node carrying this requester is attached before focus is asked for
     */
    suspend fun run() {
        awaitFrame()
        requester.requestFocus()
    }
}
