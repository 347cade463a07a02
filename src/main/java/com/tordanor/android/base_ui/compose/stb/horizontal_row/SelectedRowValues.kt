package com.tordanor.android.base_ui.compose.stb.horizontal_row

import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_core.domain.BaseIdEntity

/**
 * requester defaults to null and isInitial to false; previewContent and the body lambda see the
 * item only as BaseIdEntity, not T.
 */
data class SelectedRowValues<T : BaseIdEntity>(
    val index: Int,
    val selectedItem: T,
    val requester: FocusRequester? = null,
    val isInitial: Boolean = false,
    val onClick: (T, bodyLambda: (BaseIdEntity, Boolean) -> Long?) -> Unit,
    val previewContent: (index: Int, selectedItem: BaseIdEntity, requester: FocusRequester?, isInitial: Boolean, onClickPreview: (BaseIdEntity, Boolean) -> Unit, bodyLambda: (BaseIdEntity, Boolean) -> Long?) -> Unit,
    val isEnableForDraw: Boolean,
    val verticalIdentityKey: Int
)
