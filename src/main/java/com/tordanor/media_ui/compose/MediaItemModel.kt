package com.tordanor.media_ui.compose

import com.tordanor.media_ui.compose.mobile.ItemPositionParams

/**
 * The item the player shows: its id, the header and sub-header lines, and where it sits in its
 * list (for the previous and next buttons).
 */
data class MediaItemModel(
    val id: Int,
    val name: String,
    val subHeader: String,
    val itemPositionParams: ItemPositionParams,
)
