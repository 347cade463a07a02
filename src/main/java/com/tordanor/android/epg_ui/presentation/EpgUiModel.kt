package com.tordanor.android.epg_ui.presentation

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.epg_core.EpgModel
import com.tordanor.android.epg_core.EpgState
import kotlinx.collections.immutable.PersistentList

/**
 * What the guide screens are built from: the use case's state and selected channel, the paged
 * channels, the key of the source they wait for and the categories.
 */
data class EpgUiModel(
    val state: EpgState,
    val selectedChannel: ChannelItem?,
    val sourceItems: PagingSource<BaseNameEntity>?,
    val sourceKey: String,
    val types: PersistentList<SourceDataType>?,
    val isFirstPagingWasCome: Boolean,
)

fun generateEpgUiModel(
    token: EpgModel,
    pagingModel: PagingSource<BaseNameEntity>?,
    pagingKey: String,
    types: PersistentList<SourceDataType>?,
    isFirstPagingWasCome: Boolean,
): EpgUiModel = EpgUiModel(token.state, token.selectedChannel, pagingModel, pagingKey, types, isFirstPagingWasCome)
