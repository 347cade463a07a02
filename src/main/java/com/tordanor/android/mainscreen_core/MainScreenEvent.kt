package com.tordanor.android.mainscreen_core

import com.tordanor.android.base_core.domain.BaseEvent
import com.tordanor.android.base_core.domain.BaseNameEntity

sealed class MainScreenEvent : BaseEvent() {
    /**
     * Sent before the rows' paging source is asked for; data holds rows known in advance.
     */
    data class StartEvent(val data: List<BaseNameEntity>) : MainScreenEvent()

    /**
     * The products of the partner row the user opened, for the partner product details screen.
     */
    data class PartnersProductEvent(val partnersProductList: List<BaseNameEntity>) : MainScreenEvent()
}
