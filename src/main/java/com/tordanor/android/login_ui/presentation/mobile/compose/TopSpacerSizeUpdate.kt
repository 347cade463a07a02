/*
 * Sets the top spacer height from orientation: value172dp in portrait and value30dp otherwise,
 * each plain Float converted to Dp.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

internal class TopSpacerSizeUpdate(
    val value172dp: Float,
    val value30dp: Float,
    val isPortrait: State<Boolean>,
    val topSpacerSize: MutableState<Dp>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // For example, with isPortrait true and value172dp of 172f, the spacer becomes 172.dp.
        topSpacerSize.value = if (isPortrait.value) value172dp.dp
        else value30dp.dp
    }
}
