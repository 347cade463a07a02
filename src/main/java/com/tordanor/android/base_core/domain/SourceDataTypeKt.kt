/*
 * Top-level helpers for describing a content row (a SourceDataType): default card styles, fixed
 * row names, factories for custom source types and extension functions. Each extractor casts the
 * type to the CustomSourceType subclass that holds the wanted value and falls back to a fixed
 * default when the cast or the field gives null, so callers always get a non-null result.
 * validateSeeAllItem works on a paged DataResult and, while more pages remain, appends a see-all
 * card whose kind matches the first item in the page.
 */
package com.tordanor.android.base_core.domain

import com.tordanor.android.base_core.SubCategoryItem
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.bundles.BundleSeeAllItem
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventStatus
import com.tordanor.android.base_core.domain.live_events.LiveEventsSeeAll
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MovieCategory
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.LiveSeeAllItem
import com.tordanor.android.base_core.domain.tv_core.TvCategory
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowCategory

val defaultVodStyle = Style(PosterSize.S, PosterOrientation.Vertical)

val defaultTvStyle = Style(PosterSize.S, PosterOrientation.Horizontal)

val defaultBannerType = CustomSourceType.CustomBannerType(
    null,
    CustomData(
        id = 22, title = "", contentType = CustomContentType.Banner, localizedTitleKey = ""
    )
)

const val movieFeaturedName = "Featured Movies"
private const val moviesPurchasedName = "Purchased Movies"
private const val moviesRentedName = "Rented Movies"
const val moviesFavoriteName = "Favorite Movies"
const val moviesBundleName = "Bundle Movies"
const val moviesRecommendedName = "Recommended Movies"

const val movieLastAddedName = "Last Added Movies"

const val tvFeaturedName = "Featured TV Channels"
const val tvRecentlyWatchedName = "Recently watched TV Channels"
private const val tvPurchasedName = "Purchased TV Channels"
private const val tvRentedName = "Rented TV Channels"
const val tvFavoriteName = "Favorite TV Channels"
const val tvBundleName = "Bundle TV Channels"
const val tvRecommendedName = "Recommended TV Channels"

const val tvShowFeaturedName = "Featured TV Shows"
private const val tvShowPurchasedName = "Purchased TV Shows"
private const val tvShowRentedName = "Rented TV Shows"
const val tvShowFavoriteName = "Favorite TV Shows"
const val tvShowBundleName = "Bundle TV Shows"
const val tvShowLastAddedName = "Last added TV Shows"
const val tvShowRecentlyUpdatedName = "Recently Updated"

private const val liveEventsPurchasedName = "Purchased Live Events"
private const val liveEventsRentedName = "Rented Live Events"

const val partnersProductName = "Partners Product"

/**
 * Both whens map a status to a display name and an id, e.g. SOON gives "Upcoming" and "upcoming";
 * any status other than LIVE, SOON or ENDED gets "Events" and "events".
 */
fun generateEventSource(status: LiveEventStatus): CustomSourceType.CustomEventsType {
    val name = when (status) {
        LiveEventStatus.LIVE -> "Live Now"

        LiveEventStatus.SOON -> "Upcoming"

        LiveEventStatus.ENDED -> "Past"

        else -> "Events"
    }

    val id = when (status) {
        LiveEventStatus.LIVE -> "live_now"

        LiveEventStatus.SOON -> "upcoming"

        LiveEventStatus.ENDED -> "past"

        else -> "events"
    }

    return CustomSourceType.CustomEventsType(status, name, id)
}

/**
 * Each bundle factory pairs an optional BundleItem, null by default, with the system type constant
 * for its content kind.
 */
fun generateMovieBundleCustomType(item: BundleItem? = null) = CustomSourceType.CustomBundleType(item, systemTypeMoviesBundles)

fun generateTvBundleCustomType(item: BundleItem? = null) = CustomSourceType.CustomBundleType(item, systemTypeTvBundles)

fun generateTvShowBundleCustomType(item: BundleItem? = null) = CustomSourceType.CustomBundleType(item, systemTypeTvShowBundles)

/**
 * A category of another kind, or any source type that is neither a category nor a subcategory
 * type, resolves to the last-added movie category.
 */
fun SourceDataType.getCategoryFromTypeMovie(): MovieCategory =
        (this as? CustomSourceType.CustomCategoryType)?.category as? MovieCategory
        ?: (this as? CustomSourceType.CustomSubCategoryType)?.category as? MovieCategory
        ?: SpecialCategoryHelper.lastAddedMovieCategory


