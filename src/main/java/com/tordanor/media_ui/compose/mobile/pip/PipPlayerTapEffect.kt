package com.tordanor.media_ui.compose.mobile.pip

import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput

import com.tordanor.media_ui.compose.mobile.interceptTap

// Sees taps in the initial pass, before the children handle them.
internal fun Modifier.ControllerTapHandler(onTap: () -> Unit): Modifier = pointerInput(Unit) {
    // Keyed on Unit, the handler is not restarted on recomposition, so it keeps the first onTap.
    interceptTap(PointerEventPass.Initial) { onTap() }
}
