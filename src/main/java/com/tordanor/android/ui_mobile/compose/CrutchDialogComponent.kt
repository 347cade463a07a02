package com.tordanor.android.ui_mobile.compose

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.tordanor.android.base_ui.compose.mobile.LocalCrutchDialogController

/**
 * Draws the dialog a screen handed to the crutch dialog controller over the whole frame, on a dimmed
 * backdrop. A tap on the backdrop or Back dismisses it: its clearData runs and the controller is
 * emptied.
 */
@Composable
fun CrutchDialogComponent() {
    val controller = LocalCrutchDialogController.current
    val item = controller.crutchDialogItem.value ?: return
    val dismiss = {
        item.clearData()
        controller.hideCrutchDialog()
    }
    BackHandler(onBack = dismiss)
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.6f))
            .clickable(remember { MutableInteractionSource() }, null, onClick = dismiss)
    ) {
        item.content(this)
    }
}
