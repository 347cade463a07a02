/*
 * Contract for asking which app sections are enabled, checking a PIN against a channel id,
 * choosing the first navigation item and setting the default locked value.
 */
package com.tordanor.android.base_core

import com.tordanor.android.base_core.domain.NavigationItems

interface FeatureEnableChecker {
    val isEpgEnable: Boolean
    val isTvEnable: Boolean
    val isLibraryEnable: Boolean
    val isMoviesEnable: Boolean
    val isTvshowEnable: Boolean
    val isCatchupEnable: Boolean
    val isChatEnable: Boolean
    fun isLockedChannelEnableWithThisPin(pin: String?, channelId: Int): Boolean
    val isHomeEnable: Boolean
    val isFeaturedEnabled: Boolean
    val firstNavigationItem: NavigationItems
    fun setDefaultLockedValue()
}
