/*
 * Helpers that update grid state holders, either by resetting a list and refilling it or by
 * storing a selected programme id.
 */
package com.tordanor.android.catchup_ui.presentation.stb.compose.main

import androidx.compose.runtime.MutableState
import kotlinx.collections.immutable.PersistentList
import kotlinx.coroutines.android.awaitFrame
import kotlinx.coroutines.delay

private suspend fun showItemsAfterFrame(items: PersistentList<Any>?, itemsValue: MutableState<PersistentList<Any>?>) {
    awaitFrame()
    // Setting null, after one frame and before a 100 ms wait, means observers see no list before
    // the new items arrive.
    itemsValue.value = null
    delay(100)
    itemsValue.value = items
}

private fun storeSelectedProgramId(selectedProgrammeId: Int?, resultSelectedProgramId: MutableState<Int?>) {
    resultSelectedProgramId.value = selectedProgrammeId
}
