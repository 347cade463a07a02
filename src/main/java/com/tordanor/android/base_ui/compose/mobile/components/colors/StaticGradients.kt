/*
 * Groups fixed gradient values; it holds only one, banner2.
 */
package com.tordanor.android.base_ui.compose.mobile.components.colors

data class StaticGradients(
    val banner2: Gradient,
)
