/*
 * Models a TV-show category as a data record that also acts as Vod, VodCategory and BaseCategory,
 * alongside fixed category id and name constants.
 */
package com.tordanor.android.base_core.domain.tv_show

import com.tordanor.android.base_core.domain.BaseCategory
import com.tordanor.android.base_core.domain.movie.Vod
import com.tordanor.android.base_core.domain.vod.VodCategory
import com.tordanor.android.base_core.domain.vod.VodLoadingState

const val LAST_ADDED_TV_SHOW_CATEGORY_ID = 0
const val LAST_ADDED_CATEGORY_TV_SHOW_CATEGORY_NAME = "Last Added"
const val FEATURED_CAROUSELS_TV_SHOW_CATEGORY_ID = -2
const val FEATURED_CAROUSELS_TV_SHOW_CATEGORY_NAME = "FEATURED_CAROUSELS_TV_SHOW"
const val BUNDLE_TV_SHOW_CATEGORY_ID = -4
const val ALL_TV_SHOW_CATEGORY_NAME = "All TV Shows"

/**
 * As a data class, the mutable state counts in equals and hashCode, so equality changes once state
 * leaves LOADING.
 */
data class TvShowCategory(
    val sortOrder: Int? = null,
    override val name: String,
    val parentCategory: Any? = null,
    override val id: Int,
    val views: Int? = null,
    override val subCategories: List<TvShowCategory>? = null,
    override var state: VodLoadingState = VodLoadingState.LOADING
) : Vod, VodCategory, BaseCategory {
    /**
     * Joins id and name without a separator: id 12 with name Drama gives 12Drama.
     */
    override fun toString(): String {
        return "$id" + name
    }
}
