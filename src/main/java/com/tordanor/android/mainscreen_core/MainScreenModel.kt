package com.tordanor.android.mainscreen_core

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.SourceDataType

/**
 * The home screen's selection: the row type and item the user left the screen from, so the rows
 * open on them again when the user comes back.
 */
class MainScreenModel {
    var selectedType: SourceDataType? = null
    var selectedItem: BaseNameEntity? = null
    var index: Int = 0
}
