/*
 * Maps network responses for on-demand video into domain models: continue-watching entries,
 * movies, TV shows, seasons, episodes, categories and playback URLs. Paged responses are copied
 * field by field into Content, and each item goes through a per-item mapper. Missing flags get
 * fixed defaults, with favorite, locked and blocked falling back to false and free falling back to
 * true, while price settings and purchase info go through their own transform extensions.
 * Continue-watching items branch on a content type string and become either a Movie or a
 * TvShowDashboardEpisode that bundles a season, episode and show. The show and movie list mappers
 * can either keep server paging or present the whole response as one page.
 */
package com.tordanor.android.data_net.vods

import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MovieCategory
import com.tordanor.android.base_core.domain.movie.Vod
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowCategory
import com.tordanor.android.base_core.domain.tv_show.TvShowDashboardEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.data_net.base.entity.ContentResponse
import com.tordanor.android.data_net.base.entity.UrlResponse
import com.tordanor.android.data_net.content_sets.transform
import com.tordanor.android.data_net.movie.entity.MovieContentItemResponse
import com.tordanor.android.data_net.tv.transformToLiveRewindOptions
import com.tordanor.android.data_net.tv_shows.entity.TvShowEpisodeResponse
import com.tordanor.android.data_net.tv_shows.entity.TvShowItemResponse
import com.tordanor.android.data_net.tv_shows.entity.TvShowSeasonResponse
import com.tordanor.android.live_events_core.entity.LiveEventUrl
import com.tordanor.android.vod_core.movies.entity.MovieUrl
import com.tordanor.android.vod_core.tv_show.entity.TvShowUrl

/**
 * Matched exactly against contentType in the continue-watching mapper, so any other spelling or
 * case falls to the default Movie branch.
 */
private const val episodeType = "EPISODE"
private const val vodType = "VOD"

/**
 * Dispatches on contentType: "VOD" builds a full Movie, "EPISODE" builds a dashboard episode, and
 * any other value, including null, builds a Movie without description or isLocked.
 */
fun VodContinueWatchingResponse.transform(): Vod {
    return when (contentType) {
        vodType -> {
            run {
                Movie(
                    id = contentId,
                    name = contentName,
                    img = portraitImageUrl,
                    description = description,
                    length = length,
                    latestPosition = stoppedTime?.toLong(),
                    imageBackgroundUrl = backgroundImageUrl,
                    imageHorizontalUrl = landscapeImageUrl,
                    isBlockedByAcl = isBlockedByAcl ?: false,
                    isFavorite = isFavorite ?: false,
                    isLocked = isLocked ?: false,
                    free = free ?: true,
                    priceSettings = priceSettings?.transform(),
                    purchaseInfo = purchaseInfo?.transform()
                )
            }
        }

        episodeType -> {
            // A season is built only when isWithSeason is exactly true, so null and false both
            // give a null season. seasonNumber is parsed with toIntOrNull, so "3" gives 3 and "S3"
            // gives null. A missing seasonId becomes -1 and a missing name an empty string.
            val season = if (isWithSeason == true) {
                run {
                    TvShowSeason(
                        number = seasonNumber?.toIntOrNull(),
                        title = seasonName ?: "",
                        id = seasonId ?: -1,
                        isFree = free ?: true,
                        tvShowPriceSettings = tvShowPriceSettings?.transform(),
                        seasonPriceSettings = seasonPriceSettings?.transform(),
                        purchaseInfo = purchaseInfo?.transform(),
                        description = description
                    )
                }
            } else {
                null
            }

            // The episode takes contentId as its id and episodeNumber as its display number, and
            // stoppedTime is widened to Long as the resume position.
            val episode = run {
                TvShowEpisode(
                    id = contentId,
                    displayNumber = episodeNumber,
                    name = contentName,
                    landscapeImageUrl = landscapeImageUrl,
                    portraitImageUrl = portraitImageUrl,
                    length = length,
                    latestPosition = stoppedTime?.toLong(),
                    backgroundImageUrl = backgroundImageUrl,
                    free = free ?: true,
                    tvShowPriceSettings = tvShowPriceSettings?.transform(),
                    seasonPriceSettings = seasonPriceSettings?.transform(),
                    episodePriceSettings = episodePriceSettings?.transform(),
                    purchaseInfo = purchaseInfo?.transform()
                )
            }

            // The show uses -1 and an empty name when tvShowId or tvShowName is missing; its price
            // settings come from the show-level settings, while free and purchaseInfo are the same
            // values the episode gets.
            val show = run {
                TvShow(
                    id = tvShowId ?: -1,
                    name = tvShowName ?: "",
                    isWithSeason = isWithSeason,
                    isFavorite = isFavorite ?: false,
                    free = free ?: true,
                    priceSettings = tvShowPriceSettings?.transform(),
                    purchaseInfo = purchaseInfo?.transform()
                )
            }

            // videoId and imageUrl repeat the entry's contentId and landscape image, so they match
            // the episode built above.
            TvShowDashboardEpisode(
                season = season,
                show = show,
                episode = episode,
                videoId = this.contentId,
                imageUrl = this.landscapeImageUrl
            )
        }

        else -> {
            // Fallback for unknown or null content types; it passes neither description nor
            // isLocked.
            run {
                Movie(
                    id = contentId,
                    name = contentName,
                    img = portraitImageUrl,
                    length = length,
                    latestPosition = stoppedTime?.toLong(),
                    imageBackgroundUrl = backgroundImageUrl,
                    imageHorizontalUrl = landscapeImageUrl,
                    isBlockedByAcl = isBlockedByAcl ?: false,
                    isFavorite = isFavorite ?: false,
                    free = free ?: true,
                    priceSettings = priceSettings?.transform(),
                    purchaseInfo = purchaseInfo?.transform()
                )
            }
        }
    }
}

