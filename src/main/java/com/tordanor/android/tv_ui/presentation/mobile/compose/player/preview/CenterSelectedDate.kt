/*
 * Centers the selected date in a lazy date row by calling centerItem immediately when getIsVisible
 * reports true, or otherwise non-immediately followed by goUi.
 */
package com.tordanor.android.tv_ui.presentation.mobile.compose.player.preview

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.collections.immutable.PersistentList

internal suspend fun centerSelectedDate(
    dates: PersistentList<Long>,
    selectedDate: Long,
    getIsVisible: () -> Boolean,
    state: LazyListState,
    goUi: () -> Unit,
) {
    var scrollToIndex = dates.indexOf(selectedDate)
    // A date missing from dates, including an empty list, falls back to index 0.
    if (scrollToIndex == -1) scrollToIndex = 0

    if (getIsVisible()) {
        centerItem(scrollToIndex, state, immediate = true)
    } else {
        centerItem(scrollToIndex, state, immediate = false)
        goUi()
    }
}
