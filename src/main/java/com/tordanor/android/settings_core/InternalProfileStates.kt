package com.tordanor.android.settings_core

import com.tordanor.android.base_core.domain.NavigationItems

/**
 * Base of the profile-settings states. Each one carries its NavigationItems entry, fixed at
 * construction.
 */
sealed class InternalProfileStates(@JvmField val navigationItem: NavigationItems) {
    /**
     * equals ignores navigationItem. A CreateProfile built with any other item still equals
     * INSTANCE, which keeps the constant hashCode consistent with equals.
     */
    data object CreateProfile : InternalProfileStates(NavigationItems.SETTINGS_CREATE_PROFILE)

    /**
     * INSTANCE uses SETTINGS_EDIT_PROFILE, the same item as EditProfile, so navigationItem alone
     * cannot tell them apart. Check the type instead.
     * equals ignores navigationItem, so every DeleteProfile equals INSTANCE.
     */
    data object DeleteProfile : InternalProfileStates(NavigationItems.SETTINGS_EDIT_PROFILE)

    /**
     * Shares SETTINGS_EDIT_PROFILE with DeleteProfile, so tell them apart by type.
     * equals ignores navigationItem, so every EditProfile equals INSTANCE.
     */
    data object EditProfile : InternalProfileStates(NavigationItems.SETTINGS_EDIT_PROFILE)

    /**
     * equals ignores navigationItem. A MainProfile built with any other item still equals
     * INSTANCE, which keeps the constant hashCode consistent.
     */
    data object MainProfile : InternalProfileStates(NavigationItems.SETTINGS_PROFILE)
}
