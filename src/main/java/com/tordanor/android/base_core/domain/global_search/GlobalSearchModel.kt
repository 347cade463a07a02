/*
 * Remembers the last search text and which row and item were chosen, so they can be restored.
 */
package com.tordanor.android.base_core.domain.global_search

import com.tordanor.android.base_core.domain.BaseModel
import com.tordanor.android.base_core.domain.SourceDataType

/**
 * The search screen's model: the text searched and the row (and item) last chosen.
 */
class GlobalSearchModel : BaseModel {
    private var searchString: String? = null
    private var selectedRowType: SourceDataType? = null
    private var subSelected: Int? = null

    fun getSearchString(): String? = searchString

    fun getSelectedRowType(): SourceDataType? = selectedRowType

    fun getSubSelected(): Int? = subSelected

    /**
     * Type and item are always set together, so passing null for both clears the selection.
     */
    fun setSelectedRowType(type: SourceDataType?, subSelected: Int?) {
        selectedRowType = type
        this.subSelected = subSelected
    }

    fun setSearchString(searchString: String?) {
        this.searchString = searchString
    }

    /**
     * Resets the text and the selection in one call.
     */
    fun clearOldValues() {
        searchString = null
        selectedRowType = null
        subSelected = null
    }
}
