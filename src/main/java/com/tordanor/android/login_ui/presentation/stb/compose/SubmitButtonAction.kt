/*
 * Puts two unrelated behaviours behind one zero-argument function selected by classId, storing
 * every argument as Any and casting it back in invoke. The public constructor, with classId 0,
 * submits the PID from a MutableState through the click callback when its length is within 3..6.
 * The private constructor, with classId 1, reuses the same fields for Compose text-selection
 * inputs and returns a selection anchor. The file-level suppression lets the file reference
 * Compose's internal selection types.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.tordanor.android.login_ui.presentation.stb.compose

import android.content.Context

import androidx.compose.foundation.text.selection.CrossStatus
import androidx.compose.foundation.text.selection.SelectableInfo
import androidx.compose.foundation.text.selection.SingleSelectionLayout
import androidx.compose.runtime.MutableState

/**
 * The field names describe the classId 0 use. For classId 1, clickAction holds the SelectableInfo,
 * minChars the offset, maxChars the previous offset, context the SingleSelectionLayout and
 * pidOidString the lazy current line.
 */
class SubmitButtonAction private constructor(
    private val classId: Int,
    private val clickAction: Any,
    private val minChars: Int,
    private val maxChars: Int,
    private val context: Any,
    private val pidOidString: Any,
) : () -> Any {

    constructor(
        clickAction: (pid: String, context: Context) -> Unit,
        context: Context,
        pidOidString: MutableState<String>,
    ) : this(
        clickAction = clickAction,
        minChars = 3,
        maxChars = 6,
        context = context,
        pidOidString = pidOidString,
        classId = 0,
    )

    private constructor(
        textLayout: SelectableInfo, offset: Int,
        previousOffset: Int,
        selectionLayout: SingleSelectionLayout, currentLine: Lazy<Int>,
    ) : this(
        clickAction = textLayout,
        minChars = offset,
        maxChars = previousOffset,
        context = selectionLayout,
        pidOidString = currentLine,
        classId = 1,
    )

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any {
        val pidOidString = pidOidString
        val clickAction = clickAction
        val context = context
        val minChars = minChars
        val maxChars = maxChars

        return when (classId) {
            0 -> {
                val pidOidString = pidOidString as MutableState<String>
                val clickAction = clickAction as (pid: String, context: Context) -> Unit
                val context = context as Context
                // The length check is repeated here, so invoking this action with 2 or 7
                // characters does nothing and returns Unit.
                if (pidOidString.value.length in minChars..maxChars) {
                    clickAction(pidOidString.value, context)
                }
                Unit
            }

            else -> {
                // Anchors a selection handle on the word around the offset, kept within the current line
                val textLayout = clickAction as SelectableInfo
                val currentLineState = pidOidString as Lazy<Int>
                val selectionLayout = context as SingleSelectionLayout
                val currentLine = currentLineState.value

                val isStartHandleState = selectionLayout.isStartHandle
                val isSelectionCrossed = selectionLayout.crossStatus == CrossStatus.CROSSED

                // The word boundary is taken around the current offset, which is stored in
                // minChars.
                val word = textLayout.textLayoutResult.getWordBoundary(minChars)
                var wordStart = word.start

                val textLayoutResult = textLayout.textLayoutResult
                val multiParagraph = textLayoutResult.multiParagraph

                if (textLayoutResult.getLineForOffset(wordStart) != currentLine) {
                    wordStart = if (currentLine >= multiParagraph.lineCount) {
                        multiParagraph.getLineStart(multiParagraph.lineCount - 1)
                    } else {
                        multiParagraph.getLineStart(currentLine)
                    }
                }

                var wordEnd = word.end
                // The word end is clamped the same way, to the end of the current line or of the
                // last line, with visible end set to false.
                if (textLayoutResult.getLineForOffset(wordEnd) != currentLine) {
                    wordEnd = if (currentLine >= multiParagraph.lineCount) {
                        textLayoutResult.getLineEnd(multiParagraph.lineCount - 1, false)
                    } else {
                        textLayoutResult.getLineEnd(currentLine, false)
                    }
                }

                when {
                    // When the word begins or ends exactly at the previous offset, the anchor goes
                    // to the opposite boundary.
                    wordStart == maxChars -> {
                        textLayout.anchorForOffset(wordEnd)
                    }

                    wordEnd == maxChars -> {
                        textLayout.anchorForOffset(wordStart)
                    }

                    else -> {
                        // Otherwise, start handle xor crossed decides the rule. For word 4..9 at
                        // offset 6, a non-crossed start handle gives true, 6 > 9 is false, so the
                        // anchor is 4. A non-crossed end handle gives false, 6 >= 4 is true, so
                        // the anchor is 9.
                        val isStartHandleCrossed = isStartHandleState xor isSelectionCrossed
                        val charOffset =
                            if (if (isStartHandleCrossed) minChars > wordEnd else minChars >= wordStart) wordEnd else wordStart
                        textLayout.anchorForOffset(charOffset)
                    }
                }
            }
        }
    }
}
