package com.tordanor.android.base_ui.common

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * A ConstraintLayout that offers every key event to its listener first; a listener that returns
 * true consumes the event.
 */
open class HandlerKeyByConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var globalDispatchKeyListener: OnDispatchKeyListener? = null

    interface OnDispatchKeyListener {
        fun onDispatchKey(event: KeyEvent): Boolean
    }

    fun setGlobalDispatchKeyListener(listener: OnDispatchKeyListener?) {
        globalDispatchKeyListener = listener
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean =
        globalDispatchKeyListener?.onDispatchKey(event) == true || super.dispatchKeyEvent(event)
}