/**
 * Paging fields are copied unchanged; a null content list becomes an empty mutable list, so
 * callers always receive a list.
 */
fun ContentResponse<VodContinueWatchingResponse>.transformToVodContinueWatching(): Content<Vod> {
    return Content(
        number = this.number,
        size = this.size,
        last = this.last,
        totalPages = this.totalPages,
        first = this.first,
        content = (this.content?.map { it.transform() } ?: mutableListOf()),
        totalElements = this.totalElements,
        numberOfElements = this.numberOfElements
    )
}

/**
 * With additionalRequest true the server's paging is kept as sent; numberOfElements is not passed
 * in either branch.
 */
fun ContentResponse<TvShowItemResponse>.transformToTvShow(additionalRequest: Boolean = true): Content<TvShow> {
    return if (additionalRequest) {
        Content(
            number = this.number,
            size = this.size,
            last = this.last,
            totalPages = this.totalPages,
            first = this.first,
            content = (this.content?.map { it.transformToTvShow() } ?: emptyList()),
            totalElements = this.totalElements
        )
    } else {
        // The whole response is presented as a single page
        val content = this.content?.map { it.transformToTvShow() } ?: emptyList()
        // Example: seven items with additionalRequest false give number 0, size 7, totalPages 1,
        // first and last true and totalElements 7. A null content list gives an empty list with
        // size and totalElements null.
        Content(
            number = 0,
            size = this.content?.size,
            last = true,
            totalPages = 1,
            first = true,
            content = content,
            totalElements = this.content?.size
        )
    }
}

/**
 * Shows blocked by ACL report zero seasons and zero episodes whatever the server counts are, so
 * seasonCount 4 with isBlockedByAcl true maps to 0. isLocked falls back to false and free to true.
 */
fun TvShowItemResponse.transformToTvShow(): TvShow {
    return run {
        TvShow(
                landscapeImageUrl = landscapeImageUrl,
                isTrailerExists = isTrailerExists,
                year = year,
                portraitImageUrl = portraitImageUrl,
                directors = directors,
                description = description,
                ageRatings = ageRatings,
                id = id,
                name = name,
                stars = stars,
                isWithSeason = isWithSeason,
                backgroundImageUrl = backgroundImageUrl,
                isFavorite = isFavorite,
                seasonCount = if (isBlockedByAcl) 0 else seasonCount,
                episodeCount = if (isBlockedByAcl) 0 else episodeCount,
                isBlockedByAcl = isBlockedByAcl,
                isLocked = isLocked ?: false,
                free = free ?: true,
                priceSettings = priceSettings?.transform(),
                purchaseInfo = purchaseInfo?.transform(),
                externalId = externalId
        )
    }
}

