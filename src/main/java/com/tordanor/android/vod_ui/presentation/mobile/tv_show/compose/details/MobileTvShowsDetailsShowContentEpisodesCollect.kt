/*
 * Suspends while collecting the source's linked list flow, wrapping each emitted card list in a
 * ListDto stored in the given state, until the flow completes or the caller is cancelled.
 */
package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.details

import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import kotlinx.coroutines.flow.collectLatest

internal suspend fun collectMobileTvShowsDetailsShowContentEpisodes(
    source: PagingSource<*>,
    contentDelegate: MutableState<ListDto<*>?>,
) = source.linkListFlow().collectLatest { cards ->
    contentDelegate.value = ListDto(cards)
}
