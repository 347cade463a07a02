package com.tordanor.android.base_ui.compose.stb.google_tv

import com.tordanor.android.base_core.domain.SourceDataType

/**
 * content holds Any; equality compares type, content and homeType together.
 */
data class RowsDto(
    val type: SourceDataType,
    val content: List<Any>,
    val homeType: HoweRowType,
)
