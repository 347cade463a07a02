package com.tordanor.android.epg_core.entity

import com.tordanor.android.base_core.domain.BaseEvent
import com.tordanor.android.base_core.domain.SourceDataType

/**
 * Events of the programme guide. Other features' events extend this class too, so it stays open.
 */
open class EpgEvent : BaseEvent() {
    /**
     * The categories of the guide and the paging key of the channels of the selected one.
     */
    data class StartEvent(val pagingKey: String, val types: List<SourceDataType>) : EpgEvent()

    data class RefreshCategory(val pagingKey: String) : EpgEvent()

    data object RefreshSelectedChannel : EpgEvent()
}