/**
 * Each episode is mapped inline with the same rules as transformToTvShowEpisode: a missing name
 * becomes an empty string, a leading underscore is stripped from resolution, and a missing free
 * flag means free.
 */
fun ContentResponse<TvShowEpisodeResponse>.transformToTvShowEpisodes(): Content<TvShowEpisode> {
    return Content(
            number = this.number,
            size = this.size,
            last = this.last,
            totalPages = this.totalPages,
            first = this.first,
            content = this.content?.map {
                it.run {
                    TvShowEpisode(
                            id = id,
                            displayNumber = displayNumber,
                            sortOrder = sortOrder,
                            resolution = resolution?.removePrefix("_"),
                            name = name ?: "",
                            description = description,
                            landscapeImageUrl = landscapeImageUrl,
                            portraitImageUrl = portraitImageUrl,
                            length = length,
                            latestPosition = stoppedTime?.toLong(),
                            backgroundImageUrl = backgroundImageUrl,
                            free = free ?: true,
                            tvShowPriceSettings = tvShowPriceSettings?.transform(),
                            seasonPriceSettings = seasonPriceSettings?.transform(),
                            episodePriceSettings = episodePriceSettings?.transform(),
                            purchaseInfo = purchaseInfo?.transform(),
                            externalId = externalId,
                            watched = watched,
                            releaseTime = releaseTime,
                            stars = stars,
                            directors = directors
                    )
                }
            } ?: emptyList(),
            totalElements = this.totalElements,
            numberOfElements = this.numberOfElements
    )
}

/**
 * A leading underscore is dropped from
 * resolution, so "_HD" becomes "HD", and a value without one is unchanged.
 */
fun TvShowEpisodeResponse.transformToTvShowEpisode(): TvShowEpisode {
    // This repeats the inline mapping in transformToTvShowEpisodes field for field, so a change to
    // one should be made in both.
    return run {
        TvShowEpisode(
                id = id,
                displayNumber = displayNumber,
                sortOrder = sortOrder,
                resolution = resolution?.removePrefix("_"),
                name = name ?: "",
                description = description,
                landscapeImageUrl = landscapeImageUrl,
                portraitImageUrl = portraitImageUrl,
                length = length,
                latestPosition = stoppedTime?.toLong(),
                backgroundImageUrl = backgroundImageUrl,
                free = free ?: true,
                tvShowPriceSettings = tvShowPriceSettings?.transform(),
                seasonPriceSettings = seasonPriceSettings?.transform(),
                episodePriceSettings = episodePriceSettings?.transform(),
                purchaseInfo = purchaseInfo?.transform(),
                externalId = externalId,
                watched = watched,
                releaseTime = releaseTime,
                stars = stars,
                directors = directors
        )
    }
}

/**
 * Each season is mapped inline like transformToTvShowSeason: displayNumber is parsed with
 * toIntOrNull, so a non-numeric value gives a null number, and sortOrder is stored as setCode.
 */
fun ContentResponse<TvShowSeasonResponse>.transformToTvShowSeasons(): Content<TvShowSeason> {
    return Content(
            number = this.number,
            size = this.size,
            last = this.last,
            totalPages = this.totalPages,
            first = this.first,
            content = (this.content?.map {
                it.run {
                    TvShowSeason(
                            id = id,
                            number = displayNumber?.toIntOrNull(),
                            title = name,
                            description = description,
                            isFree = free ?: true,
                            tvShowPriceSettings = tvShowPriceSettings?.transform(),
                            seasonPriceSettings = seasonPriceSettings?.transform(),
                            purchaseInfo = purchaseInfo?.transform(),
                            externalId = externalId,
                            year = year,
                            directors = directors,
                            setCode = sortOrder,
                            stars = stars
                    )
                }
            } ?: emptyList()),
            totalElements = this.totalElements,
            numberOfElements = this.numberOfElements
    )
}

/**
 * sortOrder is stored as setCode. Only a missing free
 * flag gets a default, which is free.
 */
