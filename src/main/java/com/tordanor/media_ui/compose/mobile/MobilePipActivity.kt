package com.tordanor.media_ui.compose.mobile

import android.app.PictureInPictureParams
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.Rational
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.media_ui.compose.MediaEngineProvider
import com.tordanor.media_ui.players.MediaEngine
import com.tordanor.media_ui.players.exo_media3.Media3PlayerView
import kotlinx.coroutines.delay

/**
 * Shows the engine's current player in a picture-in-picture window. Playback goes on in the shared
 * player; leaving the window through its expand button returns to the app, closing it stops the
 * player.
 */
class MobilePipActivity : ComponentActivity() {

    /** Set by the caller when the player is still switching items and the window should wait. */
    var isNeedDelay: Boolean? = null

    private lateinit var mediaEngine: MediaEngine
    private val paramsBuilder: PictureInPictureParams.Builder by lazy {
        PictureInPictureParams.Builder().setAspectRatio(Rational(16, 9))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isNeedDelay = intent.getBooleanExtra(EXTRA_NEED_DELAY, false)
        mediaEngine = (applicationContext as MediaEngineProvider).provideMediaEngine()
        setContent {
            PipScreenContent()
        }
    }

    @Composable
    private fun PipScreenContent() {
        val player = mediaEngine.getPlayerInstance()
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = { context -> Media3PlayerView(context, player) },
        )
        // TV items and callers that ask for it wait longer, so the player is ready when the window
        // shrinks.
        LaunchedEffect(Unit) {
            val wait = if (mediaEngine.getLastPlayingObject()?.mediaStatisticsType == MediaStatisticsType.TV || isNeedDelay == true) 600L else 300L
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                delay(wait)
                enterPipMode()
            }
        }
    }

    private fun enterPipMode() {
        if (isInPictureInPictureMode) return
        try {
            enterPictureInPictureMode(paramsBuilder.build())
        } catch (e: IllegalStateException) {
            SPlog.e("MobilePipActivity", "picture-in-picture not available $e")
        }
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        if (!isInPictureInPictureMode) {
            // The window was expanded back to full size unless it is being closed.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                startActivity(
                    Intent(this, (application as com.tordanor.android.base_ui.di.AppTordanor).getSystemProvider().getCurrentSingleActivityClassName())
                        .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT),
                )
            } else {
                mediaEngine.getPlayerInstance().stop()
            }
            finish()
        }
    }

    override fun onStop() {
        super.onStop()
        // Closing the window stops the activity while it is still in picture-in-picture.
        if (isInPictureInPictureMode) {
            mediaEngine.getPlayerInstance().pause()
        }
    }

    companion object {
        const val EXTRA_NEED_DELAY = "extra_need_delay"
    }
}
