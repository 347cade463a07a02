/*
 * Maps a row selection to an opacity for one row: 1 when the selected RowWrapper has this row's
 * id, and 0.4 for any other row or when nothing is selected.
 */
package com.tordanor.android.base_ui.compose.opacity_node

import androidx.compose.runtime.MutableFloatState
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_ui.compose.stb.base_rows.SelectedItem

class RowsSelectedOpacityUpdater(
    private val id: Int,
    private val targetAlpha: MutableFloatState
) {

    fun update(item: SelectedItem?) {
        val selectedItem = item?.selectedItem as RowWrapper?
        val newAlpha = when {
            selectedItem != null && selectedItem.id == id -> 1f
            else -> 0.4f
        }

        // Writes only when the value differs, so an unchanged selection leaves the state
        // untouched.
        if (targetAlpha.floatValue != newAlpha) {
            targetAlpha.floatValue = newAlpha
        }
    }
}
