/*
 * Renders text in one of five preset styles, passing the same text settings to each, with classId
 * choosing the style when the object is invoked.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

class TextLabel1S14Content(
    private val classId: Int,
    private val modifier: Modifier,
    private val text: String,
    private val color: Color,
    private val maxLines: Int,
    private val textOverflow: TextOverflow,
    private val textAlign: TextAlign?,
    private val fontWeight: FontWeight,
) {
    @Composable
    operator fun invoke() {
        // Values 0 to 3 pick specific styles. Any other value, including a negative one, falls
        // through to TextHeadline1s32. No minLines is passed, so each style uses its own default.
        when(classId){
            0 -> TextLabel1S14(modifier, text, color, maxLines, textOverflow, textAlign, fontWeight)
            1 -> TextReserveS14(modifier, text, color, maxLines, textOverflow, textAlign, fontWeight)
            2 -> TextHeadline1b40(modifier, text, color, maxLines, textOverflow, textAlign, fontWeight)
            3 -> TextHeadline1s24(modifier, text, color, maxLines, textOverflow, textAlign, fontWeight)
            else -> TextHeadline1s32(modifier, text, color, maxLines, textOverflow, textAlign, fontWeight)
        }
    }
}
