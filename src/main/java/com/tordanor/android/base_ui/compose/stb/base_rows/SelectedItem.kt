package com.tordanor.android.base_ui.compose.stb.base_rows

import com.tordanor.android.base_core.domain.BaseIdEntity

/**
 * The row (selectedItem, a RowWrapper on the rows screens) that holds the focus, at vertical index
 * index; needHideOther is set when the row shows its preview over the other rows.
 */
data class SelectedItem(
    val index: Int,
    val selectedItem: BaseIdEntity,
    val needHideOther: Boolean?,
)
