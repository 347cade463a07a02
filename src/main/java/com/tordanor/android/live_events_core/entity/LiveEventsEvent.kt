package com.tordanor.android.live_events_core.entity

import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.epg_core.entity.EpgEvent

sealed class LiveEventsEvent {

    /**
     * Sent before any paging source: "2" keys the rows source, "1" the events list source; the
     * other entry is null.
     */
    data class StartEvent(val pagingExpectedKeys: Map<String, String?>) : EpgEvent()

    /**
     * The selected event changed; [oldSelectedItem] is the one it replaced.
     */
    data class RefreshSelectedItemEvent(val selectedItem: LiveEvent?, val oldSelectedItem: LiveEvent?) : EpgEvent()
}
