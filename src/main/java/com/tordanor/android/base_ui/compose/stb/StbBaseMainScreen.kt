/*
 * Declares a composition local for a main-screen grid position, which is null wherever no provider
 * sets it.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.compositionLocalOf

val LocalMainScreenGridProviderPosition = compositionLocalOf<Int?> { null }
