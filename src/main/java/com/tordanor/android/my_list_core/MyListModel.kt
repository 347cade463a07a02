package com.tordanor.android.my_list_core

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.SourceDataType

/**
 * The row type and item last opened from My List, so the screen can restore its focus.
 */
class MyListModel {
    var selectedType: SourceDataType? = null
    var subItem: BaseNameEntity? = null

    fun clear() {
        selectedType = null
        subItem = null
    }
}
