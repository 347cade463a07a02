/*
 * Full-screen warning dialog over StbSingleActivity that hosts the Compose warning content and
 * gives it two exits. closeDialog dismisses the dialog and then runs the caller's cancelAction,
 * and startScreenSaverActivity launches ScreenSaverActivity. Enter, D-pad center and a cancel of
 * the dialog all take the closeDialog path.
 */
package com.tordanor.android.ui_stb.mainframe.screensaver

import android.os.Bundle
import android.view.KeyEvent
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import androidx.activity.ComponentDialog

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy

import co.appmastery.karostream.R

import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.compose.stb.LocalKeyEventsManager
import com.tordanor.android.ui_stb.mainframe.StbSingleActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class ScreenSaverWarningDialog(context: StbSingleActivity, private val cancelAction: () -> Unit) : ComponentDialog(context) {

    private val closeDialog: () -> Unit =
        {
            SPlog.d("ScreenSaver", " closeDialog ")
            dismiss()
            cancelAction.invoke()
        }
    private val startScreenSaverActivity: () -> Unit =
        { context.startActivity(ScreenSaverActivity.createIntent(context)) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before setContentView, because Android rejects feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.apply {
            // Keeps the screen behind the warning undimmed.
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        setContentView(R.layout.activity_screensaver_warning)

        val keyEventsManager = LocalKeyEventsManager(CoroutineScope(Dispatchers.Main))
        findViewById<ComposeView>(R.id.compose_view)!!.apply {
            // Disposes the composition when the view leaves the window, so it ends together with
            // the dialog's window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
            setContent {
                ScreenSaverWarningContent(Modifier.fillMaxSize(), keyEventsManager, closeDialog = {
                    closeDialog.invoke()
                }, showScreenSaver = {
                    startScreenSaverActivity.invoke()
                })
            }
        }
        // Set after the content is added, so the dialog window fills the screen instead of
        // wrapping its content.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        setOnCancelListener {
            closeDialog.invoke()
        }
        SPlog.d("ScreenSaver", " showScreenSaverWarningDialog onCreate ")
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // Enter and D-pad center close the warning and consume the key. Other keys, Back included,
        // get the dialog's default handling.
        return if (event.keyCode == KeyEvent.KEYCODE_ENTER || event.keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            closeDialog.invoke()
            true
        } else {
            super.onKeyUp(keyCode, event)
        }
    }
}
