/*
 * A suspend effect body. When it runs, it copies selectedDate, null included, into
 * resultSelectedDate. It does not suspend.
 */
package com.tordanor.android.catchup_ui.presentation.mobile.compose.main

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class MobileCatchupsSelectedDateEffect(
    private val selectedDate: Long?,
    private val resultSelectedDate: MutableState<Long?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        resultSelectedDate.value = selectedDate
    }
}
