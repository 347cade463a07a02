/*
 * Resets the shared selected index state to zero when invoked from a coroutine.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.details

import androidx.compose.runtime.MutableIntState

class ResetSelectedIndex(private val selectedIndex: MutableIntState) {
    suspend operator fun invoke() {
        selectedIndex.intValue = 0
    }
}
