/*
 * Wraps one Media3 ExoPlayer and publishes it through a StateFlow, so callers can observe when it
 * is built, replaced or rebuilt. playNewItem is the main entry point. It refreshes the package
 * parameters and applies audio, text and video-size preferences to the track selection. It then
 * sends the item either through prepareWithDrm, which picks a DRM scheme, or straight into
 * prepare. prepare sets the media item, seeks, writes the CMCD session header into the shared HTTP
 * factory, and then prepares locally or hands the item to the cast view model. Player callbacks
 * and DRM callbacks write back into the shared PlayerStateHelper, which also runs the retry and
 * analytics timers.
 */
package com.tordanor.media_ui.players.exo_media3

import android.content.Context
import android.graphics.Color
import android.media.MediaFormat
import android.net.Uri
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.common.util.Util
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.drm.DrmSession
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.drm.OfflineLicenseHelper
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.upstream.CmcdConfiguration
import androidx.media3.exoplayer.upstream.DefaultAllocator
import co.appmastery.karostream.R
import com.npaw.NpawPluginProvider
import com.npaw.analytics.video.VideoAdapter
import com.npaw.media3.exoplayer.Media3ExoPlayerAdapter
import com.tordanor.android.base_core.AppCountDownTimer
import com.tordanor.android.base_core.TimerStates
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.ConnectionType
import com.tordanor.android.base_core.domain.DrmEntity
import com.tordanor.android.base_core.domain.DrmList
import com.tordanor.android.base_core.domain.MediaUrl
import com.tordanor.android.base_core.domain.PlayerItemNew
import com.tordanor.android.base_core.domain.StreamType
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngine
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_core.domain.analytics.AnalyticsType
import com.tordanor.android.base_core.domain.media.MediaDataCondition
import com.tordanor.android.base_core.domain.media.SimpleMediaData
import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.android.base_core.domain.media.tordanor_media.MediaObjectSelections
import com.tordanor.android.base_core.domain.media.tordanor_media.VideoResolutions
import com.tordanor.android.base_core.domain.tv_core.UrlUtils
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_core.utils.ConnectionProvider
import com.tordanor.android.base_core.utils.formUserAgent
import com.tordanor.android.repository.media.MediaRepositoryImpl
import com.tordanor.media_core.DrmScheme
import com.tordanor.media_core.MarlinProvider
import com.tordanor.media_core.WidevineSecurityLevel
import com.tordanor.media_ui.cast.CastDeviceState
import com.tordanor.media_ui.cast.CastManager
import com.tordanor.media_ui.cast.ChromeCastDevice
import com.tordanor.media_ui.players.exo_media3.TordanorDataSourceFactory.TordanorDataSourceMode
import java.net.CookieHandler
import java.net.CookieManager
import java.net.CookiePolicy
import java.util.UUID
import kotlin.math.min
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import okhttp3.JavaNetCookieJar
import okhttp3.OkHttpClient

/**
 * Owns the OkHttp client, the data-source factories, the DRM engine and the state helper for one
 * player. A one-time player is released on stop; any other player is only stopped and is reused by
 * later playNewItem calls.
 */
