package com.tordanor.android.base_ui.compose.stb.google_tv

/**
 * One home channel row and the items (programs) it shows.
 */
data class HomeRowModel(
    val id: String,
    val name: String,
    val data: List<HomeRowItem>,
    val isDefault: Boolean,
    val type: HoweRowType
)
