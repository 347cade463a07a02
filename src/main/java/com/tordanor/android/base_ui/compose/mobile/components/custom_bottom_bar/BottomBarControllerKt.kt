package com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar

import androidx.compose.runtime.compositionLocalOf

// Default controller without scope or flows, so it never collects any bar updates
val LocalBottomBarController = compositionLocalOf { BottomBarController(null, null, null) }
