package com.tordanor.android.base_ui.compose.stb.google_tv

import com.tordanor.android.base_core.domain.SourceDataType

/**
 * A home channel row built from a home row: its type, its items and its channel type.
 */
data class RowsDto(
    val type: SourceDataType,
    val content: List<HomeRowItem>,
    val homeType: HoweRowType,
)
