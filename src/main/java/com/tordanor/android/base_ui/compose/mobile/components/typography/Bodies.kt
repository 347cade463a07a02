package com.tordanor.android.base_ui.compose.mobile.components.typography

import androidx.compose.ui.text.TextStyle

/**
 * Body text styles.
 */
data class Bodies(
    val b1b14Bold: TextStyle,
    val b1b16Bold: TextStyle,
    val b1b18Bold: TextStyle,
    val b1b20Bold: TextStyle,
)
