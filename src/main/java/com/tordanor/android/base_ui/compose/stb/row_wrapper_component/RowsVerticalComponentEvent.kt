package com.tordanor.android.base_ui.compose.stb.row_wrapper_component

import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_ui.compose.stb.base_rows.SelectedItem
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.FocusItemValues
import com.tordanor.android.base_ui.compose.stb.horizontal_row.SelectedRowValues

/**
 * What a rows screen posts to its StbRowsVerticalComponentController.
 */
sealed class RowsVerticalComponentEvent {
    /** The row that holds the focus. */
    data class UpdateSelectedGlobalItem(val value: SelectedItem?) : RowsVerticalComponentEvent()

    /** Whether the screen holds the real focus. */
    data class UpdateRealFocus(val value: Boolean) : RowsVerticalComponentEvent()

    /** Whether the rows are scrolling. */
    data class UpdateScrollState(val value: Boolean) : RowsVerticalComponentEvent()

    /** The focused item inside the focused row. */
    data class UpdateSelectedInternalItem(val value: SelectedRowValues<BaseIdEntity>?) : RowsVerticalComponentEvent()

    /** The focus item (rows or preview) and the selected row. */
    data class UpdateComponentState(val focusItem: FocusItemValues?, val selectedIndex: Int) : RowsVerticalComponentEvent()
}
