/*
 * Shows a clock as two stacked text rows, with the time above the date, aligned to the end and
 * refreshed once per second while the view is attached to a window. The constructor builds both
 * text views, reads format and padding options from the ClockTextView styleable attributes, and
 * creates one ClockTicker. Attaching the view runs the ticker, which calls onTimeChanged and
 * reposts itself on the view's handler every 1000 ms until detaching removes it. The date row uses
 * the stored date pattern when one was supplied and a default string otherwise, while the time row
 * comes from currentTimeString. Visibility callbacks refresh the time row at once, between ticks.
 */
package com.tordanor.android.base_ui.stb

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import co.appmastery.karostream.R
import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_core.qa.SPlog
import co.appmastery.karostream.R.styleable
import java.util.Date

class StbClockTextView : LinearLayoutCompat {
    /**
     * Date pattern for DateFormat.format; it stays null when the attribute is missing or empty,
     * which makes onTimeChanged fall back to the default date string.
     */
    private var formatDate: String? = null
    /**
     * Checked in onAttachedToWindow before the ticker is started.
     */
    private var switchOf = false

    val timeTextView: AppCompatTextView
    val dateTextView: AppCompatTextView

    private val LOG_TAG: String
    /**
     * A single Runnable instance, so removeCallbacks(mTicker) cancels every pending post of it.
     */
    private val mTicker: ClockTicker