fun TvShowSeasonResponse.transformToTvShowSeason(): TvShowSeason {
    // displayNumber "2" gives number 2, while an empty or non-numeric value gives null rather than
    // failing.
    return run {
        TvShowSeason(
                id = id,
                number = displayNumber?.toIntOrNull(),
                title = name,
                description = description,
                isFree = free ?: true,
                tvShowPriceSettings = tvShowPriceSettings?.transform(),
                seasonPriceSettings = seasonPriceSettings?.transform(),
                purchaseInfo = purchaseInfo?.transform(),
                externalId = externalId,
                year = year,
                directors = directors,
                setCode = sortOrder,
                stars = stars
        )
    }
}

/**
 * Same two modes as the show list mapper: server paging is kept when additionalRequest is true,
 * otherwise every item goes on one first-and-last page of index 0.
 */
fun ContentResponse<MovieContentItemResponse>.transformToMovies(additionalRequest: Boolean = true): Content<Movie> {
    return if (additionalRequest) {
        Content(
            number = this.number,
            size = this.size,
            last = this.last,
            totalPages = this.totalPages,
            first = this.first,
            content = (this.content?.map { it.transformToMovie() } ?: emptyList()),
            totalElements = this.totalElements
        )
    } else {
        // The whole response is presented as a single page
        val content: List<Movie> = (this.content?.map { it.transformToMovie() } ?: emptyList())
        // size and totalElements both come from the raw content list, so they are null when the
        // response has no content list.
        Content(
            number = 0,
            size = this.content?.size,
            last = true,
            totalPages = 1,
            first = true,
            content = content,
            totalElements = this.content?.size
        )
    }
}

/**
 * Missing isLocked, trailerPresent and watched values fall back to false and a missing free flag
 * to true. The blocked state is read from crutchForAclVariable.
 */
fun MovieContentItemResponse.transformToMovie(): Movie {
    return run {
        Movie(
            id = id,
            name = name,
            img = imageUrl,
            description = description,
            length = length,
            latestPosition = stoppedTime?.toLong(),
            imageBackgroundUrl = imageBackgroundUrl,
            imageHorizontalUrl = imageHorizontalUrl,
            isBlockedByAcl = crutchForAclVariable,
            isFavorite = favorite,
            isLocked = isLocked ?: false,
            free = free ?: true,
            priceSettings = priceSettings?.transform(),
            purchaseInfo = purchaseInfo?.transform(),
            externalId = externalId,
            trailerPresent = trailerPresent ?: false,
            watched = watched ?: false,
            ageRating = ageRatings,
            orderType = orderType,
            year = year,
            directors = directors,
            stars = stars,
            price = price,
            resolution = (resolution2 ?: resolution)?.removePrefix("_")
        )
    }
}

/**
 * Arguments are positional, so their order must match MovieCategory's constructor. Subcategories
 * are mapped recursively to any depth, and a null subcategory list stays null rather than becoming
 * empty.
 */
fun OnDemandCategoryResponse.transformToMovieCategory(): MovieCategory {
    return run {
        MovieCategory(
            sortOrder,
            name,
            parentCategory,
            id,
            views,
            subOnDemandCategories?.map { it.transformToMovieCategory() }
        )
    }
}

/**
 * Same recursive, positional mapping as the movie category mapper, but into TvShowCategory, so the
 * two need to stay in step when the response changes.
 */
fun OnDemandCategoryResponse.transformToTvShowCategory(): TvShowCategory {
    return run {
        TvShowCategory(
            sortOrder,
            name,
            parentCategory,
            id,
            views,
            subOnDemandCategories?.map { it.transformToTvShowCategory() }
        )
    }
}

/**
 * The id comes from the caller, not from the response; the URL and drm are taken as received.
 */
fun UrlResponse.transformToTvShowUrl(id: Int): TvShowUrl {
    return TvShowUrl(playbackUrl, id, this.drm)
}

/**
 * Builds a MovieUrl from the playback URL and drm, tagged with the caller's id.
 */
fun UrlResponse.transform(id: Int): MovieUrl {
    return MovieUrl(playbackUrl, id, this.drm)
}

/**
 * Adds rewind options only when the response has them; otherwise the live event URL gets null.
 */
fun UrlResponse.transformToLiveEventUrl(id: Int): LiveEventUrl {
    return LiveEventUrl(playbackUrl, id, this.drm, this.liveRewindOptions?.transformToLiveRewindOptions())
}
