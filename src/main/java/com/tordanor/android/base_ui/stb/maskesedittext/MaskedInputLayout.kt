/*
 * Shows single-line input whose real text lives in fullString, while the inner text view only
 * displays a derived form: bullets for password input, or a trimmed cut with an ellipsis when the
 * text exceeds maxSizeInfluenceLength. Key presses reach HandlerKeyListener, which edits
 * fullString, rebuilds the display through isNeedEllipsize and getFinalText, and writes it to the
 * text view. Every such write passes MaskedInputFilter, which switches the hint between the bare
 * mask and "mask: " and moves both views between centred and start alignment. For password input,
 * getFinalText leaves the last typed character visible and starts a FormHideTimer that later
 * redraws it as a bullet. setText and each key press cancel any running timer first.
 */
package com.tordanor.android.base_ui.stb.maskesedittext

import android.content.Context
import android.content.res.TypedArray
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Layout
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextWatcher
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import co.appmastery.karostream.R

import co.appmastery.karostream.R.styleable
import com.tordanor.android.base_ui.common.HandlerKeyByConstraintLayout
import com.tordanor.android.base_ui.stb.maskesedittext.MaskedInputLayoutKt.ELLIPSIS_STRING

class MaskedInputLayout : HandlerKeyByConstraintLayout {

