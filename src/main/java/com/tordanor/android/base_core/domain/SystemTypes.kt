/*
 * Each value fixes one built-in row: its negative id (-101 to -121, each used once), a title, the
 * content kind, an optional resource to load, a card style and a translation key. refreshable is
 * set on the continue-watching, recommended, events, recently updated, recently watched and
 * favourite rows. Featured rows come in pairs that share a title and a key: one has no resource,
 * the other (…Single) loads a carousel. Most resources are absolute "/wbs/web/api/v3/…" paths, the
 * carousels use a relative "api/v3/…" path, and recently watched channels use a bare name.
 */
package com.tordanor.android.base_core.domain

/*
 * The rows the app itself defines (not the server's custom rows). Their ids are negative so they
 * never meet a server row id; localizedTitleKey is the row's key in the translations and in shelf
 * deep links.
 */

val systemTypeVodContinueWatching = CustomData(
    id = -101, title = "Continue Watching", contentType = CustomContentType.Mixed, refreshable = true, resource = "/wbs/web/api/v3/continue-watching?count=36&page=0&sort-by=UPDATEDTIME&sort-order=DESC",
    style = defaultVodStyle, localizedTitleKey = "continue_watching",
)

/**
 * Has no resource, unlike systemTypeMoviesFeaturedSingle (-103), which has the same title and key.
 */
val systemTypeMoviesFeatured = CustomData(
    id = -102, title = movieFeaturedName, contentType = CustomContentType.Vod,
    style = Style(PosterSize.L, PosterOrientation.Horizontal), localizedTitleKey = "movies_featured",
)

/**
 * The carousel path has no leading slash and no "/wbs/web" prefix, unlike the rows that load from
 * lists.
 */
val systemTypeMoviesFeaturedSingle = CustomData(
    id = -103, title = movieFeaturedName, contentType = CustomContentType.Vod, resource = "api/v3/carousels/featured?type=VOD",
    style = Style(PosterSize.L, PosterOrientation.Horizontal), localizedTitleKey = "movies_featured",
)

/**
 * Asks for the first 36 films across all categories (categoryId=0) flagged recommended, with the
 * favourites filter off.
 */
val systemTypeRecommendedMovies = CustomData(
    id = -104, title = moviesRecommendedName, contentType = CustomContentType.Vod, refreshable = true, resource = "/wbs/web/api/v3/vods?page=0&count=36&categoryId=0&only-favorites=false&only-recommended=true",
    style = defaultVodStyle, localizedTitleKey = "movies_may_like",
)

/**
 * Loads events with status LIVE_SOON in ascending start time. It uses the TV card style, not the
 * VOD one.
 */
val systemTypeBaseEvents = CustomData(
    id = -105, title = "Events", contentType = CustomContentType.LiveEvent, refreshable = true, resource = "/wbs/web/api/v3/live-events?status=LIVE_SOON&sortOrder=asc&sortBy=startTime",
    style = defaultTvStyle, localizedTitleKey = "events",
)

/**
 * Series counterpart of -102: no resource, and it shares its title and key with -107.
 */
val systemTypeTvShowFeatured = CustomData(
    id = -106, title = tvShowFeaturedName, contentType = CustomContentType.TvShow,
    style = Style(PosterSize.L, PosterOrientation.Horizontal), localizedTitleKey = "series_featured",
)

/**
 * Same carousel endpoint as -103, but with type=TV_SHOW.
 */
val systemTypeTvShowFeaturedSingle = CustomData(
    id = -107, title = tvShowFeaturedName, contentType = CustomContentType.TvShow, resource = "api/v3/carousels/featured?type=TV_SHOW",
    style = Style(PosterSize.L, PosterOrientation.Horizontal), localizedTitleKey = "series_featured",
)

/**
 * Channel counterpart of -102 and -106, paired with -109.
 */
val systemTypeTvFeatured = CustomData(
    id = -108, title = tvFeaturedName, contentType = CustomContentType.TvChannel,
    style = Style(PosterSize.L, PosterOrientation.Horizontal), localizedTitleKey = "channel_featured",
)

/**
 * Same carousel endpoint, with type=TV_CHANNEL.
 */
val systemTypeTvFeaturedSingle = CustomData(
    id = -109, title = tvFeaturedName, contentType = CustomContentType.TvChannel, resource = "api/v3/carousels/featured?type=TV_CHANNEL",
    style = Style(PosterSize.L, PosterOrientation.Horizontal), localizedTitleKey = "channel_featured",
)

/**
 * The first 36 recommended channels, refreshable.
 */
