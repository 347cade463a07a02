/*
 * Immutable value pairing a selected BaseIdEntity item with its index, optional focus requester,
 * click callback, preview surface type and drawing flags; generated equality compares the lambda
 * by reference, so a new callback instance makes otherwise equal values unequal.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row

import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_ui.compose.stb.base_rows.StbHomeRowPreviewSurfaceType

data class SelectedRowValues<T : BaseIdEntity>(
    val index: Int,
    val selectedItem: T,
    val requester: FocusRequester? = null,
    val isInitial: Boolean = false,
    val onClick: ((BaseNameEntity, Int) -> Boolean)?,
    val previewContent: StbHomeRowPreviewSurfaceType,
    val isEnableForDraw: Boolean,
    val verticalIdentityKey: Int
)
