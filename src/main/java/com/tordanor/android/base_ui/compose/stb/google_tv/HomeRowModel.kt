package com.tordanor.android.base_ui.compose.stb.google_tv

/**
 * Elements of data are untyped Any, so nothing here checks their kind.
 */
data class HomeRowModel(
    val id: String,
    val name: String,
    val data: List<Any>,
    val isDefault: Boolean,
    val type: HoweRowType
)
