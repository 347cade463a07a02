/*
 * Runs the controls and playlist position updates concurrently in the given scope and suspends
 * until both finish.
 */
package com.tordanor.media_ui.compose.stb.player_ui.bottom_controls

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal class UpdateYPositionsAction(private val provider: StbPlayerControlsBottomParamsProvider) {
    suspend fun run(scope: CoroutineScope) {

        // Snap when the playlist already targets its compact offset, e.g. target -40f with offset
        // 40.
        val isControlsSnap = provider.playlistY.targetValue.toInt() == -provider.targetPlaylistYAboveBottom
        listOf(
            scope.async { ControlsPositionUpdate(provider, isControlsSnap).run() },
            scope.async { PlaylistPositionUpdate(provider).run() }
        ).awaitAll()
    }
}
