package com.tordanor.android.base_core.domain.tv_show

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.content_set.PriceSettings
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.movie.Vod

/**
 * A season of a series; it may be sold alone (seasonPriceSettings) or with the whole series.
 */
data class TvShowSeason(
    override val id: Int,
    val number: Int? = null,
    val title: String? = null,
    val description: String? = null,
    val isFree: Boolean = true,
    val tvShowPriceSettings: List<PriceSettings>? = null,
    val seasonPriceSettings: List<PriceSettings>? = null,
    var purchaseInfo: PurchaseInfo? = null,
    val externalId: String? = null,
    val year: Int? = null,
    val directors: String? = null,
    val setCode: Int? = null,
    val stars: String? = null,
    val isLocked: Boolean = false,
    val isBlockedByAcl: Boolean = false,
    var episodes: List<TvShowEpisode>? = null,
) : BaseNameEntity {
    override val name: String
        get() = title ?: ""

    val free: Boolean
        get() = isFree
}

/**
 * An episode as a home row shows it (continue watching), with its series and season.
 */
data class TvShowDashboardEpisode(
    val season: TvShowSeason?,
    val show: TvShow?,
    val episode: TvShowEpisode,
    val videoId: Int,
    val imageUrl: String?,
) : Vod {
    override val id: Int get() = episode.id
    override val name: String get() = episode.name
}

/**
 * Order of a series list: field and direction.
 */
data class TvShowSort(val sortBy: String, val sortOrder: String)

/**
 * A page of series: page and size, search, order, the category and whether to take favourites
 * only.
 */
class TvShowRequestModel(
    override val page: Int,
    override val count: Int,
    val searchData: com.tordanor.android.base_core.domain.global_search.SearchData,
    val sort: TvShowSort,
    val categoryId: Int? = null,
    val isFavorite: Boolean = false,
) : com.tordanor.android.base_core.domain.request_model.BaseRequestModel(page, count, sort.sortBy, sort.sortOrder) {
    override fun equals(other: Any?): Boolean =
        other is TvShowRequestModel && page == other.page && count == other.count && searchData == other.searchData &&
            sort == other.sort && categoryId == other.categoryId && isFavorite == other.isFavorite

    override fun hashCode(): Int = listOf(page, count, searchData, sort, categoryId, isFavorite).hashCode()
}

/**
 * The first page (size itemPerPage) of category categoryId, newest first.
 */
fun formDefaultZeroPageRequestModel(categoryId: Int, searchData: com.tordanor.android.base_core.domain.global_search.SearchData, itemPerPage: Int): TvShowRequestModel =
    TvShowRequestModel(0, itemPerPage, searchData, TvShowSort("updatedTime", "DESC"), categoryId)
