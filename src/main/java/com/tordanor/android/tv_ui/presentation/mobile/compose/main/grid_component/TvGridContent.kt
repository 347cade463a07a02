/*
 * Describes what the channel grid shows. Ignore is used during global loading, Loading names the
 * requested category, Empty keeps the cache's identity key, and Content carries the data with its
 * scroll state and callbacks.
 */
package com.tordanor.android.tv_ui.presentation.mobile.compose.main.grid_component

import androidx.compose.foundation.lazy.grid.LazyGridState
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.tv_core.ChannelItem

sealed class TvGridContent {

    data class Content(
        val id: String,
        val data: List<*>,
        val gridState: LazyGridState,
        val loadPageIfNeed: (Int) -> Unit,
        val channelClick: (ChannelItem) -> Unit,
        val bundleClick: (BundleItem) -> Unit
    ) : TvGridContent()

    data class Empty(
        val id: String,
        val categoryId: Int
    ) : TvGridContent()

    /**
     * Unlike Loading, it carries no category id, so nothing category-specific can be shown.
     */
    data object Ignore : TvGridContent()

    data class Loading(
        val categoryId: Int
    ) : TvGridContent()
}
