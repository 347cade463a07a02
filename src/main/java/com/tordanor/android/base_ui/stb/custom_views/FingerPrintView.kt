/*
 * Displays a single text label over its host and lets callers style it, place it and move it. The
 * two-argument constructor inflates the layout, keeps the parent and text views, and applies the
 * initial text, font and size from XML attributes. setFPType is the main entry point: it sets
 * margins and stops any earlier timer or animation. It then posts a step that pins the label in
 * place, moves it to a random spot every ten seconds, or scrolls it along the bottom. Placement
 * goes through setPosition, which rebuilds ConstraintSet edges on parentView. Font size and corner
 * radius are scaled by the ratio of parent height to window height, so those setters post their
 * work until layout has measured the parent.
 */
package com.tordanor.android.base_ui.stb.custom_views

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.WindowInsets
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat

import co.appmastery.karostream.R

import com.tordanor.android.base_core.domain.finger_print.AppearanceType
import com.tordanor.android.base_core.domain.finger_print.HorizontalPosition
import com.tordanor.android.base_core.domain.finger_print.ScrollDirections
import com.tordanor.android.base_core.domain.finger_print.Timing
import com.tordanor.android.base_core.domain.finger_print.VerticalPosition
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.FingerPrintCommonEngine
import co.appmastery.karostream.R.styleable

import java.util.Random
import java.util.Timer
import java.util.TimerTask

class FingerPrintView : ConstraintLayout {
    var layout: ConstraintLayout? = null
    var parentView: ConstraintLayout? = null
    private var fpTextView: AppCompatTextView? = null
    /**
     * Delay in milliseconds before RANDOM mode picks a new position: 10000 ms is 10 seconds.
     */
    private val RANDOM_DURATION = 10000L

    /**
     * Current translationX animator for SCROLL mode; setupScrollView and setFPType cancel it
     * before replacing it or changing mode.
     */
    private var scrollAnimation: ObjectAnimator? = null
    /**
     * One-shot timer for RANDOM mode. Each setFPType call cancels it, and RANDOM mode replaces it
     * with a new Timer, because a cancelled Timer cannot schedule again.
     */
    private var randomTimer: Timer? = null
    /**
     * Set only in RANDOM mode and cleared at the start of every posted setFPType step;
     * onAttachedToWindow posts it so the cycle resumes after a detach cancelled the timer.
     */
    private var randomRestart: Runnable? = null
    /**
     * Last value given to setupOpacity, reapplied on every visibility change; null means fully
     * opaque.
     */
    private var configuredOpacity: Int? = null

    private var horizontalPosition: HorizontalPosition? = null
    private var verticalPosition: VerticalPosition? = null
    /**
     * When either flag is true, setText keeps the label shown even for blank text.
     */
    private var displayMac = false
    private var displaySerial = false

    private val hashSet: MutableSet<String> = mutableSetOf()
    var fpMessageId: String = ""
    var fingerPrintId: String? = null

    var fingerPrintCommonEngine: FingerPrintCommonEngine?
        get() = null
        set(value) {}

    /**
     * Keys that setFont compares against the incoming font name; any other value falls back to IBM
     * Plex Sans regular.
     */
    private val plexSansName = "IBM_PLEX_SANS"
    private val plexSansCondensedName = "IBM_PLEX_SANS_CONDENSED"
    private val interName = "INTER"
    private val productSansName = "PRODUCT_SANS"
    private val montserratName = "MONTSERRAT"
    private val workSansName = "WORK_SANS"

    constructor(context: Context) : super(context)

