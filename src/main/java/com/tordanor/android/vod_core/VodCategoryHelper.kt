/*
 * Lists the subcategories of a parent source's category as category source entries, each tied to
 * the parent, content type and default VOD style.
 */
package com.tordanor.android.vod_core

import com.tordanor.android.base_core.domain.BaseCategory
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.SpecialCategoryHelper
import com.tordanor.android.base_core.domain.defaultVodStyle
import com.tordanor.android.base_core.domain.getCategoryVod
import com.tordanor.android.base_core.domain.movie.MovieCategory
import com.tordanor.android.base_core.domain.tv_show.TvShowCategory
import com.tordanor.android.base_core.domain.vod.VodCategory

fun formSubCategoryTypes(parentType: SourceDataType, contentType: CustomContentType): ArrayList<CustomSourceType.CustomCategoryType> {
    // Subcategory sources carry their category directly.
    val category: BaseCategory = when (parentType) {
        is CustomSourceType.CustomSubCategoryType -> parentType.category
        is CustomSourceType.CustomBannerType -> {
            val banner = parentType.bannerItem
            val content = banner?.content
            // Missing or mismatched banner content falls back to the all-movies category for Vod,
            // otherwise to the all-TV-shows category.
            if (contentType == CustomContentType.Vod) (content as? MovieCategory) ?: SpecialCategoryHelper.allMovieCategory
            else (content as? TvShowCategory) ?: SpecialCategoryHelper.allTvShowCategory
        }
        else -> parentType.getCategoryVod(contentType)
    }
    // A category that is not a VodCategory yields no subcategories, giving an empty list.
    val subCategories = (category as? VodCategory)?.subCategories ?: listOf()
    return ArrayList(subCategories.map {
        // Each entry keeps parentType itself as its parent, not the resolved category.
        CustomSourceType.CustomCategoryType(parentType, it as BaseCategory, contentType, defaultVodStyle)
    })
}
