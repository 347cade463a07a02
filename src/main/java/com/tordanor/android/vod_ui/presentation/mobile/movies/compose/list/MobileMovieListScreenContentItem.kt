package com.tordanor.android.vod_ui.presentation.mobile.movies.compose.list

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.DpSize
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileEventCard
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileVodVerticalCard

/**
 * A list screen's card at posterSize: an event's card for a live event, else the film's or
 * series' poster. isSelected is the grid's scrolling flag, which the cards do not need.
 */
@Composable
fun MobileMovieListScreenContentItem(
    item: BaseNameEntity,
    isSelected: () -> Boolean,
    posterSize: DpSize,
) {
    if (item is LiveEvent) {
        MobileEventCard(event = item, size = posterSize)
    } else {
        MobileVodVerticalCard(item = item, cardSize = posterSize)
    }
}
