/*
 * Describes the TV list screen as loading, empty or content, and every case carries the LIST model
 * state. Only Content holds the paged channel source and a nullable selected channel.
 */
package com.tordanor.android.tv_ui.presentation

import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TvModel
import com.tordanor.android.base_core.paging.PagingSource

sealed class TvListUiState : TvUiState {
    data class Loading(val state: TvModel.GlobalTvModelState.LIST) : TvListUiState()
    data class Empty(val state: TvModel.GlobalTvModelState.LIST) : TvListUiState()
    data class Content(
        val pagingSourceChannels: PagingSource<ChannelItem>,
        val state: TvModel.GlobalTvModelState.LIST,
        val selectedChannel: ChannelItem?,
    ) : TvListUiState()
}
