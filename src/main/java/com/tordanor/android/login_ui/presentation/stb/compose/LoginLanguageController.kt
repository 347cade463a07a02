/*
 * Supplies StbLanguageButtonFactory through composition as the default when no provider overrides
 * it.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import androidx.compose.runtime.compositionLocalOf

val LocalStbLanguageController = compositionLocalOf { StbLanguageButtonFactory }
