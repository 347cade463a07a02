/*
 * Value describing one program shown as an item in a home row.
 */
package com.tordanor.android.base_ui.compose.stb.google_tv

data class HomeRowItem(
    val id: Int,
    val title: String,
    val description: String,
    val posterUrl: String,
    val intentUri: String,
)
