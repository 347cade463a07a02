package com.tordanor.android.ui_stb.mainframe.screensaver

import androidx.compose.runtime.MutableLongState
import androidx.compose.ui.focus.FocusRequester

import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.compose.common.saveRequest

import kotlinx.coroutines.android.awaitFrame
import kotlinx.coroutines.delay

// One countdown step: shows the screen saver when the time is up, otherwise waits a second and counts down
suspend fun ScreenSaverWarningCountdown(
    focusRequester: FocusRequester,
    exitDialog: () -> Unit,
    showScreenSaver: () -> Unit,
    warningTimeElapsed: MutableLongState
) {
    // Wait one frame so the focus request runs after the content is laid out.
    awaitFrame()
    saveRequest(focusRequester)
    if (warningTimeElapsed.longValue <= 0) {
        SPlog.d("ScreenSaver", " showScreenSaverWarningDialog showScreenSaver ")
        exitDialog.invoke()
        showScreenSaver.invoke()
    } else {
        delay(1000)
        // Each call subtracts one second. Starting from 60000, it takes 60 calls before the screen
        // saver shows.
        warningTimeElapsed.longValue -= 1000
    }
}
