/*
 * Pairs the background values for an item's unfocused and focused states.
 */
package com.tordanor.android.base_ui.compose.stb.grids

data class Bg(val defaultBg: BgValues, val focusedBg: BgValues)
