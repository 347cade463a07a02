/*
 * Publishes selection-handle information as a semantics property, reading the handle position from
 * the offset provider every time the semantics block runs.
 */
package com.tordanor.media_ui.compose.mobile

import androidx.compose.foundation.text.Handle
import androidx.compose.foundation.text.selection.OffsetProvider
import androidx.compose.foundation.text.selection.SelectionHandleInfo
import androidx.compose.foundation.text.selection.SelectionHandleInfoKey
import androidx.compose.ui.geometry.isSpecified
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

class MobilePlayerSemanticsLambda(
    private val offsetProvider: OffsetProvider,
    private val isForceHorizontal: Boolean,
    private val isTablet: Boolean,
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(p1: SemanticsPropertyReceiver) {
        val provide = offsetProvider.provide()
        // isForceHorizontal picks the start handle over the end one, isTablet picks anchor 1 over
        // 3, and the handle is visible only when the provided offset is specified.
        p1[SelectionHandleInfoKey] = SelectionHandleInfo(
            handle = if (isForceHorizontal) Handle.SelectionStart else Handle.SelectionEnd,
            position = provide,
            anchor = if (isTablet) 1 else 3,
            visible = provide.isSpecified
        )
    }
}
