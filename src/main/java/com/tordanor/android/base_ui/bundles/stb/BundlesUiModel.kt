package com.tordanor.android.base_ui.bundles.stb

import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.bundles.BundleState
import com.tordanor.android.base_core.paging.PagingSource

/**
 * items and subItem may be null; state is always present.
 */
data class BundlesUiModel(
    val subItem: BundleItem?,
    val items: PagingSource?,
    val state: BundleState,
)
