/*
 * Holds a film category with its optional nested subcategories, and starts each one in the LOADING
 * state until its content is marked otherwise.
 */
package com.tordanor.android.base_core.domain.movie

import com.tordanor.android.base_core.domain.BaseCategory
import com.tordanor.android.base_core.domain.vod.VodCategory
import com.tordanor.android.base_core.domain.vod.VodLoadingState

/**
 * A film category (as TvShowCategory is for series).
 */
data class MovieCategory(
    val sortOrder: Int? = null,
    override val name: String,
    val parentCategory: Any? = null,
    override val id: Int,
    val views: Int? = null,
    override val subCategories: List<MovieCategory>? = null,
    override var state: VodLoadingState = VodLoadingState.LOADING,
) : Vod, VodCategory, BaseCategory {
    /**
     * Joins id and name with no separator, so id 12 and name "Drama" give "12Drama".
     */
    override fun toString(): String = "$id" + name
}
