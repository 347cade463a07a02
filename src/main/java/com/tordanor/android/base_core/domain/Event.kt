package com.tordanor.android.base_core.domain

/**
 * An event sent from the domain to the UI.
 */
interface Event {
    /**
     * The destination the event is for; most events are for no particular one.
     */
    val navItem: NavigationItems?
        get() = null
}

abstract class BaseEvent : Event
