/*
 * Wraps one of twelve adapter getters in a Callable chosen by classId, so the value is read from
 * the adapter only when call() runs rather than when the Callable is built.
 */
package com.npaw.media3.exoplayer

import java.util.concurrent.Callable

class Media3ExoPlayerAdapterCallable0(private val adapter: Media3ExoPlayerAdapter, private val classId: Int) : Callable<Any?> {
    override fun call(): Any? {
        return when (classId) {
            0 -> Media3ExoPlayerAdapter.getPosition(adapter)
            1 -> Media3ExoPlayerAdapter.getPlayrate(adapter)
            2 -> Media3ExoPlayerAdapter.getPlayhead(adapter)
            3 -> Media3ExoPlayerAdapter.getIsMuted(adapter)
            4 -> Media3ExoPlayerAdapter.getVideoHeight(adapter)
            5 -> Media3ExoPlayerAdapter.getVideoWidth(adapter)
            6 -> Media3ExoPlayerAdapter.getRendition(adapter)
            7 -> Media3ExoPlayerAdapter.getTitle(adapter)
            8 -> Media3ExoPlayerAdapter.getResource(adapter)
            9 -> Media3ExoPlayerAdapter.getFilename(adapter)
            // Ids 0 to 10 map one-to-one to getters; any other id, negative or above 10, falls to
            // the else branch and returns getIsLive.
            10 -> Media3ExoPlayerAdapter.getAudioCodec(adapter)
            else -> Media3ExoPlayerAdapter.getIsLive(adapter)
        }
    }
}
