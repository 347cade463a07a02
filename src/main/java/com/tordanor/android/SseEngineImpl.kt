/*
 * Keeps at most one background stream job. runSseProcessWithAppLifecycleTime starts or replaces
 * it, and close cancels it. listen loops on the IO dispatcher: it connects, parses the
 * event-stream lines into events, and reconnects after retryMs. onMessage decodes each complete
 * event. Data events become brain actions routed by destinationOf. System events may change the
 * retry delay, end the stream or force a reconnect.
 */
package com.tordanor.android

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_core.sse.SseContentType
import com.tordanor.android.base_core.sse.SseDataDto
import com.tordanor.android.base_core.sse.SseEngine
import com.tordanor.android.base_core.sse.SseEventType
import com.tordanor.android.base_core.sse.SseMessageType
import com.tordanor.android.base_core.sse.SseSystemDto
import com.tordanor.android.data_db.shared_preferences.TordanorSharedPreferences
import com.tordanor.android.data_net.ApiProvider
import com.tordanor.android.utils.sseJsonBuilderConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Listens to the server's event stream (server-sent events) for purchases made elsewhere, and hands
 * each one to the master brain, which refreshes the screen that shows the item. Runs only when
 * remote config enables it (SSE_PARAMS), for lifecycleTimeInSeconds at a time (0: until closed).
 * The id of the last event is kept, so a new connection resumes after it.
 */
