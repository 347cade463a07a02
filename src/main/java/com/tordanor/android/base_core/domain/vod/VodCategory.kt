package com.tordanor.android.base_core.domain.vod

import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.BaseNameEntity

/**
 * A film or series category with its sub-categories; state says whether its content is loaded.
 */
interface VodCategory : BaseNameEntity {
    val subCategories: List<VodCategory>?
    var state: VodLoadingState
}

enum class VodLoadingState {
    LOADING, LOADED, EMPTY
}

/**
 * Where the viewer stopped in a film or episode (ms) and when.
 */
data class VodProgressDto(val duration: Long, val position: Long, val time: Long)

/**
 * An item of a category page: an item of the category itself, or a sub-category
 * (isSubCategoryItems) as one row.
 */
interface CategoryContentItem : BaseIdEntity {
    val isSubCategoryItems: Boolean
}
