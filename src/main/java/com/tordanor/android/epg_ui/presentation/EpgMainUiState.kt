package com.tordanor.android.epg_ui.presentation

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.paging.PagingSource
import kotlinx.collections.immutable.PersistentList

sealed class EpgMainUiState : EpgUiState() {
    data object Loading : EpgMainUiState()
    data object Empty : EpgMainUiState()

    /**
     * The channels of the selected category with their programmes, and the categories to pick
     * from.
     */
    data class Content(
        val source: PagingSource<BaseNameEntity>?,
        val type: SourceDataType,
        val selectedChannel: ChannelItem?,
        val types: PersistentList<SourceDataType>?,
    ) : EpgMainUiState()
}
