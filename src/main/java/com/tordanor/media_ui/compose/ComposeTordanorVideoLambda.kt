/*
 * Builds the callback that links one player's work to its host's lifecycle events. ON_CREATE can
 * leave picture-in-picture, and ON_START starts the handler. ON_RESUME keeps the screen on and
 * rebinds the stored view to the current player. ON_STOP undoes this: it clears the flag, saves
 * the position, drops the view and shuts down the handler's scopes. ON_PAUSE and ON_DESTROY only
 * log.
 */
package com.tordanor.media_ui.compose

import android.content.Context
import android.view.WindowManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.compose.MediaController
import com.tordanor.media_ui.players.exo_media3.getActivity
import kotlinx.coroutines.cancel

fun composeTordanorVideoLifecycleObserver(
    isNeedStopPip: Boolean,
    mediaController: MediaController,
    playerStateHandler: PlayerStateHandler,
    context: Context,
    viewStore: ComposePlayerViewStore,
): (LifecycleOwner, Lifecycle.Event) -> Unit = { _, event ->
    when (event) {
        Lifecycle.Event.ON_CREATE -> {
            SPlog.d("PlayerLifeCycle", "create event")
            // Only when isNeedStopPip is set, the controller is told that picture-in-picture is
            // off; MediaControllerImpl calls its exit callback only if the state actually changes.
            if (isNeedStopPip) {
                mediaController.updatePipModeState(false)
            }
        }
        Lifecycle.Event.ON_START -> {
            SPlog.d("PlayerLifeCycle", "start event")
            playerStateHandler.start()
        }
        Lifecycle.Event.ON_RESUME -> {
            // Keep the screen on while the player is in the foreground
            context.getActivity()?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            // This is null after ON_STOP has cleared the store, and then no rebinding happens.
            val view = viewStore.view?.get()
            if (view != null) {
                // Re-attach the player so the surface is recreated
                view.setPlayer(null)
                view.setPlayer(view.exoPlayerMedia3.exo2PlayerFlow.value)
            }
        }
        Lifecycle.Event.ON_PAUSE -> {
            SPlog.d("PlayerLifeCycle", "pause event")
        }
        Lifecycle.Event.ON_STOP -> {
            context.getActivity()?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            playerStateHandler.updateLastPlayingPosition(false)
            // Clearing the view here means a later ON_RESUME rebinds nothing until a view is
            // stored again.
            viewStore.view = null
            // A cancelled coroutine scope stays cancelled, so coroutines launched on it after this
            // do not run.
            playerStateHandler.scope.cancel()
            playerStateHandler.environmentsScope.onStop()
            SPlog.d("PlayerLifeCycle", "stop event")
        }
        Lifecycle.Event.ON_DESTROY -> {
            SPlog.d("PlayerLifeCycle", "destroy event")
        }
        else -> Unit
    }
}
