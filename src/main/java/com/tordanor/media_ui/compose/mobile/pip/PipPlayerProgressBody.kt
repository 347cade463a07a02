/*
 * Draws a 1dp progress line. A neutral track fills the full width, and a primary-colored fill sits
 * inside it. The fill's width fraction comes from the handler's progress state.
 */
package com.tordanor.media_ui.compose.mobile.pip

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun PipPlayerProgress(
    playerStateHandler: PipPlayerHandler,
) {
    // collectAsState recomposes this composable on each new progress value.
    val progressState = playerStateHandler.playerProgressState.collectAsState()
    // A top margin of zero leaves the fill flush with the top of the track.
    val indicatorTopMargin = 0

    Box(
        modifier = Modifier
            .requiredHeight(1.dp)
            .fillMaxWidth()
            .background(TordanorTheme.colors.buttonNeutralDefault)
            .padding(top = indicatorTopMargin.dp)
    ) {
        // fillMaxWidth(fraction) fixes the width before fillMaxSize runs, so the fill stays at
        // that fraction; for example, 0.25 of a 400dp track gives a 100dp fill.
        Box(
            modifier = Modifier
                .requiredHeight(1.dp)
                .fillMaxWidth(fraction = progressState.value.getProgress())
                .fillMaxSize()
                .background(TordanorTheme.colors.basePrimary)
        )
    }
}
