/*
 * Drives a MotionLayout carousel through the MotionHelper hooks. When attached inside a
 * MotionLayout, it collects the helper's referenced views into mList and remembers that layout.
 * After every completed transition it posts mUpdateRunnable to the layout. That runnable walks
 * each item through each constraint set so MotionLayout stops managing the item's visibility, and
 * the item is forced visible. activeView and the menu-focus lambda let callers query the item
 * state held in mList.
 */
package com.tordanor.android.base_ui.custom_carousel

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.motion.widget.MotionHelper
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintSet

import co.appmastery.karostream.R

open class BaseMotionCarousel<T : CarouselView> : MotionHelper {
    var mMotionLayout : MotionLayout? = null
    val mList = ArrayList<T>()
    private var infiniteCarousel = false
    var activeItemIndex = 0
    var isMenuFocusLambda : (() -> Boolean)? = null

    /**
     * Defaults to View.INVISIBLE and is replaced only when the CustomCarousel attribute at index 0
     * is present.
     */
    private var emptyViewBehavior = View.INVISIBLE

    val count : Int
        get() = 0

    val currentIndex : Int
        get() = activeItemIndex

    /**
     * Every constructor must assign mUpdateRunnable because it is a val with no initializer. This
     * one-argument form never reads XML attributes, so both flags keep their defaults.
     */
    constructor(context : Context?) : super(context) { mUpdateRunnable = Runnable { updateCarousel() } }
    constructor(context : Context?, attrs : AttributeSet?) : super(context, attrs) { mUpdateRunnable = Runnable { updateCarousel() }
        // A null context here throws at the !! before any attribute is read.
        initAttributes(context!!, attrs)
    }
    constructor(context : Context?, attrs : AttributeSet?, defStyleAttr : Int) : super(context, attrs, defStyleAttr) { mUpdateRunnable = Runnable { updateCarousel() }
        initAttributes(context!!, attrs)
    }

    fun setAdapter(adapter : Adapter?) { }
    fun onTransitionChange() { }
    /**
     * The work per call is items times constraint sets, so 3 items and 2 sets give 6 constraint
     * lookups. If no MotionLayout parent was found on attach, mMotionLayout is null and nothing
     * changes.
     */
    private fun updateCarousel() {
        mList.forEach { item : T ->
            mMotionLayout?.let { motionLayout ->
                motionLayout.getConstraintSetIds()?.forEach { constrainId ->
                    motionLayout.getConstraintSet(constrainId)?.let { carouselContainer ->
                        carouselContainer.getConstraint(item.getId())?.let { constraint ->
                            constraint.propertySet.mVisibilityMode = ConstraintSet.VISIBILITY_MODE_IGNORE
                            item.setVisibility(View.VISIBLE)

                        }
                    }
                }
            }
        }

        // After 300 ms the item backgrounds are reset to transparent, but only when dEBUG is true.
        postDelayed({
            mList.forEach { item : T ->
                if (dEBUG) item.setBackgroundColor(Color.TRANSPARENT)
            }
        }, 300)
    }
    private val mUpdateRunnable : Runnable

    private fun initAttributes(context : Context, attrs : AttributeSet?) {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.CustomCarousel)
            val count = a.indexCount
            for (i in 0 until count) {
                // getIndex returns the styleable index, which is why it is compared against 0 and
                // 1 rather than against the raw loop counter.
                val attr = a.getIndex(i)
                // Index 0 of CustomCarousel is the empty views behavior, index 1 the infinite carousel flag.
                if (attr == 0) emptyViewBehavior = a.getInt(attr, emptyViewBehavior) else if (attr == 1) infiniteCarousel = a.getBoolean(attr, infiniteCarousel)
            }
            // Recycling returns the TypedArray to the pool, so `a` must not be read after this
            // line.
            a.recycle()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val parent = parent
        // Views are collected only when the direct parent is a MotionLayout; otherwise mList and
        // mMotionLayout are left untouched.
        if (parent is MotionLayout) {
            val m = getParent() as MotionLayout
            // Clearing first prevents duplicate entries when the view is detached and attached
            // again.
            mList.clear()
            var count = mCount
            for (i in 0 until count) {
                val id = mIds[i]
                val v = m.getViewById(id)
                mList.add(v as T)
            }
            mMotionLayout = m
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    override fun onTransitionCompleted(motionLayout : MotionLayout?, currentId : Int) {
        // Posting defers the update to a later pass of the message loop, after this callback
        // returns.
        mMotionLayout?.post(mUpdateRunnable)
    }

    fun setNextActionEnable(nextActionEnable : Boolean) { }

    val dEBUG = false

    fun setRequestFocusNeed(requestFocusNeed : Boolean) { }

    var mAdapter: Adapter?
        get() = null
        set(mAdapter) { }

    fun setIsMenuFocus(menuFocus : () -> Boolean) { isMenuFocusLambda = menuFocus }
    /**
     * Returns the first view, in mIds order, whose isOrientedView is true, or null when none
     * matches or the list is empty.
     */
    val activeView : T?
        get() { for (view in mList) if (view.isOrientedView) return view; return null }

    /**
     * Implementations report an item count and fill a given view for an index, and they are
     * notified through onNewItem(index).
     */
    abstract class Adapter {
        var mMotionCarousel : BaseMotionCarousel<*>? = null
        abstract val count : Int
        abstract fun populate(view : View?, index : Int)
        abstract fun onNewItem(index : Int)
    }
}
