/*
 * Holds a single composable lambda, exposed as a static field through @JvmField, that forwards
 * each entity and index to MobileMovieCategoryContentEmptyItem.
 */
package com.tordanor.android.vod_ui.presentation.mobile.movies.compose.category_content

import androidx.compose.runtime.Composable

import com.tordanor.android.base_core.domain.BaseNameEntity

object ComposableSingletonsMobileMovieCategoryContentScreen {

    @JvmField
    val emptyItemContent: @Composable (BaseNameEntity, Int) -> Unit = { entity, index ->
        MobileMovieCategoryContentEmptyItem(entity, index)
    }
}
