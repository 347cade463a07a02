package com.tordanor.android.settings_core

import com.tordanor.android.base_core.domain.NavigationItems

/**
 * Base of the global-settings states. Each one carries its NavigationItems entry, fixed at
 * construction.
 */
sealed class InternalGlobalStates(@JvmField val navigationItem: NavigationItems) {
    /**
     * equals ignores navigationItem. An Audio built with any other item still equals INSTANCE,
     * which keeps the constant hashCode consistent.
     */
    data object Audio : InternalGlobalStates(NavigationItems.GLOBAL_SETTINGS_AUDIO)

    /**
     * equals ignores navigationItem. A Language built with any other item still equals INSTANCE,
     * which keeps the constant hashCode consistent.
     */
    data object Language : InternalGlobalStates(NavigationItems.GLOBAL_SETTINGS_LANGUAGE)

    /**
     * equals ignores navigationItem, so any Main global state equals INSTANCE.
     * Same text as the other Main states, so compare by type, not by string.
     */
    data object Main : InternalGlobalStates(NavigationItems.GLOBAL_SETTINGS)

    /**
     * equals ignores navigationItem. A MainMenuOrientation built with any other item still equals
     * INSTANCE, which keeps the constant hashCode consistent with equals.
     */
    data object MainMenuOrientation : InternalGlobalStates(NavigationItems.GLOBAL_SETTINGS_MAIN_MENU_ORIENTATION)

    /**
     * equals ignores navigationItem. A NetworkDetails built with any other item still equals
     * INSTANCE, which keeps the constant hashCode consistent with equals.
     */
    data object NetworkDetails : InternalGlobalStates(NavigationItems.GLOBAL_SETTINGS_NETWORK_DETAILS)

    /**
     * equals ignores navigationItem. A Subtitles built with any other item still equals INSTANCE,
     * which keeps the constant hashCode consistent with equals.
     */
    data object Subtitles : InternalGlobalStates(NavigationItems.GLOBAL_SETTINGS_SUBTITLES)

    /**
     * equals ignores navigationItem. A TimeFormat built with any other item still equals INSTANCE,
     * which keeps the constant hashCode consistent with equals.
     */
    data object TimeFormat : InternalGlobalStates(NavigationItems.GLOBAL_SETTINGS_TIME_FORMAT)
}
