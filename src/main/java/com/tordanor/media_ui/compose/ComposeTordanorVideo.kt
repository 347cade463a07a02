/*
 * Hosts the handler's player in an Android view inside Compose. One remembered view store is
 * shared two ways: it goes to the lifecycle observer, and the view factory records the view it
 * creates there as a weak reference. This lets the observer reach the view without keeping it
 * alive.
 */
package com.tordanor.media_ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.media_ui.players.exo_media3.Media3PlayerView
import java.lang.ref.WeakReference

/**
 * The video of a player screen: the handler's player in a Media3PlayerView, started and stopped
 * with the screen's lifecycle, drawn in the handler's resize mode.
 */
@Composable
fun ComposeTordanorVideo(modifier: Modifier = Modifier, playerStateHandler: PlayerStateHandler, isNeedStopPip: Boolean) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val mediaController = LocalMediaController.current
    // Remembered, so the factory and every observer built later share one store across
    // recompositions.
    val viewStore = remember { ComposePlayerViewStore() }
    // Keyed on the owner and the handler, so a change of either removes the old observer and
    // registers a new one.
    DisposableEffect(lifecycleOwner, playerStateHandler) {
        val observer = LifecycleEventObserver(
            composeTordanorVideoLifecycleObserver(isNeedStopPip, mediaController, playerStateHandler, context, viewStore),
        )
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
    // The factory runs once per view; update reruns whenever the resizeMode state it reads
    // changes, e.g. after swapResizeMode.
    AndroidView(
        modifier = modifier,
        factory = { viewContext ->
            Media3PlayerView(viewContext, playerStateHandler.player).also { viewStore.view = WeakReference(it) }
        },
        update = { view -> view.resizeMode = playerStateHandler.resizeMode.intValue },
    )
}
