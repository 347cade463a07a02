/*
 * Copies the isMaximize parameter into caller-owned state.
 */
package com.tordanor.media_ui.compose.mobile.pip

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState

@Composable
internal fun CheckMaximizeState(isMaximize: Boolean, isMaximizeState: MutableState<Boolean>) {
    // Restarts whenever isMaximize changes; the write happens after composition rather than during
    // it.
    LaunchedEffect(isMaximize, Unit) {
        isMaximizeState.value = isMaximize
    }
}
