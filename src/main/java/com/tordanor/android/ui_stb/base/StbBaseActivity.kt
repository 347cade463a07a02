/*
 * Base activity for set-top-box screens. Before the activity attaches, it wraps the base context
 * in a configuration that uses the app's selected language locale. On creation it shows a
 * wait-screen drawable as the window background and hides the navigation bar in sticky immersive
 * mode, and it applies that mode again whenever the window regains focus. Key-down and key-up
 * events whose key codes pass isValidKeyForNumberKeyboard are consumed here and never reach the
 * default handling.
 */
package com.tordanor.android.ui_stb.base

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import androidx.fragment.app.FragmentActivity

import co.appmastery.karostream.R

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.localization.I18nTranslator
import com.tordanor.android.base_core.qa.SPlog

import java.util.Locale

import com.tordanor.android.base_ui.compose.stb.keyboard.isValidKeyForNumberKeyboard

open class StbBaseActivity : FragmentActivity(), I18nTranslator {

    override fun attachBaseContext(base: Context) {
        val locale: Locale = AppConfigProvider.config.selectedLanguageLocale
        val configuration = Configuration(base.resources.configuration)
        // Setting the JVM default locale too makes default-locale formatting match the localized
        // resources context built below.
        Locale.setDefault(locale)
        configuration.setLocale(locale)
        val ctx = base.createConfigurationContext(configuration)
        super.attachBaseContext(ctx)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawableResource(R.drawable.pls_wait_screen_svg)
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_IMMERSIVE
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        // Returning true marks the event handled and skips the superclass; onKeyUp applies the
        // same check so both halves of a key press are swallowed.
        if (event != null && isValidKeyForNumberKeyboard(event.keyCode)) {
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (event != null && isValidKeyForNumberKeyboard(event.keyCode)) {
            return true
        }

        return super.onKeyUp(keyCode, event)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        SPlog.d("FundStbActivity", "${localClassName}onWindowFocusChanged +  hasFocus= $hasFocus")
        super.onWindowFocusChanged(hasFocus)
        // Applied again each time focus returns, so the navigation bar stays hidden after another
        // window has held focus.
        if (hasFocus) {
            this.window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_IMMERSIVE
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }
    }
}
