/*
 * A composable that shows one live event as a MobileEventCard at the small horizontal card size.
 */
package com.tordanor.android.live_events_ui.presentation.mobile.compose.preview

import androidx.compose.runtime.Composable
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileEventCard
import com.tordanor.android.base_ui.compose.mobile.components.cards.getSmallHorizontalCardSize

@Composable
fun MobileLiveEventsCard(
    item: LiveEvent,
    onClick: () -> Unit
) {
    MobileEventCard(
        event = item,
        size = getSmallHorizontalCardSize()
    )
}