    /**
     * Only reads attributes and inflates no layout, so fpTextView and parentView stay null, and
     * the ?.-guarded setters do nothing for views built this way.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttrs(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val a = context.obtainStyledAttributes(attrs, styleable.FingerPrintView, 0, 0)
        // Attribute index 1 of the FingerPrintView styleable: initial text
        val deviceName = a.getString(1) ?: ""
        val inflater = getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With attachToRoot true, inflate returns the root passed in, so layout refers to this
        // view itself and the inflated children become its children.
        layout = inflater.inflate(R.layout.finger_print_view, this, true) as ConstraintLayout?
        parentView = layout!!.findViewById<ConstraintLayout>(R.id.fp_parent_view)
        fpTextView = layout!!.findViewById<View>(R.id.finger_print_text) as AppCompatTextView
        fpTextView!!.text = deviceName
        // Runs after the view lookups because initAttrs styles fpTextView; the TypedArray read
        // above is recycled only after this call.
        initAttrs(attrs)
        a.recycle()
    }

    /**
     * Detaching cancels the timer but keeps randomRestart, so reattaching restarts RANDOM mode
     * with the arguments it was last given.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        randomRestart?.let { post(it) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        randomTimer?.cancel()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Posted so it runs after the visibility change is handled. The last configured opacity
        // is reapplied to the parent.
        fpTextView?.post(Runnable { setupOpacity(configuredOpacity) })
    }

    /**
     * A null direction returns at once; setFPType has already cancelled the previous animation by
     * then.
     */
    private fun setupScrollView(scrollDirection: ScrollDirections?) {
        if (scrollDirection == null) return

        // Posted so the parent width and the label's on-screen rect are measured before they are
        // used as animation bounds.
        fpTextView?.post {
            // Falls back to 0 when the parent is null or not a View.
            val wallWidth = fpTextView?.getParent().let { p ->
                var width = 0
                if (p is View) {
                    width = p.width
                }
                width
            }
            val globalVisibleRect = Rect()
            fpTextView!!.getGlobalVisibleRect(globalVisibleRect)
            scrollAnimation?.cancel()
            scrollAnimation = when (scrollDirection) {
                ScrollDirections.LTR -> {
                    // Left-to-right: the label starts fully off the left edge and ends at the
                    // right edge. For example, with a parent width of 1920 and rect.right of 400,
                    // it moves from -2320 to 1920.
                    ObjectAnimator.ofFloat(
                        fpTextView,
                        "translationX",
                        -globalVisibleRect.right - wallWidth.toFloat(),
                        wallWidth.toFloat()
                    )
                }

                else -> {
                    // Right-to-left uses the same two bounds in reverse order.
                    ObjectAnimator.ofFloat(
                        fpTextView,
                        "translationX",
                        wallWidth.toFloat(),
                        -globalVisibleRect.right - wallWidth.toFloat()
                    )
                }
            }
            // Loops forever with 5000 ms per pass, until setFPType or the next setupScrollView
            // call cancels it.
            scrollAnimation?.repeatCount = ObjectAnimator.INFINITE
            scrollAnimation?.duration = (5000).toLong()
            scrollAnimation?.start()
        }
    }

    fun getLeftText(): String {
        // Reads the label directly; throws if fpTextView was never set.
        return fpTextView!!.getText().toString()
    }

    fun setLeftText(text: String?) {
        // Unlike setText, this sets the text at once, keeps newlines and never hides the label.
        fpTextView!!.text = text
    }

