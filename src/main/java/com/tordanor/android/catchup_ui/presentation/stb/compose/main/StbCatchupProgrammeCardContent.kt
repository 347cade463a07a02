/*
 * Holds a programme's name, start and end seconds and interaction source, and draws
 * StbCatchupProgrammeCard with them whenever it is invoked as a composable.
 */
package com.tordanor.android.catchup_ui.presentation.stb.compose.main

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable

private class StbCatchupProgrammeCardContent(
    private val name: String,
    private val startSec: Long,
    private val endSec: Long,
    private val sourceItem: MutableInteractionSource
) {

    @Composable
    operator fun invoke() {
        StbCatchupProgrammeCard(name, startSec, endSec, sourceItem)
    }
}
