package com.tordanor.android.base_core.domain.bundles

import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType

/**
 * The bundles screen's state: the list of the bundles of one type.
 */
sealed class BundleState(open val type: SourceDataType, val navItem: NavigationItems) {
    data class List(override val type: SourceDataType) : BundleState(type, NavigationItems.BUNDLE_LIST)
}
