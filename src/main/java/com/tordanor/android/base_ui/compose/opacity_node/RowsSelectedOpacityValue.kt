/*
 * Acts as the state-reading function for a snapshot flow. Mode 0 returns the controller's selected
 * global item. Any other mode returns the result of the selected internal item's click callback,
 * or true when there is no internal item or no callback.
 */
package com.tordanor.android.base_ui.compose.opacity_node

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_ui.compose.stb.row_wrapper_component.StbRowsVerticalComponentController

class RowsSelectedOpacityValue(
    private val controller: StbRowsVerticalComponentController,
    private val mode: Int
) : () -> Any? {

    override fun invoke(): Any? =
        when (mode) {
            0 -> controller.selectedGlobalItem.value
            else -> {
                controller.selectedInternalItem.value?.let {
                    if (it.onClick != null) {
                        // The callback receives the selection as a BaseNameEntity together with
                        // its index.
                        it.onClick!!.invoke(it.selectedItem as BaseNameEntity, it.index)
                    } else {
                        true
                    }
                } ?: true
            }
        }
}
