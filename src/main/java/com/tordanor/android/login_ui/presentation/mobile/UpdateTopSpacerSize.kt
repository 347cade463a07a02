/*
 * Sets the top spacer height from the orientation.
 */
package com.tordanor.android.login_ui.presentation.mobile

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp

fun updateTopSpacerSize(value172dp: Float, value30dp: Float, isPortrait: State<Boolean>, topSpacerSize: MutableState<Dp>) {
    with(topSpacerSize) {
        // Portrait picks value172dp and landscape value30dp. The float is wrapped unchanged, so
        // 172f becomes 172.dp.
        value = Dp(if (isPortrait.value) {
            value172dp
        } else {
            value30dp
        })
    }
}
