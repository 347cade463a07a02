package com.tordanor.media_ui.compose.mobile

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun PointerInputScope.interceptTap(pass: PointerEventPass, onTap: ((Offset) -> Unit)?) {
    // A null onTap installs no gesture loop, and pointer input is left alone.
    onTap ?: return
    return awaitEachGesture {
        interceptTapGesture(pass = pass, onTap = onTap)
    }
}
