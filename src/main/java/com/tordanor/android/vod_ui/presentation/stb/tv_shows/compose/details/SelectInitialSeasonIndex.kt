package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.details

import androidx.compose.runtime.MutableIntState
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.paging.PagingSource

class SelectInitialSeasonIndex(
    private val source: PagingSource<out BaseIdEntity?>,
    private val selectedSeasonIdResult: () -> Int?,
    private val selectedIndex: MutableIntState,
) {
    suspend operator fun invoke() {
        // A null dataList gives a null index. selectedSeasonIdResult is called once for each loaded
        // element compared; a placeholder of a page not loaded matches nothing.
        val index = source.dataList?.indexOfFirst { it != null && it.id == selectedSeasonIdResult.invoke() }
        // Not found in the loaded list: fall back to 0
        selectedIndex.intValue =
            if (index == null || index == -1) {
                0
            } else {
                index
            }
    }
}
