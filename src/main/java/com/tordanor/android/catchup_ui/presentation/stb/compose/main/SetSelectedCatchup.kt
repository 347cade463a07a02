/*
 * Writes the given catchup, null included, into the shared state that ProgramClickAction reads on
 * each click.
 */
package com.tordanor.android.catchup_ui.presentation.stb.compose.main

import androidx.compose.runtime.MutableState

import com.tordanor.android.base_core.domain.tv_core.catchup.Catchup

internal suspend fun setSelectedCatchup(selectedCatchup: Catchup?, selectedCatchupValue: MutableState<Catchup?>) {
    selectedCatchupValue.value = selectedCatchup
}