val systemTypeRecommendedChannels = CustomData(
    id = -110, title = tvRecommendedName, contentType = CustomContentType.TvChannel, refreshable = true, resource = "/wbs/web/api/v3/channels/tv?only-recommended=true&count=36",
    style = defaultTvStyle, localizedTitleKey = "live_channels_may_like",
)

/**
 * No paging or sort parameters in the resource, and not refreshable.
 */
val systemTypePartners = CustomData(
    id = -111, title = partnersProductName, contentType = CustomContentType.PartnerProduct, resource = "/wbs/web/api/v3/partner-product",
    style = defaultTvStyle, localizedTitleKey = "partner_products",
)

/**
 * Its resource string is identical to that of systemTypeTvShowLastAdded (-121). The two rows
 * differ only in refreshable, title and key.
 */
val systemTypeTvShowRecentlyUpdated = CustomData(
    id = -112, title = tvShowRecentlyUpdatedName, contentType = CustomContentType.TvShow, refreshable = true, resource = "/wbs/web/api/v3/tvshows?sort-by=updatedTime&sort-order=desc",
    style = defaultVodStyle, localizedTitleKey = "recently_updated",
)

/**
 * "internalRecentlyTv" has no path or query, unlike every other resource here.
 */
val systemTypeTvRecently = CustomData(
    id = -113, title = tvRecentlyWatchedName, contentType = CustomContentType.TvChannel, refreshable = true, resource = "internalRecentlyTv",
    style = defaultTvStyle, localizedTitleKey = "live_channels_recently_watched",
)

/**
 * The bundle rows (-114, -115 and -116) all sort ascending, use the TV style, are not refreshable
 * and differ only in endpoint and bundle content kind.
 */
val systemTypeTvShowBundles = CustomData(
    id = -114, title = tvShowBundleName, contentType = CustomContentType.TvShowBundle, resource = "/wbs/web/api/v3/bundles/tv-shows?sortOrder=asc",
    style = defaultTvStyle, localizedTitleKey = "series_bundle",
)

val systemTypeMoviesBundles = CustomData(
    id = -115, title = moviesBundleName, contentType = CustomContentType.VodBundle, resource = "/wbs/web/api/v3/bundles/vods?sortOrder=asc",
    style = defaultTvStyle, localizedTitleKey = "movies_bundle",
)

val systemTypeTvBundles = CustomData(
    id = -116, title = tvBundleName, contentType = CustomContentType.TvBundle, resource = "/wbs/web/api/v3/bundles/channels?sortOrder=asc",
    style = defaultTvStyle, localizedTitleKey = "channel_bundle",
)

/**
 * The favourite rows (-117, -118 and -119) are refreshable and ask for page 0 with 36 items and
 * only-favorites=true across categoryId=0.
 */
val systemTypeTvFavorite = CustomData(
    id = -117, title = tvFavoriteName, contentType = CustomContentType.TvChannel, refreshable = true, resource = "/wbs/web/api/v3/channels?categoryId=0&only-favorites=true&count=36&type=TV&page=0",
    style = defaultTvStyle, localizedTitleKey = "channel_favorites",
)

/**
 * Sets only-recommended=false explicitly; -104 is the same query with both flags swapped.
 */
val systemTypeMoviesFavorite = CustomData(
    id = -118, title = moviesFavoriteName, contentType = CustomContentType.Vod, refreshable = true, resource = "/wbs/web/api/v3/vods?page=0&count=36&categoryId=0&only-favorites=true&only-recommended=false",
    style = defaultVodStyle, localizedTitleKey = "movies_favorite",
)

/**
 * Sorts favourites by sortOrder descending and sends an empty q.
 */
val systemTypeTvShowFavorite = CustomData(
    id = -119, title = tvShowFavoriteName, contentType = CustomContentType.TvShow, refreshable = true, resource = "/wbs/web/api/v3/tvshows?count=36&page=0&q=&sort-by=sortOrder&sort-order=desc&categoryId=0&only-favorites=true",
    style = defaultVodStyle, localizedTitleKey = "series_favorite",
)

/**
 * The first 36 films by updatedTime descending, not refreshable.
 */
val systemTypeMoviesLastAdded = CustomData(
    id = -120, title = movieLastAddedName, contentType = CustomContentType.Vod, resource = "/wbs/web/api/v3/vods?sort-by=updatedTime&sort-order=desc&page=0&count=36",
    style = defaultVodStyle, localizedTitleKey = "movies_last_added",
)

/**
 * No count or page in the query, unlike -120.
 */
val systemTypeTvShowLastAdded = CustomData(
    id = -121, title = tvShowLastAddedName, contentType = CustomContentType.TvShow, resource = "/wbs/web/api/v3/tvshows?sort-by=updatedTime&sort-order=desc",
    style = defaultVodStyle, localizedTitleKey = "series_last_added",
)
