/*
 * Holds the grid state that formPageParamsState computes for the screen.
 */
package com.tordanor.android.tv_ui.presentation.mobile.compose.main.grid_component

data class PageParams(
    val isGlobalLoading: Boolean,
    val gridContent: TvGridContent,
    val isBundles: Boolean,
    val isLoaded: Boolean,
    val id: Int
)
