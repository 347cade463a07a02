/*
 * Sets a top spacer height from the screen orientation: each update() call writes one of two
 * supplied float values, as Dp, into shared Compose state.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp

class MobileLoginTrueIdTopSpacerUpdate(
    private val value172dp: Float,
    private val value30dp: Float,
    private val isPortrait: State<Boolean>,
    private val topSpacerSize: MutableState<Dp>,
) {
    fun update() {
        // The raw float is wrapped as Dp, so portrait writes value172dp and any other orientation
        // writes value30dp.
        topSpacerSize.value = Dp(if (isPortrait.value) value172dp else value30dp)
    }
}