    /**
     * Receives the displayed text after each change of editText through Watcher, so for password
     * or cut input it gets bullets or the ellipsized form, not fullString.
     */
    var textAfterChangedLambda: ((String) -> Unit)? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initAttributes(context, attrs)
    }

    private val maskDivider = ": "

    /**
     * Read by MaskedInputFilter at each alignment switch; the bias change is animated only when
     * this is set and returns true.
     */
    var isGravityAnimationEnable: (() -> Boolean)? = null

    var hintTextView: AppCompatTextView? = null
    var editText: AppCompatTextView? = null
        private set

    /**
     * Mask followed by ": ", or null when mask is null or empty; the hint shows it while text is
     * present.
     */
    var fullMaskString: String? = ""
    /**
     * The undisguised text that was typed or set; makePasswordString reads its length, so it must
     * be updated before getFinalText is called.
     */
    var fullString: String? = ""

    /**
     * Character count above which the display is cut; getFinalText keeps exactly this many
     * characters before trimming, e.g. 22 characters of a 30-character text.
     */
    var maxSizeInfluenceLength = 22
    /**
     * Only the key listener enforces this limit; setText stores longer text as given.
     */
    var maxLength = 64
    var inputType: Int = InputType.TYPE_CLASS_TEXT
        set(value) {
            // When initAttributes sets inputType, editText is still null, so initAttributes
            // applies inputType to editText again after inflating.
            editText?.inputType = value
            field = value
        }

    /**
     * Milliseconds that a newly typed password character stays visible; the tick step only paces
     * onTick, which does nothing.
     */
    val delayForInputNum: Long = 1000
    val tickStepForChannelInput: Long = 250
    private var timer: FormHideTimer? = null

    var mask: String? = ""
        set(value) {
            fullMaskString = if (!value.isNullOrEmpty()) value + maskDivider else null
            field = value
        }

    private val watcher = Watcher()
    private val handlerKeyByConstraintLayout = HandlerKeyListener()

    /**
     * Reads MaskedEditText attributes by index (0 inputType, 1 mask, 2 maxLength, 3
     * maxSizeInfluenceLength, 4 minimum ems of the fake view), with the same defaults as the
     * fields, then inflates the child views and wires the filter, watcher and key listener.
     */
    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        val a: TypedArray =
                context.theme.obtainStyledAttributes(
                        attrs,
                        styleable.MaskedEditText,
                        0, 0
                )
        mask = a.getString(1) ?: ""
        maxLength = a.getInteger(2, 64)
        maxSizeInfluenceLength = a
                .getInteger(3, 22)
        inputType = a.getInteger(0, InputType.TYPE_CLASS_TEXT)
        val fakePadding = a
                .getInteger(4, 0)

        // All values are already copied out, so the array is recycled before inflation and must
        // not be read afterwards.
        a.recycle()

        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.stb_masked_input_layout, this, true)
        val fake = findViewById<AppCompatTextView>(R.id.stb_masked_constraint_edit_fake)
        // Gives the fake view a minimum width in ems; the default 0 sets no minimum.
        fake?.minEms = fakePadding
        hintTextView = findViewById(R.id.stb_masked_constraint_hint)
        editText = findViewById(R.id.stb_masked_constraint_edit)
        // Replaces any filters from the layout file, so every write to editText passes through
        // MaskedInputFilter.
        editText?.filters = arrayOf<InputFilter>(MaskedInputFilter(this))
        editText?.maxLines = 1
        editText?.inputType = inputType

        // With no mask, the hint is GONE from the start; MaskedInputFilter later still writes the
        // mask into it but never changes its visibility.
        if (mask?.isEmpty() == true) {
            hintTextView?.visibility = View.GONE
        } else {
            hintTextView?.text = mask
            hintTextView?.visibility = View.VISIBLE
        }

        editText?.movementMethod = null

        editText?.addTextChangedListener(watcher)
        // Registers HandlerKeyListener with the base class so key events can update fullString.
        setGlobalDispatchKeyListener(handlerKeyByConstraintLayout)

        isLongClickable = false
        isFocusable = true
        isFocusableInTouchMode = true
    }

    private inner class HandlerKeyListener : HandlerKeyByConstraintLayout.OnDispatchKeyListener {
        /**
         * Returns true only for consumed keys: every DEL press and every accepted character.
         * Confirm and back keys, key-up events and rejected characters return false.
         */
        override fun onDispatchKey(event: KeyEvent): Boolean {
            if (event.keyCode != KeyEvent.KEYCODE_DPAD_CENTER && event.keyCode != KeyEvent.KEYCODE_ENTER && event.keyCode != KeyEvent.KEYCODE_BACK) {

                if (event.action == KeyEvent.ACTION_DOWN) {
                    // Any key-down other than confirm or back cancels the pending hide, so the
                    // redraw below decides what is shown.
                    timer?.cancel()
                    val char = event.displayLabel

                    if (event.keyCode == KeyEvent.KEYCODE_DEL) {
                        // DEL on empty text still yields "" and is consumed.
                        fullString = fullString?.dropLast(1)
                        val layout = createWorkingLayout(fullString)
                        val needCut = isNeedEllipsize(layout, fullString ?: "")
                        // Passing false keeps the last remaining password character visible and
                        // restarts the hide timer, e.g. deleting from "abc" shows "•b".
                        var finalText = getFinalText(fullString.toString(), needCut, false)

                        editText?.setText(finalText)
                        return true
                    } else {
                        // Appends only while below maxLength: letters or digits for
                        // TYPE_CLASS_TEXT and the password variation, only digits for
                        // TYPE_CLASS_NUMBER, and nothing for any other inputType value. Because &&
                        // binds tighter than ||, the length check guards both cases.
                        if ((fullString?.length ?: 0) < maxLength &&
                                ((inputType == InputType.TYPE_CLASS_TEXT || inputType == InputType.TYPE_TEXT_VARIATION_PASSWORD) &&
                                (char.isLetter() || char.isDigit()) ||
                                (inputType == InputType.TYPE_CLASS_NUMBER && char.isDigit()))) {
                            fullString = fullString + char.toString()
                            val layout = createWorkingLayout(fullString)
                            val needCut = isNeedEllipsize(layout, fullString ?: "")
                            // With password input, "ab" plus "c" displays "••c" and starts the
                            // hide timer.
                            val finalText = getFinalText(fullString.toString(), needCut, false)

                            editText?.setText(finalText)
                            return true
                        }
                    }
                }
                return false
            }
            return false
        }
    }


    /**
     * Returns false only when the text has at most maxSizeInfluenceLength characters and the first
     * laid-out line ends at or before that offset. With the limit 22, a 10-character text gives
     * false and a 23-character text gives true. A true result therefore implies a length above the
     * limit, which keeps getFinalText's substring in range.
     */
    internal fun isNeedEllipsize(
        layout: StaticLayout,
        fullString: String
    ): Boolean {
        var needCut = true
        if (fullString.length <= maxSizeInfluenceLength) {
            if (layout.getLineEnd(0) <= maxSizeInfluenceLength) {
                needCut = false
            }
        }
        return needCut
    }

    /**
     * Builds the displayed form of fullText. Password input becomes bullets through
     * makePasswordString, after a cut and trim when needCut is set. Other input is cut, trimmed
     * and given ELLIPSIS_STRING only when needCut is set, and is otherwise returned unchanged.
     * needCut must be true only when fullText has at least maxSizeInfluenceLength characters, or
     * substring throws.
     */
    internal fun getFinalText(fullText: String, needCut: Boolean, lastInputCharShowForPassword: Boolean): String {
        var finalText = fullText
        var isPasswordRefresh = false
        if (needCut && (inputType == InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            var substringText: String =
                    finalText.substring(0, maxSizeInfluenceLength)
            var start = 0
            var end = substringText.length - 1
            var moveStart = true

            // Trims characters at or below ' ' from both ends: start first moves past leading
            // ones, then end moves back past trailing ones. "  ab " gives start 2 and end 3, so
            // "ab"; an all-blank string leaves start past end and yields "".
            while (start <= end) {
                val char: Char = substringText[if (moveStart) start else end]
                if (!moveStart) {
                    if (char > ' ') {
                        break
                    }
                    end--
                } else {
                    if (char <= ' ') {
                        start++
                    } else {
                        moveStart = false
                    }
                }
            }

            finalText =
                    (makePasswordString(substringText.subSequence(start, end + 1).toString(), true, lastInputCharShowForPassword))
        } else if (inputType == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
            // Only this branch starts a timer, and only when the last character is to stay visible
            // and the text is not empty.
            isPasswordRefresh = !lastInputCharShowForPassword && fullText.isNotEmpty()
            finalText = (makePasswordString(finalText.toString(), false, lastInputCharShowForPassword))
        } else if (needCut) {
            var substringText: String =
                    finalText.substring(0, maxSizeInfluenceLength)
            var start = 0
            var end = substringText.length - 1
            var moveStart = true

            while (start <= end) {
                val char: Char = substringText.get(if (moveStart) start else end)
                if (!moveStart) {
                    if (char > ' ') {
                        break
                    }
                    end--
                } else {
                    if (char <= ' ') {
                        start++
                    } else {
                        moveStart = false
                    }
                }
            }

            finalText = (substringText.subSequence(start, end + 1).toString() + ELLIPSIS_STRING)
        }
        if (isPasswordRefresh) {
            // The key listener, the only caller that can reach this branch, cancels the previous
            // timer first, so at most one timer is pending.
            timer = FormHideTimer(delayForInputNum, tickStepForChannelInput, this)
            timer?.start()
        }
        return finalText
    }

    /**
     * Decides by the length of fullString (getText), not of finalString. It returns all bullets
     * when the last character must be hidden, or when more than one character is cut. Uncut text
     * longer than one character gets bullets for all but its last character. Otherwise finalString
     * stays as it is, so "a" shows as "a" and "abc" as "••c".
     */
    private fun makePasswordString(finalString: String, isCut: Boolean,  lastInputCharShowForPassword: Boolean): String {
        return if (getText().length > 1 && isCut || lastInputCharShowForPassword) {
            "•".repeat(finalString.length)
        } else if (getText().length > 1 && !isCut) {
            "•".repeat(finalString.length - 1) + finalString.last()
        } else
            finalString
    }

    /**
     * Lays out workingText in editText's paint at the layout's inner width so isNeedEllipsize can
     * read where the first line ends; editText must already be inflated, since it is read with !!.
     */
    internal fun createWorkingLayout(workingText: String?): StaticLayout {
        return StaticLayout(
                workingText,
                editText!!.paint,
                this.width - this.paddingLeft - this.paddingRight,
                Layout.Alignment.ALIGN_NORMAL,
                editText!!.lineSpacingMultiplier,
                0.0f,
                false
        )
    }

    /**
     * Measures in pixels the first line of what would show with the password fully hidden: the
     * display text plus "mask: " when text is present, or plus the bare mask when empty. The width
     * is clamped at 0 so an unmeasured view gives a zero-width layout.
     */
    fun getWidthWorkingLayout(): Float {
        val text: String
        if (fullString != null && fullString!!.isNotEmpty()) {
            val needCut = (fullString?.length ?: 0) > maxSizeInfluenceLength
            // Passing true means measuring never starts a hide timer.
            text = getFinalText(fullString!!, needCut, true) + (fullMaskString ?: "")
        } else {
            val needCut = (fullString?.length ?: 0) > maxSizeInfluenceLength
            text = getFinalText(fullString
                    ?: "", needCut, true) + mask
        }
        val widthRestrict = this.width - this.paddingLeft - this.paddingRight

        val layout = StaticLayout(
                text,
                editText!!.paint,
                if (widthRestrict < 0) 0 else widthRestrict,
                Layout.Alignment.ALIGN_NORMAL,
                editText!!.lineSpacingMultiplier,
                0.0f,
                false
        )

        return layout.getLineWidth(0)
    }

    fun setText(value: String) {
        setText(value as CharSequence?)
    }

    /**
     * Replaces the whole text from code and shows its fully hidden or cut form; null or empty
     * clears it back to the bare mask. The hint set here is written again by MaskedInputFilter
     * during editText.setText.
     */
    fun setText(text: CharSequence?) {
        timer?.cancel()
        if (text == null || text.isEmpty()) {
            editText?.setText(null)
            this.fullString = ""
            hintTextView?.text = mask
        } else {
            // The cut decision here uses only maxSizeInfluenceLength, not the layout.
            val needCut = text.length > maxSizeInfluenceLength
            hintTextView?.text = fullMaskString
            // Must come before getFinalText, because makePasswordString reads fullString's length.
            fullString = text.toString()
            val finalString = getFinalText(text.toString(), needCut, true)
            editText?.setText(finalString, TextView.BufferType.SPANNABLE)
        }
    }

    /**
     * @return the text of the EditText without the mask or any other text added to it
     */
    fun getText(): String {
        return this.fullString ?: ""
    }

    /**
     * Runs on every setText of editText. Empty input shows the bare mask with both views centred
     * (bias 0.5). Non-empty input shows "mask: " with both views aligned to the start (bias 0).
     * The text itself is never altered.
     */
    // Also the filter of MaskedInputLayoutKeyboardStyle, whose layout has the same hint and edit ids.
    internal class MaskedInputFilter(private val layout: ConstraintLayout) : InputFilter {
        /**
         * The views and mask values are looked up from the layout on every call, so the filter
         * keeps no copies of them.
         */
        private val hintTextView: AppCompatTextView? get() = layout.findViewById(R.id.stb_masked_constraint_hint)
        private val editText: AppCompatTextView? get() = layout.findViewById(R.id.stb_masked_constraint_edit)
        /**
         * Any layout other than these two types throws ClassCastException here.
         */
        private val mask get() = if (layout is MaskedInputLayout) layout.mask else (layout as MaskedInputLayoutKeyboardStyle).mask
        private val fullMaskString get() =
            if (layout is MaskedInputLayout) layout.fullMaskString else (layout as MaskedInputLayoutKeyboardStyle).fullMaskString
        private val isGravityAnimationEnable get() = (layout as? MaskedInputLayout)?.isGravityAnimationEnable

        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence {
            val set = ConstraintSet()
            // Cloned from the live parent so that applying the set changes only the two biases.
            set.clone(hintTextView?.parent as? ConstraintLayout)
            if (source.isEmpty()) {
                hintTextView?.text = mask
                // Returns early when the hint already has the target bias, so repeated writes do
                // no layout work; only the hint is checked because both views are always set
                // together.
                if (((hintTextView?.layoutParams as? ConstraintLayout.LayoutParams)?.horizontalBias == 0.5f)) {
                    return source
                }

                set.setHorizontalBias(hintTextView?.id ?: 0, 0.5f)
                set.setHorizontalBias(editText?.id ?: 0, 0.5f)
            } else {
                if (source.isNotEmpty()) {
                    hintTextView?.text = fullMaskString
                    if (((hintTextView?.layoutParams as? ConstraintLayout.LayoutParams)?.horizontalBias == 0f)) {
                        return source
                    }

                    set.setHorizontalBias(hintTextView?.id ?: 0, 0.0f)
                    set.setHorizontalBias(editText?.id ?: 0, 0.0f)
                } else return source
            }

            // beginDelayedTransition must run before applyTo so the bias change is animated rather
            // than applied at once.
            if (isGravityAnimationEnable != null && isGravityAnimationEnable!!.invoke()) {
                val parent = hintTextView?.parent as? ConstraintLayout
                TransitionManager.beginDelayedTransition(parent)
            }
            set.applyTo(hintTextView?.parent as? ConstraintLayout)

            return source
        }
    }

    private inner class Watcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            textAfterChangedLambda?.invoke(s.toString())
        }
    }

    // Masks the last typed password character once the delay has passed (also MaskedInputLayoutKeyboardStyle's timer)
    class FormHideTimer(time: Long, step: Long, private val layout: ConstraintLayout) : CountDownTimer(time, step) {
        override fun onTick(millisUntilFinished: Long) {
        }

        /**
         * Redraws from fullString with every character hidden; as in setText, the cut decision
         * uses only the length limit.
         */
        override fun onFinish() {
            if (layout !is MaskedInputLayout) {
                // The keyboard-style view keeps no typed text: the shown "••c" becomes all bullets.
                val editText = layout.findViewById<AppCompatTextView>(R.id.stb_masked_constraint_edit)
                editText?.text = "•".repeat(editText?.text?.length ?: 0)
                return
            }
            layout.editText?.setText(
                    layout.getFinalText(layout.getText(), layout.getText().length > layout.maxSizeInfluenceLength, true) as CharSequence,
                    TextView.BufferType.SPANNABLE
            )
        }
    }

}
