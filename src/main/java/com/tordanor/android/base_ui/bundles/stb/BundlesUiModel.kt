package com.tordanor.android.base_ui.bundles.stb

import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.bundles.BundleModel
import com.tordanor.android.base_core.domain.bundles.BundleState
import com.tordanor.android.base_core.paging.PagingSource

/**
 * items and subItem may be null; state is always present.
 */
data class BundlesUiModel(
    val subItem: BundleItem?,
    val items: PagingSource<*>?,
    val state: BundleState,
)

/**
 * The screen model from the use case's model: the chosen bundle, its state and the paged items
 * once a paging source has arrived.
 */
fun generateBundlesUiModel(model: BundleModel, pagedSource: PagingSource<*>?): BundlesUiModel =
    BundlesUiModel(model.selectedItem, pagedSource, model.state)
