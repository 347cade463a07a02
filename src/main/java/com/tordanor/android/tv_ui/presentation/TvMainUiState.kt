/*
 * Describes the main TV screen in either a grid or a rows layout. Each layout has its own loading
 * object, and both share one Empty object. Grid content holds a nullable paged channel source and
 * a categories list, while rows content holds a non-null rows paging source.
 */
package com.tordanor.android.tv_ui.presentation

import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TvModel
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource

import kotlinx.collections.immutable.PersistentList

sealed class TvMainUiState : TvUiState {
    data object LoadingGridType : TvMainUiState()
    data object LoadingRowsType : TvMainUiState()
    data object Empty : TvMainUiState()

    data class ContentGridType(
        val pagingSourceChannels: PagingSource<ChannelItem>?,
        val state: TvModel.GlobalTvModelState.MainScreen,
        val selectedChannel: ChannelItem?,
        val categories: PersistentList<*>
    ) : TvMainUiState()

    /**
     * Unlike ContentGridType, this case holds no categories list, and its paging source cannot be
     * null.
     */
    data class ContentRowType(
        val pagingSourceCategory: RowsPagingSource,
        val state: TvModel.GlobalTvModelState.MainScreen,
        val selectedChannel: ChannelItem?
    ) : TvMainUiState()
}
