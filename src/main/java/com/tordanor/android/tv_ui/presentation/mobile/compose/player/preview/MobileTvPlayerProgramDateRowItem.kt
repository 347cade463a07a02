/*
 * Renders one date in the program date row, reading the timestamp from items at index and marking
 * it selected when it equals selectedDate.
 */
package com.tordanor.android.tv_ui.presentation.mobile.compose.player.preview

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember

@Composable
internal fun LazyItemScope.MobileTvPlayerProgramDateRowItem(
    index: Int,
    items: List<Any>,
    selectedDate: Long,
    currentDay: Long,
    updateSelectedDate: (Long) -> Unit,
) {
    // items must hold a Long at index, or this cast throws.
    val dayTs = items[index] as Long
    key(dayTs) {
        MobileTvPlayerDateItem(
            ts = dayTs,
            isSelected = (dayTs == selectedDate),
            currentDay = currentDay,
            onDateClick = remember { { updateSelectedDate(dayTs) } },
        )
    }
}
