/*
 * Mirrors a paging source's link list into a Compose state, overwriting it on every emission while
 * the flow keeps emitting.
 */
package com.tordanor.android.base_ui.compose.mobile.components.vertical_grids

import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.paging.PagingSource
import kotlinx.coroutines.flow.collectLatest

internal suspend fun collectLinkList(
	source: PagingSource<*>,
	content: MutableState<List<Any?>?>,
) {
	source.linkListFlow().collectLatest {
		content.value = it
	}
}
