package com.tordanor.android.base_ui.compose

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * The STB screens' logo: shown while the screen stands at its first row (scrollPosition),
 * hidden once it scrolls down.
 */
class StbLogoController {
    var scrollPosition: Int = 0

    private val _isLogoVisible = mutableStateOf(true)
    val isLogoVisible: State<Boolean> = _isLogoVisible

    fun updateLogoVisibility(isVisible: Boolean) {
        if (_isLogoVisible.value != isVisible) _isLogoVisible.value = isVisible
    }
}

val LocalStbLogoController = staticCompositionLocalOf { StbLogoController() }
