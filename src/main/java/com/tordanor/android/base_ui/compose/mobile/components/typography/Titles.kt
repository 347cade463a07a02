/*
 * Holds a fixed set of twelve Compose text styles as one value, so they can be passed around
 * together.
 */
package com.tordanor.android.base_ui.compose.mobile.components.typography

import androidx.compose.ui.text.TextStyle

/**
 * Being a data class, two sets compare equal field by field, and copy() can replace single styles.
 */
data class Titles(
    val t1b36Bold: TextStyle,
    val t1b32Bold: TextStyle,
    val t1b28Bold: TextStyle,
    val t1b24Bold: TextStyle,
    val t1b22Bold: TextStyle,
    val t1b18Bold: TextStyle,
    val t1b16Bold: TextStyle,
    val t1s20: TextStyle,
    val t1b18Regular: TextStyle,
    val t1b14Bold: TextStyle,
    val t1b16Regular: TextStyle,
    val t1b14Regular: TextStyle,
)
