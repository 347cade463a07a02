package com.tordanor.android.base_ui.compose

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * The player controller of the screen's activity (the single activities provide theirs), for
 * screens that stop or reset the player before they leave.
 */
val LocalMediaController = staticCompositionLocalOf { MediaController() }
