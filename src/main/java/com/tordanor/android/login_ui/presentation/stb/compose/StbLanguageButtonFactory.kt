package com.tordanor.android.login_ui.presentation.stb.compose

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

/**
 * Whether the STB login screen shows its language button: each screen of the login sets it as it
 * is drawn (hidden behind errors and on the profile screens).
 */
object StbLanguageButtonFactory {
    private val visible = mutableStateOf(true)

    val isLanguageButtonVisible: State<Boolean> = visible

    // Whether the language panel is open: the button opens it, a pick or back closes it.
    val languagePanelVisibility = mutableStateOf(false)

    fun updateLanguageButtonVisibility(isVisible: Boolean) {
        visible.value = isVisible
    }
}
