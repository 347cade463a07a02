/*
 * Suspending effect body that asks the paging source for the page of the last visible pager item,
 * and does nothing while the scrolling flag is true.
 */
package com.tordanor.android.base_ui.compose.stb.base_details_screen

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import com.tordanor.android.base_core.paging.PagingSource
import kotlinx.coroutines.CoroutineScope

class StbGridScrollLoadEffect(
    private val listState: PagerState,
    private val source: PagingSource<*>,
    private val isScrollingActive: State<Boolean>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Once scrolling has stopped, asks the source for the page of the last visible item
        if (!(isScrollingActive.value)) {
            // With no visible pages, last() would throw, so no request is made.
            if (listState.layoutInfo.visiblePagesInfo.isNotEmpty()) {
                val index = listState.layoutInfo.visiblePagesInfo.last().index
                source.loadPageIfNeed(index)
            }
        }
    }
}
