/*
 * Three singleton states in a closed set, so a `when` over them needs no else branch; each prints
 * only its bare name.
 */
package com.tordanor.android.settings_core

sealed class InternalAboutState {
    data object DeviceInfo : InternalAboutState()

    data object Main : InternalAboutState()

    data object Toa : InternalAboutState()
}
