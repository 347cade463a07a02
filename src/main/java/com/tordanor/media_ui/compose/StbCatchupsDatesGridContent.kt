/*
 * Lays out the days as a one-column lazy grid. Focus entry and the day cards rest on one shared
 * list listener: stbListState goes both to the enter requester and to the items. The grid state
 * passed in controls the scroll position.
 */
package com.tordanor.media_ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusProperties
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener
import com.tordanor.android.catchup_ui.presentation.stb.compose.main.StbCatchupsDatesGridFocusRequester
import com.tordanor.media_ui.compose.mobile.MobilePlayerDatesGridLongItems
import kotlinx.collections.immutable.PersistentList

/**
 * The column of a catch-up channel's days: selectedDate is marked, a click goes to itemClick, and
 * the focus entering the column goes to the day last selected there. isNeedStopMediaController goes
 * to the day cards as their isInitialFocusEnable.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun StbCatchupsDatesGridContent(
    dateIds: PersistentList<Long>,
    selectedDate: Long?,
    state: LazyGridState,
    itemClick: (Long) -> Unit,
    stbListState: StbBaseListScreenStateListener,
    isNeedStopMediaController: Boolean,
) {
    // Rebuilt only when stbListState changes, so the requester always works from the same listener
    // the day items get. It is invoked as a function each time focus enters the grid.
    val enterRequester = remember(stbListState) { StbCatchupsDatesGridFocusRequester(stbListState) }
    // Fixed(1) gives a single column at the fixed width. The items come from
    // MobilePlayerDatesGridLongItems, built from the same dateIds, selection and click handler.
    // The bottom padding leaves space under the last day once the list is scrolled to its end.
    LazyVerticalGrid(
        columns = GridCells.Fixed(1),
        modifier = Modifier.width(appDimens.value207dp).fillMaxHeight().focusProperties { enter = { enterRequester() } },
        state = state,
        contentPadding = PaddingValues(bottom = appDimens.value24dp),
        verticalArrangement = Arrangement.spacedBy(appDimens.value12dp),
        content = MobilePlayerDatesGridLongItems(dateIds, selectedDate, itemClick, isNeedStopMediaController, stbListState),
    )
}
