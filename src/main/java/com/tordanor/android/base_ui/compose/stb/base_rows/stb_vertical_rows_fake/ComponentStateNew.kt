package com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake

import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_ui.compose.stb.horizontal_row.SelectedRowValues

/**
 * State of a rows screen: which focus item (rows or preview) holds the fake focus, the selected
 * row, whether the screen has the real focus, and whether a preview may be shown now.
 */
data class ComponentStateNew(
    val focusItem: FocusItemValues?,
    val isPreviewCanBeShow: Boolean,
    val selectedIndex: Int,
    val hasRealFocus: Boolean,
    val needHideOther: Boolean,
)

/**
 * The preview to draw over the rows: entity is the focused item's values, drawn when isEnable.
 */
data class PreviewData(
    val isEnable: Boolean,
    val entity: SelectedRowValues<BaseIdEntity>?,
)

/**
 * A focus item of a rows screen, identified by id; topFocusId and bottomFocusId name the items
 * above and below it (0 for none).
 */
fun generateFocusItem(from: Int, top: Int, bottom: Int, isFocused: Boolean): FocusItemValues =
    FocusItemValues(top, 0, 0, bottom, from, isFocused)
