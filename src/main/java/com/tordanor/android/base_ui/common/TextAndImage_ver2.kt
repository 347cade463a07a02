/*
 * A compound view that inflates a layout holding a text view between an optional left image and an
 * optional right image inside an inner ConstraintLayout. Setting leftImage or rightImage shows or
 * hides the matching image view, while text only passes non-empty strings on to the text view.
 * Focus, activation and, optionally, selection on this view are copied onto the three children
 * before the superclass handles them. setAlign rewrites the inner container's constraints using
 * drawablePadding, so drawablePadding must be set before setAlign is called.
 */
package com.tordanor.android.base_ui.common

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import co.appmastery.karostream.R

class TextAndImage_ver2 : ConstraintLayout {

    /**
     * The child views are nullable because findViewById returns null when the layout lacks an id,
     * but mTopContainer is forced with !!, so a layout without that container throws during
     * construction.
     */
    var mTextView: AppCompatTextView?
    val mLeftImageView: AppCompatImageView?
    val mTopContainer: ConstraintLayout
    val mRightImageView: AppCompatImageView?

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        val myInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // Passing this with attachToRoot true adds the inflated children directly to this view,
        // which is what lets the findViewById calls below find them.
        myInflater.inflate(R.layout.text_and_image_v_2, this, true)

        mTextView = findViewById(R.id.text_and_image_text_view_v2)
        mLeftImageView = findViewById(R.id.text_and_image_left_image_view_v2)
        mRightImageView = findViewById(R.id.text_and_image_right_image_view_v2)
        mTopContainer = findViewById<ConstraintLayout>(R.id.top_and_image_view_container_v2)!!

        val lineHeightPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.LINEAR_TEXT_FLAG).apply {
            textSize = mTextView?.textSize ?: 0f
        }

        val bounds = Rect()

        with(lineHeightPaint) {
            getTextBounds("are", 0, 1, bounds)
        }
        bounds.height()
    }

    var leftImage: Drawable? = null
        set(value) {
            // A null image is cleared and set to GONE, so the view takes no space and the text can
            // move into its place.
            if (value != null) {
                mLeftImageView?.setImageDrawable(value)
                mLeftImageView?.visibility = View.VISIBLE
            } else {
                mLeftImageView?.setImageDrawable(null)
                mLeftImageView?.visibility = View.GONE
            }

            // The image view is expected to be laid out inside a ConstraintLayout
            mLeftImageView?.layoutParams as LayoutParams

            // The field is stored after the view has been updated, so the getter returns exactly
            // the last value assigned, including null.
            field = value
        }

    /**
     * A gap in pixels that is read only inside setAlign, so changing it has no visible effect
     * until setAlign runs again.
     */
    var drawablePadding = 0

    var text: String? = null
        set(value) {
            // Null or empty input leaves the old text on screen while the field still records the
            // new value; for example, after "A" and then "", the view shows "A" but text returns
            // "".
            if (!value.isNullOrEmpty()) {
                mTextView?.text = value
            }
            field = value
        }

    var rightImage: Drawable? = null
        set(value) {
            if (value != null) {
                mRightImageView?.setImageDrawable(value)
                mRightImageView?.visibility = View.VISIBLE
            } else {
                mRightImageView?.setImageDrawable(null)
                mRightImageView?.visibility = View.GONE
            }

            // The image view is expected to be laid out inside a ConstraintLayout
            mRightImageView?.layoutParams as LayoutParams

            field = value
        }

    /**
     * The safe cast makes this a no-op when the text view is missing or its params are not
     * ConstraintLayout params.
     */
    fun setMarginBeetweenTextAndLeftImage (margin: Int = 0) {
       (mTextView?.layoutParams as? LayoutParams)?.marginStart = margin
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        // Focus is shown as the hovered state on the children, so their state-based drawables and
        // colors follow this container's focus.
        mTextView?.isHovered = gainFocus
        mRightImageView?.isHovered = gainFocus
        mLeftImageView?.isHovered = gainFocus
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
    }

    override fun setActivated(activated: Boolean) {
        mTextView?.isActivated = activated
        mRightImageView?.isActivated = activated
        mLeftImageView?.isActivated = activated
        super.setActivated(activated)
    }

    /**
     * When true, setSelected maps selection onto the children's activated state; the default false
     * leaves the children untouched on selection.
     */
    var isNeedOverrideSelectedLogic: Boolean = false

    /**
     * Only the START/END pair is handled; any other combination applies the cloned constraints
     * back unchanged.
     */
    fun setAlign(horizontal: Int, vertical: Int, isReversed: Boolean) {
        val constraint = ConstraintSet()
        // Cloning copies the container's current constraints, so only the connections edited below
        // change.
        constraint.clone(mTopContainer)

        if (horizontal == Gravity.START && vertical == Gravity.END) {
            // Reversed: the text is pinned to the parent start and the right image follows its end
            // with a drawablePadding gap, biased fully toward the end.
            if (isReversed) {
                // The !! assertions throw if the image or text views were not found in the layout.
                constraint.clear(mRightImageView!!.id, ConstraintSet.START)
                constraint.connect(mRightImageView!!.id, ConstraintSet.START, mTextView!!.id, ConstraintSet.END, drawablePadding)
                constraint.setHorizontalBias(mRightImageView!!.id, 1f)

                constraint.connect(mTextView!!.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            } else {
                // Not reversed: the left image ends drawablePadding before the text, which is
                // centered between the parent edges by the 0.5 bias.
                constraint.clear(mLeftImageView!!.id, ConstraintSet.START)
                constraint.connect(mLeftImageView!!.id, ConstraintSet.END, mTextView!!.id, ConstraintSet.START, drawablePadding)

                constraint.connect(mTextView!!.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                constraint.connect(mTextView!!.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                constraint.setHorizontalBias(mTextView!!.id, .5f)
            }
        }

        // Writes the edited constraints back to the container so that they take effect on the next
        // layout.
        constraint.applyTo(mTopContainer)
    }

    override fun setSelected(selected: Boolean) {
        if (isNeedOverrideSelectedLogic) {
            mTextView?.isActivated = selected
            mRightImageView?.isActivated = selected
            mLeftImageView?.isActivated = selected
        }

        super.setSelected(selected)
    }
}
