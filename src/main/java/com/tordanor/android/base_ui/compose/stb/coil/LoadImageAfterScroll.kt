/*
 * Enqueues a Coil request after a 100 ms pause, but only while scrollingResult is true.
 */
package com.tordanor.android.base_ui.compose.stb.coil

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import coil.Coil
import coil.request.ImageRequest

import kotlinx.coroutines.delay

internal suspend fun loadImageAfterScroll(
    context: Context,
    imageRequest: ImageRequest,
    scrollingResult: State<Boolean>,
    imageWasSet: MutableState<Boolean>,
) {
    if (!scrollingResult.value) return

    // Set before the delay, so it stays true even if cancellation stops the enqueue.
    imageWasSet.value = true
    delay(100)
    val imageLoader = Coil.imageLoader(context)
    imageLoader.enqueue(imageRequest)
}
