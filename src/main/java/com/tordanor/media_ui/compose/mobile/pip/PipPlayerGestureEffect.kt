/*
 * Adds a modifier that reports each double tap, with its position inside the modified element.
 */
package com.tordanor.media_ui.compose.mobile.pip

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput

/**
 * Keyed on Unit, so the detector starts once and keeps the onDoubleTap passed at first
 * composition.
 */
internal fun Modifier.VerticalZonesDetector(onDoubleTap: (Offset) -> Unit): Modifier = pointerInput(Unit) {
    detectTapGestures(onDoubleTap = onDoubleTap)
}
