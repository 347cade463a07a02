/*
 * Keeps a Compose state holder set to the programme that Utils.getCurrentProgramme picks from the
 * list, and checks again on a fixed poll while the calling coroutine runs.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.domain.tv_core.Utils
import com.tordanor.android.base_core.domain.tv_core.epg.BaseEpgProgramme
import kotlinx.coroutines.delay

suspend fun refreshCurrentProgramme(
    programList: List<BaseEpgProgramme>,
    selectedProgram: MutableState<BaseEpgProgramme?>,
) {
    // This runs once before the loop, so an empty list still gets one assignment even though the
    // loop body never runs.
    selectedProgram.value = Utils.getCurrentProgramme(programList)
    // Re-checks the airing programme every 3 seconds
    while (programList.isNotEmpty()) {
        val current = Utils.getCurrentProgramme(programList)
        // The value is written only when it changes, so observers are not notified on every poll.
        if (selectedProgram.value != current) {
            selectedProgram.value = current
        }
        // The delay is the point where cancelling the coroutine stops the loop.
        delay(3000)
    }
}