class SseEngineImpl(
    private val onAction: suspend (BrainAction) -> Unit,
    private val sharedPreferences: TordanorSharedPreferences,
) : SseEngine {
    private val scope = DefaultDomainScope()
    /**
     * A zero read timeout lets the stream sit idle without failing. The only way out of a blocked
     * read is cancelling the call.
     */
    private val client = OkHttpClient.Builder().readTimeout(0, TimeUnit.MILLISECONDS).build()
    private val json = Json(builderAction = sseJsonBuilderConfig)
    private var job: Job? = null

    /**
     * A running stream is left alone unless isAppActive asks for a fresh one; with useOldCheckLogic
     * the connection waits RECONNECT_DELAY_MS first (the sign-in has just finished).
     */
    override suspend fun runSseProcessWithAppLifecycleTime(isAppActive: Boolean, useOldCheckLogic: Boolean) {
        val params = AppConfigProvider.config.sseParams
        // A disabled config only skips starting; a stream already running is not closed here.
        if (!params.isSseEnable) return
        if (job?.isActive == true) {
            if (!isAppActive) return
            close()
        }
        job = scope.launch {
            if (useOldCheckLogic) delay(RECONNECT_DELAY_MS)
            // For example, 600 s becomes a 600000 ms cap. When it expires, the timeout cancels
            // listen, which also cancels the HTTP call, and the job ends without reconnecting.
            val lifetimeMs = params.lifecycleTimeInSeconds * 1000
            if (lifetimeMs > 0) withTimeoutOrNull(lifetimeMs) { listen() } else listen()
        }
    }

    override fun close() {
        job?.cancel()
        job = null
    }

    private suspend fun listen() = withContext(Dispatchers.IO) {
        // The delay starts at 3 s. Any retry value a system message sets is kept for every later
        // reconnect in this job.
        var retryMs = RECONNECT_DELAY_MS
        while (isActive) {
            val requestBuilder = Request.Builder().url(streamUrl()).header("Accept", "text/event-stream")
            sharedPreferences.geLastEventId()?.let { requestBuilder.header("Last-Event-ID", it) }
            val call = client.newCall(requestBuilder.build())
            // execute() and readUtf8Line() block and ignore coroutine cancellation. This child
            // therefore waits to be cancelled and then cancels the call, which makes the blocked
            // read throw IOException.
            val watcher = launch { try { awaitCancellation() } finally { call.cancel() } }
            try {
                call.execute().use { response ->
                    if (!response.isSuccessful) throw IOException("event stream refused: ${response.code}")
                    // A missing body ends this attempt quietly; the loop waits retryMs and
                    // connects again.
                    val source = response.body?.source() ?: return@use
                    var eventName: String? = null
                    val data = StringBuilder()
                    while (isActive) {
                        val line = source.readUtf8Line() ?: break
                        when {
                            // A blank line ends one event. A blank line with no data before it,
                            // such as a keep-alive, dispatches nothing.
                            line.isEmpty() -> {
                                if (data.isNotEmpty()) {
                                    val system = onMessage(eventName, data.toString())
                                    if (system?.retry != null) retryMs = system.retry!!.toLong()
                                    // CLOSE returns from listen, so no reconnect follows.
                                    // RECONNECT only leaves the read loop, closing the response
                                    // before the retry wait.
                                    if (system?.type == SseEventType.CLOSE.name) return@withContext
                                    if (system?.type == SseEventType.RECONNECT.name) break
                                }
                                eventName = null
                                data.clear()
                            }
                            line.startsWith("event:") -> eventName = line.substringAfter(':').trim()
                            // The id is stored as soon as its line is read, before its event's
                            // data is dispatched.
                            line.startsWith("id:") -> sharedPreferences.setLastEventId(line.substringAfter(':').trim())
                            // Data lines are trimmed and appended with no separator, e.g. data:
                            // {"a": then data: 1} give {"a":1}. Other fields, retry: lines and
                            // comment lines match no branch.
                            line.startsWith("data:") -> data.append(line.substringAfter(':').trim())
                        }
                    }
                }
            } catch (e: IOException) {
                // Refused responses, network errors and the watcher's cancel all land here. After
                // a cancel, the delay below throws CancellationException, which ends the loop.
                SPlog.e(TAG, "event stream: $e")
            } finally {
                watcher.cancel()
            }
            delay(retryMs)
        }
    }

    /**
     * A DATA message goes to the brain; a SYSTEM message is returned for the stream to act on.
     */
    private suspend fun onMessage(eventName: String?, data: String): SseSystemDto? {
        return try {
            // A missing event name compares unequal, so an unnamed event is read as data.
            if (eventName.equals(SseMessageType.SYSTEM.name, ignoreCase = true)) {
                json.decodeFromString(SseSystemDto.serializer(), data)
            } else {
                val dataDto = json.decodeFromString(SseDataDto.serializer(), data)
                // The read waits until onAction returns, so a slow brain delays the stream.
                onAction(BrainAction.SseAction(dataDto, destinationOf(dataDto.type)))
                null
            }
        } catch (e: IllegalArgumentException) {
            SPlog.e(TAG, "unreadable event $eventName: $data")
            null
        }
    }

    /**
     * The when is exhaustive over SseContentType, so a new content type will not compile until it
     * gets a destination.
     */
    private fun destinationOf(type: SseContentType): NavigationItems = when (type) {
        SseContentType.CHANNEL_PURCHASE_EVENT, SseContentType.CHANNEL_SET_PURCHASE_EVENT -> NavigationItems.TV_MAIN_SCREEN
        SseContentType.VOD_PURCHASE_EVENT, SseContentType.VOD_SET_PURCHASE_EVENT -> NavigationItems.MOVIE_MAIN
        SseContentType.TV_SHOW_PURCHASE_EVENT, SseContentType.TV_SHOW_SET_PURCHASE_EVENT,
        SseContentType.SEASON_PURCHASE_EVENT, SseContentType.EPISODE_PURCHASE_EVENT -> NavigationItems.TV_SHOW
        SseContentType.LIVE_EVENT_PURCHASE_EVENT -> NavigationItems.LIVE_EVENTS_MAIN
        SseContentType.PARTNER_PRODUCT_PURCHASE_EVENT -> NavigationItems.HOME
    }

    /**
     * The stream lives beside the API, on the server the app is pointed at.
     */
    private fun streamUrl(): String {
        // trimEnd leaves exactly one slash before the path, whether or not the base ends with one.
        val serverUrl = AppConfigProvider.config.instanceUrl.ifEmpty { ApiProvider.getServerUrl().toString() }
        return serverUrl.trimEnd('/') + "/" + STREAM_PATH
    }

    companion object {
        private const val TAG = "SSE"
        private const val STREAM_PATH = "api/v3/sse"
        private const val RECONNECT_DELAY_MS = 3000L
    }
}
