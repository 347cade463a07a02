package com.tordanor.android.base_ui.compose.stb.nav_bar.vertical_bar

/**
 * The vertical nav bar states; the cases carry no data.
 */
sealed class MenuState {
    data object Collapsed : MenuState()

    data object Expanded : MenuState()

    data object Hided : MenuState()
}
