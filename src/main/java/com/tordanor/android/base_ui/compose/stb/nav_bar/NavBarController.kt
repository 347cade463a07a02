package com.tordanor.android.base_ui.compose.stb.nav_bar

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.focus.FocusRequester

/**
 * What the screens tell the STB navigation bar: take the focus (remembering where to give it back)
 * or give it back, stay visible by default or not. The bar reads isActive, isExpanded and
 * isDefaultVisible and reports its own focus with updateIsFocused.
 */
class NavBarController {
    private val _isActive = mutableStateOf(false)
    val isActive: State<Boolean> = _isActive

    private val _isExpanded = mutableStateOf(false)
    val isExpanded: State<Boolean> = _isExpanded

    private val _isDefaultVisible = mutableStateOf(true)
    val isDefaultVisible: State<Boolean> = _isDefaultVisible

    private val isFocused = mutableStateOf(false)

    var lastFocusRequester: FocusRequester? = null
        private set

    /**
     * With isActive the bar takes the focus and focusRequester (when given) is where it goes back;
     * without, the focus goes back to the last requester.
     */
    fun updateNavBarState(isActive: Boolean, focusRequester: FocusRequester? = null, isExpanded: Boolean = false) {
        if (focusRequester != null) lastFocusRequester = focusRequester
        _isExpanded.value = isExpanded
        _isActive.value = isActive
        if (!isActive) {
            try {
                lastFocusRequester?.requestFocus()
            } catch (_: IllegalStateException) {
            }
        }
    }

    fun setLastFocusRequester(focusRequester: FocusRequester) {
        lastFocusRequester = focusRequester
    }

    /**
     * A feature's screen names its content: the focus leaving the bar goes there (not to the
     * requester of the screen before) until the screen names another.
     */
    fun setBasicContentRequesterForFeature(focusRequester: FocusRequester) {
        lastFocusRequester = focusRequester
    }

    fun updateBarDefaultVisibility(isVisible: Boolean) {
        _isDefaultVisible.value = isVisible
    }

    fun updateIsFocused(isFocused: Boolean) {
        this.isFocused.value = isFocused
        // The bar gave the focus away: a screen's next wish for it is a new one.
        if (!isFocused) _isActive.value = false
    }

    fun getIsFocused(): Boolean = isFocused.value
}

val LocalNavBarController = staticCompositionLocalOf { NavBarController() }
