package com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar

/**
 * An item of the top bar, known by its name.
 */
interface TopBarItem {
    val name: String
}