    constructor(context: Context) : this(context, null) {}

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        orientation = VERTICAL
        gravity = Gravity.END
        // Time row: the Context-taking setTextAppearance overload is used below API 23 (M), and
        // the themed colour is set afterwards so the appearance style cannot override it.
        timeTextView = AppCompatTextView(getContext()).apply {
            val params = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.setMargins(10, 0, 0, 0)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setTextAppearance(R.style.ClockTimeStyle45_323D47)
            } else {
                @Suppress("DEPRECATION")
                setTextAppearance(getContext(), R.style.ClockTimeStyle45_323D47)

            }
            setTextColor(getColorFromAttr(context, R.attr.tv_theme_main_text_color))
            textAlignment = View.TEXT_ALIGNMENT_VIEW_END
            gravity = Gravity.END
            isFocusable = false
            layoutParams = params
            isAllCaps = true
        }
        // Date row: same setup as the time row with its own style; its text alignment is start,
        // while its gravity still pushes it to the end.
        dateTextView = AppCompatTextView(getContext()).apply {
            val params = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.setMargins(10, 0, 0, 0)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setTextAppearance(R.style.ClockDateStyle25_323D47)
            } else {
                @Suppress("DEPRECATION")
                setTextAppearance(getContext(), R.style.ClockDateStyle25_323D47)
            }
            setTextColor(getColorFromAttr(context, R.attr.tv_theme_main_text_color))
            textAlignment = View.TEXT_ALIGNMENT_TEXT_START
            gravity = Gravity.END
            isFocusable = false
            layoutParams = params
        }

        // The order of addView sets the vertical stack, with time first and date beneath.
        addView(timeTextView)
        addView(dateTextView)
        // Must be assigned before the attribute block below, because setTimeFormat and
        // setDateFormat log with it.
        LOG_TAG = StbClockTextView::class.java.simpleName
        mTicker = ClockTicker(this)

        @Suppress("DEPRECATION")
        val a = context.theme.obtainStyledAttributes(
                attrs, styleable.ClockTextView,
                defStyleAttr, 0)
        // Attributes are read by index into the ClockTextView styleable array, so reordering that
        // array changes which value each call gets; the finally block recycles the TypedArray even
        // if a read throws.
        try {
            val timeFormat: String? = a.getString(2)
            val dateFormat: String? = a.getString(1)
            setTimeFormat(timeFormat)
            setDateFormat(dateFormat)
            // Defaults to false, so the padding adjustment only happens when the layout sets the
            // flag.
            if (a.getBoolean(3, false)) {
                deductAscentFromTopPadding(timeTextView)
                deductAscentFromTopPadding(dateTextView)
            }
        } finally {
            a.recycle()
        }
    }

    private val currentTimeString: String
        /**
         * Recomputed on every read from a fresh Date, so each caller gets the current time.
         */
        private get() = DateFormatUtils.formCurrentTimeClockViewDefaultString(context, Date())

    /**
     * Logs an error for a null or empty pattern; the time row's text comes from currentTimeString
     * either way.
     */
    fun setTimeFormat(timeFormat: String?) {
        if (timeFormat == null || timeFormat.isEmpty()) {
            SPlog.e(LOG_TAG, "ClockTextView: time format is null")
        }
    }

    /**
     * Keeps the pattern only when it is non-empty, so an earlier valid pattern survives a later
     * empty call.
     */
    private fun setDateFormat(formatDate: String?) {
        if (formatDate != null && formatDate.isNotEmpty()) {
            this.formatDate = formatDate
        } else {
            SPlog.e(LOG_TAG, "ClockTextView: date format is null")
        }
    }

    /**
     * Called by ClockTicker each second; rebuilds both rows from the current time.
     */
    private fun onTimeChanged() {
        timeTextView.text = currentTimeString
        val formatDate = formatDate
        // Copied to a local val so that the null check smart-casts the mutable field.
        dateTextView.text = if (formatDate != null) {
            DateFormat.format(formatDate, System.currentTimeMillis()) as String
        } else {
            DateFormatUtils.formCurrentDateClockViewDefaultString(context, Date())
        }
    }

    /**
     * Moves text up by the gap between the font ascent and the real top of the rendered time
     * glyphs, measuring the current time string for both rows. For example, a bounds top of -30
     * and an ascent of -37 give unneeded 7 and an adjustment of -(0.5 + 7) = -7.5, which toInt
     * turns into -7, so top padding shrinks by 7 px. The padding values read here are this
     * layout's own, and the result is set on the given text view.
     */
    fun deductAscentFromTopPadding(textView: AppCompatTextView) {
        val currentTimeString = currentTimeString
        val textBounds = Rect()
        textView?.paint?.getTextBounds(currentTimeString, 0, currentTimeString.length, textBounds)
        val paint = textView.paint
        val fontMetrics = paint.fontMetrics
        val unneeded = textBounds.top - fontMetrics.ascent
        val paddingTopAdjustment = -1.0 * (0.5 + unneeded)
        textView.setPadding(paddingLeft,
                paddingTop + paddingTopAdjustment.toInt(),
                paddingRight,
                paddingBottom)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // removeCallbacks runs first so that re-attaching does not leave two self-reposting
        // chains; run() then updates at once and schedules the next tick.
        if (!switchOf) {
            handler?.removeCallbacks(mTicker)
            switchOf = false
            mTicker.run()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the chain; without this, the ticker would keep posting to the handler after
        // detaching.
        handler?.removeCallbacks(mTicker)
        switchOf = false
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Refreshes only the time row right away, instead of waiting up to a second for the next
        // tick.
        if (visibility == View.VISIBLE) {
            timeTextView.text = currentTimeString
        }
    }

    override fun onVisibilityAggregated(isVisibleAggregated: Boolean) {
        super.onVisibilityAggregated(isVisibleAggregated)
        // Tests this view's own visibility property, not the aggregated flag passed in.
        if (visibility == View.VISIBLE) {
            timeTextView.text = currentTimeString
        }
    }

    // Refreshes the time and date texts and schedules the next refresh.
    private class ClockTicker(private val textView: StbClockTextView) : Runnable {
        /**
         * handler is null when the view is not attached, in which case no next tick is posted and
         * the chain ends.
         */
        override fun run() {
            textView.onTimeChanged()
            textView.handler?.postDelayed(this, 1000L)
        }
    }
}
