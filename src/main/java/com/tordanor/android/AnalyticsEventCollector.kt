/*
 * Receives analytics events and sends each one, chosen by its subtype, to up to three places.
 * Session, favorite, search, play, player-start and stop events are written as SQL INSERT text for
 * stat.info_v1_7 and passed to impl.api.sendEvent. Login, favorite and play events also set
 * MoEngage user attributes or queue MoEngage tracking jobs, and login and favorite-added events go
 * to AppsFlyer too. Most other player and UI events are handed to helper methods on
 * AnalyticsEngineImpl. Shared state lives on impl: lastEvent suppresses repeats, the TV-box flag
 * links PlayerStart to the later play and stop events, and currentPlayEvent carries the last
 * PlayEvent into the rewind, skip, pause and stop reports.
 */
package com.tordanor.android

import android.text.TextUtils
import com.appsflyer.AppsFlyerLib
import com.appsflyer.attribution.AppsFlyerRequestListener
import com.moengage.core.Properties
import com.moengage.core.analytics.MoEAnalyticsHelper
import com.moengage.core.internal.`CoreController$$ExternalSyntheticLambda0`
import com.moengage.core.internal.`CoreController$setAlias$1`
import com.moengage.core.internal.CoreInstanceProvider
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.core.internal.executor.Job
import com.moengage.core.internal.logger.Logger
import com.moengage.inapp.internal.`ViewHandler$$ExternalSyntheticLambda1`
import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_core.domain.analytics.AnalyticsType
import com.tordanor.android.base_core.domain.analytics.getMediaStatisticContentTypeByAnalyticContentType
import com.tordanor.android.base_core.domain.main_frame.StatisticEngine
import com.tordanor.android.base_core.qa.SPlog
import java.util.HashMap
import java.util.TimeZone
import kotlinx.coroutines.flow.FlowCollector

/**
 * Holds no state of its own. Every value it reads or writes between emissions, such as lastEvent,
 * currentPlayEvent, lastMediaStartEventId and lastPLayerItemSourceIsTvBox, lives on impl, so that
 * state persists for as long as the impl instance does.
 */
