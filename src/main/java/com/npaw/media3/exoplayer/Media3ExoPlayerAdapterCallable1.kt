/*
 * Does the same id-based dispatch directly on the ExoPlayer: classId 0 to 3 picks duration, ad
 * state, current position or buffered position, and any other id returns the volume.
 */
package com.npaw.media3.exoplayer

import androidx.media3.exoplayer.ExoPlayer

import java.util.concurrent.Callable

class Media3ExoPlayerAdapterCallable1(private val player: ExoPlayer, private val classId: Int) : Callable<Any?> {
    override fun call(): Any? {
        return when (classId) {
            0 -> Media3ExoPlayerAdapter.getPlayerDuration(player)
            1 -> Media3ExoPlayerAdapter.getPlayerIsPlayingAd(player)
            2 -> Media3ExoPlayerAdapter.getPlayerCurrentPosition(player)
            3 -> Media3ExoPlayerAdapter.getPlayerBufferedPosition(player)
            else -> Media3ExoPlayerAdapter.getPlayerVolume(player)
        }
    }
}
