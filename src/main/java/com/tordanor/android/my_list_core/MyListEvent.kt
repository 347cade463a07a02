package com.tordanor.android.my_list_core

import com.tordanor.android.epg_core.entity.EpgEvent

sealed class MyListEvent {
    /**
     * Sent before the rows are requested. All StartEvent objects are equal.
     */
    data object StartEvent : EpgEvent()
}
