package com.tordanor.android.live_events_core

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.generateEventSource
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventStatus
import com.tordanor.android.base_core.domain.live_events.LiveEventsState

/**
 * The live events screen state, the selected event and the screens to go back to (newest last).
 */
class LiveEventsModel {

    /**
     * The event lists of the main screen: live now and upcoming, and past events when recordings
     * are enabled.
     */
    val types: List<SourceDataType>
        get() = listOfNotNull(
            LiveEventStatus.LIVE,
            LiveEventStatus.SOON,
            LiveEventStatus.ENDED.takeIf { AppConfigProvider.config.isLiveEventsRecordsEnable }
        ).map { generateEventSource(it) }

    var state: LiveEventsState = LiveEventsState.Main(types.first())
    var selectedItem: LiveEvent? = null

    private val previousStates = mutableListOf<NavigationItems>()

    val previousState: NavigationItems?
        get() = previousStates.lastOrNull()

    // A screen is recorded once.
    fun addPreviousState(item: NavigationItems) {
        if (!previousStates.contains(item)) previousStates.add(item)
    }

    fun removeLastState() {
        if (previousStates.isNotEmpty()) previousStates.removeAt(previousStates.lastIndex)
    }

    fun clear() {
        previousStates.clear()
        selectedItem = null
        state = LiveEventsState.Main(types.first())
    }
}
