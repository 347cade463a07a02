package com.tordanor.media_ui.compose.entity

/**
 * Which settings panel is open: the common menu, or the quality, audio or subtitle list.
 */
sealed class PlayerSettingsState {
    data class Common(val prevState: PlayerSettingsState?) : PlayerSettingsState()
    data object Video : PlayerSettingsState()
    data object Audio : PlayerSettingsState()
    data object Subs : PlayerSettingsState()
}
