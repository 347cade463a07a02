/*
 * Waits 100 ms, then clears the controller's crutch dialog item by setting it to null.
 */
package com.tordanor.media_ui.compose.mobile.extended_components

import com.tordanor.android.base_ui.compose.mobile.CrutchDialogController
import kotlinx.coroutines.delay

suspend fun clearCrutchDialogItemAfterDelay(dialogCrutchHelper: CrutchDialogController) {
    delay(100)
    dialogCrutchHelper.updateCrutchDialogItem(null)
}