class ExoPlayerMedia3(
    val context: Context,
    val mediaDb: MediaRepositoryImpl,
    val systemProvider: SystemProvider,
    marlinProvider: MarlinProvider,
    val isShowFullPlayerData: Boolean,
    val isOneTimePlayer: Boolean,
    val connectionProvider: ConnectionProvider,
) {
    /**
     * Holds null only until init has run, or if a caller clears it. playNewItem rebuilds the
     * player through initialize when it finds null here.
     */
    private val _exo2PlayerFlow: MutableStateFlow<ExoPlayer?> =
        MutableStateFlow<ExoPlayer?>(null)
    /**
     * Read-only view of the player flow for observers. Only this class may swap the player.
     */
    val exo2PlayerFlow = _exo2PlayerFlow as StateFlow<ExoPlayer?>

    /**
     * Builds one OkHttp client per instance. Its cookie jar accepts every cookie, so that sessions
     * set by license or manifest servers are sent back on later segment and license requests.
     */
    private val okHttpClient: OkHttpClient = run {
        val cookieManager = CookieManager().apply {
            this.setCookiePolicy(CookiePolicy.ACCEPT_ALL)
        }

        val clientBuilder = OkHttpClient.Builder()
        clientBuilder.cookieJar(JavaNetCookieJar(cookieManager))

        // Installs this instance's cookie manager as the JVM-wide default CookieHandler. Each new
        // instance replaces the handler that the previous one installed.
        CookieHandler.setDefault(cookieManager)

        clientBuilder.build()
    }

    /**
     * Construction holds the class-level lock, shared by all instances, only while the factory and
     * its user agent are built. The same factory is passed to the media source factory, the DRM
     * engine and the offline license helper, so headers set on it apply to all of them.
     */
    private val httpDataSourceFactory: OkHttpDataSource.Factory = synchronized(ExoPlayerMedia3::class.java) {
        OkHttpDataSource.Factory(okHttpClient).apply {
            setUserAgent(formUserAgent(systemProvider, "4.12.0"))
        }
    }

    /**
     * Filled only when isShowFullPlayerData is true, through onVideoFrameAboutToBeRendered. It
     * holds at most 60 presentation times in microseconds, oldest first.
     */
    internal val frameTimestamps = ArrayList<Long>()

    /**
     * Read once at construction and re-read at the start of every playNewItem. The quality cap,
     * the languages and the network restriction used below all come from this value.
     */
    internal var mediaPackageParams = mediaDb.dataSource.getMediaPackageParams()

    private val cmcdConfigurationFactory = CmcdConfigurationFactory()

    /**
     * prepare writes into this factory's CMCD header map and into its HTTP factory's default
     * request properties. playNewItem and prepareWithDrm switch its currentMode per item.
     */
    internal val mediaSourceFactory = TordanorDataSourceFactory(
        context,
        httpDataSourceFactory,
        okHttpClient,
    )

    val debugEventProvider: DebugEventProvider = DebugEventProvider()

    /**
     * Extension renderers are enabled, and asynchronous MediaCodec buffer queueing is forced on
     * for every codec.
     */
    private val renderersFactory = DefaultRenderersFactory(context.applicationContext).apply {
        setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)
        // Applies regardless of API level, because it is forced rather than left to the default
        // selection.
        forceEnableMediaCodecAsynchronousQueueing()
    }

    /**
     * Built with the construction-time package parameters. playNewItem replaces them through
     * defaultMediaParams before each item, so the helper matches mediaPackageParams.
     */
    internal val playerStateProvider =
        PlayerStateHelper(DrmDownloadListener(), isOneTimePlayer, mediaPackageParams, connectionProvider)

    /**
     * Gets its own DrmDownloadListener instance. Both instances delegate to this same outer
     * object, so DRM callbacks from the engine and from the state helper end in the same methods.
     */
    internal val drmEngine = DrmEngine(mediaDb, httpDataSourceFactory, DrmDownloadListener(), systemProvider, marlinProvider)

    private val listener = Listener()

    /**
     * Set by prepare when a rewind call has a real start position. onPlayerErrorChanged consumes
     * it once: it clears the flag, re-prepares the player and schedules a relative seek.
     */
    internal var isNeedRewind: Boolean = false

    /**
     * Created only when the plugin toggle is on and the provider instance exists. stop destroys it
     * only for a one-time player.
     */
    private var videoAdapter: VideoAdapter? = null

    init {
        _exo2PlayerFlow.value = initialize()
    }

    /**
     * Builds and configures a new player without publishing it. The caller must assign the result
     * to the flow; init and playNewItem both do this.
     */
    private fun initialize(): ExoPlayer {

        // The CMCD factory is attached only when the config flag is exactly true. A null flag
        // counts as off. This query-parameter CMCD is separate from the cmcd-session header that
        // prepare always writes.
        if (AppConfigProvider.config.isCDCMEnable == true) {
            mediaSourceFactory.setCmcdConfigurationFactory(cmcdConfigurationFactory)
        }

        return ExoPlayer.Builder(context)
            .setMediaSourceFactory(mediaSourceFactory)
            .setRenderersFactory(renderersFactory)
            .setLoadControl(CustomLoadControl(DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE)))
            .setTrackSelector(DefaultTrackSelector(context))
            .build()
            .apply {
                // Listener order matters. The inner Listener updates the state helper first, then
                // ExoPlayerMedia3Listener receives the same callbacks.
                this.addListener(listener)
                this.addListener(ExoPlayerMedia3Listener(this@ExoPlayerMedia3))

                // The event logger gets both the debug provider and the state helper, so playback
                // events can show up in the on-screen debug stream when full data is on.
                this.addAnalyticsListener(
                    getEventLogger(debugEventProvider, playerStateProvider, isShowFullPlayerData),
                )

                // The frame metadata callback runs for every rendered frame, so it is registered
                // only when full player data is shown.
                if (isShowFullPlayerData) {
                    setVideoFrameMetadataListener(::onVideoFrameAboutToBeRendered)
                }

                // Passing true lets the player request and release audio focus itself, for example
                // pausing on focus loss.
                setAudioAttributes(
                    AudioAttributes.DEFAULT, true
                )

                // The stored flag is read once and then reset to true. A pause before a rebuild
                // therefore makes only the next player start paused, and later ones autoplay.
                playWhenReady = mediaDb.dataSource.isPlayWhenReady()
                mediaDb.dataSource.setPlayWhenReady(true)

                // The video adapter wraps this newly built player. A player rebuilt later by
                // playNewItem gets a new adapter in the same way.
                if (systemProvider.isNPAWEnable) {
                    NpawPluginProvider.getInstance()?.let { npawPluginProvider ->
                        videoAdapter = npawPluginProvider.videoBuilder()
                            .setPlayerAdapter(Media3ExoPlayerAdapter(context, this))
                            .build()
                    }
                }
            }
    }

    /**
     * A one-time player is fully released, and nothing in stop clears the released instance from
     * the flow. Any other player is only stopped, so it can be prepared again. Both paths end by
     * resetting the state helper.
     */
    fun stop() {
        SPlog.d(
            "Exo",
            "stop"
        )

        // For a one-time player the analytics adapter is destroyed before the player is released,
        // while the player it observes still exists.
        if (isOneTimePlayer) {
            SPlog.d(
                "Exo",
                "full release"
            )

            videoAdapter?.let {
                it.destroy()
            }
            _exo2PlayerFlow.value?.release()
        } else {
            // The stop event carries the position as text. With no player the nullable Long turns
            // into the string "null".
            AnalyticsEngineProvider.analyticsEngine
                ?.onEvent(AnalyticsEvent.MoenStopEvent(_exo2PlayerFlow.value?.currentPosition.toString()))

            SPlog.d(
                "Exo",
                "only stop"
            )

            _exo2PlayerFlow.value?.stop()
        }
        // Runs on both paths, so the helper's item and flags are cleared whether the player was
        // released or only stopped.
        playerStateProvider.reset()
    }

    /**
     * Falls back to 0 for both fields when there is no player. While the duration is unknown the
     * player reports C.TIME_UNSET, and that value passes through unchanged.
     */
    fun getCurrentMediaCondition(): MediaDataCondition {
        return MediaDataCondition(
            currentPosition = _exo2PlayerFlow.value?.currentPosition ?: 0,
            duration = _exo2PlayerFlow.value?.contentDuration ?: 0,
        )
    }

    /**
     * The stored play-when-ready flag is cleared before pausing, so a player that initialize or
     * playNewItem builds next also starts paused.
     */
    fun pause() {
        SPlog.d(
            "Exo",
            "pause"
        )

        // Saved before the pause call so that a player rebuild triggered by the pause still sees
        // the new value.
        mediaDb.dataSource.setPlayWhenReady(false)
        _exo2PlayerFlow.value?.pause()
        playerStateProvider.updatePlayerState(PlayerModel.PlayerState.STOPPED)
    }

    /**
     * Play is issued before the stored flag is set back to true, and pause does the reverse.
     * Together they keep the flag and the real player in step.
     */
    fun continuePlaying() {
        SPlog.d(
            "Exo",
            "continue X"
        )
        _exo2PlayerFlow.value?.play()
        mediaDb.dataSource.setPlayWhenReady(true)
    }

    private fun disableTrackGroup(trackType: @C.TrackType Int) {
        _exo2PlayerFlow.value?.let { player ->
            _exo2PlayerFlow.value?.trackSelectionParameters = player.trackSelectionParameters
                .buildUpon()
                .setTrackTypeDisabled(trackType, true)
                .build()
        }
    }

    /**
     * The meaning of position depends on the current item. For a rewind item it is an offset from
     * the current position; for any other item it is an absolute position in milliseconds.
     */
    fun seekToPosition(position: Int) {
        val es = playerStateProvider.playerStateFlow.value.playerItem

        // Example for a rewind item: the current position is 120000 and position is -15000, so the
        // player seeks to 105000. With no player the base falls back to 0.
        if (es != null && es.isRewind) {
            SPlog.d(
                "Exo",
                "seek to position  inside player ${(_exo2PlayerFlow.value?.currentPosition ?: 0) + position}"
            )
            _exo2PlayerFlow.value?.seekTo((_exo2PlayerFlow.value?.currentPosition ?: 0) + position)
        } else {
            // Non-rewind items, and calls made while no item is set, seek to the absolute value. A
            // negative value is passed through unchanged.
            _exo2PlayerFlow.value?.seekTo(position.toLong())
        }
    }

    /**
     * Starts playback of a new item. The steps run in order: refresh the parameters, stop pending
     * DRM work, reuse or build the player, apply the track preferences, reset if the URI changed,
     * then take either the DRM path or the plain path. It finishes by starting the startup
     * analytics timer, which only runs when the parsed URI is non-null.
     */
    fun playNewItem(playerItem: PlayerItemNew, selections: MediaObjectSelections?) {
        mediaPackageParams = mediaDb.dataSource.getMediaPackageParams()
        playerStateProvider.defaultMediaParams = mediaPackageParams

        SPlog.d(
            "Exo",
            "new player item ${playerItem.mediaAnalyticId} ${playerItem.contentTitle} ${playerItem.mediaUrl?.playbackUrl} start position ${playerItem.startPosition}",
        )

        // Forgets the PSSH key id from the previous item, so DRM state from that item cannot be
        // matched against the new content.
        drmEngine.lastDrmPsshKid = null

        // Stops work that the DRM engine's scope still has running for the previous item, such as
        // a persistent license download, before the new item is loaded.
        drmEngine.scope.onStop()

        // Reuses the existing player and consumes the stored play-when-ready flag in the same way
        // initialize does. If no player exists, initialize builds one and the flag is consumed
        // there.
        val player = _exo2PlayerFlow.value?.apply {
            playWhenReady = mediaDb.dataSource.isPlayWhenReady()
            mediaDb.dataSource.setPlayWhenReady(true)
        } ?: initialize()
        _exo2PlayerFlow.value = player

        // Starts from the player's current parameters and clears every manual track override, so a
        // video, audio or text choice made for the last item does not carry over.
        val trackSelectionParameters =
            player.trackSelectionParameters.buildUpon()
                .clearOverrides()
        // An explicit selection wins over the package default for the preferred audio language.
        val lang = selections?.audioLanguage ?: mediaPackageParams.audioLanguage
        // Audio is disabled only when the package default is "OFF" and there is no explicit
        // selection. Example: selections is null and audioLanguage is "OFF", so audio is disabled.
        // An explicit selection re-enables audio with that language, even if the selection is
        // "OFF" itself.
        if (lang == "OFF" && selections?.audioLanguage == null) {
            trackSelectionParameters.setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, true)
        } else {
            trackSelectionParameters
                .setPreferredAudioLanguage(selections?.audioLanguage ?: mediaPackageParams.audioLanguage)
                .setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, false)
        }
        // Subtitles follow the same rule. With no text selection and a package subtitle language
        // of "OFF", text tracks are disabled. Otherwise the selected or default language is
        // preferred and text is enabled.
        if (selections?.textLanguage == null && mediaPackageParams.subsLanguage == "OFF") {
            trackSelectionParameters.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true)
        } else {
            trackSelectionParameters
                .setPreferredTextLanguage(selections?.textLanguage ?: mediaPackageParams.subsLanguage)
                .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)
        }
        // Width is left unbounded; only the height is capped, by the package's maximum quality.
        // prepareWithDrm may lower this cap further for DRM items.
        trackSelectionParameters.setMaxVideoSize(Int.MAX_VALUE, mediaPackageParams.maxQualityParam.height)

        // Both values are read before the new parameters are assigned, so the log shows the
        // previous item's preferences.
        val selectedTextLanguage = player.trackSelectionParameters.preferredTextLanguages
        val selectedAudioLanguages = player.trackSelectionParameters.preferredAudioLanguages
        SPlog.d("Track", " createTrackSelector $selectedTextLanguage $selectedAudioLanguages")
        player.trackSelectionParameters = trackSelectionParameters.build()

        // Placeholder parameters in the URL are replaced first. The string that results is also
        // what prepareWithDrm receives as url.
        val url = UrlUtils.checkParamsForReplace(context, playerItem.mediaUrl?.playbackUrl)
        // Uri.parse throws NullPointerException for a null string. A missing playback URL
        // therefore becomes Uri.EMPTY and playback still goes ahead with that value.
        val uri = try {
            SPlog.d(
                "Exo",
                "try parse uri $url",
            )
            val u = Uri.parse(url)
            u
        } catch (e: NullPointerException) {
            SPlog.d(
                "Exo",
                "null pointer exception for parse uri $url",
            )
            Uri.EMPTY
        }

        // A player that is not idle is cleared and stopped only when the new URI differs from the
        // loaded one. Re-playing the same URI keeps the player as it is.
        if (player.playbackState != Player.STATE_IDLE && uri != player.currentMediaItem?.localConfiguration?.uri) {
            reset()
        }

        if (uri != null) {
            val scheme = uri.scheme
            // A DRM item always resets first, even when the URI is unchanged. The item is stored
            // in the helper before prepareWithDrm, which reads it back for the stream type and
            // poster.
            if (playerItem.mediaUrl?.drm != null) {
                reset()
                playerStateProvider.updateItem(playerItem, selections)
                prepareWithDrm(playerItem.mediaUrl, uri, url, playerItem.startPosition, playerItem.isRewind)
            } else {
                // Every scheme except udp uses the default data source, and udp switches to
                // progressive mode. The mode must be set before the media item is created and
                // prepared.
                if (scheme != "udp") {
                    mediaSourceFactory.currentMode = TordanorDataSourceMode.DEFAULT_MODE
                } else {
                    mediaSourceFactory.currentMode = TordanorDataSourceMode.PROGRESSIVE_MODE
                }

                val mediaItem = createMediaItem(
                    uri,
                    playerItem.mediaUrl?.id ?: -1,
                    null,
                    null,
                    null,
                    playerItem.posterUrl ?: "",
                    playerItem.streamType
                )
                // The item must be in the helper before prepare, because prepare reads the stream
                // type and the analytics id from the helper's state.
                playerStateProvider.updateItem(playerItem, selections)
                prepare(mediaItem, playerItem.startPosition, playerItem.isRewind)
            }

            // Read right after preparing, so the audio and subtitle values describe the selection
            // at this moment, which may still be empty.
            val trackData = getSelectedTrackData(_exo2PlayerFlow.value)

            val contentPosition = _exo2PlayerFlow.value?.contentPosition ?: 0L
            val contentDuration = _exo2PlayerFlow.value?.contentDuration
            val audLang = trackData.selectedAudio
            val su = trackData.selectedSubtitle
            // Holds the string "null" when there is no player error, because the nullable error
            // code is turned into text.
            val errorCode = _exo2PlayerFlow.value?.playerError?.errorCode.toString()

            // A fresh timer replaces any earlier one in the helper. The startup analytics event is
            // reset to not-needed before the timer decides.
            playerStateProvider.timer = AppCountDownTimer()
            playerStateProvider.isInitialAnalyticsEventNeeded = false
            // The initial play event is sent only when the stored item has a media URL and the
            // player reports no error.
            val sendInitialIfNeed =
                playerStateProvider.playerStateFlow.value.playerItem?.mediaUrl != null && errorCode == "null"

            // The timer is configured with 5000 ms in total and 500 ms between ticks. Its
            // callbacks get the send flag and the error text captured above.
            playerStateProvider.timer?.setupTimer(5000L, 500L, TryOnStartAnalyticEvent(playerStateProvider, sendInitialIfNeed, errorCode))
            if (sendInitialIfNeed) {
                playerStateProvider.onPlayPauseAnalyticEvent(
                    AnalyticsType.PlayerPlay,
                    true,
                    true,
                    audLang, su, contentPosition, contentDuration
                )
            }
            playerStateProvider.timer?.startTimer()
        }
    }

    /**
     * Sets the media item and the start position, then either prepares locally or passes the item
     * to the current cast device. The network check runs first and returns without touching the
     * player.
     */
    fun prepare(mediaItem: MediaItem, position: Long?, isRewindCall: Boolean) {
        // When the package is restricted to Wi-Fi and the provider reports that CELLULAR is not
        // enabled, an access-denied error with the custom code is reported and nothing is loaded.
        if (mediaPackageParams.isOnlyWiFiNetwork) {
            if (!connectionProvider.isNetworkEnableForType(ConnectionType.CELLULAR)) {
                playerStateProvider.onError(
                    null,
                    customErrorCode = -118754,
                    isConnectionLost = false,
                    isAccessDenied = true,
                    checkTordanorError = true
                )
                return
            }
        }

        val playerAtomic = _exo2PlayerFlow
        val helper = playerStateProvider
        // A rewind call with a real position (not null and not -1) sets the item without seeking.
        // The flag makes onPlayerErrorChanged run the relative rewind seek later.
        if (isRewindCall && position != null && position != -1L) {
            isNeedRewind = true
            playerAtomic.value?.setMediaItem(mediaItem)
        } else {
            playerAtomic.value?.setMediaItem(mediaItem)
            // VOD starts at the requested position, with null meaning 0. Live items, and calls
            // made when the helper has no item, go to the default position.
            if (helper.playerStateFlow.value.playerItem?.streamType == StreamType.Vod) {
                playerAtomic.value?.seekTo(position ?: 0)
            } else {
                // For live streams the default position is the one the player derives from the
                // stream, normally near the live edge.
                playerAtomic.value?.seekToDefaultPosition()
            }
        }

        // Writes the CMCD header only when the helper holds an item. Without an item, whatever
        // values are already in the shared map stay in place.
        helper.playerStateFlow.value.playerItem?.let { playerItem ->
            val headers = mediaSourceFactory.cmcdHeadersMap
            // The map is shared with the media source factory, so it is cleared to keep values
            // from the previous item out of the new header.
            headers.clear()

            // A new session id is made on every prepare, including re-prepares for the same
            // content.
            val sid = "sid=\"${UUID.randomUUID()}"
            val cid = "cid=\"${playerItem.mediaAnalyticId}"
            val st = when (playerItem.streamType) {
                StreamType.Live -> {
                    "st=l"
                }

                StreamType.Vod -> {
                    "st=v"
                }
            }
            val te =
                when (playerItem.mediaUrl?.playbackUrl?.let { Util.inferContentType(Uri.parse(it)) }) {
                    C.CONTENT_TYPE_HLS -> {
                        "sf=h"
                    }

                    C.CONTENT_TYPE_DASH -> {
                        "sf=d"
                    }

                    C.CONTENT_TYPE_SS -> {
                        "sf=s"
                    }

                    else -> {
                        ""
                    }
                }

            // The closing quotes are added here because sid and cid only contain the opening one.
            // Example: analytics id 42 on an HLS VOD item gives cid="42",sf=h,sid="<uuid>",st=v.
            // If the format is not recognised, te is empty and the result has two commas in a row.
            headers.put("cmcd-session", "$cid\",$te,$sid\",$st")
            // Default request properties go on every request made through this HTTP factory. That
            // includes the DRM engine and offline license requests, which share the same factory.
            mediaSourceFactory.httpDataSourceFactory.setDefaultRequestProperties(headers as MutableMap<String, String>)
        }

        // With no cast device selected the player prepares locally. Otherwise the local player is
        // left unprepared and the cast view model plays the item.
        if (CastManager.castViewModel?.currentDevice == null) {
            playerAtomic.value?.prepare()
        } else {
            helper.playerStateFlow.value.playerItem?.let {
                CastManager.castViewModel?.let {
                    with(it) {
                        playerItem = helper.playerStateFlow.value.playerItem
                        licenseUrl = drmEngine.drmEntity?.licenseUrl?.let { it1 -> Uri.parse(it1) }
                        // The playback URL must be non-null here; if it is null, the not-null
                        // assertion throws.
                        val urlToPlay = playerItem?.mediaUrl?.playbackUrl!!
                        this.urlToPlay = urlToPlay
                        setDeviceState(CastDeviceState.CONNECTING)
                        stopSearch()
                        // Route selection and loading happen only for a ChromeCastDevice. The URL
                        // and the license are stored and the state is set to CONNECTING for any
                        // device type.
                        if (currentDevice != null && (currentDevice is ChromeCastDevice)) {
                            val deviceChrome = currentDevice as ChromeCastDevice
                            mediaRouter.selectRoute(deviceChrome.route)
                            loadUrlToClient()
                        }
                    }
                }
            }
        }
    }

    /**
     * Re-prepares the current item without changing it, and starts playing. The network check and
     * its early return are the same as in prepare. The DRM renew callback and selectVideoTrack use
     * this method.
     */
    fun rePrepare() {
        if (mediaPackageParams.isOnlyWiFiNetwork) {
            if (!connectionProvider.isNetworkEnableForType(ConnectionType.CELLULAR)) {
                playerStateProvider.onError(
                    null,
                    customErrorCode = -118754,
                    isConnectionLost = false,
                    isAccessDenied = true,
                    checkTordanorError = true
                )
                return
            }
        }

        SPlog.d("DRM", "rePrepare")

        debugEventProvider.sendDebugEvent(Color.CYAN, "DRM rePrepare", isShow = isShowFullPlayerData)

        // Does nothing when no media item is loaded, so calling it after reset only logs and sends
        // the debug event.
        if (_exo2PlayerFlow.value?.currentMediaItem != null) {
            _exo2PlayerFlow.value?.prepare()
            _exo2PlayerFlow.value?.play()
        }
    }

    /**
     * Chooses a DRM scheme for the item and builds the matching media item. In order of priority
     * it tries MARLIN, then WIDEVINE, then PLAYREADY. Each needs device support in drmSchemesSet
     * and an entry in the la map. rtmp is always rejected, and udp is rejected unless a MARLIN
     * entry exists.
     */
    internal fun prepareWithDrm(
        urls: MediaUrl?,
        uri: Uri,
        url: String,
        position: Long?,
        isRewindCall: Boolean
    ) {

        val drmData: DrmList? = urls?.drm
        val currentSelectedId = urls?.id

        var drmEntity: DrmEntity? = null
        var drmScheme: UUID? = null
        var mediaItem: MediaItem

        val item = playerStateProvider.playerStateFlow.value.playerItem
        val isUdpMode = uri.scheme == "udp"

        // Example: a udp URI with only a WIDEVINE entry goes to the error branch at the bottom and
        // is reset. A udp URI with a MARLIN entry continues, and a MARLIN entry cannot be used on
        // an rtmp URI.
        if ((!isUdpMode || drmData?.la?.get("MARLIN") != null) && uri.scheme != "rtmp") {
            if (drmData?.la != null) {
                drmData.la?.let {
                    // A scheme is picked only when the device supports it and the entry is
                    // present. If none matches, both the scheme and the entity stay null and the
                    // code later reports an unsupported scheme.
                    if (drmEngine.drmSchemesSet.contains(DrmScheme.MARLIN) && drmData.la?.get("MARLIN") != null) {
                        SPlog.d("DRM", " marlin ")
                        drmScheme = C.UUID_NIL
                        drmEntity = drmData.la?.get("MARLIN")

                        debugEventProvider.sendDebugEvent(
                            Color.CYAN,
                            "DRM MARLIN ",
                            isShow = isShowFullPlayerData
                        )
                    } else {
                        if (drmEngine.drmSchemesSet.contains(DrmScheme.WIDEVINE) && drmData.la?.get("WIDEVINE") != null) {
                            SPlog.d("DRM", " wideVine ")
                            drmScheme = C.WIDEVINE_UUID
                            drmEntity = drmData.la?.get("WIDEVINE")
                            debugEventProvider.sendDebugEvent(
                                Color.CYAN,
                                "DRM WIDEVINE ",
                                isShow = isShowFullPlayerData
                            )
                        } else {
                            if (drmEngine.drmSchemesSet.contains(DrmScheme.PLAYREADY) && drmData.la?.get(
                                    "PLAYREADY"
                                ) != null
                            ) {
                                SPlog.d("DRM", " playready ")
                                drmScheme = C.PLAYREADY_UUID
                                drmEntity = drmData.la?.get("PLAYREADY")
                                debugEventProvider.sendDebugEvent(
                                    Color.CYAN,
                                    "DRM PLAYREADY ",
                                    isShow = isShowFullPlayerData
                                )
                            } else {
                                SPlog.e("PlayBackError", " DRM in application is switched off!")
                                debugEventProvider.sendDebugEvent(
                                    Color.CYAN,
                                    "PlayBack DRM Error ---> DRM in application is switched off!",
                                    isShow = isShowFullPlayerData
                                )
                                drmScheme = null
                                drmEntity = null
                            }
                        }
                    }

                    // Only WIDEVINE and PLAYREADY reach this branch, because MARLIN is marked with
                    // UUID_NIL. The MARLIN choice and failed matches fall through to the else
                    // branch below.
                    if (drmEntity != null && drmScheme != null && drmScheme != C.UUID_NIL) {
                        mediaSourceFactory.currentMode = TordanorDataSourceMode.DEFAULT_MODE

                        // A null persistentLicense counts as persistent in the DASH check further
                        // down, because only an explicit false turns it off.
                        val persistentMode = drmEntity!!.persistentLicense
                        val licenseServerBaseUrl = Uri.parse(drmEntity!!.licenseUrl)

                        drmEngine.drmEntity = drmEntity
                        drmEngine.scheme = drmScheme

                        // Starts with no cap and is narrowed by the security level and then by the
                        // package quality.
                        var maxVideoHeight = Int.MAX_VALUE

                        // Widevine L3 caps the height at 719 and L2 caps it at the HD height.
                        // Example: a package cap of 1080 on an L3 device gives min(1080, 719) =
                        // 719.
                        if (drmScheme == C.WIDEVINE_UUID && drmEngine.widevineSecurityLevel == WidevineSecurityLevel.L3) {
                            maxVideoHeight = 719
                        } else {
                            if (drmEngine.scheme == C.WIDEVINE_UUID && drmEngine.widevineSecurityLevel == WidevineSecurityLevel.L2) {
                                maxVideoHeight = VideoResolutions.HD.height
                            }
                        }
                        // The package cap still applies when the DRM cap is higher, and it
                        // replaces the cap that playNewItem set earlier.
                        maxVideoHeight = min(mediaPackageParams.maxQualityParam.height, maxVideoHeight)

                        _exo2PlayerFlow.value?.trackSelectionParameters?.buildUpon()
                            ?.setMaxVideoSize(Int.MAX_VALUE, maxVideoHeight)
                            ?.build()?.let { params ->
                                _exo2PlayerFlow.value?.trackSelectionParameters = params
                            }

                        // Persistent DASH Widevine content is loaded through the DRM engine
                        // instead of prepare. Nothing is prepared on this path; when onDownloaded
                        // below is invoked, it resets and replays the item.
                        if (Util.inferContentType(uri) == C.CONTENT_TYPE_DASH &&
                            drmScheme == C.WIDEVINE_UUID && persistentMode != false
                        ) {
                            SPlog.d(
                                "DRM", " playNewVideo Persistent licenseUrl " +
                                        "${drmEntity!!.licenseUrl} persistent licenseUrl ${drmEntity!!.drmPersistent?.drmPsshKid}"
                            )
                            debugEventProvider.sendDebugEvent(
                                Color.CYAN,
                                "DRM playNewVideo licenseUrl ${drmEntity!!.licenseUrl} " +
                                        "persistent licenseUrl ${drmEntity!!.drmPersistent?.drmPsshKid}",
                                isShow = isShowFullPlayerData
                            )
                            val currentId = urls?.id

                            // The scope is started before the load because playNewItem stops it
                            // for every new item. Without this step the license load would run in
                            // a stopped scope.
                            drmEngine.scope.onStart()
                            drmEngine.loadDashLicense(
                                null,
                                url,
                                licenseServerBaseUrl,
                                position,
                                currentId,
                                drmEntity!!,
                                drmScheme!!,
                            )
                        } else {
                            SPlog.d(
                                "DRM", " playNewVideo Simple licenseUrl " +
                                        "${drmEntity!!.licenseUrl} persistent licenseUrl ${drmEntity!!.drmPersistent?.drmPsshKid}"
                            )
                            // The non-persistent path builds the DRM media item straight away,
                            // with an empty poster.
                            mediaItem = createMediaItem(
                                uri, currentSelectedId ?: -1,
                                drmScheme, drmEntity!!.licenseUrl, drmEntity!!,
                                "",
                                item?.streamType ?: StreamType.Vod
                            )

                            // A key set id stored earlier lets the player use an offline license
                            // instead of fetching a new one, as long as that license has time
                            // left.
                            val keysetIdFromDb = drmEntity!!.drmPersistent?.keyId

                            if (keysetIdFromDb != null) {
                                val offlineLicenseHelper = OfflineLicenseHelper.newWidevineInstance(
                                    drmEntity!!.licenseUrl!!,
                                    httpDataSourceFactory,
                                    DrmSessionEventListener.EventDispatcher()
                                )

                                try {
                                    // Asks for the remaining license duration. Only the first
                                    // value of the pair, the license time, decides whether the
                                    // offline license is used.
                                    val remainingSecPair = offlineLicenseHelper.getLicenseDurationRemainingSec(keysetIdFromDb)
                                    SPlog.d("DRM", "[LICENSE] Time remaining ${remainingSecPair.first} sec")
                                    // A stored license with no time left is ignored, and the item
                                    // keeps the online license URL it was built with.
                                    if (remainingSecPair.first!! > 0) {
                                        mediaItem = mediaItem.buildUpon().setDrmConfiguration(
                                            MediaItem.DrmConfiguration.Builder(
                                                drmScheme!!,
                                            ).setKeySetId(
                                                keysetIdFromDb.clone()
                                            ).build()
                                        ).build()
                                    }
                                } catch (e: DrmSession.DrmSessionException) {
                                    e.printStackTrace()
                                } finally {
                                    // The helper is released whether the query succeeds or throws,
                                    // and prepare runs in both cases.
                                    offlineLicenseHelper.release()
                                }
                            }
                            // Also reached when a DrmSessionException was caught, so playback goes
                            // ahead with the online license.
                            prepare(mediaItem, position, isRewindCall)
                        }
                    } else {
                        // MARLIN with the EXPRESS_PLAY provider on udp plays through the data
                        // source's express-play mode. The license URL, iv and content id are
                        // passed to the factory and not to the player.
                        if (drmEntity != null && drmEntity!!.provider == "EXPRESS_PLAY" && uri.scheme == "udp") {
                            mediaSourceFactory.currentMode = TordanorDataSourceMode.EXPRESS_PLAY_MODE

                            mediaSourceFactory.expressPlayLicenseUrl = drmEntity!!.licenseUrl
                            mediaSourceFactory.expressPlayIv = drmEntity!!.iv
                            mediaSourceFactory.expressPlayContentId = drmEntity!!.contentId

                            mediaItem = createMediaItem(
                                uri, currentSelectedId ?: -1, null, null,
                                null,
                                item?.posterUrl ?: "",
                                item?.streamType ?: StreamType.Vod
                            )
                            prepare(mediaItem, position, isRewindCall)

                            // The player's DRM is handled by the data source here, so the engine's
                            // entity and scheme are cleared after prepare.
                            drmEngine.drmEntity = null
                            drmEngine.scheme = null
                            return
                        } else {
                            // Reached when no scheme matched, or when MARLIN was chosen for a
                            // non-udp URI or with another provider.
                            SPlog.e("PlayBackError", " No supported DRM schema ")
                            playerStateProvider.onError(
                                context.getString(R.string.drm_not_supported_by_device),
                                returnToEmu = true
                            )
                            debugEventProvider.sendDebugEvent(
                                Color.CYAN, "PlayBackError ---> No supported DRM schema",
                                isShow = isShowFullPlayerData
                            )
                            drmEngine.drmEntity = null
                            drmEngine.scheme = null
                            return
                        }
                    }
                }
            } else {
                // An item with a DRM list but no la map plays without DRM, and any DRM state from
                // earlier is cleared first.
                mediaItem = createMediaItem(
                    uri, currentSelectedId ?: -1, null, null,
                    null,
                    item?.posterUrl ?: "",
                    item?.streamType ?: StreamType.Vod
                )

                drmEngine.drmEntity = null
                drmEngine.scheme = null
                prepare(mediaItem, position, isRewindCall)
            }
        } else {
            // rtmp URIs, and udp URIs without a MARLIN entry, end here: an error is reported and
            // the player is reset.
            debugEventProvider.sendDebugEvent(
                Color.RED,
                "DRM for UDP and RTMP not supported yet!",
                isShow = isShowFullPlayerData
            )
            SPlog.e("PlayBackError", "DRM for UDP not supported yet!")
            playerStateProvider.onError(
                context.getString(R.string.drm_error),
                returnToEmu = true
            )
            debugEventProvider.sendDebugEvent(
                Color.RED, "PlayBackError ---> ${context.getString(R.string.drm_error)}",
                isShow = isShowFullPlayerData
            )
            // The reset comes after the error report, so the helper's error state is set before
            // the helper itself is reset.
            reset()
        }
    }

    /**
     * Clears the playlist before stopping, so the player returns to idle with no current item. It
     * also resets the state helper, as stop does.
     */
    fun reset() {
        SPlog.d(
            "Exo",
            "reset"
        )

        // Clearing the items first makes currentMediaItem null, so rePrepare does nothing until a
        // new item is set.
        _exo2PlayerFlow.value?.clearMediaItems()
        _exo2PlayerFlow.value?.stop()

        playerStateProvider.reset()
    }

    /**
     * Applies a video track choice and stores the selections in the helper, so onDownloaded can
     * replay them.
     */
    internal fun selectVideoTrack(
        track: Track,
        mediaObjectSelections: MediaObjectSelections?,
    ) {
        val exoValue = _exo2PlayerFlow.value
        playerStateProvider.selections = mediaObjectSelections
        if (exoValue != null) {
            // Only tracks wrapped from this player can be overridden. Any other Track clears the
            // video overrides and returns to automatic selection.
            if (track is ExoTrackWrapperMedia3) {
                overrideSelectedTrackForType(track, exoValue)
            } else {
                _exo2PlayerFlow.value?.trackSelectionParameters?.buildUpon()
                    ?.clearOverridesOfType(C.TRACK_TYPE_VIDEO)
                    ?.build()?.let {
                        _exo2PlayerFlow.value?.trackSelectionParameters = it
                    }
            }
        }
        // Applying a track while paused or buffering re-prepares and starts playback, because
        // rePrepare also calls play.
        if (_exo2PlayerFlow.value?.isPlaying != true) {
            rePrepare()
        }
    }

    /**
     * Returns 0 when there is no player. The error handler uses this value to tell startup
     * failures from mid-stream ones.
     */
    fun getCurrentPosition(): Long = _exo2PlayerFlow.value?.currentPosition ?: 0L

    /** LISTENER SECTION */

    private inner class Listener : Player.Listener {
        /**
         * When track preparation returns null, the cast view model keeps its previous bundle.
         */
        override fun onTracksChanged(tracks: Tracks) {
            ExoTrackUtilsMedia3.prepareTracks(tracks)?.let { it ->
                CastManager.castViewModel?.availableTracksBundle = it
            }
        }

        /**
         * Maps each change of the playing state to a helper update based on the cast state. The
         * start or end analytics event is then sent for every change.
         */
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            if (isPlaying) {
                debugEventProvider.sendDebugEvent(
                    SUCCESS_INFO_COLOR, " is playing true", isShow = isShowFullPlayerData
                )

                when (CastManager.castViewModel?.getDeviceState()) {
                    CastDeviceState.CONNECTED -> {
                        playerStateProvider.updatePlayerState(isCastMode = true)
                    }

                    CastDeviceState.DISCONNECTED -> {
                        playerStateProvider.updatePlayerState()
                    }

                    // While a cast device is connecting, local playback is resumed and the state
                    // is marked as cast mode and paused.
                    CastDeviceState.CONNECTING -> {
                        continuePlaying()
                        playerStateProvider.updatePlayerState(isCastMode = true, pause = true)
                    }

                    else -> {
                        playerStateProvider.updatePlayerState()
                    }
                }

            } else {
                debugEventProvider.sendDebugEvent(
                    WARNING_INFO_COLOR, " is playing false", isShow = isShowFullPlayerData
                )

                when (CastManager.castViewModel?.getDeviceState()) {
                    CastDeviceState.CONNECTED -> {
                        playerStateProvider.updatePlayerState(isCastMode = true)
                    }

                    CastDeviceState.DISCONNECTED -> {
                        playerStateProvider.updatePlayerState()
                    }

                    CastDeviceState.CONNECTING -> {
                        playerStateProvider.updatePlayerState()
                    }

                    else -> {
                        playerStateProvider.updatePlayerState()
                    }
                }
            }
            // Runs on every change, true or false, after the state update.
            playerStateProvider.onStartEndAnalyticsEvent(isPlaying)
        }

        /**
         * Counts startup errors. It is reset to 0 whenever the player reaches STATE_READY.
         */
        private var currErrorCount = 0

        /**
         * Called both when an error appears and when it clears, and error is null in the second
         * case. The rewind block below does not check the error value, so a pending rewind runs on
         * either kind of call.
         */
        override fun onPlayerErrorChanged(error: PlaybackException?) {

            // Re-prepares the player and starts a short timer that ends in a relative seek of
            // -15000. For a rewind item that means 15 s back from the current position.
            if (isNeedRewind) {
                isNeedRewind = false
                playerStateProvider.timer = AppCountDownTimer()
                playerStateProvider.timer?.setupTimer(
                    1000L,
                    850L,
                    object : TimerStates {
                        override fun onEnd() {}
                        override fun onTick(millisUntilFinished: Long) {
                            SPlog.d(
                                "Exo",
                                "seek to position $millisUntilFinished"
                            )
                            // The seek runs on the first tick that reports less than 10 ms
                            // remaining, and then the timer is stopped and dropped.
                            if (millisUntilFinished < 10) {
                                seekToPosition(-15000)
                                playerStateProvider.timer?.stopTimer()
                                playerStateProvider.timer = null
                            }
                        }
                    }
                )
                playerStateProvider.timer?.startTimer()
                // prepare comes after the timer starts, so the seek happens once loading is under
                // way.
                _exo2PlayerFlow.value?.prepare()
            }

            SPlog.d(AnalyticsEngine.TAG, "onPlayerErrorChanged ${error.toString()} ")
            error?.let {
                SPlog.d(AnalyticsEngine.TAG, "onPlayerErrorChanged currErrorCount == $currErrorCount ")
                debugEventProvider.sendDebugEvent(
                    ERROR_COLOR, "onPlayerErrorChanged - > ${error?.message}",
                    isShow = isShowFullPlayerData
                )

                // An error cancels whatever timer the helper holds, including the rewind timer
                // that may just have been started above.
                playerStateProvider.timer?.stopTimer()
                playerStateProvider.timer = null

                val position = getCurrentPosition()
                SPlog.d(
                    "Exo",
                    "onPlayerError position $position ",
                )

                // Errors at position 0 are treated as startup failures and retried, up to 2000
                // times in a row. An error after playback has moved on, or after the limit is
                // reached, is reported with its message and code.
                if (position == 0L && 2000 > currErrorCount) {
                    ++currErrorCount
                    playerStateProvider.retry(true)
                } else {
                    playerStateProvider.onError(text = error.message, errorCode = error.errorCode)
                }

                SPlog.d(
                    "Exo",
                    "onPlayerError ${it.message}",
                )
            }
        }

        /**
         * Uses the combined playWhenReady and state callback. Only the state value is checked.
         */
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            // The first READY after the flag is cleared sets it and publishes the state once.
            // Later READY states skip this step.
            if (playbackState == Player.STATE_READY && playerStateProvider.isVideoPositionSaved == false) {
                playerStateProvider.isVideoPositionSaved = true
                playerStateProvider.updatePlayerState()
            }

            // Reaching READY means playback started, so the retry budget is restored for the next
            // failure.
            if (playbackState == Player.STATE_READY) {
                currErrorCount = 0
            }
            // ENDED passes control to the helper's end handling, for example for the next item or
            // for analytics.
            if (playbackState == Player.STATE_ENDED) {
                playerStateProvider.onPlayerEnd()
            }
        }

    }

    /**
     * Receives DRM callbacks from the engine and the state helper and turns them into state
     * updates and player actions on this instance.
     */
    inner class DrmDownloadListener : DrmListener {
        val exoPlayer: ExoPlayerMedia3
            get() = this@ExoPlayerMedia3

        override fun handleNewInternalItem(data: SimpleMediaData?) {
            // Builds a new package-level DrmDownloadListener bound to this player for each call
            // and passes the data to it.
            com.tordanor.media_ui.players.exo_media3.DrmDownloadListener(this@ExoPlayerMedia3).handleNewInternalItem(data)
        }

        override fun onScheme(drmScheme: DrmScheme) {
            playerStateProvider.updatePlayerState(typeInfo = "onScheme $drmScheme")
        }

        override fun onError(error: Throwable) {
            playerStateProvider.onError()
            debugEventProvider.sendDebugEvent(
                ERROR_COLOR,
                if (error.message != null) {
                    "DRM Error  ${(error.message)}"
                } else {
                    "DRM Error ---> error unexpected error from  json"
                },
                isShow = isShowFullPlayerData,
            )
        }

        /**
         * A finished license download resets the player and replays the stored item with the
         * stored selections. This is how the persistent DASH path in prepareWithDrm reaches
         * playback.
         */
        override fun onDownloaded() {
            playerStateProvider.updatePlayerState(typeInfo = "DRM downloaded!", typeInfoColor = SUCCESS_INFO_COLOR)
            debugEventProvider.sendDebugEvent(
                SUCCESS_INFO_COLOR,
                "DRM downloaded!",
                isShow = isShowFullPlayerData,
            )
            // The item is read before reset, because reset clears the helper's state.
            val item = playerStateProvider.playerStateFlow.value.playerItem
            reset()
            item?.let {
                playerStateProvider.updateItem(it, playerStateProvider.selections)
                playNewItem(it, playerStateProvider.selections)
            }
        }

        /**
         * A renewed license only needs a re-prepare of the current item, which keeps its position.
         * It does not reload it.
         */
        override fun onRenewed() {
            playerStateProvider.updatePlayerState(typeInfo = "DRM renewed!", typeInfoColor = SUCCESS_INFO_COLOR)
            debugEventProvider.sendDebugEvent(
                SUCCESS_INFO_COLOR,
                "DRM renewed!",
                isShow = isShowFullPlayerData,
            )
            rePrepare()
        }

        override fun onEvent(error: String) {
            debugEventProvider.sendDebugEvent(
                SUCCESS_INFO_COLOR,
                error, isShow = isShowFullPlayerData,
            )
        }
    }

    // Keeps the presentation times of the most recent rendered frames.
    private fun onVideoFrameAboutToBeRendered(
        presentationTimeUs: Long,
        releaseTimeNs: Long,
        format: Format,
        mediaFormat: MediaFormat?,
    ) {
        // Drops the oldest entry first, so the list keeps the latest 60 timestamps in arrival
        // order.
        if (frameTimestamps.size >= 60) {
            frameTimestamps.removeAt(0)
        }
        frameTimestamps.add(presentationTimeUs)
    }

    /**
     * Attached by initialize only when CMCD is enabled in the config. It gives each media item its
     * own CMCD settings.
     */
    private inner class CmcdConfigurationFactory : CmcdConfiguration.Factory {
        /**
         * Each media item gets a new random session id, uses its mediaId as the content id and
         * keeps the default request settings. The data is sent as query parameters, not as
         * headers.
         */
        override fun createCmcdConfiguration(mediaItem: MediaItem): CmcdConfiguration {
            return CmcdConfiguration(
                UUID.randomUUID().toString(),
                mediaItem.mediaId,
                object : CmcdConfiguration.RequestConfig {},
                CmcdConfiguration.MODE_QUERY_PARAMETER,
            )
        }
    }
}
