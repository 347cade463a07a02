/*
 * Same setup as StartBaseActivity but built on AppCompatActivity: it hides the support action bar,
 * sets the wait-screen background on TV boxes and applies FULL_STATUS_BAR_UI, reapplying it on TV
 * boxes when focus returns.
 */
package com.tordanor.android.base_controls

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import co.appmastery.karostream.R
import com.tordanor.android.utils.device.isDeviseTVBox

// SYSTEM_UI_FLAG_IMMERSIVE_STICKY | SYSTEM_UI_FLAG_IMMERSIVE | SYSTEM_UI_FLAG_HIDE_NAVIGATION
private const val FULL_STATUS_BAR_UI = 6146

open class StartBaseActivityFromAppCompat : AppCompatActivity() {

    /**
     * Unlike the ComponentActivity variant, onCreate stays open, so an overriding subclass must
     * call super to keep the action bar hidden and the flags applied.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        if (isDeviseTVBox(applicationContext)) {
            window.setBackgroundDrawableResource(R.drawable.pls_wait_screen_svg)
        }
        window.decorView.setSystemUiVisibility(FULL_STATUS_BAR_UI)
    }

    final override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus
            && isDeviseTVBox(applicationContext)) {
            window.decorView.setSystemUiVisibility(FULL_STATUS_BAR_UI)
        }
    }
}
