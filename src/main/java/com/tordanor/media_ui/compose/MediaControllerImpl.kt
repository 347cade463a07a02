/*
 * Implements MediaController by keeping the picture-in-picture flag in Compose state and driving
 * the media engine taken from the application context. Changing the flag through
 * updatePipModeState runs the matching start or exit callback. When the config enables background
 * play, every instance shares one BackgroundPlayManager. resetPlayerIfNeed uses the flag, that
 * config and its arguments to choose between three actions: connecting to the playback service,
 * stopping the last player, or doing nothing. onResume asks that service to leave the foreground.
 */
package com.tordanor.media_ui.compose

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.media3.session.SessionToken
import com.google.common.util.concurrent.MoreExecutors
import com.tordanor.android.MediaEngineImpl
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.compose.MediaController
import com.tordanor.media_ui.players.MediaEngine
import com.tordanor.media_ui.service.BackgroundPlayManager
import java.lang.ref.WeakReference

class MediaControllerImpl(
    appContext: Context,
    val startPipMode: () -> Unit,
    val exitPip: () -> Unit,
    isActive: Boolean,
) : MediaController() {

    /**
     * The application context must implement MediaEngineProvider, or this cast throws during
     * construction.
     */
    val mediaEngine: MediaEngine = (appContext as MediaEngineProvider).provideMediaEngine()

    val _pipModeState: MutableState<PipModeState?> = mutableStateOf(PipModeState(isActive))
    /**
     * This is the same state object as _pipModeState, not a copy.
     */
    val pipModeState: MutableState<PipModeState?> = _pipModeState

    /**
     * Stays null if background play is off at construction, which makes onResume and the
     * keepBackground branch do nothing.
     */
    var backgroundPlayManager: BackgroundPlayManager? = null

    init {
        // The config is read only here, so turning it on later does not create a manager for this
        // instance.
        if (AppConfigProvider.config.isPlayingInBgModeOn) {
            // Single shared manager, created lazily under the companion lock
            var instance = BackgroundPlayManager.instance
            if (instance == null) {
                // The instance is read again under the lock, so two controllers built at the same
                // time still create only one manager.
                synchronized(BackgroundPlayManager.Companion) {
                    instance = BackgroundPlayManager.instance
                    if (instance == null) {
                        instance = BackgroundPlayManager(appContext)
                        BackgroundPlayManager.instance = instance
                    }
                }
            }
            backgroundPlayManager = instance
        }
    }

    override fun clearRows() {
        (mediaEngine as MediaEngineImpl).googleTvManager.clearRows()
    }
    override fun getPipState() = pipModeState.value?.isActive == true

    override fun updatePipModeState(isActive: Boolean) {
        // Example: state active, call with false gives a new inactive state and exitPip runs; a
        // second false call changes nothing. A null state always takes the update.
        if (pipModeState.value == null || isActive != pipModeState.value!!.isActive) {
            _pipModeState.value = PipModeState(isActive)
            if (isActive) {
                startPipMode.invoke()
            } else {
                exitPip.invoke()
            }
        }
    }

    override fun resetPlayerIfNeed(
        keepBackground: Boolean,
        checkPipMode: Boolean,
        resetLastPlayer: Boolean,
    ) {
        val player = mediaEngine
        // If no last player or reset flag exists, the Elvis default true becomes false, so only
        // resetLastPlayer can require a reset.
        val needReset = (!((player as MediaEngineImpl).getLastPlayerInstance(resetLastPlayer)?.playerStateProvider?.playerStateFlow?.value?.isReset
            ?: true)) ||
                resetLastPlayer

        if (resetLastPlayer)
            // The reset runs after needReset is computed, which stays true because resetLastPlayer
            // is true.
            player.getLastPlayerInstance(resetLastPlayer)?.reset()

        if (needReset) {
            if (!keepBackground || AppConfigProvider.config.isPlayingInBgModeOn) {
                // With checkPipMode false, any call that passed the check above returns here. The
                // stop below therefore runs only when PiP is inactive with checkPipMode true, or
                // when keepBackground is true with background play off.
                if (!checkPipMode || getPipState()) {
                    if (keepBackground) {
                        val manager = backgroundPlayManager
                        if (manager != null) {
                            // Connect to the playback service unless a connection is already pending
                            val factory = manager.factory
                            if (factory == null || factory.isDone) {
                                val appContext = manager.appContext
                                val token = SessionToken(appContext, ComponentName(appContext, Media3Service::class.java))
                                manager.factory = androidx.media3.session.MediaController.Builder(appContext, token).buildAsync()
                            }
                            // With directExecutor, onControllerReady runs on the thread that
                            // completes the future, or at once if it is already done. Each call
                            // adds another listener.
                            manager.factory?.addListener(
                                {
                                    manager.onControllerReady()
                                }, MoreExecutors.directExecutor()
                            )
                        }
                    }
                    return
                }
            }

            if (getPipState()) return
            if (!AppConfigProvider.config.isPlayingInBgModeOn || !keepBackground) {
                player.getLastPlayerInstance()?.stop()

                if (checkPipMode) {
                    // The last playing object is cleared only for PiP-checked resets.
                    player.lastPlayingObject = WeakReference(null)
                }
            }
        }
    }

    override fun onResume() {
        val manager = backgroundPlayManager
        if (manager != null) {
            val appContext = manager.appContext
            val intent = Intent(appContext, Media3Service::class.java)
            // Sent only when a background manager exists.
            intent.action = "ACTION_STOP_FOREGROUND"
            appContext.startService(intent)
        }
    }

    override fun loadRows() {
        (mediaEngine as MediaEngineImpl).googleTvManager.loadRows()
    }
}
