/*
 * Base activity that hides the action bar and applies the FULL_STATUS_BAR_UI visibility flags on
 * creation; on TV boxes it also shows the wait-screen drawable as the window background. Both
 * hooks are final, so subclasses cannot change this setup.
 */
package com.tordanor.android.base_controls

import android.os.Bundle
import androidx.activity.ComponentActivity
import co.appmastery.karostream.R
import com.tordanor.android.utils.device.isDeviseTVBox

// SYSTEM_UI_FLAG_IMMERSIVE_STICKY | SYSTEM_UI_FLAG_IMMERSIVE | SYSTEM_UI_FLAG_HIDE_NAVIGATION
private const val FULL_STATUS_BAR_UI = 6146

open class StartBaseActivity : ComponentActivity() {

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        actionBar?.hide()
        if (isDeviseTVBox(applicationContext)) {
            window.setBackgroundDrawableResource(R.drawable.pls_wait_screen_svg)
        }
        window.decorView.setSystemUiVisibility(FULL_STATUS_BAR_UI)
    }

    /**
     * Non-TV devices get the flags only once, in onCreate; TV boxes get them again on every focus
     * gain.
     */
    final override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus
            && isDeviseTVBox(applicationContext)) {
            window.decorView.setSystemUiVisibility(FULL_STATUS_BAR_UI)
        }
    }
}
