package com.tordanor.android.base_ui.compose.common.entity

/**
 * A fixed list of items for the row and grid components, the variant without paging.
 */
data class ListDto<T>(val data: List<T>)
