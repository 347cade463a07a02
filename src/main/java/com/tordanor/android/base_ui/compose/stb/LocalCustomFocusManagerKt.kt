/*
 * Composition local that falls back to CustomFocusManager(false) when nothing provides one.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.compositionLocalOf

val LocalCustomFocusManager = compositionLocalOf {
    CustomFocusManager(false)
}
