/*
 * Shows the catch-up dates grid with one date marked as selected, scrolled and focused at the
 * caller's selected date. The mark starts at selectedDateId, or at the first id when that is null,
 * and follows later non-null ids.
 */
package com.tordanor.media_ui.compose

import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.tordanor.android.base_ui.compose.stb.CustomFocusManager
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.rememberedListScreenState
import kotlinx.collections.immutable.PersistentList
import kotlin.reflect.KFunction1

@Composable
fun StbCatchupsDatesGrid(
    selectedDateId: Long?,
    focusManager: CustomFocusManager,
    dateIds: PersistentList<Long>,
    isNeedStopMediaController: Boolean,
    onDateClick: KFunction1<Long, Unit>,
) {
    // Kept across recompositions; an empty list with no selected id gives null.
    val selectedDate = remember { mutableStateOf(selectedDateId ?: dateIds.firstOrNull()) }

    LaunchedEffect(selectedDateId) {
        // A null id keeps the last mark rather than clearing it.
        if (selectedDateId != null) {
            selectedDate.value = selectedDateId
        }
    }

    // Worked out once. For ids [10, 20, 30] with 20 selected, the start index is 1; a missing or
    // null id gives 0.
    val currentItemIndex = remember {
        val index = dateIds.indexOf(selectedDateId)
        val position = if (index == -1) 0 else index
        position
    }

    val state = rememberLazyGridState(currentItemIndex)

    val stbListState: StbBaseListScreenStateListener = rememberedListScreenState(currentItemIndex, focusManager)

    val rememberItemClick: (Long) -> Unit = remember {
        { date: Long -> onDateClick(date) }
    }

    StbCatchupsDatesGridContent(
        dateIds,
        selectedDate.value,
        state,
        rememberItemClick,
        stbListState,
        isNeedStopMediaController,
    )
}
