package com.tordanor.android.base_ui.compose.stb.nav_bar

import androidx.compose.runtime.State
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.focus.FocusRequester

/**
 * What the STB screens know of the vertical navigation bar: whether it holds the focus, whether
 * the screen shown wants it at all, and where the focus goes back to when it leaves the bar.
 */
class NavBarController {
    private val _isDefaultVisible = mutableStateOf(true)
    val isDefaultVisible: State<Boolean> = _isDefaultVisible

    private val _isFocused = mutableStateOf(false)

    var lastFocusRequester: FocusRequester? = null
        private set

    /**
     * A screen that wants no bar (an error screen) says false; the others true. Calling it again
     * with the same value changes nothing, so screens may call it on every composition.
     */
    fun updateBarDefaultVisibility(isVisible: Boolean) {
        if (_isDefaultVisible.value != isVisible) _isDefaultVisible.value = isVisible
    }

    fun getIsFocused(): Boolean = _isFocused.value

    fun updateIsFocused(isFocused: Boolean) {
        if (_isFocused.value != isFocused) _isFocused.value = isFocused
    }

    /**
     * The element of the screen the focus returns to when it leaves the bar.
     */
    fun setLastFocusRequester(requester: FocusRequester) {
        lastFocusRequester = requester
    }
}

/**
 * The frame's navigation bar controller; outside a frame, one that nothing shows.
 */
val LocalNavBarController = compositionLocalOf { NavBarController() }
