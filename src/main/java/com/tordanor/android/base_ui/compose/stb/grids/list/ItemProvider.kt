/*
 * Serves lazy layout items from a State of item contents, reading its current list on every call
 * so updates show on the next read.
 */
package com.tordanor.android.base_ui.compose.stb.grids.list

import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.layout.LayoutCoordinates
import com.tordanor.android.base_core.domain.RowWrapper

@OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
class ItemProvider(private val itemsState: State<List<LazyLayoutItemContent>>) : LazyLayoutItemProvider {

    override val itemCount: Int
        get() = itemsState.value.size

    override fun getIndex(key: Any): Int {
        return -1
    }

    private val itemCoordinates: MutableMap<Any, LayoutCoordinates> = mutableMapOf()

    @Composable
    override fun Item(index: Int, key: Any) {
        // An out-of-range index composes nothing rather than throwing.
        itemsState.value.getOrNull(index)?.let { item ->
            item.itemContent.invoke(
                item.item,
                index
            )
        }
    }

    override fun getContentType(index: Int): Any? {
        // Null unless the item is a RowWrapper with a non-null type; an out-of-range index throws
        // here.
        return (itemsState.value[index].item as? RowWrapper)?.type?.javaClass
    }

    override fun getKey(index: Int): Any {
        // Index 3 with a null content type gives the key "3null".
        return "" + index + getContentType(index)
    }
}
