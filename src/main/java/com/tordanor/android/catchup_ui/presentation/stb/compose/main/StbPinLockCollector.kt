package com.tordanor.android.catchup_ui.presentation.stb.compose.main

import androidx.compose.runtime.MutableState

import com.tordanor.android.base_core.PinCodeLockedUtils

import kotlinx.coroutines.flow.collectLatest

suspend fun StbPinLockCollector(id: Int, isLockedValue: MutableState<Boolean>) {
    // The channel stays locked unless it is the one last unlocked by PIN
    PinCodeLockedUtils.lastEnabledId.collectLatest {
        val value = it == null || it != id
        if (value != isLockedValue.value) {
            isLockedValue.value = value
        }
    }
}
