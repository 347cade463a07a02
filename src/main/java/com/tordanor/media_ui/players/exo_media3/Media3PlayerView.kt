/*
 * Shows the player held by ExoPlayerMedia3 in a PlayerView with no on-screen controls, binding it
 * when the view is attached and unbinding it when detached. When isShowFullPlayerData is set, init
 * adds a debug text overlay and a QA log overlay. onAttachedToWindow feeds them from the player
 * state and debug event flows, and onMeasure sizes the log. When screen protection is off, player
 * state changes also set or clear FLAG_SECURE on the host activity's window. All collectors run in
 * the view's own scope.
 */
package com.tordanor.media_ui.players.exo_media3

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.SurfaceView
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.util.DebugTextViewHelper
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.qa.QALogAdapter
import com.tordanor.android.base_ui.qa.QALogView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

@SuppressLint("ViewConstructor")
class Media3PlayerView(context: Context, val exoPlayerMedia3: ExoPlayerMedia3) : PlayerView(context) {

    val scope = DefaultDomainScope()

    var debugTextView: TextView? = null
    var qaLogView: QALogView? = null

    var debugHelper: DebugTextViewHelper? = null

    init {
        hideController()
        setUseController(false)
        setControllerAutoShow(false)
        // RESIZE_MODE_FILL stretches the video over the whole view and ignores its aspect ratio,
        // while RESIZE_MODE_FIT keeps the aspect ratio and leaves bars.
        resizeMode = if (AppConfigProvider.config.isTvBox) {
            AspectRatioFrameLayout.RESIZE_MODE_FILL
        } else {
            AspectRatioFrameLayout.RESIZE_MODE_FIT
        }
        setKeepContentOnPlayerReset(false)
        setShutterBackgroundColor(Color.BLACK)

        // The overlays and the helper are created only in this mode, so every later use of them
        // goes through null-safe calls.
        if (exoPlayerMedia3.isShowFullPlayerData) {
            debugTextView = TextView(getContext())
            debugTextView?.setLayoutParams(
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                ),
            )
            // The cast holds because the params were set just above, and the gravity pins the
            // debug text to the bottom-right corner.
            val l3 = debugTextView?.getLayoutParams() as FrameLayout.LayoutParams
            l3.gravity = Gravity.BOTTOM or Gravity.RIGHT
            debugTextView?.setBackgroundColor(Color.argb(150, 0, 0, 0))
            addView(debugTextView)

            // The first helper is bound to the flow's current value, and the cast throws if that
            // value is null or is not an ExoPlayer.
            debugHelper = DebugTextViewHelper(exoPlayerMedia3.exo2PlayerFlow.value as ExoPlayer, debugTextView!!)
            debugHelper?.start()

            qaLogView = QALogView(getContext())
            qaLogView?.setLayoutParams(
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT,
                ),
            )
            qaLogView?.setBackgroundColor(Color.argb(150, 0, 0, 0))
            val l2 = qaLogView?.getLayoutParams() as FrameLayout.LayoutParams
            l2.gravity = Gravity.TOP or Gravity.LEFT
            addView(qaLogView)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The flow value is read once here, so a player swapped in later reaches this view only on
        // the next attach.
        player = exoPlayerMedia3.exo2PlayerFlow.value as Player?
        if (AppConfigProvider.config.isScreenProtectionEnabled) {
            (videoSurfaceView as SurfaceView).setSecure(true)
        }

        // With protection enabled, the video surface is already secure, so the per-state window
        // flag handling is skipped.
        if (!AppConfigProvider.config.isScreenProtectionEnabled) {
            scope.launch {
                exoPlayerMedia3.playerStateProvider.playerStateFlow.collectLatest { model ->
                    // DRM content played through a non-secure decoder must not be captured
                    if (model.playerState != PlayerModel.PlayerState.IDLE) {
                        val mediaItem = model.playerItem
                        val drm = mediaItem?.mediaUrl?.drm
                        val videoDecoderName = mediaItem?.videoDecoderName
                        // For example, a DRM item with no decoder name, or with a decoder not
                        // ending in ".secure", gets FLAG_SECURE, while a clear item or a secure
                        // decoder clears it.
                        if (drm != null && (videoDecoderName == null || !videoDecoderName.endsWith(".secure"))) {
                            // This collector is not launched on Dispatchers.Main, so window
                            // changes are posted to the UI thread.
                            context.getActivity()?.runOnUiThread {
                                context.getActivity()?.window?.setFlags(
                                    WindowManager.LayoutParams.FLAG_SECURE,
                                    WindowManager.LayoutParams.FLAG_SECURE,
                                )
                            }
                        } else {
                            context.getActivity()?.runOnUiThread {
                                context.getActivity()?.window?.clearFlags(
                                    WindowManager.LayoutParams.FLAG_SECURE,
                                )
                            }
                        }
                    }
                }
            }
        }

        if (exoPlayerMedia3.isShowFullPlayerData) {
            scope.launch(Dispatchers.Main) {
                // Each event becomes a timestamped line, coloured -1 when the event has none. The
                // active filter is reapplied, and the list scrolls to its last entry.
                exoPlayerMedia3.debugEventProvider.debugEventFlow.collectLatest {
                    qaLogView?.apply {
                        val m = it.message
                        SPlog.d("addLog", " addLog " + m + " ")
                        val log = " ${DateFormatUtils.formSimpleTime(System.currentTimeMillis())}: $m"
                        adapter.log.add(QALogAdapter.logData(log, it.color ?: -1))
                        adapter.notifyDataSetChanged()
                        if (isFilter) {
                            adapter.filterBy(filterText)
                        }
                        if (adapter.itemCount > 0) recyclerView?.smoothScrollToPosition(adapter.itemCount - 1)
                    }
                }
            }
            scope.launch(Dispatchers.Main) {
                // Each state emission rebuilds the helper against the flow's current player, so
                // the overlay follows player swaps. The old helper is stopped first so two helpers
                // never write the same TextView.
                exoPlayerMedia3.playerStateProvider.playerStateFlow.collectLatest {
                    SPlog.d("FPS", " debugHelper it ")
                    val exo2Player = exoPlayerMedia3.exo2PlayerFlow.value as Player?
                    if (debugTextView != null) {
                        SPlog.d("FPS", " debugHelper?.start $exo2Player ")
                        debugHelper?.stop()
                        debugHelper = DebugTextViewHelper(exo2Player as ExoPlayer, debugTextView!!)
                        debugHelper?.start()
                    }
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        debugHelper?.stop()
        // Unbinding the player before the parent detaches keeps the view from holding the player
        // after it leaves the window.
        player = null
        debugHelper?.stop()
        debugHelper = null
        scope.onStart()
        super.onDetachedFromWindow()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (exoPlayerMedia3.isShowFullPlayerData) {

            // For a 1080-pixel height, the log gets 540 pixels on a TV box and 810 elsewhere,
            // recomputed on each measure pass.
            val height = MeasureSpec.getSize(heightMeasureSpec)
            val lParams = qaLogView?.getLayoutParams()

            if (AppConfigProvider.config.isTvBox) {
                lParams?.height = height / 2
            } else {
                lParams?.height = (height * 0.75f).roundToInt()
            }
            qaLogView?.setLayoutParams(lParams)
        }
    }
}
