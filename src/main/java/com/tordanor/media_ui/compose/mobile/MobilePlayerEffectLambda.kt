/*
 * Builds the disposable effect that marks the activity as showing the player and, when forced
 * horizontal, posts a display-state change to the main thread. Disposing either cancels that post
 * and resets the display state, or turns full screen off.
 */
package com.tordanor.media_ui.compose.mobile

import android.content.pm.ActivityInfo
import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import com.tordanor.android.base_ui.FullScreenController
import com.tordanor.android.ui_mobile.MobileSingleActivity

internal class MobilePlayerEffectLambda(
    val fullScreenController: FullScreenController,
    private val isForceHorizontal: Boolean,
    private val isTablet: Boolean,
) : Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(p1: DisposableEffectScope): DisposableEffectResult {

        val handler = Handler(Looper.getMainLooper())
        val activity = fullScreenController
        val runnable = Runnable {
            activity.setupDisplayStateParamAndAwaitTarget(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, false, false, true)
        }
        // Throws ClassCastException unless the controller is a MobileSingleActivity; the cast is
        // what lets isPlayerScreen be set.
        activity as MobileSingleActivity
        activity.isPlayerScreen = true
        if (isForceHorizontal) handler.post(runnable)
        val forceHorizontal = isForceHorizontal
        val tablet = isTablet

        return object : DisposableEffectResult {
            override fun dispose() {
                // Only the forced-horizontal tablet case removes the pending runnable and repeats
                // the setup with its last flag false; every other combination calls
                // setupFullScreenDisable.
                if (forceHorizontal && tablet) {
                    handler.removeCallbacks(runnable)
                    activity.setupDisplayStateParamAndAwaitTarget(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, false, false, false)
                } else activity.setupFullScreenDisable()
            }
        }
    }
}
