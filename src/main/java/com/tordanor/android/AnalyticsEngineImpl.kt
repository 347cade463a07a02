/*
 * Turns the app's analytics events into three outputs: rows inserted through the analytics API,
 * MoEngage events and AppsFlyer events. onEvent never suspends. It only offers the event to a
 * bounded shared flow, and the single collector started in init consumes that flow. Rows are built
 * by sendRow from the common columns, read from the app configuration at send time, plus ten event
 * columns. MoEngage events pass through trackMoengage, which needs the SDK's default instance. The
 * companion's helpers quote values and format positions and watch percentages.
 */
package com.tordanor.android

import android.content.Context
import com.appsflyer.AppsFlyerLib
import com.appsflyer.attribution.AppsFlyerRequestListener
import com.moengage.core.Properties
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.core.internal.executor.Job
import com.moengage.inapp.internal.`ViewHandler$$ExternalSyntheticLambda1`
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngine
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.data_net.analytics.AnalyticApiImpl
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Sends the app's analytics: each event becomes a row of the analytics service (api) and, where the
 * marketing tools want it, a MoEngage event and an AppsFlyer event. Events are handled one after
 * another, in the order they come, by AnalyticsEventCollector.
 */
class AnalyticsEngineImpl(val api: AnalyticApiImpl, val context: Context) : AnalyticsEngine {
    var lastEvent: AnalyticsEvent? = null
    var currentPlayEvent: AnalyticsEvent.PlayEvent? = null
    var lastMediaStartEventId: String? = null
    var lastPLayerItemSourceIsTvBox: Boolean = false

    /**
     * The contentOpenFrom of a playback started from the "recently watched" channels row of the TV
     * box; such playback is not reported.
     */
    val contentFromRecentlyTvBox: String = "recently_watched_tv_box"

    /**
     * There is no replay and there are 64 extra slots. An event offered while the collector is
     * busy waits in a slot. Once all 64 slots are taken, tryEmit returns false instead of
     * suspending, so onEvent drops the event.
     */
    private val events = MutableSharedFlow<AnalyticsEvent>(extraBufferCapacity = 64)
    private val scope = DefaultDomainScope()

