package com.tordanor.media_ui.compose

/**
 * Whether the player is shown in picture-in-picture.
 */
data class PipModeState(val isActive: Boolean)
