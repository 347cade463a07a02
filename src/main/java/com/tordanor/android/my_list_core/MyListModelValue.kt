package com.tordanor.android.my_list_core

import com.tordanor.android.base_core.domain.Event

/**
 * Holds the My List model together with an event.
 */
data class MyListModelValue(val model: MyListModel, val event: Event)
