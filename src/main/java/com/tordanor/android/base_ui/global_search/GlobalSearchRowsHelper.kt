/*
 * Picks rows out of a search result in a fixed content-type order, keeping one row per type.
 * rowTypes sets both that order and which types can appear.
 */
package com.tordanor.android.base_ui.global_search

import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.RowWrapper
import kotlinx.collections.immutable.PersistentList

fun transformToAdapterModelAtbCompose(data: PersistentList<RowWrapper>): ArrayList<RowWrapper> {
    val rowsData = ArrayList<RowWrapper>()

    // Takes the first row of each type that has items. Example: data [TvShow, Vod with no items,
    // LiveEvent] yields [LiveEvent, TvShow]. Empty data gives an empty list.
    rowTypes.forEach { type ->
        val row = data.firstOrNull { it.type.contentType == type }
        if (row != null && !row.items.isNullOrEmpty()) {
            rowsData.add(row)
        }
    }

    return rowsData
}

val rowTypes = listOf(
    CustomContentType.LiveEvent,
    CustomContentType.Vod,
    CustomContentType.TvShow,
    CustomContentType.TvChannel,
)
