/*
 * Shows the set-top-box live events list by passing a paging source and a card renderer to a
 * shared vertical grid. It first builds a placeholder event, an action callback adapted from a
 * reflected function, a card size and a grid state. It then passes all of them positionally to
 * StbBaseListScreenVerticalGridNew.
 */
package com.tordanor.android.live_events_ui.presentation.stb.compose.list

import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.platform.LocalConfiguration

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventStatus
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.stb.getStbCardSizeByType
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenVerticalGridNew

import kotlin.reflect.KFunction

@Composable
fun StbLiveEventsListScreenContent(
    source: PagingSource<*>,
    selectedSubId: Int,
    onActionFunc: KFunction<Unit>,
    status: LiveEventStatus,
    currentType: SourceDataType,
    headerName: String,
    currentNavigation: NavigationItems,
    screenStateListener: StbBaseListScreenStateListener,
    selectedIndex: Int,
    onExternalKeyEvents: (KeyEvent) -> Boolean,
) {
    // Remembered without keys, so the same placeholder instance with id -1 is handed to the grid
    // on every recomposition.
    val event = remember { LiveEvent(free = false, id = -1, locked = false, name = "") }
    // Remembered with the navigation and type as keys, so the lambda uses their current
    // values. The cast throws if onActionFunc does not take exactly these three
    // arguments.
    val onAction: (Any?) -> Unit = remember(currentNavigation, currentType) {
        { item -> (onActionFunc as (Any?, NavigationItems, SourceDataType) -> Unit)(item, currentNavigation, currentType) }
    }

    val screenHeightDp = LocalConfiguration.current.screenHeightDp
    // Keyless remember means the size comes from the screen height read at first composition and
    // is not recomputed if that height later changes.
    val cardSize = remember { getStbCardSizeByType(screenHeightDp, SourceDataType.LiveEventsBaseType) }

    // Only the initial values are used, so the grid opens with selectedIndex as first visible item
    // at zero offset, and later changes to selectedIndex do not scroll it.
    val gridState = rememberLazyGridState(selectedIndex, 0)

    val contentItem: @Composable (Modifier, BaseNameEntity?, Boolean, Int, Boolean, Boolean) -> Unit = remember {
        // Only the modifier, item and focus flag reach the card, and the other three lambda
        // arguments are ignored.
        @Composable { modifier, item, isFocused, _, _, _ ->
            StbLiveEventCard(item = item, modifier = modifier, cardSize = cardSize, isFocused = isFocused)
        }
    }
    val emptyItem: @Composable (Modifier, Boolean) -> Unit = remember {
        // The empty-state slot draws nothing.
        @Composable { _, _ -> }
    }

    // Arguments are positional, so their order must follow the grid's parameter order exactly.
    StbBaseListScreenVerticalGridNew(
        source,
        selectedSubId,
        headerName,
        event,
        onAction,
        gridState,
        contentItem,
        cardSize.width,
        cardSize.height,
        emptyItem,
        screenStateListener,
        Modifier,
        onExternalKeyEvents,
        4,
        false,
        true,
    )
}
