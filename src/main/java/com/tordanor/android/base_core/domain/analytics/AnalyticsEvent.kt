/*
 * Defines the closed set of analytics events the app can emit. Each subclass passes one fixed
 * AnalyticsType up to the sealed parent, so a consumer can read `type` or match exhaustively on
 * the subclasses. Objects carry no data and exist as single instances. Data classes carry their
 * payload, mostly as strings, and get value equality and `copy`.
 */
package com.tordanor.android.base_core.domain.analytics

import com.tordanor.android.base_core.domain.Profile

/**
 * `type` is open, but every subclass here passes a constant, so the class alone decides the
 * reported type.
 */
sealed class AnalyticsEvent(open val type: AnalyticsType) {

    /**
     * mediaDuration is nullable, so it can be absent; contentUrl has a default and may be omitted.
     */
    data class FavoriteAdded(val contentId: String,
                             val contentType: AnalyticsContentType,
                             val contentUrl: String = "",
                             val contentName: String,
                             val contentCategory: String,
                             val mediaDuration: String?
    ) : AnalyticsEvent(AnalyticsType.FavoriteAdded)

    /**
     * Carries the same fields as FavoriteAdded except mediaDuration.
     */
    data class FavoriteRemoved(val contentId: String,
                               val contentType: AnalyticsContentType,
                               val contentUrl: String = "",
                               val contentName: String,
                               val contentCategory: String
    ) : AnalyticsEvent(AnalyticsType.FavoriteRemoved)

    /**
     * profiles may be null as well as empty, so consumers must handle both cases.
     */
    data class Login(val profiles: List<Profile>?) : AnalyticsEvent(AnalyticsType.Login)

    object Logout : AnalyticsEvent(AnalyticsType.Logout)
    object MoengageNotificationView : AnalyticsEvent(AnalyticsType.MoengageNotificationView)
    /**
     * click is the first parameter and has a default, so a caller that skips it must pass
     * campaingName and title by name; two positional arguments would fill click and campaingName
     * and leave title unset.
     */
    data class MoengageNotificationClick(val click: String = "1", val campaingName: String, val title: String) : AnalyticsEvent(AnalyticsType.MoengageNotificationClick)

    data class MoenAppPartnerActivate(val partnerName: String) : AnalyticsEvent(AnalyticsType.MoenAppPartnerActivate)
    data class MoenHomepageScroll(val scrollDepth: String) : AnalyticsEvent(AnalyticsType.MoenHomepageScroll)
    /**
     * Every field may be null, so consumers must handle each one being absent.
     */
    data class MoenShelfClick(val shelfName: String?, val positionClick: String?, val title: String?) : AnalyticsEvent(AnalyticsType.MoenShelfClick)
    data class MoenBannerClick(val bannerPositionClick: String?, val resourceType: String?, val contentType: String?, val redirect: String?) : AnalyticsEvent(AnalyticsType.MoenBannerClick)

    object ProfileSelected : AnalyticsEvent(AnalyticsType.ProfileSelected)

    /**
     * This event is reported with AnalyticsType.PlayerPause. Positions and timestamps are plain
     * strings, so the caller must format them before building the event.
     */
    data class StopEvent(val contentId: String,
                         val contentType: AnalyticsContentType,
                         val contentUrl: String,
                         val contentLangAudio: String = "",
                         val contentLangSub: String,
                         val startPosition: String,
                         val fullLength: String = "",
                         val contentTitle: String,
                         val contentOpenFrom: String,
                         val season: String,
                         val episode: String,
                         val star: String,
                         val director: String,
                         val startTimestamp: String,
                         val endTimestamp: String) : AnalyticsEvent(AnalyticsType.PlayerPause)

    object SessionStart : AnalyticsEvent(AnalyticsType.SessionStart)

    object SessionStop : AnalyticsEvent(AnalyticsType.SessionStop)

    /**
     * contentIsSuccessShow records whether playback started, and contentErrorCode is optional.
     */
    data class PlayerStart(val contentId: String,
                           val contentUrl: String,
                           val contentTitle: String,
                           val contentProgram: String = "",
                           val contentType: AnalyticsContentType,
                           val contentOpenFrom: String,
                           val contentIsSuccessShow: Boolean,
                           val contentErrorCode: String = "") : AnalyticsEvent(AnalyticsType.PLayerEvent)

    /**
     * Every field except pageType has a default, so a bare PageView(screen) reports zero shelves
     * and zero returned items.
     */
    data class PageView(val pageType: AnalyticsScreenType,
                        val no_shelf_display: Int = 0,
                        val keyword: String = "",
                        val no_return_item: Int = 0,
                        val content_type: String = "",
                        val title: String = "",
                        val program_name: String = "",
                        val category: String = "",
                        val start_date: String = "",
                        val season: String = "",
                        val episode: String = "",
                        val star: String = "",
                        val director: String = "") : AnalyticsEvent(AnalyticsType.PageView)

    data class Search(val contentType: AnalyticsContentType,
                      val q: String) : AnalyticsEvent(AnalyticsType.Search)

    /**
     * stopPosition is a var, so it can be set after the event is built. Because this is a data
     * class, equals and hashCode include it, so changing it while the event is a map key or set
     * member breaks lookups.
     */
    data class PlayEvent(val contentId: String,
                         val contentType: AnalyticsContentType,
                         val contentUrl: String,
                         val contentLangAudio: String = "",
                         val contentLangSub: String,
                         val startPosition: String,
                         val fullLength: String = "",
                         val contentTitle: String,
                         val contentOpenFrom: String,
                         val programName: String = "",
                         val season: String,
                         val episode: String,
                         val star: String,
                         val director: String,
                         val startTimestamp: String,
                         val endTimestamp: String,
                         var stopPosition: String) : AnalyticsEvent(AnalyticsType.PlayerPlay)

    /**
     * RewindEvent and SkipEvent carry no position or content data, only their type.
     */
    object RewindEvent : AnalyticsEvent(AnalyticsType.PlayerRewind)
    object SkipEvent : AnalyticsEvent(AnalyticsType.PlayerSkip)
    /**
     * These carry only a position string and use their own Moen player types, separate from
     * PlayEvent and StopEvent.
     */
    data class MoenPauseEvent(val pausePosition: String) : AnalyticsEvent(AnalyticsType.MoenPlayerPause)
    data class MoenStopEvent(val stopPosition: String) : AnalyticsEvent(AnalyticsType.MoenPlayerStop)
}
