/*
 * Mirrors the nullable popup state into the dialog controller. A non-null PopupDto becomes an
 * entity whose content draws MobileBaseDialogLikeComposable centered in a full-size Box, and null
 * is passed straight through. The dialog's cancel action and the entity's clearData callback both
 * reset popupData to null, so a later invoke passes null to the controller.
 */
package com.tordanor.media_ui.compose.mobile

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.tordanor.android.base_ui.compose.mobile.CrutchDialogController
import com.tordanor.android.base_ui.compose.mobile.CrutchDialogWorkaroundContentEntity
import com.tordanor.android.base_ui.compose.mobile.components.popups.MobileBaseDialogLikeComposable
import com.tordanor.android.base_ui.compose.stb.PopupDto

internal class CrutchDialogSync(
    private val dialogCrutchHelper: CrutchDialogController,
    private val popupData: MutableState<PopupDto?>
) {
    operator fun invoke() {
        // Read once into a local, so the content lambda captures this snapshot instead of
        // re-reading popupData when it draws.
        val popupDto = popupData.value
        if (popupDto != null) {
            dialogCrutchHelper.updateCrutchDialogItem(
                CrutchDialogWorkaroundContentEntity(
                    content = {
                        Box(modifier = Modifier.fillMaxSize()) {
                            MobileBaseDialogLikeComposable(
                                popupDto = popupDto,
                                actionCancel = { popupData.value = null },
                                Modifier.align(Alignment.Center)
                            )
                        }
                    },
                    clearData = { popupData.value = null },
                    false
                )
            )
        } else {
            // Reached when popupData is null, including after either reset callback above has run.
            dialogCrutchHelper.updateCrutchDialogItem(null)
        }
    }
}
