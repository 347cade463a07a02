package com.tordanor.android.base_ui.compose.mobile.components.typography

import androidx.compose.ui.text.TextStyle

/**
 * Headline text styles.
 */
data class Headlines(
    val h1b40Bold: TextStyle,
    val h1b32Bold: TextStyle,
    val h1b24Bold: TextStyle,
)
