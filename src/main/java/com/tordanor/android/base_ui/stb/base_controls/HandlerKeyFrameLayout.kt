/*
 * Logs every key event under the "KEYHAND" tag, then hands it to the standard FrameLayout
 * dispatch, whose result is returned unchanged. The class also holds a settable listener typed by
 * an empty nested interface.
 */
package com.tordanor.android.base_ui.stb.base_controls

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.widget.FrameLayout
import com.tordanor.android.base_core.qa.SPlog

class HandlerKeyFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    var globalFragmentDispatchKeyListener: OnDispatchKeyListener? = null

    interface OnDispatchKeyListener

    final override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        SPlog.d("KEYHAND", "Key Handler $event")
        return super.dispatchKeyEvent(event)
    }
}