    init {
        // UNDISPATCHED runs the coroutine at once, up to its first suspension inside collect,
        // after it has subscribed. Events offered right after construction are therefore not lost
        // for lack of a subscriber, since a shared flow with no subscribers discards what is
        // emitted to it.
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            events.collect(AnalyticsEventCollector(this@AnalyticsEngineImpl))
        }
    }

    override fun onEvent(event: AnalyticsEvent) {
        if (!events.tryEmit(event)) {
            SPlog.e(AnalyticsEngine.TAG, "event dropped, the queue is full: $event")
        }
    }

    /**
     * In-app messages come from MoEngage's default instance; without one (the SDK is not set up
     * with an app id in this build) there are none.
     */
    override fun initMoengageInAppMessages(context: Context) {
        // A null default instance turns in-app messages off through the early return; otherwise
        // only the instance metadata is logged.
        val instance = SdkInstanceManager.defaultInstance ?: return
        SPlog.d("MoEngage", "in-app messages for ${instance.instanceMeta}")
    }

    /**
     * Passes the push token to MoEngage's default instance as a user attribute, so the campaigns
     * can reach this device.
     */
    override fun sendMoengageFCMToken(context: Context, token: String) {
        // The token is sent as the attribute fcm_token of a push_token event, through the same
        // path as every other MoEngage event.
        trackMoengage(context, "push_token", Properties().addAttribute(token, "fcm_token"))
    }

    suspend fun sendPlayerEvent(event: AnalyticsEvent.PlayerStart) {
        // A start row holds, in order: type, content id, content type, URL, program, open-from,
        // the success flag as "true" or "false", and the error code. Two empty strings follow, so
        // the row has the same column count as a stop row.
        sendRow(
            event.type.type, event.contentId, event.contentType.type, event.contentUrl, event.contentProgram, event.contentOpenFrom,
            event.contentIsSuccessShow.toString(), event.contentErrorCode, "", "",
        )
    }

    suspend fun sendPlayerStopEvent(event: AnalyticsEvent.StopEvent) {
        // A stop row fills the same ten columns with other data: audio and subtitle languages,
        // start position, full length and both timestamps. What a column means therefore depends
        // on the event type held in the first one.
        sendRow(
            event.type.type, event.contentId, event.contentType.type, event.contentUrl, event.contentLangAudio, event.contentLangSub,
            event.startPosition, event.fullLength, event.startTimestamp, event.endTimestamp,
        )
    }

    /**
     * One row of the common columns and the ten event columns, the values passed as query
     * parameters of the insert.
     */
    private suspend fun sendRow(vararg eventValues: String) {
        // The eleven common values plus the ten event values make 21 parameters, named p0 to p20
        // in that order.
        val values = commonValues() + eventValues
        val placeholders = values.indices.joinToString(",") { "{p$it:String}" }
        // The SQL text carries only placeholders such as Values({p0:String},{p1:String},…). The
        // values travel as a separate map keyed p0…p20 and are passed as they are, unlike
        // formCommonPart's quoted text.
        api.sendEvent("INSERT INTO stat.info_v1_7 Values($placeholders)", values.withIndex().associate { (i, value) -> "p$i" to value })
    }

    fun sendMoengagePageView(context: Context, event: AnalyticsEvent.PageView) {
        // Each setAnalyticsAttr call skips a null field, so the page_view event carries only the
        // fields this page set.
        val attributes = Properties()
        setAnalyticsAttr(attributes, "page_type", event.pageType.type)
        setAnalyticsAttr(attributes, "no_shelf_display", event.no_shelf_display)
        setAnalyticsAttr(attributes, "keyword", event.keyword)
        setAnalyticsAttr(attributes, "no_return_item", event.no_return_item)
        setAnalyticsAttr(attributes, "content_type", event.content_type)
        setAnalyticsAttr(attributes, "title", event.title)
        setAnalyticsAttr(attributes, "program_name", event.program_name)
        setAnalyticsAttr(attributes, "category", event.category)
        setAnalyticsAttr(attributes, "start_date", event.start_date)
        setAnalyticsAttr(attributes, "season", event.season)
        setAnalyticsAttr(attributes, "episode", event.episode)
        setAnalyticsAttr(attributes, "star", event.star)
        setAnalyticsAttr(attributes, "director", event.director)
        trackMoengage(context, "page_view", attributes)
    }

    fun sendMoengageMediaRewind(context: Context, playEvent: AnalyticsEvent.PlayEvent?) {
        // A null play event sends nothing; otherwise the event carries only the shared play
        // attributes.
        trackMoengage(context, "media_rewind", playAttributes(playEvent ?: return))
    }

    fun sendMoengageMediaSkip(context: Context, playEvent: AnalyticsEvent.PlayEvent?) {
        trackMoengage(context, "media_skip", playAttributes(playEvent ?: return))
    }

    fun sendMoengageMediaPause(context: Context, playEvent: AnalyticsEvent.PlayEvent?, pausePosition: String) {
        val attributes = playAttributes(playEvent ?: return)
        // pausePosition is in milliseconds. It becomes whole seconds and then HH:MM:SS, e.g.
        // "125500" gives 125 and "00:02:05". An unreadable value gives "00:00:00".
        setAnalyticsAttr(attributes, "pause_point", getStartPosition(((pausePosition.toLongOrNull() ?: 0L) / 1000).toString()))
        trackMoengage(context, "media_pause", attributes)
    }

    /**
     * The stop point and how much of the content was watched, from the stored play event (its stop position is the
     * player's, in ms).
     */
    fun sendMoengageMediaStop(context: Context, playEvent: AnalyticsEvent.PlayEvent?) {
        val attributes = playAttributes(playEvent ?: return)
        setAnalyticsAttr(attributes, "stop_point", getStartPosition(((playEvent.stopPosition.toLongOrNull() ?: 0L) / 1000).toString()))
        setAnalyticsAttr(attributes, "total_duration", playEvent.fullLength)
        // The percentage compares the stop position in ms with fullLength, e.g. a stop at 2700000
        // of "01:00:00" gives "75".
        setAnalyticsAttr(attributes, "watch_threshold", getWatchThreshold(playEvent.fullLength, playEvent.stopPosition))
        trackMoengage(context, "media_stop", attributes)
    }

    fun sendAppsFlyerMediaPlay(context: Context, playEvent: AnalyticsEvent.PlayEvent?) {
        if (playEvent == null) return
        val eventValues = HashMap<String, Any?>()
        eventValues["af_content_type"] = playEvent.contentType.appsFlyerType
        eventValues["af_content_id"] = playEvent.contentId
        eventValues["af_content"] = playEvent.contentTitle
        // AppsFlyer gets the stop position as the raw string, not the HH:MM:SS form used for
        // MoEngage.
        eventValues["media_stop_position"] = playEvent.stopPosition
        logAppsFlyer(context, "media_play", eventValues)
    }

    fun sendMoengageProfileSelected(context: Context, event: AnalyticsEvent.ProfileSelected) {
        // The id is built from the current sign-in data, with account and profile joined by an
        // underscore, e.g. account 1234 and profile 2 give "1234_2". The event's own fields are
        // not read.
        val authData = AppConfigProvider.config.authData
        val attributes = Properties()
        setAnalyticsAttr(attributes, "user_profile_id", "${authData.accountNumber}_${authData.profileId}")
        trackMoengage(context, "profile_selected", attributes)
    }

    fun sendMoengageBannerClick(context: Context, event: AnalyticsEvent.MoenBannerClick) {
        val attributes = Properties()
        setAnalyticsAttr(attributes, "banner_position_click", event.bannerPositionClick)
        setAnalyticsAttr(attributes, "resource_type", event.resourceType)
        setAnalyticsAttr(attributes, "content_type", event.contentType)
        setAnalyticsAttr(attributes, "redirect", event.redirect)
        trackMoengage(context, "banner_click", attributes)
    }

    fun sendMoengageShelfClick(context: Context, event: AnalyticsEvent.MoenShelfClick) {
        val attributes = Properties()
        setAnalyticsAttr(attributes, "shelf_name", event.shelfName)
        setAnalyticsAttr(attributes, "position_click", event.positionClick)
        setAnalyticsAttr(attributes, "title", event.title)
        trackMoengage(context, "shelf_click", attributes)
    }

    fun sendMoengageHomepageScroll(context: Context, event: AnalyticsEvent.MoenHomepageScroll) {
        trackMoengage(context, "homepage_scroll", Properties().addAttribute(event.scrollDepth, "scroll_depth"))
    }

    fun sendMoengageAppPartnerActivate(context: Context, event: AnalyticsEvent.MoenAppPartnerActivate) {
        trackMoengage(context, "app_partner_activate", Properties().addAttribute(event.partnerName, "partner_name"))
    }

    fun sendMoengageNotificationViewEvent(event: AnalyticsEvent.MoengageNotificationView) {
        trackMoengage(context, "notification_view", Properties())
    }

    fun sendMoengageNotificationClickEvent(event: AnalyticsEvent.MoengageNotificationClick) {
        val attributes = Properties()
        setAnalyticsAttr(attributes, "click", event.click)
        setAnalyticsAttr(attributes, "campaign_name", event.campaingName)
        setAnalyticsAttr(attributes, "title", event.title)
        trackMoengage(context, "notification_click", attributes)
    }

    /**
     * These are the attributes shared by the media_* MoEngage events. category holds the place the
     * content was opened from, and each null field is left out.
     */
    private fun playAttributes(playEvent: AnalyticsEvent.PlayEvent): Properties {
        val authData = AppConfigProvider.config.authData
        val attributes = Properties()
        setAnalyticsAttr(attributes, "title", playEvent.contentTitle)
        setAnalyticsAttr(attributes, "category", playEvent.contentOpenFrom)
        setAnalyticsAttr(attributes, "content_type", playEvent.contentType.moengageType)
        setAnalyticsAttr(attributes, "program_name", playEvent.programName)
        setAnalyticsAttr(attributes, "season", playEvent.season)
        setAnalyticsAttr(attributes, "episode", playEvent.episode)
        setAnalyticsAttr(attributes, "user_profile_id", "${authData.accountNumber}_${authData.profileId}")
        setAnalyticsAttr(attributes, "device_category", getDeviceType(context))
        return attributes
    }

    /**
     * Tracked as a job of MoEngage's default instance; without one the event is only logged.
     */
    private fun trackMoengage(context: Context, eventName: String, attributes: Properties) {
        // The log comes first, so the event name is logged even when no MoEngage instance exists.
        SPlog.d("MoEngage", "event: $eventName")
        val instance = SdkInstanceManager.defaultInstance ?: return
        // The event is handed to the instance's task handler as a job named TRACK_EVENT, built
        // from the event name, instance, context and attributes.
        instance.taskHandler.submit(Job("TRACK_EVENT", false, `ViewHandler$$ExternalSyntheticLambda1`(20, eventName, instance, context, attributes)))
    }

    private fun logAppsFlyer(context: Context, eventName: String, eventValues: Map<String, Any?>) {
        // The customer user id is set again before every event, so AppsFlyer events follow
        // whichever account is signed in at that moment.
        AppsFlyerLib.getInstance().setCustomerUserId(AppConfigProvider.config.authData.accountNumber)
        AppsFlyerLib.getInstance().logEvent(context, eventName, eventValues, object : AppsFlyerRequestListener {
            override fun onSuccess() {}

            override fun onError(code: Int, message: String) {}
        })
    }

    companion object {
        /**
         * The columns every row starts with: time (UTC), application, version, platform, device
         * type and model, serial number, MAC address, provider, account and profile, each quoted.
         */
        fun formCommonPart(): String = commonValues().joinToString(",") { "'" + it.replace("'", "''") + "'" }

        private fun commonValues(): List<String> {
            val config = AppConfigProvider.config
            val authData = config.authData
            // Formatting in UTC with Locale.US keeps the digits ASCII and the value independent of
            // the device's zone and language. The formatter is built fresh on each call.
            val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())
            // This order fixes p0 to p10 of every row. A null setting becomes an empty string
            // instead of leaving a column out.
            return listOf(
                time, config.appId, config.appVersion, config.platform, config.deviceType, config.deviceModel,
                config.serial, config.macAddress, config.providerId, authData.accountNumber, authData.profileId,
            ).map { it.orEmpty() }
        }

        /**
         * A null value leaves the attribute out.
         */
        fun setAnalyticsAttr(properties: Properties, key: String, value: Any?) {
            // Only null is skipped; an empty string or a zero is still added.
            if (value != null) {
                properties.addAttribute(value, key)
            }
        }

        /**
         * The context is not read; the type comes from the app configuration.
         */
        fun getDeviceType(context: Context): String = AppConfigProvider.config.deviceType

        /**
         * The share of fullLength ("H:M:S") reached at positionMs, in whole percent, e.g. "50" for
         * 1800000 ms of "01:00:00"; "0" when either cannot be read.
         */
        fun getWatchThreshold(fullLength: String, positionMs: String): String {
            // Exactly three numeric parts are needed. "1:30" returns "0", and so does "01:xx:00",
            // because mapNotNull drops the unreadable part. Parts are not range-checked, so
            // "00:90:00" counts as 5400 s.
            val totalSeconds = fullLength.split(":").mapNotNull { it.trim().toLongOrNull() }
                .takeIf { it.size == 3 }?.let { it[0] * 3600 + it[1] * 60 + it[2] } ?: return "0"
            val position = positionMs.toLongOrNull() ?: return "0"
            // This guards the division below against a zero length such as "00:00:00".
            if (totalSeconds <= 0) return "0"
            // Integer math truncates and the result is clamped. For example, 7200000 ms of
            // "01:00:00" gives 200, which is reported as "100". A 999 ms position counts as 0 s.
            return (position / 1000 * 100 / totalSeconds).coerceIn(0, 100).toString()
        }

        /**
         * A position in seconds as "HH:MM:SS", e.g. "3725" gives "01:02:05"; "00:00:00" when it
         * cannot be read.
         */
        fun getStartPosition(position: String): String {
            val seconds = position.trim().toLongOrNull() ?: 0L
            // Hours are not wrapped at 24, e.g. 90000 s gives "25:00:00".
            return "%02d:%02d:%02d".format(seconds / 3600, seconds % 3600 / 60, seconds % 60)
        }
    }
}
