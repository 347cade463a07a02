/*
 * Copies selectedDate into resultSelectedDate once this call enters composition.
 */
package com.tordanor.android.catchup_ui.presentation.stb.compose.main

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState

@Composable
internal fun setResultSelectedDate(selectedDate: Long?, resultSelectedDate: MutableState<Long?>) {
    // The effect is keyed on Unit, so later selectedDate values are ignored.
    LaunchedEffect(key1 = Unit, block = { resultSelectedDate.value = selectedDate })
}
