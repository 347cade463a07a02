/*
 * Maps analytics concepts to the names each destination expects. Event kinds map to one
 * statistics-table name, and content kinds map to three names: statistics table, Moengage and
 * AppsFlyer. Screens map to page-view names. An extension maps a content kind to its
 * media-statistics kind, and formAddRemoveFavoriteEvent turns a favourite toggle into the matching
 * event, passing the id on as a string.
 */
package com.tordanor.android.base_core.domain.analytics

/**
 * Kinds of analytics events; type is the name written to the statistics table.
 */
enum class AnalyticsType(val type: String) {
    FavoriteAdded("favorite_added"),
    FavoriteRemoved("favorite_removed"),
    Login("login"),
    Logout("logout"),
    /**
     * Moengage notification and Moen entries carry plain names here. Only MoenPlayerPause and
     * MoenPlayerStop below add a "moen_" prefix, which keeps them apart from player_pause.
     */
    MoengageNotificationView("notification_view"),
    MoengageNotificationClick("notification_click"),
    MoenAppPartnerActivate("app_partner_activate"),
    MoenHomepageScroll("homepage_scroll"),
    MoenShelfClick("shelf_click"),
    MoenBannerClick("banner_click"),
    ProfileSelected("profile_selected"),
    PlayerPause("player_pause"),
    SessionStart("session_start"),
    SessionStop("session_stop"),
    /**
     * The constant is spelled PLayerEvent; its wire name is "player_event".
     */
    PLayerEvent("player_event"),
    PageView("page_view"),
    Search("search"),
    PlayerPlay("player_play"),
    PlayerRewind("player_rewind"),
    PlayerSkip("player_skip"),
    MoenPlayerPause("moen_player_pause"),
    MoenPlayerStop("moen_player_stop"),
}

/**
 * What an event is about: type for the statistics table, moengageType and appsFlyerType for those
 * services.
 */
enum class AnalyticsContentType(val type: String, val moengageType: String, val appsFlyerType: String) {
    /**
     * Each entry's three names can differ, e.g. Tv is "tv" in the table, "Live TV" for Moengage
     * and "live_tv" for AppsFlyer.
     */
    Tv("tv", "Live TV", "live_tv"),
    Movie("movie", "Movie", "movie"),
    TvShow("tvshow", "Series", "series"),
    CatchUp("catchup", "Catch Up", "catchup"),
    LiveEvent("liveevent", "Live Event", "live_event"),
    /**
     * A search is treated as content here, so search events can carry a content kind.
     */
    GlobalSearch("globalsearch", "Search", "search"),
}

/**
 * The statistics kind of the same content.
 */
fun AnalyticsContentType.getMediaStatisticContentTypeByAnalyticContentType(): com.tordanor.android.base_core.domain.media.MediaStatisticsType =
    when (this) {
        // Only four kinds are matched. Tv, GlobalSearch and any kind added later reach else and
        // give MediaStatisticsType.TV.
        AnalyticsContentType.Movie -> com.tordanor.android.base_core.domain.media.MediaStatisticsType.VOD
        AnalyticsContentType.TvShow -> com.tordanor.android.base_core.domain.media.MediaStatisticsType.TvSHOW
        AnalyticsContentType.CatchUp -> com.tordanor.android.base_core.domain.media.MediaStatisticsType.CATCHUP
        AnalyticsContentType.LiveEvent -> com.tordanor.android.base_core.domain.media.MediaStatisticsType.LIVE_EVENT
        else -> com.tordanor.android.base_core.domain.media.MediaStatisticsType.TV
    }

/**
 * Screens reported as page views.
 */
enum class AnalyticsScreenType(val type: String) {
    /**
     * Only these three screens have page-view names.
     */
    SEARCH("search"),
    MOVIEVIEW("movie_view"),
    CATCHUPVIEW("catchup_view"),
}

/**
 * A favourite set (added) or cleared on contentId.
 */
fun formAddRemoveFavoriteEvent(
    added: Boolean,
    contentId: Int,
    contentType: AnalyticsContentType,
    contentCategory: String,
    contentName: String,
): AnalyticsEvent =
    if (added) {
        // contentId 42 is sent as "42". Only the added event passes mediaDuration, and it passes
        // null.
        AnalyticsEvent.FavoriteAdded(contentId.toString(), contentType, contentName = contentName, contentCategory = contentCategory, mediaDuration = null)
    } else {
        // The removed event takes the same fields but no mediaDuration.
        AnalyticsEvent.FavoriteRemoved(contentId.toString(), contentType, contentName = contentName, contentCategory = contentCategory)
    }