    /**
     * Color.parseColor throws IllegalArgumentException for strings it cannot parse; null or blank
     * strings leave the background unchanged.
     */
    fun setBGColor(colorString: String?) {
        if (colorString == null || colorString.isBlank()) return
        val color = Color.parseColor(colorString)
        fpTextView?.background.let {
            if (it == null) return@let
            // SRC blending replaces the colors the background drawable draws with the parsed
            // color; a missing background is skipped.
            val filter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                color,
                BlendModeCompat.SRC
            )
            it.colorFilter = filter
        }

    }

    /**
     * Newlines become spaces so the label stays on one line.
     */
    fun setText(text: String?) {
        val newText = text?.replace("\n", " ")
        if (fpTextView == null) return
        // && binds tighter than ||, so the label stays shown when the text is non-blank or either
        // display flag is set. Otherwise it is hidden at once, and only setFPType or setDuration
        // make it visible again.
        if (text != null && !text.isBlank() || displayMac || displaySerial) {
            fpTextView!!.post {
                val view = fpTextView
                view!!.text = newText
            }
        } else {
            fpTextView!!.visibility = GONE
        }
    }

    fun setTextColor(colorString: String?) {
        if (colorString == null || colorString.isBlank()) return
        val color = Color.parseColor(colorString)
        fpTextView?.setTextColor(color)
    }

    fun setDuration(timeMillis: Long) {
        fpTextView?.visibility = VISIBLE
    }

    /**
     * Null or unknown names get IBM Plex Sans regular, the same font as the explicit plex key.
     */
    fun setFont(fontName: String?) {

        val fontTypeFace = when {
            fontName == workSansName -> ResourcesCompat.getFont(context, R.font.work_sans)
            fontName == productSansName -> ResourcesCompat.getFont(context, R.font.product_sans)
            fontName == interName -> ResourcesCompat.getFont(context, R.font.inter)
            fontName == montserratName -> ResourcesCompat.getFont(context, R.font.montserrat)
            fontName == plexSansCondensedName -> ResourcesCompat.getFont(
                context,
                R.font.ibmplexsanscondensed
            )

            fontName == plexSansName -> ResourcesCompat.getFont(context, R.font.ibmplexsans_regular)
            else -> ResourcesCompat.getFont(context, R.font.ibmplexsans_regular)
        }

        fpTextView?.typeface = fontTypeFace

    }

    /**
     * fontSize is given in pixels relative to the full window height and is scaled to the parent's
     * height. For example, 32 with a parent of 540 and a window of 1080 gives 540*32/1080 = 16 px.
     * The view's context must be an Activity, or the cast throws.
     */
    fun setFontSize(fontSize: Float?) {
        if (fontSize == null) return

        fpTextView?.post {
            val screenHeight = getScreenHeight(context as Activity)
            val currentHeight = (fpTextView?.parent as View).height
            currentHeight.let {
                if (it != screenHeight) {
                    val virtualHeight = it
                    val realHeight = screenHeight
                    val realSize = (virtualHeight * fontSize) / realHeight.toFloat()
                    fpTextView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, realSize)
                } else {
                    fpTextView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
                }
            }
        }
    }

    fun setDisplayMac(value: Boolean?) {
        if (value == null) return
        displayMac = value
    }

    fun setDisplayDeviceId(value: Boolean?) {
        if (value == null) return
        displaySerial = value
    }

    /**
     * Scaled the same way as setFontSize. For example, a radius of 20 with a parent of 720 and a
     * window of 1080 gives 13.33. The background must be a GradientDrawable, or the cast throws.
     */
    fun setViewCornerRadius(cornerRadius: Float?) {
        if (cornerRadius == null) return
        fpTextView?.post {
            val windowHeight = getScreenHeight(context as Activity)
            val parentView = fpTextView?.parent as View
            val viewHeight = parentView.height
            SPlog.d("FPView", "viewHeight: $viewHeight windowsHeight: $windowHeight")
            var finalCornerRadius: Float = cornerRadius
            if (viewHeight != windowHeight) {
                finalCornerRadius = (viewHeight * cornerRadius) / windowHeight.toFloat()
            }

            SPlog.d("FPView", "finalCornerRadius: $finalCornerRadius")
            val backgroundFP = fpTextView?.background as GradientDrawable
            backgroundFP.cornerRadius = finalCornerRadius
            fpTextView?.background = backgroundFP
        }
    }

    /**
     * opacity is a percentage: 40 gives alpha 0.4, and null gives 1.0 but is stored as null. The
     * alpha goes on parentView, so it also covers the label's background.
     */
    fun setupOpacity(opacity: Int?) {
        configuredOpacity = opacity
        val opacityFP = opacity ?: 100
        val opacityFloat = (opacityFP.toFloat() / 100)
        if (opacityFloat != parentView?.alpha) {
            parentView?.alpha = opacityFloat
        }
    }

    /**
     * Null attrs, as passed from code-only construction, skip all attribute handling.
     */
    fun initAttrs(attrs: AttributeSet?) {
        if (attrs == null) {
            return
        }
        val a = context.obtainStyledAttributes(attrs, styleable.FingerPrintView, 0, 0)
        // Attribute indices of the FingerPrintView styleable: 5 is the font name, 4 the font size
        val fontName = a.getString(5)
        // The default comes from getDimension, so it is already in pixels, matching setFontSize's
        // unit.
        val fontSize = a.getFloat(4, resources.getDimension(R.dimen.stb_16px_dp))
        try {
            fontName?.let {
                setFont(it)
            }
            setFontSize(fontSize)
            // Posted so it runs after inflation finishes; it resets opacity to fully opaque and
            // clears configuredOpacity.
            fpTextView?.post { setupOpacity(null) }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        a.recycle()

    }

    /**
     * If either axis is null, nothing changes. Otherwise all four edges are cleared and
     * reconnected to the parent with a 24-pixel margin. For CENTER, both opposite edges are
     * connected, so the default 0.5 bias centers the label on that axis.
     */
    fun setPosition(horizontalPos: HorizontalPosition?, verticalPos: VerticalPosition?) {
        if (horizontalPos == null || verticalPos == null) return
        horizontalPosition = horizontalPos
        verticalPosition = verticalPos
        val parent = parentView
        if (fpTextView != null && parent != null) {
            val set = ConstraintSet()
            set.clone(parent)
            set.clear(fpTextView!!.id, ConstraintSet.TOP)
            set.clear(fpTextView!!.id, ConstraintSet.LEFT)
            set.clear(fpTextView!!.id, ConstraintSet.RIGHT)
            set.clear(fpTextView!!.id, ConstraintSet.BOTTOM)
            when (horizontalPosition) {
                HorizontalPosition.LEFT -> {
                    set.connect(fpTextView!!.id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, 24)
                }

                HorizontalPosition.CENTER -> {
                    set.connect(fpTextView!!.id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, 24)
                    set.connect(fpTextView!!.id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, 24)
                }

                HorizontalPosition.RIGHT -> {
                    set.connect(fpTextView!!.id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, 24)
                }

                else -> {}
            }
            when (verticalPosition) {
                VerticalPosition.TOP -> {
                    set.connect(fpTextView!!.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 24)
                }

                VerticalPosition.CENTER -> {
                    set.connect(fpTextView!!.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 24)
                    set.connect(fpTextView!!.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 24)
                }

                VerticalPosition.BOTTOM -> {
                    set.connect(fpTextView!!.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 24)
                }

                else -> {}
            }
            // Applies only to parent, which is the ConstraintLayout the set was cloned from.
            set.applyTo(parent)
        }
    }

    fun setFPType(
        fingerPrintType: AppearanceType?,
        horizontalPos: HorizontalPosition?,
        verticalPos: VerticalPosition?,
        scrollDirection: ScrollDirections?
    ) {
        verticalPosition = verticalPos
        horizontalPosition = horizontalPos

        val layoutParams = fpTextView?.layoutParams
        if (layoutParams is ConstraintLayout.LayoutParams) {
            val fp = fpTextView?.layoutParams as ConstraintLayout.LayoutParams
            when (fingerPrintType) {
                // SCROLL drops the side margins so the label can travel edge to edge; all other
                // modes get 24 pixels on every side.
                AppearanceType.SCROLL -> fp.setMargins(0, 24, 0, 24)
                else -> {
                    fp.setMargins(24, 24, 24, 24)
                }
            }
            fpTextView?.layoutParams = fp
            fpTextView?.requestLayout()
        }

        // Cancelled right away so a pending tick cannot fire before the posted block runs, and
        // again inside the block in case a tick was queued in between.
        randomTimer?.cancel()
        fpTextView?.post {
            randomTimer?.cancel()
            randomRestart = null
            scrollAnimation?.cancel()
            // Clears any leftover scroll offset so static and random positions are not shifted.
            fpTextView?.translationX = 0f
            when (fingerPrintType) {
                AppearanceType.RANDOM -> {
                    // Draws an axis value from every enum constant with equal chance, so the new
                    // spot can match the previous one.
                    val horizontalIndex = Random().nextInt(HorizontalPosition.values().size)
                    val verticalIndex = Random().nextInt(VerticalPosition.values().size)
                    setPosition(
                        HorizontalPosition.values()[horizontalIndex],
                        VerticalPosition.values()[verticalIndex]
                    )
                    // Keeps the original arguments, so a reattach or the next tick repeats RANDOM
                    // with the same scroll direction.
                    randomRestart = Runnable {
                        setFPType(fingerPrintType, horizontalPos, verticalPos, scrollDirection)
                    }
                    // The timer thread is not a daemon. The task runs on that thread, so it moves
                    // back to the UI thread through the Activity before touching views; the
                    // re-entered setFPType schedules the next tick.
                    randomTimer = Timer("RandomPositionFP", false)
                    randomTimer!!.schedule(object : TimerTask() {
                        override fun run() {
                            val actualContext = context as Activity
                            actualContext.runOnUiThread(
                                Runnable {
                                    setFPType(
                                        fingerPrintType, horizontalPos, verticalPos, scrollDirection
                                    )
                                })

                        }
                    }, RANDOM_DURATION)
                }

                AppearanceType.STATIC -> {
                    setPosition(horizontalPos, verticalPos)
                }

                AppearanceType.SCROLL -> {
                    // Scrolling always runs along the bottom, starting from the left anchor; the
                    // caller's positions are only stored.
                    setPosition(HorizontalPosition.LEFT, VerticalPosition.BOTTOM)
                    setupScrollView(scrollDirection)
                }

                else -> {}
            }
            // Shows both this view and the label, undoing a GONE set by setText.
            visibility = VISIBLE
            fpTextView?.visibility = VISIBLE

        }
    }

    fun setFingerData(fingerPrintCommonEngine: FingerPrintCommonEngine) {}

    fun setFpActive(active: Boolean) {}

    fun setupFPBlinking(timing: Timing?) {}

    companion object {
        /**
         * On API 30 and later, this returns the window bounds minus the system bar insets, counted
         * even while the bars are hidden. For example, 1080 - 24 - 48 = 1008. Older versions
         * return heightPixels from the default display's metrics.
         */
        private fun getScreenHeight(contextActivity: Activity): Int {
            val screenHeight: Int
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val windowMetrics = contextActivity.windowManager.currentWindowMetrics
                val insets = windowMetrics.windowInsets
                    .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
                screenHeight = windowMetrics.bounds.height() - insets.top - insets.bottom
            } else {
                val metrics = DisplayMetrics()
                contextActivity.windowManager.defaultDisplay.getMetrics(metrics)
                screenHeight = metrics.heightPixels
            }
            return screenHeight
        }
    }
}
