/*
 * Immutable snapshot of a row's focused index and its focus and auto-scroll flags.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row

data class InternalItemState(
    val focusedIndex: Int,
    val isFocusVisible: Boolean,
    val isRowFocusEnable: Boolean,
    val isAutoScrollEnable: Boolean,
)
