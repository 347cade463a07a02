package com.tordanor.android.settings_core

/**
 * Base of the account-screen states. It declares no members of its own.
 */
sealed class InternalAccountState {
    /**
     * Any two ChangePassword objects are equal, so the fixed hashCode below stays consistent with
     * equals. Prints only the bare name, without the InternalAccountState prefix.
     */
    data object ChangePassword : InternalAccountState()

    /**
     * Any two ChangeUsername objects are equal, so the fixed hashCode below stays consistent with
     * equals. Prints only the bare name, without the InternalAccountState prefix.
     */
    data object ChangeUsername : InternalAccountState()

    /**
     * Any two Main account states are equal, so the fixed hashCode below stays consistent with
     * equals.
     */
    data object Main : InternalAccountState()
}
