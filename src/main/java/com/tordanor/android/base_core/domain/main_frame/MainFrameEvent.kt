/*
 * Defines the closed set of events the main frame exchanges through the Event type. Cases without
 * data are singleton objects, and cases carrying a result, blocking flags or a theme are data
 * classes compared by their fields.
 */
package com.tordanor.android.base_core.domain.main_frame

import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.ThemeItem
import com.tordanor.android.base_core.domain.announcement.AnnouncementList

sealed class MainFrameEvent : Event {

    /**
     * Null for every case, since no subclass overrides it.
     */
    override val navItem: NavigationItems?
        get() = null

    object NavigationBarChangedEvent : MainFrameEvent()
    data class AnnouncementEvent(val announcementList: DataResult<AnnouncementList>) : MainFrameEvent()
    data class UpdateUserInteractionStateEvent(val isBlocked: Boolean, val isBlockedBySession: Boolean) : MainFrameEvent()

    object AppStateChangedEvent : MainFrameEvent()
    object MaintenanceFinished : MainFrameEvent()
    object LoginFinished : MainFrameEvent()

    object Refresh : MainFrameEvent()
    object LogOut : MainFrameEvent()

    object UpdateLangEvent : MainFrameEvent()
    data class ThemeChangeEvent(val theme: ThemeItem) : MainFrameEvent()

}
