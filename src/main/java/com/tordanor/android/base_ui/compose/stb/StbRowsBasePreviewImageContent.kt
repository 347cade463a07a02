/*
 * Draws the preview background image by passing the selected entity, which may be null, and its
 * index unchanged to StbPreviewItemBgImage.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.Composable

import com.tordanor.android.base_core.domain.BaseIdEntity

@Composable
fun StbRowsBasePreviewImage(
    selectedEntity: BaseIdEntity?,
    index: Int?,
) {
    StbPreviewItemBgImage(selectedEntity, index)
}
