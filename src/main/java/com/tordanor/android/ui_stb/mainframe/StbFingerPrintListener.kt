package com.tordanor.android.ui_stb.mainframe

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import com.tordanor.android.base_core.domain.finger_print.FingerPrint
import com.tordanor.android.base_core.domain.finger_print.FingerPrintListener
import com.tordanor.android.base_ui.stb.custom_views.FingerPrintView

/**
 * The fingerprint watermark over the STB frame: a message to show fills a FingerPrintView laid over
 * the activity's content (added on the first message), a message to hide hides it. The manager calls
 * from its messaging thread, so the view is changed on the UI thread.
 */
class StbFingerPrintListener(private val activity: Activity) : FingerPrintListener {
    private var fingerPrintView: FingerPrintView? = null

    override fun onShow(fingerPrint: FingerPrint) {
        activity.runOnUiThread {
            // Only the constructor with attributes inflates the view's label.
            val view = fingerPrintView ?: FingerPrintView(activity, null).also {
                activity.addContentView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                fingerPrintView = it
            }
            val appearance = fingerPrint.payload.appearance
            view.fingerPrintId = fingerPrint.id
            view.fpMessageId = fingerPrint.payload.id
            view.setDisplayMac(appearance?.displayMac)
            view.setDisplayDeviceId(appearance?.displayDeviceId)
            view.setText(appearance?.message)
            view.setFont(appearance?.font?.type)
            view.setFontSize(appearance?.font?.size)
            view.setTextColor(appearance?.font?.color)
            view.setBGColor(appearance?.background?.color)
            view.setViewCornerRadius(appearance?.background?.borderRadius)
            view.setupOpacity(appearance?.background?.opacity)
            fingerPrint.payload.timing?.overallDisplayDurationSec?.let { view.setDuration(it * 1000) }
            view.setFPType(appearance?.type, appearance?.position?.horizontal, appearance?.position?.vertical, appearance?.direction)
        }
    }

    override fun onHide(fingerPrint: FingerPrint) {
        activity.runOnUiThread { fingerPrintView?.visibility = View.GONE }
    }
}
