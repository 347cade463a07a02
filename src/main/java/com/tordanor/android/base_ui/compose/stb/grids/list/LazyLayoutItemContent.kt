/*
 * Pairs a row item with the composable that renders it.
 */
package com.tordanor.android.base_ui.compose.stb.grids.list

import androidx.compose.runtime.Composable

data class LazyLayoutItemContent(
    val item: Any?,
    val itemContent: @Composable (row: Any?, position: Int) -> Unit
)
