package com.tordanor.android.base_ui.stb

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes

/**
 * The colour the context's theme gives the attribute, 0 when the theme does not set it.
 */
fun getColorFromAttr(context: Context, @AttrRes attr: Int): Int {
    val typedValue = TypedValue()
    context.theme.resolveAttribute(attr, typedValue, true)
    return typedValue.data
}
