package com.tordanor.android.base_core.domain.live_events

import com.tordanor.android.base_core.domain.BaseAction
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType

sealed class LiveEventsAction : BaseAction() {
    object InitialAction : LiveEventsAction()

    /**
     * Open the live events feature in `state` with item selected; newStackItem is where back returns
     * to.
     */
    data class UpdateModelAction(
        val item: LiveEvent?,
        val state: LiveEventsState,
        val newStackItem: NavigationItems?,
        val isNeedNavigate: Boolean = false,
    ) : LiveEventsAction()

    data class RefreshDataAction(val state: LiveEventsState) : LiveEventsAction()

    data class SelectItemAction(val item: LiveEvent) : LiveEventsAction()

    data class OnBackAction(val isFromPlayer: Boolean = false, val item: LiveEvent? = null) : LiveEventsAction()
}

/**
 * The live events screens: the main rows, one row's list, an event's preview and the player.
 */
sealed class LiveEventsState(open val type: SourceDataType, val navItem: NavigationItems) {
    data class Main(override val type: SourceDataType) : LiveEventsState(type, NavigationItems.LIVE_EVENTS_MAIN)
    data class List(override val type: SourceDataType) : LiveEventsState(type, NavigationItems.LIVE_EVENTS_LIST)
    data class Preview(override val type: SourceDataType) : LiveEventsState(type, NavigationItems.LIVE_EVENTS_PREVIEW)
    data class Player(val sourceType: SourceDataType) : LiveEventsState(sourceType, NavigationItems.LIVE_EVENTS_PREVIEW)
}
