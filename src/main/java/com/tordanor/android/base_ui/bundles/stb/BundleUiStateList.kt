/*
 * Models the three states a bundle list can show: loading, empty, or content. Each state carries
 * the BundleState, and only Content adds a paging source and an optional sub item.
 */
package com.tordanor.android.base_ui.bundles.stb

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.bundles.BundleState
import com.tordanor.android.base_core.paging.PagingSource

sealed class BundleUiStateList : BundleUiState {

    data class Loading(val state: BundleState) : BundleUiStateList()
    data class Empty(val state: BundleState) : BundleUiStateList()
    data class Content(val items: PagingSource<*>, val state: BundleState, val subItem: BaseNameEntity?) : BundleUiStateList()
}