class AnalyticsEventCollector(private val impl: AnalyticsEngineImpl) :
    FlowCollector<AnalyticsEvent> {
    /**
     * Escapes a value for a single-quoted SQL literal by doubling each apostrophe, so it's becomes
     * it''s. A null argument becomes its toString text.
     */
    private fun sqlText(text: Any?): String = text.toString().replace("'", "''")

    /**
     * Dispatches through one if/else chain, so each event takes at most one branch. An event that
     * matches no branch is dropped without effect.
     */
    override suspend fun emit(value: AnalyticsEvent) {
        // A start is sent only when the previous recorded event was not also a start, so
        // back-to-back starts collapse into one row. Any other event recorded in between makes the
        // next start count again.
        if (value == AnalyticsEvent.SessionStart) {
            if (impl.lastEvent !is AnalyticsEvent.SessionStart) {
                // The row is the shared prefix from formCommonPart, then the quoted event type,
                // then empty strings for the remaining detail columns.
                val payload: String =
                    "INSERT INTO stat.info_v1_7 Values(" + AnalyticsEngineImpl.formCommonPart() + "," + "'" + AnalyticsType.SessionStart.type + "','','','','','','','','',''" + ")"
                impl.api.sendEvent(payload)
                impl.lastEvent = value
            }
        } else if (value == AnalyticsEvent.SessionStop) {
            if (impl.lastEvent !is AnalyticsEvent.SessionStop) {
                val payload: String =
                    "INSERT INTO stat.info_v1_7 Values(" + AnalyticsEngineImpl.formCommonPart() + "," + "'" + AnalyticsType.SessionStop.type + "','','','','','','','','',''" + ")"
                impl.api.sendEvent(payload)
                impl.lastEvent = value
            }
        } else if (value is AnalyticsEvent.Login) {
            // The MoEngage in-app setup call only runs when the provider holds an engine, because
            // of the safe call.
            AnalyticsEngineProvider.analyticsEngine?.initMoengageInAppMessages(impl.context)
            val context = impl.context
            val config = AppConfigProvider.config
            val userAccountInfo = config.userAccountInfo
            val authData = config.authData
            //client attr
            val accountId = authData.accountNumber ?: ""
            // The unique id is set only when a default MoEngage SDK instance exists. A missing
            // account number is sent as an empty string.
            val uniqueIdInstance = SdkInstanceManager.defaultInstance
            if (uniqueIdInstance != null) {
                MoEAnalyticsHelper.setUniqueId(context, accountId)
            }

            //user attr
            val userFirstName = userAccountInfo?.firstName ?: ""
            MoEAnalyticsHelper.setUserAttribute(context, "USER_ATTRIBUTE_USER_FIRST_NAME", userFirstName)
            val userLastName = authData.lastName ?: ""
            MoEAnalyticsHelper.setUserAttribute(context, "USER_ATTRIBUTE_USER_LAST_NAME", userLastName)

            val userName = userAccountInfo?.username ?: ""
            MoEAnalyticsHelper.setUserAttribute(context, "USER_ATTRIBUTE_USER_NAME", userName)
            val phoneNumber = userAccountInfo?.phoneNumber ?: ""
            // The mobile attribute is skipped for a blank number. The "phone" attribute further
            // down is always set, even to an empty string.
            if (phoneNumber.isNotBlank()) {
                MoEAnalyticsHelper.setUserAttribute(context, "USER_ATTRIBUTE_USER_MOBILE", phoneNumber)
            }
            val email = userAccountInfo?.email ?: ""
            MoEAnalyticsHelper.setUserAttribute(context, "USER_ATTRIBUTE_USER_EMAIL", email)
            //analytics attr
            MoEAnalyticsHelper.setUserAttribute(context, "account_number", authData.accountNumber ?: "")
            MoEAnalyticsHelper.setUserAttribute(context, "subscriber_id", authData.profileId ?: "")
            MoEAnalyticsHelper.setUserAttribute(
                context,
                "SSOID",
                userAccountInfo?.foreignPlatformSubscriberId ?: ""
            )
            MoEAnalyticsHelper.setUserAttribute(
                context,
                "registration_timestamp",
                userAccountInfo?.registrationDate ?: ""
            )
            MoEAnalyticsHelper.setUserAttribute(
                context,
                "name",
                "${userAccountInfo?.firstName} ${authData.lastName}"
            )
            MoEAnalyticsHelper.setUserAttribute(context, "email", userAccountInfo?.email ?: "")
            MoEAnalyticsHelper.setUserAttribute(context, "phone", userAccountInfo?.phoneNumber ?: "")
            // Profile attributes are numbered from 1. For account A1 with profiles whose ids are 7
            // and 9, User_profile_id_1 is A1_7 and User_profile_id_2 is A1_9. A null profile list
            // sets none.
            value.profiles?.forEachIndexed { index, it ->
                MoEAnalyticsHelper.setUserAttribute(
                    context,
                    "User_profile_id_" + (index + 1),
                    "${authData.accountNumber}_${it.id}"
                )
            }
            MoEAnalyticsHelper.setUserAttribute(context, "current_app_version", "3.12.353")

            // The short date is computed only when a registration date exists. Otherwise it stays
            // null.
            val registrationShortDate = userAccountInfo?.registrationDate?.let {
                with(DateFormatUtils) { it.fromDateToTimeZoneShortDate(TimeZone.getTimeZone("VST")) }
            }
            // The flag is the text "true" only when the short registration date equals today's
            // short date. Kotlin's nullable String.equals extension accepts the null receiver, so
            // a missing date does not throw.
            val first_login =
                registrationShortDate.equals(DateFormatUtils.getCurrentTimeShort(), false).toString()
            val properties = Properties()
            AnalyticsEngineImpl.setAnalyticsAttr(properties, "account_number", authData.accountNumber)
            AnalyticsEngineImpl.setAnalyticsAttr(properties, "subscriber_id", authData.subscriberId)
            AnalyticsEngineImpl.setAnalyticsAttr(
                properties,
                "SSOID",
                userAccountInfo?.foreignPlatformSubscriberId
            )
            AnalyticsEngineImpl.setAnalyticsAttr(
                properties,
                "registration_timestamp",
                userAccountInfo?.registrationDate?.let {
                    with(DateFormatUtils) { it.fromDateToTimeZoneDate(TimeZone.getTimeZone("VST")) }
                }
            )
            AnalyticsEngineImpl.setAnalyticsAttr(properties, "email", userAccountInfo?.email)
            AnalyticsEngineImpl.setAnalyticsAttr(properties, "phone", userAccountInfo?.phoneNumber)
            AnalyticsEngineImpl.setAnalyticsAttr(properties, "first_login", first_login)
            AnalyticsEngineImpl.setAnalyticsAttr(
                properties,
                "device_category",
                AnalyticsEngineImpl.getDeviceType(context)
            )
            SPlog.d("MoEngage", "event: login")
            val trackInstance = SdkInstanceManager.defaultInstance
            // Tracking is queued on the SDK's task handler as a job labelled TRACK_EVENT that
            // carries the "login" name, the instance, the context and the properties. Without a
            // default instance nothing is tracked.
            if (trackInstance != null) {
                trackInstance.taskHandler.submit(
                    Job(
                        "TRACK_EVENT",
                        false,
                        `ViewHandler$$ExternalSyntheticLambda1`(20, "login", trackInstance, context, properties)
                    )
                )
            }
            //appsflyer
            val appsflyer = AppConfigProvider.config
            val userdata = appsflyer.userAccountInfo
            val authdata = appsflyer.authData

            val eventValues = HashMap<String, Any?>()

            // The customer user id is set before logEvent so that the af_login event is tied to
            // the account number.
            AppsFlyerLib.getInstance().setCustomerUserId(authdata.accountNumber)

            eventValues["last_login_timestamp"] = DateFormatUtils.getCurrentTime()
            // A missing registration date is sent as an empty string, not omitted.
            eventValues["registration_timestamp"] =
                userdata?.registrationDate?.let {
                    with(DateFormatUtils) { it.fromDateForAppsFlyer(TimeZone.getTimeZone("VST")) }
                } ?: ""
            // Both listener callbacks are empty, so the result of the AppsFlyer request is
            // ignored.
            AppsFlyerLib.getInstance().logEvent(
                impl.context,
                "af_login",
                eventValues,
                object : AppsFlyerRequestListener {
                    override fun onSuccess() {}

                    override fun onError(code: Int, message: String) {}
                }
            )
        } else if (value is AnalyticsEvent.Logout) {
            val context = impl.context
            SPlog.d("MoEngage", "event: logout")
            val instance = SdkInstanceManager.defaultInstance
            if (instance != null) {
                // The logout is queued as a LOGOUT_USER job through the controller of the default
                // instance. It is skipped when no default instance exists.
                val controller = CoreInstanceProvider.`getControllerForInstance$core_release`(instance)
                val sdkInstance = controller.sdkInstance
                try {
                    sdkInstance.taskHandler.submit(
                        Job(
                            "LOGOUT_USER",
                            false,
                            `CoreController$$ExternalSyntheticLambda0`(controller, context, false, 0)
                        )
                    )
                } catch (e: Throwable) {
                    // If submitting the job throws, the error goes to the SDK instance's logger
                    // and is not rethrown, so emit continues normally.
                    Logger.`log$default`(
                        sdkInstance.logger,
                        1,
                        e,
                        null,
                        `CoreController$setAlias$1`(controller, 3),
                        4
                    )
                }
            }
        } else if (value is AnalyticsEvent.FavoriteAdded) {
            val lastEvent = impl.lastEvent
            // A repeat add for the same content id returns before anything is sent, to any of the
            // three destinations. Adding a different item, or any other recorded event in between,
            // lets it through.
            if (lastEvent is AnalyticsEvent.FavoriteAdded && lastEvent.contentId.equals(value.contentId))
                return
            // The content id and URL pass through sqlText. The type strings are inserted as they
            // are.
            val payload: String =
                "INSERT INTO stat.info_v1_7 Values(" + AnalyticsEngineImpl.formCommonPart() + "," + "'" + value.type.type + "','" + sqlText(value.contentId) + "','" + value.contentType.type + "','" + sqlText(value.contentUrl) + "','','','','','',''" + ")"
            impl.api.sendEvent(payload)

            val context = impl.context
            val accountData = AppConfigProvider.config

            // Reads an h:m:s-style string as parts a, b and c and computes a*60 + b + c/30 with
            // integer division. For example, 01:45:40 gives 60 + 45 + 1 = 106. A null duration, or
            // a part that is not a number, leaves the value null.
            val movie_duration = try {
                value.mediaDuration?.split(":")?.map { it.toInt() }
                    ?.let {
                        it[0] * 60 + it[1] + it[2] / 30
                    }
            } catch (e: NumberFormatException) {
                null
            }

            val attributes = Properties()
            AnalyticsEngineImpl.setAnalyticsAttr(attributes, "title", value.contentName)
            AnalyticsEngineImpl.setAnalyticsAttr(attributes, "category", value.contentCategory)
            AnalyticsEngineImpl.setAnalyticsAttr(attributes, "content_type", value.contentType.moengageType)
            // Added and removed favorites share the favorite_click event name. Only this status
            // value, Yes or No, tells them apart.
            AnalyticsEngineImpl.setAnalyticsAttr(attributes, "favorite_status", "Yes")
            AnalyticsEngineImpl.setAnalyticsAttr(
                attributes,
                "user_profile_id",
                "${accountData.authData.accountNumber}_${accountData.authData.profileId}"
            )
            SPlog.d("MoEngage", "event: favorite_click")
            val instance = SdkInstanceManager.defaultInstance
            if (instance != null) {
                instance.taskHandler.submit(
                    Job(
                        "TRACK_EVENT",
                        false,
                        `ViewHandler$$ExternalSyntheticLambda1`(20, "favorite_click", instance, context, attributes)
                    )
                )
            }
            //appsflyer
            val authData = AppConfigProvider.config.authData
            val eventValues = HashMap<String, Any?>()
            AppsFlyerLib.getInstance().setCustomerUserId(authData.accountNumber)

            eventValues["af_content_type"] = value.contentType.appsFlyerType
            eventValues["af_content_id"] = value.contentId
            eventValues["af_content"] = value.contentName
            // media_duration is included only when the duration parsed. A null value is left out
            // of the map.
            if (movie_duration != null) {
                eventValues["media_duration"] = movie_duration
            }
            AppsFlyerLib.getInstance().logEvent(
                context,
                "media_saved",
                eventValues,
                object : AppsFlyerRequestListener {
                    override fun onSuccess() {}

                    override fun onError(code: Int, message: String) {}
                }
            )
            // lastEvent is recorded only after every send has been made. An early return above
            // leaves the previous lastEvent in place.
            impl.lastEvent = value
        } else if (value is AnalyticsEvent.FavoriteRemoved) {
            val lastEvent =
                impl.lastEvent
            // Uses the same repeat rule as adds: the same content id as the last removal is
            // ignored. Removals send no AppsFlyer event.
            if (lastEvent is AnalyticsEvent.FavoriteRemoved && lastEvent.contentId.equals(
                    value.contentId
                )
            )
                return
            val payload: String =
                "INSERT INTO stat.info_v1_7 Values(" + AnalyticsEngineImpl.formCommonPart() + "," + "'" + value.type.type + "','" + sqlText(value.contentId) + "','" + value.contentType.type + "','" + sqlText(value.contentUrl) + "','','','','','',''" + ")"
            impl.api.sendEvent(payload)

            val context = impl.context
            val accountData = AppConfigProvider.config
            val authData = accountData.authData
            val attributes = Properties()
            AnalyticsEngineImpl.setAnalyticsAttr(attributes, "title", value.contentName)
            AnalyticsEngineImpl.setAnalyticsAttr(attributes, "category", value.contentCategory)
            AnalyticsEngineImpl.setAnalyticsAttr(attributes, "content_type", value.contentType.moengageType)
            AnalyticsEngineImpl.setAnalyticsAttr(attributes, "favorite_status", "No")
            AnalyticsEngineImpl.setAnalyticsAttr(
                attributes,
                "user_profile_id",
                "${authData.accountNumber}_${authData.profileId}"
            )
            SPlog.d("MoEngage", "event: favorite_click")
            val instance = SdkInstanceManager.defaultInstance
            if (instance != null) {
                instance.taskHandler.submit(
                    Job(
                        "TRACK_EVENT",
                        false,
                        `ViewHandler$$ExternalSyntheticLambda1`(20, "favorite_click", instance, context, attributes)
                    )
                )
            }
            impl.lastEvent = value
        } else if (value is AnalyticsEvent.Search) {
            val lastEvent =
                impl.lastEvent
            // A search counts as a repeat only when both its query and its content type match the
            // previous search.
            if (lastEvent is AnalyticsEvent.Search && (lastEvent as AnalyticsEvent.Search).contentType == value.contentType && (lastEvent as AnalyticsEvent.Search).q == value.q)
                return
            val payload: String =
                "INSERT INTO stat.info_v1_7 Values(" + AnalyticsEngineImpl.formCommonPart() + "," + "'" + value.type.type + "','" + value.q?.replace("'", "''") + "','" + value.contentType.type + "','','','','','','',''" + ")"
            impl.api.sendEvent(payload)

            impl.lastEvent = value
        } else if (value is AnalyticsEvent.PlayEvent) {
            val lastEvent =
                impl.lastEvent

            // A play is ignored when the previous recorded event was a PlayEvent with the same
            // content id, or with the same start position, even if the content id differs.
            if (lastEvent is AnalyticsEvent.PlayEvent) {
                val lastEvent1 = lastEvent as AnalyticsEvent.PlayEvent
                if (lastEvent1.contentId.equals((value as AnalyticsEvent.PlayEvent).contentId) ||
                    lastEvent1.startPosition.equals(value.startPosition)
                ) {
                    return
                }
            }

            // Playback started from the recently watched TV box is not reported
            if (impl.lastPLayerItemSourceIsTvBox) return

            val contentId = value.contentId
            // The statistics engine gets onMediaStart only for a non-empty, all-digit content id.
            if (contentId.isNotEmpty() && TextUtils.isDigitsOnly(contentId))
                StatisticEngine.statGatherImpl.onMediaStart()

            val payload: String =
                "INSERT INTO stat.info_v1_7 Values(" + AnalyticsEngineImpl.formCommonPart() + "," + "'" + value.type.type + "','" + sqlText(contentId) + "','" + value.contentType.type + "','" + sqlText(value.contentUrl) + "','" + sqlText(value.contentLangAudio) + "','" + sqlText(value.contentLangSub) + "','" + sqlText(value.startPosition) + "','" + sqlText(value.fullLength) + "','','')"
            impl.api.sendEvent(payload)


            val context = impl.context
            // Stored for the later rewind, skip, pause and stop events, which report against it.
            impl.currentPlayEvent = value as AnalyticsEvent.PlayEvent

            val accountData = AppConfigProvider.config
            val authData = accountData.authData

            val playEvent = value
            val attributes = Properties()
            AnalyticsEngineImpl.setAnalyticsAttr(attributes, "title", playEvent.contentTitle)
            AnalyticsEngineImpl.setAnalyticsAttr(attributes, "category", playEvent.contentOpenFrom)
            AnalyticsEngineImpl.setAnalyticsAttr(attributes, "content_type", playEvent.contentType.moengageType)
            AnalyticsEngineImpl.setAnalyticsAttr(attributes, "program_name", playEvent.programName)
            AnalyticsEngineImpl.setAnalyticsAttr(attributes, "season", playEvent.season)
            AnalyticsEngineImpl.setAnalyticsAttr(attributes, "episode", playEvent.episode)
            AnalyticsEngineImpl.setAnalyticsAttr(attributes, "star", playEvent.star)
            AnalyticsEngineImpl.setAnalyticsAttr(attributes, "director", playEvent.director)
            AnalyticsEngineImpl.setAnalyticsAttr(
                attributes,
                "user_profile_id",
                "${authData.accountNumber}_${authData.profileId}"
            )
            AnalyticsEngineImpl.setAnalyticsAttr(
                attributes,
                "device_category",
                AnalyticsEngineImpl.getDeviceType(context)
            )
            // A start position that does not parse as an integer keeps 0, so the event is reported
            // as media_start.
            var resultPosition = 0
            try {
                resultPosition = value.startPosition.toInt()
            } catch (e: NumberFormatException) {
            }
            val eventType: String =
                if (resultPosition > 0) "media_resume" else "media_start"

            // media_resume is always sent. media_start is sent only when the content id differs
            // from the last one reported here. The stored id is updated for both kinds of event.
            if (impl.lastMediaStartEventId != value.contentId || eventType != "media_start") {
                impl.lastMediaStartEventId = value.contentId

                if (resultPosition > 0) {
                    AnalyticsEngineImpl.setAnalyticsAttr(attributes, "total_duration", value.fullLength)
                    AnalyticsEngineImpl.setAnalyticsAttr(attributes, "watch_duration", value.fullLength)
                    // The start position is multiplied by 1000 before being passed as text, so a
                    // position of 95 becomes "95000".
                    AnalyticsEngineImpl.setAnalyticsAttr(
                        attributes,
                        "watch_threshold",
                        AnalyticsEngineImpl.getWatchThreshold(
                            value.fullLength,
                            resultPosition.times(1000).toString()
                        )
                    )
                    AnalyticsEngineImpl.setAnalyticsAttr(
                        attributes,
                        "start_point",
                        AnalyticsEngineImpl.getStartPosition(value.startPosition)
                    )
                    // Minutes are rounded up only when the leftover seconds exceed 30. For
                    // example, 95 gives 1 remainder 35, so 2 minutes, while 90 gives 1 remainder
                    // 30, so 1 minute.
                    attributes.addAttribute(
                        (resultPosition / 60).let { if (resultPosition % 60 > 30) it + 1 else it },
                        "min_consume"
                    )
                } else {
                    // A fresh start always reports a zero start point and omits the duration
                    // attributes.
                    AnalyticsEngineImpl.setAnalyticsAttr(attributes, "start_point", "00:00:00")
                }
                SPlog.d("MoEngage", "event: $eventType")
                val instance = SdkInstanceManager.defaultInstance
                if (instance != null) {
                    instance.taskHandler.submit(
                        Job(
                            "TRACK_EVENT",
                            false,
                            `ViewHandler$$ExternalSyntheticLambda1`(20, eventType, instance, context, attributes)
                        )
                    )
                }
            }

            // lastEvent is updated even when the MoEngage event was suppressed by the media_start
            // check.
            impl.lastEvent = value
        } else if (value is AnalyticsEvent.PlayerStart) {
            val lastEvent =
                impl.lastEvent

            val contentId = value.contentId
            // onGetUrl runs before the TV-box check and the repeat check, so every numeric
            // PlayerStart reaches the statistics engine.
            if (contentId.isNotEmpty() && TextUtils.isDigitsOnly(contentId)) {
                StatisticEngine.statGatherImpl.onGetUrl(
                    contentId.toLong(),
                    value.contentType.getMediaStatisticContentTypeByAnalyticContentType()
                )
            }
            // Starting from the recently watched TV box sets the flag and returns without
            // recording lastEvent. The flag stays on, muting the later PlayEvent and StopEvent
            // reports, until a PlayerStart from another source clears it further down.
            if ((value as AnalyticsEvent.PlayerStart).contentOpenFrom == impl.contentFromRecentlyTvBox) {
                impl.lastPLayerItemSourceIsTvBox = true
                return

            }

            // A repeat needs the same content id and the same URL as the previous PlayerStart. A
            // repeat returns before the flag is cleared.
            if (lastEvent is AnalyticsEvent.PlayerStart &&
                (lastEvent as AnalyticsEvent.PlayerStart).contentId == (value as AnalyticsEvent.PlayerStart).contentId &&
                (lastEvent as AnalyticsEvent.PlayerStart).contentUrl == (value as AnalyticsEvent.PlayerStart).contentUrl
            ) {
                return
            }
            impl.lastPLayerItemSourceIsTvBox = false
            impl.sendPlayerEvent(value as AnalyticsEvent.PlayerStart)
            impl.lastEvent = value
        } else if (value is AnalyticsEvent.StopEvent) {
            val lastEvent = impl.lastEvent
            // onMediaStop runs on every StopEvent, before the repeat check and the TV-box check.
            StatisticEngine.statGatherImpl.onMediaStop()

            // Like plays, a stop is a repeat when it matches the last stop's content id or its
            // start position.
            if (lastEvent is AnalyticsEvent.StopEvent && (lastEvent.contentId.equals(value.contentId) || lastEvent.startPosition == value.startPosition)
            )
                return

            // While the TV-box flag is set, the stop is neither sent nor recorded as lastEvent.
            if (!impl.lastPLayerItemSourceIsTvBox) {
                impl.sendPlayerStopEvent(value as AnalyticsEvent.StopEvent)
                impl.lastEvent = value
            }
        } else if (value is AnalyticsEvent.PageView) {

            impl.sendMoengagePageView(impl.context, value as AnalyticsEvent.PageView)
        } else if (value is AnalyticsEvent.RewindEvent) {
            // Rewind, skip and pause are reported against the stored PlayEvent, which stays null
            // until the first play is reported.
            impl.sendMoengageMediaRewind(impl.context, impl.currentPlayEvent)
        } else if (value is AnalyticsEvent.SkipEvent) {
            impl.sendMoengageMediaSkip(impl.context, impl.currentPlayEvent)
        } else if (value is AnalyticsEvent.MoenPauseEvent) {
            impl.sendMoengageMediaPause(
                impl.context,
                impl.currentPlayEvent,
                (value as AnalyticsEvent.MoenPauseEvent).pausePosition
            )
        } else if (value is AnalyticsEvent.MoenStopEvent) {
            StatisticEngine.statGatherImpl.onMediaStop()

            // The stop position is written into the stored PlayEvent before both reports, so they
            // can read it. Nothing is written when no play is stored.
            impl.currentPlayEvent?.stopPosition =
                (value as AnalyticsEvent.MoenStopEvent).stopPosition

            val context = impl.context

            impl.sendMoengageMediaStop(context, impl.currentPlayEvent)
            impl.sendAppsFlyerMediaPlay(context, impl.currentPlayEvent)
        } else if (value is AnalyticsEvent.ProfileSelected) {
            // The remaining branches forward the event to the matching impl helper unchanged. They
            // keep no repeat check and do not touch lastEvent.
            impl.sendMoengageProfileSelected(
                impl.context,
                value as AnalyticsEvent.ProfileSelected
            )
        }else if (value is AnalyticsEvent.MoenBannerClick) {
            impl.sendMoengageBannerClick(
                impl.context,
                value
            )
        }else if (value is AnalyticsEvent.MoenShelfClick) {
            impl.sendMoengageShelfClick(
                impl.context,
                value
            )
        }else if (value is AnalyticsEvent.MoenHomepageScroll) {
            impl.sendMoengageHomepageScroll(
                impl.context,
                value
            )
        }else if (value is AnalyticsEvent.MoenAppPartnerActivate) {
            impl.sendMoengageAppPartnerActivate(
                impl.context,
                value
            )
        } else if (value is AnalyticsEvent.MoengageNotificationView) {
            // Notification view and click events are forwarded without the context, which the
            // other helpers receive.
            impl.sendMoengageNotificationViewEvent(value)
        } else if (value is AnalyticsEvent.MoengageNotificationClick) {
            impl.sendMoengageNotificationClickEvent(value)
        }
    }
}
