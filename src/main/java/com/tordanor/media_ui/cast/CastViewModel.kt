/*
 * Finds cast routes through MediaRouter, connects to the chosen one and loads the player's item on
 * it, publishing device state, the device list, progress and player state as Compose state for the
 * cast dialog. A caller picks a device with onDeviceSelected, stores the item with
 * saveStateBeforeCasting and then calls changeSource. That order matters because loadUrlToClient
 * returns early without urlToPlay. The session listener calls loadUrlToClient once a session
 * starts or resumes, and that attaches the progress listener. Ending or failing sessions go
 * through disconnected, which detaches the listener and clears the chosen device.
 */
package com.tordanor.media_ui.cast

import android.app.Application
import android.net.Uri
import android.os.Bundle
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.AndroidViewModel
import androidx.mediarouter.media.MediaRouteSelector
import androidx.mediarouter.media.MediaRouter
import com.google.android.gms.cast.CastMediaControlIntent
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.images.WebImage
import com.tordanor.android.base_core.domain.PlayerItemNew
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.media_ui.players.exo_media3.ExoTrackUtilsMedia3
import org.json.JSONObject

/**
 * Finds cast devices, connects to the chosen one and loads the player's item on it. The player
 * hands over its item through CastManager.castViewModel.
 */
class CastViewModel(application: Application) : AndroidViewModel(application) {

    val mediaRouter: MediaRouter = MediaRouter.getInstance(application)
    /**
     * Null when getSharedInstance throws; then every call made through castContext does nothing,
     * and the selector falls back to the default media receiver.
     */
    private val castContext: CastContext? = try {
        CastContext.getSharedInstance(application)
    } catch (e: Exception) {
        SPlog.e("Cast", "cast not available $e")
        null
    }
    private val routeSelector: MediaRouteSelector = MediaRouteSelector.Builder()
        .addControlCategory(
            CastMediaControlIntent.categoryForCast(
                castContext?.castOptions?.receiverApplicationId ?: CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID,
            ),
        )
        .build()

    /**
     * Null until search or a device choice; being Compose state, each change recomposes the
     * dialog's when branch.
     */
    val deviceState = mutableStateOf<CastDeviceState?>(null)
    val deviceList: SnapshotStateList<Device> = mutableStateListOf()
    /**
     * Set by onDeviceSelected and cleared by disconnected; changeSource only acts when it is a
     * ChromeCastDevice.
     */
    var currentDevice: Device? = null

    var playerItem: PlayerItemNew? = null
    var licenseUrl: Uri? = null
    var urlToPlay: String? = null
    var availableTracksBundle: Bundle? = null
    /**
     * Used only for autoplay: null or 1 starts playback on the device, only 0 loads it paused.
     */
    private var autoRestart: Int? = null
    private var progressClient: RemoteMediaClient? = null

    /** Position and duration on the cast device, in seconds. */
    val currentTime: MutableIntState = mutableIntStateOf(0)
    val duration: MutableIntState = mutableIntStateOf(0)

    /** READY once the device has the item loaded and is not buffering it. */
    val playerState = mutableStateOf(PlayerState.IDLE)

    /**
     * Any route added, removed or changed rebuilds the whole device list rather than patching one
     * entry.
     */
    private val routerCallback = object : MediaRouter.Callback() {
        override fun onRouteAdded(router: MediaRouter, route: MediaRouter.RouteInfo) = updateDevices()
        override fun onRouteRemoved(router: MediaRouter, route: MediaRouter.RouteInfo) = updateDevices()
        override fun onRouteChanged(router: MediaRouter, route: MediaRouter.RouteInfo) = updateDevices()
    }

    /**
     * Converts milliseconds to whole seconds by integer division, so 90500 ms shows as 90. State
     * is read from the current session's client, not the one the listener was added to.
     */
    private val progressListener = RemoteMediaClient.ProgressListener { progressMs, durationMs ->
        currentTime.intValue = (progressMs / 1000).toInt()
        duration.intValue = (durationMs / 1000).toInt()
        val client = castContext?.sessionManager?.currentCastSession?.remoteMediaClient
        playerState.value = if (client == null || !client.hasMediaSession()) PlayerState.IDLE else if (client.isBuffering) PlayerState.BUFFERING else PlayerState.READY
    }

    /**
     * Started and resumed sessions load the item, ended or failed ones reset; suspend, ending and
     * resuming change nothing.
     */
    private val sessionListener = object : SessionManagerListener<CastSession> {
        override fun onSessionStarted(session: CastSession, sessionId: String) = loadUrlToClient()
        override fun onSessionResumed(session: CastSession, wasSuspended: Boolean) = loadUrlToClient()
        override fun onSessionEnded(session: CastSession, error: Int) = disconnected()
        override fun onSessionStartFailed(session: CastSession, error: Int) = disconnected()
        override fun onSessionResumeFailed(session: CastSession, error: Int) = disconnected()
        override fun onSessionSuspended(session: CastSession, reason: Int) {}
        override fun onSessionStarting(session: CastSession) = setDeviceState(CastDeviceState.CONNECTING)
        override fun onSessionEnding(session: CastSession) {}
        override fun onSessionResuming(session: CastSession, sessionId: String) {}
    }

