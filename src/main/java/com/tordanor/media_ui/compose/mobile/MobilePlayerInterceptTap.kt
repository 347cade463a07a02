package com.tordanor.media_ui.compose.mobile

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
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

/**
 * One tap seen in pass: a press and its release, whatever the children do with them; a cancelled
 * press is no tap.
 */
internal suspend fun AwaitPointerEventScope.interceptTapGesture(pass: PointerEventPass, onTap: (Offset) -> Unit) {
    awaitFirstDown(requireUnconsumed = false, pass = pass)
    val up = waitForUpOrCancellation(pass) ?: return
    onTap(up.position)
}
