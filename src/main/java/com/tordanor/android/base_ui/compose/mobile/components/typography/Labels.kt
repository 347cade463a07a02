package com.tordanor.android.base_ui.compose.mobile.components.typography

import androidx.compose.ui.text.TextStyle

/**
 * Label text styles.
 */
data class Labels(
    val l1b18Bold: TextStyle,
    val l1b16Bold: TextStyle,
    val l1b14Bold: TextStyle,
    val l1b14Regular: TextStyle,
)
