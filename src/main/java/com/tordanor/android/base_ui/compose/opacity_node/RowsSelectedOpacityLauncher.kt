/*
 * Watches the controller's selected global item through a snapshot flow and, for each emitted
 * value, sets this row's target alpha by whether the selection matches its id. Collection runs in
 * the scope given to launch until that scope is cancelled.
 */
package com.tordanor.android.base_ui.compose.opacity_node

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.snapshotFlow
import com.tordanor.android.base_ui.compose.stb.base_rows.SelectedItem
import com.tordanor.android.base_ui.compose.stb.row_wrapper_component.StbRowsVerticalComponentController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class RowsSelectedOpacityLauncher(
    private val controller: StbRowsVerticalComponentController,
    private val id: Int,
    private val targetAlpha: MutableFloatState
) {

    fun launch(scope: CoroutineScope) {
        // Mode 0 makes the value read selectedGlobalItem.
        snapshotFlow(RowsSelectedOpacityValue(controller, 0))
            .onEach {
                RowsSelectedOpacityUpdater(id, targetAlpha).update(it as SelectedItem?)
            }
            .launchIn(scope)
    }
}
