/*
 * Shows a fingerprint label in one TextView, constrained to the center of this view, which itself
 * sits inside a FrameLayout. A runnable posted from init creates that TextView and sets this
 * view's right and bottom margins from the activity's usable window size, so setters that reach it
 * through fpTextView? do nothing before that runnable runs. setFontSize scales text against the
 * window height from getScreenHeight. setText puts optional MAC and serial lines from
 * AppConfigProvider before the message, or hides the view when there is nothing to show.
 */
package com.tordanor.android.base_ui.stb.custom_views

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.WindowInsets
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import co.appmastery.karostream.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.FingerPrintCommonEngine
import com.tordanor.android.base_ui.compose.common.localizator

class FingerPrintLightView : ConstraintLayout {
    private var fpTextColor: Int = 0
    private var fpTextView: TextView? = null

    /**
     * When true, setText puts the MAC line and the serial line before the message.
     */
    private var displayMac = false
    private var displaySerial = false

    var fpMessageId: String = ""
        private set

    /**
     * Keys accepted by setFont.
     */
    val plexSansName = "IBM_PLEX_SANS"
    val plexSansCondensedName = "IBM_PLEX_SANS_CONDENSED"
    val interName = "INTER"
    val productSansName = "PRODUCT_SANS"
    val montserratName = "MONTSERRAT"
    val workSansName = "WORK_SANS"

    /**
     * Posted so it runs once the view is attached and has layout params. The casts inside throw
     * ClassCastException unless the context is an Activity and the params are
     * FrameLayout.LayoutParams.
     */
    init {
        this.clipToOutline = true
        post {
            val params = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
            fpTextView = TextView(this.context)
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            fpTextView?.also {
                it.textAlignment = TEXT_ALIGNMENT_GRAVITY
                it.layoutParams = params
                addView(it)

                it.maxLines = 5

                // Usable width: from API 30, the window bounds minus the left and right system-bar
                // insets, counted even when the bars are hidden. Earlier versions use the default
                // display's width in pixels.
                val width = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val windowMetrics = (context as Activity)
                        .windowManager
                        .currentWindowMetrics

                    val insets = windowMetrics.windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
                    (windowMetrics.bounds.width() - insets.left - insets.right)
                } else {
                    val displayMetrics = DisplayMetrics()
                    (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
                    displayMetrics.widthPixels
                }
                // Right and bottom margins are 8% of the usable screen width and height
                val mrBot = (width * 0.08).toInt()
                // Example: a usable width of 1920 and a height of 1080 give a right margin of 153
                // px (1920 × 0.08 = 153.6, truncated) and a bottom margin of 86 px.
                val mrHor = (getScreenHeight(context as Activity) * 0.08).toInt()

                (this.layoutParams as FrameLayout.LayoutParams).setMargins(0, 0, mrBot, mrHor)
            }
        }
    }

    fun setFingerData(fingerPrintCommonEngine: FingerPrintCommonEngine) {
    }

    /**
     * A null or unrecognized name loads the same font as plexSansName. Nothing changes if the
     * TextView has not been created yet.
     */
    private fun setFont(name: String?) {
        val typeface = when (name) {
            workSansName -> {
                ResourcesCompat.getFont(context, R.font.work_sans)
            }

            productSansName -> {
                ResourcesCompat.getFont(context, R.font.product_sans)
            }

            interName -> {
                ResourcesCompat.getFont(context, R.font.inter)
            }

            montserratName -> {
                ResourcesCompat.getFont(context, R.font.montserrat)
            }

            plexSansCondensedName -> {
                ResourcesCompat.getFont(context, R.font.ibmplexsanscondensed)
            }

            plexSansName -> {
                ResourcesCompat.getFont(context, R.font.ibmplexsans_regular)
            }

            else -> {
                ResourcesCompat.getFont(context, R.font.ibmplexsans_regular)
            }
        }
        fpTextView?.typeface = typeface
    }

    /**
     * value is a percentage: 40 gives alpha 0.4, and null gives 1.0. Alpha is written only when it
     * differs from the current value.
     */
    private fun setupOpacity(value: Int?) {
        val opacity: Float = value?.toFloat()?.div(100) ?: 1F
        if (opacity != alpha) this@FingerPrintLightView.alpha = opacity
    }

    /**
     * fontSize is in pixels for a parent as tall as the usable window and is scaled by parent
     * height over window height. So 30 px with a 540 px parent and a 1080 px window becomes 15 px.
     * Null leaves the size untouched, and the parent must be a View.
     */
    private fun setFontSize(fontSize: Float?) {
        fontSize?.also {
            val contentHeight = (parent as View).height
            val fingerPrintheight = FingerPrintLightView.getScreenHeight(context as Activity)
            if (contentHeight != fingerPrintheight) {
                val size = (fontSize * contentHeight) / fingerPrintheight
                fpTextView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
            } else {
                fpTextView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
            }
        }
    }

    /**
     * Null keeps the previous flag. The flags only affect later setText calls.
     */
    private fun setDisplayDeviceId(value: Boolean?) {
        value?.also {
            displaySerial = it
        }
    }

    private fun setDisplayMac(value: Boolean?) {
        value?.also {
            displayMac = it
        }
    }

    /**
     * Line breaks in the message become spaces, so "a\nb" shows as "a b". With a null or blank
     * message and both flags off, the view goes GONE and the old text stays. Otherwise the MAC
     * line, the serial line and the formatted message are joined in that order.
     */
    private fun setText(text: String?) {
        val fpText = text?.replace("\n", " ")

        if ((text == null) || text.isBlank()) {
            if (!displayMac && !displaySerial) {
                visibility = GONE
                return
            }
        }

        val appConfigProvider = AppConfigProvider
        val mac = appConfigProvider.config.macAddress
        val serial = appConfigProvider.config.serial

        var builderPrefix = ""

        if (displayMac) {
            builderPrefix += localizator(context.resources, R.string.finger_print_mac_text, mac)
        }

        if (displaySerial) {
            builderPrefix += localizator(context.resources, R.string.finger_print_serial_text, serial)
        }

        // The newline separator appears only when the flattened message is non-empty, but
        // finger_print_text is appended even with an empty argument.
        if (!fpText.isNullOrEmpty()) {
            builderPrefix += "\n"
        }
        builderPrefix += localizator(context.resources, R.string.finger_print_text, fpText.orEmpty())
        fpTextView?.text = builderPrefix
    }

    /**
     * Null or blank input is ignored. Color.parseColor throws IllegalArgumentException on an
     * unrecognized string, and the color is reapplied only when it differs from fpTextColor, which
     * starts at 0.
     */
    private fun setTextColor(newTextColor: String?) {
        newTextColor?.also {
            if (!it.isBlank()) {
                val intColorValue = Color.parseColor(it)
                if (intColorValue != fpTextColor) {
                    fpTextView?.setTextColor(intColorValue)
                    fpTextColor = intColorValue
                }
            }
        }
    }

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    final override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    companion object {
        /**
         * Usable window height: from API 30, the window bounds minus the top and bottom system-bar
         * insets; earlier versions use the default display's height in pixels. It feeds both the
         * bottom margin and the font scaling.
         */
        @JvmStatic
        fun getScreenHeight(activity: Activity): Int {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val windowMetrics = activity.windowManager.currentWindowMetrics
                val insets = windowMetrics.windowInsets
                    .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
                return windowMetrics.bounds.height() - insets.top - insets.bottom
            } else {
                val displayMetrics = DisplayMetrics()
                activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
                return displayMetrics.heightPixels
            }
        }
    }
}
