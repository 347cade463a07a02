/*
 * Events for the TV screen, in a sealed class so that a `when` over them must cover every case:
 * start data, a refreshed channel or selection, and catch-up programmes.
 */
package com.tordanor.android.base_core.domain.tv_core.live

import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem

sealed class TvEvent : Event {
    /**
     * The TV screen's data: its categories and the keys of its paging sources.
     */
    data class StartEvent(val tvCategoryListFullInfo: List<SourceDataType>, val pagingInfo: Map<String, String>) : TvEvent()

    data class RefreshSingleChannelEvent(val item: ChannelItem?) : TvEvent()

    /**
     * Pairs a channel with its media object, and either one may be null.
     */
    data class RefreshSelectChannel(val item: ChannelItem?, val mediaObject: TordanorMediaObject?) : TvEvent()

    /**
     * Carries the list of catch-up programmes to show.
     */
    data class RefreshCatchUpProgrammesEvent(val list: List<SmartCatchUpProgrammeItem>) : TvEvent()
}
