/*
 * Shows a one-line masked value for keyboard-style input: a hint view holds the mask label and a
 * text view holds the entered string. initView reads the mask, inflates the layout and turns
 * screen width into a character budget. setText uses that budget either to bullet out a
 * password-type value or to cut long text with an ellipsis. For short password values it then
 * starts a FormHideTimer on this layout, after cancelling the one from the previous call.
 */
package com.tordanor.android.base_ui.stb.maskesedittext

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import co.appmastery.karostream.R
import com.tordanor.android.base_ui.stb.maskesedittext.MaskedInputLayout.FormHideTimer as MaskedInputLayoutFormHideTimer
import com.tordanor.android.base_ui.stb.maskesedittext.MaskedInputLayout.MaskedInputFilter
import kotlin.math.abs

class MaskedInputLayoutKeyboardStyle : ConstraintLayout {
    private var defaultStringMaxSizeInfluenceLength = 80

    var timer: MaskedInputLayoutFormHideTimer? = null
    private var hintTextView: AppCompatTextView? = null
    private var editText: AppCompatTextView? = null
    private var maskDivider: String = ": "
    private var ellipsisString: String = "…"
    internal var fullMaskString: String? = ""

    private val delayForInputNum = 1_000L
    private val tickStepForChannelInput = 250L

    var inputType = InputType.TYPE_CLASS_TEXT
    var mask: String = ""
        set(value) {
            field = value
            // For example, mask "Name" gives "Name: ", and an empty mask gives null.
            fullMaskString = if (value.isNullOrEmpty()) null else "$value$maskDivider"
        }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        val theme = context.theme
        val typed = theme.obtainStyledAttributes(attrs, R.styleable.MaskedEditText, 0, 0)
        // The mask comes from index 1 of the MaskedEditText styleable, and a missing attribute
        // leaves it empty.
        mask = typed.getString(1)
            ?: ""
        typed.recycle()
        isEnabled = true
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.stb_keyboard_masked_input_layout, this, true)

        hintTextView = findViewById(R.id.stb_masked_constraint_hint)
        editText = findViewById(R.id.stb_masked_constraint_edit)
        editText?.filters = arrayOf<InputFilter>(MaskedInputFilter(this))
        editText?.maxLines = 1
        editText?.movementMethod = null
        // The budget is 84% of screen width divided by the width of a "w", minus 3: 1080 px gives
        // 907, a 12 px "w" gives 75, and the budget becomes 72.
        val maxTextWidth = (resources.displayMetrics.widthPixels * 0.84).toInt()
        val oneSymbolWidth = editText?.paint?.measureText("w") ?: 0f
        val defaultMaxText = maxTextWidth / oneSymbolWidth

        defaultStringMaxSizeInfluenceLength = abs(defaultMaxText.toInt() - 3)

        setLongClickable(false)
        isFocusable = false
        isFocusableInTouchMode = false
    }

    fun setText(text: String, isShowMask: Boolean, isEmpty: Boolean, inputString: String, isImportantDraw: Boolean) {
        var inputStringToSet = inputString
        var needToTimeFormat = false
        timer?.cancel()

        if (inputType == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
            val isImportantOverLength = inputString.length > defaultStringMaxSizeInfluenceLength
            needToTimeFormat = !isImportantDraw && !isImportantOverLength
            // With a budget of 72, "abc" that is not drawn as important gives "••c" and arms the
            // timer. A 100-character value or isImportantDraw gives all bullets and no timer, and
            // a lone character shows as typed.
            inputStringToSet = if (((inputString.length > 1) && isImportantOverLength) || isImportantDraw) {
                "•".repeat(inputString.length)
            } else if (inputString.length > 1) {
                "•".repeat(inputString.length - 1) + inputString.last()
            } else {
                inputString
            }
        } else {
            // Long text is cut to the budget, its leading and then trailing characters at or below
            // a space are dropped, and "…" is added. With a budget of 5, "ab cd efg" gives "ab
            // cd…" and "ab   x" gives "ab…".
            if (inputString.length > defaultStringMaxSizeInfluenceLength) {
                val substringStr = inputString.substring(0, defaultStringMaxSizeInfluenceLength)
                var startIndex = 0
                var endIndex = substringStr.length - 1
                var wasSpace = false
                while (startIndex <= endIndex) {
                    val index = if (!wasSpace) startIndex else endIndex
                    val match = substringStr[index] <= ' '

                    if (!wasSpace) {
                        if (match) startIndex++ else wasSpace = true
                    } else {
                        if (match) endIndex-- else break
                    }
                }
                inputStringToSet = substringStr.subSequence(startIndex, endIndex + 1).toString() + ellipsisString
            }
        }

        // isShowMask shows the bare mask; otherwise the hint shows the mask with its divider.
        if (isShowMask) {
            hintTextView?.text = mask
        } else {
            hintTextView?.text = fullMaskString
        }

        editText?.text = inputStringToSet

        if (needToTimeFormat) {
            timer = MaskedInputLayoutFormHideTimer(delayForInputNum, tickStepForChannelInput, this)
            timer?.start()
        }
    }
}