    /**
     * Registered for the view model's lifetime and removed in onCleared.
     */
    init {
        castContext?.sessionManager?.addSessionManagerListener(sessionListener, CastSession::class.java)
    }

    fun getDeviceState(): CastDeviceState? = deviceState.value

    fun setDeviceState(state: CastDeviceState?) {
        SPlog.d("Cast", "device state $state")
        deviceState.value = state
    }

    fun search() {
        setDeviceState(CastDeviceState.SEARCHING_DEVICE)
        // The active scan keeps running until stopSearch removes the callback; updateDevices right
        // after shows routes the router already knows.
        mediaRouter.addCallback(routeSelector, routerCallback, MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN)
        updateDevices()
    }

    fun stopSearch() {
        mediaRouter.removeCallback(routerCallback)
    }

    private fun updateDevices() {
        // Drops the default route and any route not matching the cast selector.
        val routes = mediaRouter.routes.filter { !it.isDefault && it.matchesSelector(routeSelector) }
        deviceList.clear()
        deviceList.addAll(routes.map { ChromeCastDevice(it) })
    }

    fun onDeviceSelected(device: Device) {
        currentDevice = device
        setDeviceState(CastDeviceState.READY_TO_CONNECT)
    }

    /**
     * Remembers what played locally; autoRestart 1 means it was playing, 0 paused, null unknown.
     */
    fun saveStateBeforeCasting(item: PlayerItemNew, autoRestart: Int?) {
        playerItem = item
        // Null when the item has no media URL, and then loadUrlToClient loads nothing.
        urlToPlay = item.mediaUrl?.playbackUrl
        this.autoRestart = autoRestart
    }

    /**
     * Connects to the chosen device; the item is loaded once its session has started.
     */
    fun changeSource() {
        // A null or non-ChromeCast device returns here without changing the state.
        val device = currentDevice as? ChromeCastDevice ?: return
        setDeviceState(CastDeviceState.CONNECTING)
        stopSearch()
        mediaRouter.selectRoute(device.route)
        // An already connected session fires no new start event, so the item is loaded directly.
        if (castContext?.sessionManager?.currentCastSession?.isConnected == true) loadUrlToClient()
    }

    /**
     * Loads urlToPlay on the connected device, with the item's title and poster, the DRM licence
     * URL and the local track languages as custom data.
     */
    fun loadUrlToClient() {
        // With no session or no URL it returns silently, and the state stays CONNECTING.
        val client = castContext?.sessionManager?.currentCastSession?.remoteMediaClient ?: return
        val url = urlToPlay ?: return
        val metadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE).apply {
            playerItem?.let { putString(MediaMetadata.KEY_TITLE, it.contentTitle) }
            playerItem?.posterUrl?.takeIf { it.isNotEmpty() }?.let { addImage(WebImage(Uri.parse(it))) }
        }
        val customData = JSONObject().apply {
            licenseUrl?.let { put("licenseUrl", it.toString()) }
            // Languages are joined with commas, so ["en", "fr"] becomes "en,fr".
            availableTracksBundle?.getStringArrayList(ExoTrackUtilsMedia3.AUDIO_LANGUAGES)?.let { put("audio", it.joinToString(",")) }
            availableTracksBundle?.getStringArrayList(ExoTrackUtilsMedia3.TEXT_LANGUAGES)?.let { put("text", it.joinToString(",")) }
        }
        val mediaInfo = MediaInfo.Builder(url)
            .setContentUrl(url)
            .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
            .setMetadata(metadata)
            .setCustomData(customData)
            .build()
        // Reports every 1000 ms; progressClient is kept so the listener can be detached later.
        client.addProgressListener(progressListener, 1000)
        progressClient = client
        client.load(
            MediaLoadRequestData.Builder()
                .setMediaInfo(mediaInfo)
                .setAutoplay(autoRestart != 0)
                .setCurrentTime(playerItem?.playerSourceType?.memorizedGMTTimeLong ?: playerItem?.startPosition ?: 0L)
                .build(),
        )
        // Set as soon as the load is requested, not when the device confirms it.
        setDeviceState(CastDeviceState.CONNECTED)
    }

    private fun disconnected() {
        progressClient?.removeProgressListener(progressListener)
        progressClient = null
        currentDevice = null
        playerState.value = PlayerState.IDLE
        setDeviceState(CastDeviceState.DISCONNECTED)
    }

    override fun onCleared() {
        stopSearch()
        progressClient?.removeProgressListener(progressListener)
        castContext?.sessionManager?.removeSessionManagerListener(sessionListener, CastSession::class.java)
        // Clears the shared holder only if it still points here, so a view model registered later
        // by another screen is kept.
        if (CastManager.castViewModel == this) CastManager.castViewModel = null
        super.onCleared()
    }
}
