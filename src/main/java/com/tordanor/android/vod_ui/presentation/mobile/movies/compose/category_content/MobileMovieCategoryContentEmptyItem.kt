package com.tordanor.android.vod_ui.presentation.mobile.movies.compose.category_content

import androidx.compose.runtime.Composable

import com.tordanor.android.base_core.domain.BaseNameEntity

/**
 * Draws nothing at all; both the entity and the index are ignored.
 */
object MobileMovieCategoryContentEmptyItem {
    // Empty row item content for rows that are not VOD rows
    @Composable
    operator fun invoke(entity: BaseNameEntity, index: Int): Unit {
    }
}
