/*
 * Holds item contents in one list; items exposes that same list, so edits through it change
 * _items.
 */
package com.tordanor.android.base_ui.compose.stb.grids.list

import androidx.compose.runtime.Composable

class CustomLazyRowsScopeImpl(private val contentItemProvider: @Composable (row: Any?, position: Int) -> Unit) {

    private val _items = mutableListOf<LazyLayoutItemContent>()
    val items: MutableList<LazyLayoutItemContent> = _items
}