/**
 * Unlike the movie and TV show lookups, this one does not check CustomSubCategoryType, so
 * subcategory types fall back to allCategory.
 */
fun SourceDataType.getCategoryFromTypeTv(): TvCategory = (this as? CustomSourceType.CustomCategoryType)?.category as? TvCategory
        ?: SpecialCategoryHelper.allCategory

fun SourceDataType.getCategoryFromTypeTvShow(): TvShowCategory =
        (this as? CustomSourceType.CustomCategoryType)?.category as? TvShowCategory
        ?: (this as? CustomSourceType.CustomSubCategoryType)?.category as? TvShowCategory
        ?: SpecialCategoryHelper.lastAddedTvShowCategory

/**
 * Only CustomContentType.Vod picks the movie category; every other content type, Unconfined
 * included, is resolved as a TV show category.
 */
fun SourceDataType.getCategoryVod(contentType: CustomContentType): BaseCategory =
        if (contentType is CustomContentType.Vod) getCategoryFromTypeMovie() else getCategoryFromTypeTvShow()

/**
 * Types other than search types get a new SearchData built from an empty string and the
 * global-search flag, read from the config on every call.
 */
fun SourceDataType.getSearchForType() = (this as? CustomSourceType.CustomSearchType)?.searchData ?: SearchData("",
        AppConfigProvider.config.getIsGlobalSearchEnabled())

/**
 * Only category types carry a parentType; any other type, or a null parentType, returns the
 * receiver itself.
 */
fun SourceDataType.getParentType() = (this as? CustomSourceType.CustomCategoryType)?.parentType ?: this

fun SourceDataType.getStatusForEventType() = (this as? CustomSourceType.CustomEventsType)?.status ?: LiveEventStatus.LIVE

/**
 * Gives Unconfined when the type is not a CustomSourceType or when its customData or contentType
 * is null.
 */
fun SourceDataType.getContentTypeFromType() = (this as? CustomSourceType)?.customData?.contentType ?: CustomContentType.Unconfined


/**
 * Appends a see-all card only when all three hold: the page is not marked last, it has items and
 * withOpenDetailsVisibility is true; otherwise the same result object is returned.
 */
fun validateSeeAllItem(
    result: DataResult<Content<out BaseNameEntity>>,
    type: SourceDataType,
    withOpenDetailsVisibility: Boolean
): DataResult<Content<out BaseNameEntity>> {
    val content = result.data
    val items = content?.content
    // A null content or a null last flag both count as "not last" here, but the emptiness check
    // below then stops null content.
    if (content?.last != true) {
        if (!content?.content.isNullOrEmpty()) {
            if (withOpenDetailsVisibility) {
                val newList = ArrayList(items ?: emptyList())
                // The emptiness check above guarantees an element, and this first item alone
                // decides which see-all card is added.
                val sample = newList.first()
                val name = type.defaultName
                val id = type.typeId
                // The total falls back to 0 when totalElements is null; CategorySeeAll is the only
                // card built without it.
                val size = content?.totalElements ?: 0
                // This when has no else branch, so items of any other class get no card, yet the
                // copied result is still returned. Example: a non-last page of 10 movies with
                // totalElements 42 becomes 11 entries ending in VodSeeAllItem(id, name, 42).
                when (sample) {
                    is Movie, is TvShow -> {
                        newList += VodSeeAllItem(id, name, size)
                    }
                    is LiveEvent -> {
                        newList += LiveEventsSeeAll(id, name, size)
                    }
                    is SubCategoryItem -> {
                        newList += CategorySeeAll(id, name)
                    }
                    is ChannelItem -> {
                        newList += LiveSeeAllItem(id, name, size)
                    }
                    is BundleItem -> {
                        newList += BundleSeeAllItem(id, name, size)
                    }
                }

                // Every paging field is copied unchanged, so numberOfElements and totalElements do
                // not count the appended card.
                return result.copy(
                    data = Content(
                        content?.number,
                        content?.size,
                        content?.last,
                        content?.totalPages,
                        content?.first,
                        newList,
                        content?.totalElements,
                        content?.numberOfElements,
                        nextCursor = content?.nextCursor
                    )
                )
            }
        }
    }

    return result
}

/** The poster size of the type's cards (its style's). */
val SourceDataType.posterSize: PosterSize get() = style.posterSize

/** The poster orientation of the type's cards (its style's). */
val SourceDataType.posterOrientation: PosterOrientation get() = style.posterOrientation

/** Same as posterOrientation, in the form the row items read it. */
val SourceDataType.orientation: PosterOrientation get() = style.posterOrientation
