/*
 * Mirrors a paging source's data list into Compose state. It collects the source's link-list flow
 * on the main dispatcher and reads the list on the IO dispatcher. While isScrollingActive is true,
 * it holds the list in latestContent instead of showing it. Callers set that flag themselves.
 */
package com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.paging.PagingSource

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BasicPagingHelper(
    source: PagingSource<out BaseNameEntity>,
    scope: CoroutineScope,
    val updateIsNeedRestore: (Boolean) -> Unit
) {
    val _content: MutableState<List<BaseNameEntity>> = mutableStateOf(source.dataList)
    val content: MutableState<List<BaseNameEntity>>
        get() = _content

    var isScrollingActive: Boolean = false
    var latestContent: List<BaseNameEntity>? = null

    init {
        scope.launch(Dispatchers.Main) {
            // collectLatest cancels an unfinished read when a newer emission arrives, so only the
            // latest list is stored or published.
            source.linkListFlow().collectLatest {
                val sourceList: List<BaseNameEntity> = withContext(Dispatchers.IO) { source.dataList }
                if (isScrollingActive) {
                    // Keep the newest page until scrolling stops
                    latestContent = sourceList
                } else {
                    withContext(Dispatchers.Main) {
                        // Clearing latestContent here drops a list held during an earlier scroll,
                        // so it cannot later replace the newer one.
                        latestContent = null
                        // updateIsNeedRestore(true) is called before the content changes.
                        updateIsNeedRestore(true)
                        _content.value = sourceList
                    }
                }
            }
        }
    }
}
