package com.tordanor.android.base_core.domain.bundles

import com.tordanor.android.base_core.domain.BaseModel
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType

/**
 * The bundles use case's model: the list shown, the bundle chosen and the screens to go back to.
 */
class BundleModel : BaseModel {
    var state: BundleState = BundleState.List(SourceDataType.DefaultType)
    var selectedItem: BundleItem? = null
    private val previousGlobalStates = ArrayDeque<NavigationItems>()

    val previousNavItem: NavigationItems?
        get() = previousGlobalStates.lastOrNull()

    fun addPreviousGlobalState(item: NavigationItems) {
        previousGlobalStates.addLast(item)
    }

    fun clear() {
        state = BundleState.List(SourceDataType.DefaultType)
        selectedItem = null
        previousGlobalStates.clear()
    }
}
