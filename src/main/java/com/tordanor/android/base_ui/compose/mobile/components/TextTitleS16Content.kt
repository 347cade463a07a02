/*
 * Renders text in one of three title styles chosen by classId and forwards every stored setting,
 * including the minimum line count.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

/**
 * The secondary constructor takes fontWeight before minLines, the reverse of the primary
 * constructor's order, and forwards both in the primary order. Callers of the two constructors
 * must keep this difference in mind.
 */
class TextTitleS16Content(
    private val classId: Int,
    private val modifier: Modifier,
    private val text: String,
    private val color: Color,
    private val maxLines: Int,
    private val textOverflow: TextOverflow,
    private val textAlign: TextAlign?,
    private val minLines: Int,
    private val fontWeight: FontWeight,
) {
    // Always renders TextTitleS16
    constructor(
        modifier: Modifier,
        text: String,
        color: Color,
        maxLines: Int,
        textOverflow: TextOverflow,
        textAlign: TextAlign?,
        fontWeight: FontWeight,
        minLines: Int,
    ) : this(0, modifier, text, color, maxLines, textOverflow, textAlign, minLines, fontWeight)

    @Composable
    operator fun invoke() {
        // 0 selects TextTitleS16, 1 selects TextTitleS18, and any other value selects
        // TextTitleS20. Named arguments keep each stored value on its matching parameter no matter
        // what order the callee declares them in.
        when(classId){
            0 -> TextTitleS16(maxLines = maxLines, textOverflow = textOverflow, minLines = minLines, color = color, modifier = modifier, fontWeight = fontWeight, textAlign = textAlign, text = text)
            1 -> TextTitleS18(maxLines = maxLines, textOverflow = textOverflow, minLines = minLines, color = color, modifier = modifier, fontWeight = fontWeight, textAlign = textAlign, text = text)
            else -> TextTitleS20(maxLines = maxLines, textOverflow = textOverflow, minLines = minLines, color = color, modifier = modifier, fontWeight = fontWeight, textAlign = textAlign, text = text)
        }

    }

}
