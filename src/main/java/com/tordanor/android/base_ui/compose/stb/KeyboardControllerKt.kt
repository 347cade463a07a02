/*
 * Composition local that falls back to a StbKeyboardController when nothing provides one.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.compositionLocalOf

val LocalStbKeyboardController = compositionLocalOf {
    StbKeyboardController()
}
