/*
 * Keeps one process-wide unlocked id. A correct pin unlocks the focused id and publishes it
 * through lastEnabledId. An empty pin only asks whether that id is the one already unlocked, and
 * setDefaultLockedValues clears everything.
 */
package com.tordanor.android.base_core

import com.tordanor.android.base_core.domain.AppConfigProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

object PinCodeLockedUtils {

    private var lockedEnableForId: Int? = null
    private var lastTimeLockedPinAllow: Long? = 0L

    /**
     * Starts as null, because lockedEnableForId is still null when the object is created.
     */
    private val _lastEnabledId: MutableStateFlow<Int?> = MutableStateFlow(lockedEnableForId)

    val lastEnabledId: StateFlow<Int?> = _lastEnabledId

    fun isLockedChannelEnable(channelId: Int): Boolean {
        return (lockedEnableForId != null && channelId == lockedEnableForId)
    }

    fun isLockedFeatureEnableWithThisPid(pin: String?, currentFoucusId: Int): Boolean {
        var isEnable = false
        // A null or empty pin never changes state. It only gives true when currentFoucusId equals
        // the id unlocked earlier.
        if (pin.isNullOrEmpty()) {
            if (lockedEnableForId != null && (lockedEnableForId != null && lockedEnableForId == currentFoucusId)) {
                isEnable = true
            }
        } else {
            // If the configured pinCode is null, no pin matches. A match replaces any earlier
            // unlocked id, so only one id is unlocked at a time.
            if (AppConfigProvider.config.pinCode?.equals(pin) == true) {
                lockedEnableForId = currentFoucusId
                _lastEnabledId.value = lockedEnableForId
                isEnable = true
                setLastLockedTime(System.currentTimeMillis())
            }
        }
        return isEnable
    }

    fun setDefaultLockedValues() {
        lockedEnableForId = null
        lastTimeLockedPinAllow = null
        _lastEnabledId.value = null
    }

    private fun setLastLockedTime(timeMillis: Long?) {
        lastTimeLockedPinAllow = timeMillis
    }
}
