/*
 * Sealed TV player UI state, also a TvUiState, with a loaded variant holding paged channels, the
 * PLAYER state, current and previous channel selections and optional catch-up data.
 */
package com.tordanor.android.tv_ui.presentation

import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TvModel
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.tv_ui.presentation.stb.compose.SmartCatchupData

sealed class TvPlayerUiState : TvUiState {

    data class UiPlayer(
        val pagingSourceChannels: PagingSource<ChannelItem>,
        val state: TvModel.GlobalTvModelState.PLAYER,
        val selectedChannel: ChannelItem?,
        val oldSelectedChannelItem: ChannelItem?,
        val smartCatchupData: SmartCatchupData?
    ) : TvPlayerUiState()

    /**
     * Holds no data, so one shared instance serves every loading emission.
     */
    data object UiPlayerLoading : TvPlayerUiState()
}
