/*
 * Drives the app's media players under Robolectric against DASH manifests from a local HTTP
 * server. The tests check tracks and track choices, play and pause, remote keys and seeking,
 * overlays and errors, stored Widevine licences, picture-in-picture and the media session. A
 * reflective fake answers interfaces with named values or type defaults. MediaTestApp gives the
 * service and PiP window the engine a test sets, and an in-memory Room database backs the DRM
 * licence store. Each player made is recorded so the @After step can reset and release it before
 * the server and database close, and waitFor polls a condition while idling the main looper.
 */
package com.tordanor.media_ui

import android.app.Application
import android.content.Context
import android.os.Looper
import android.util.Base64
import androidx.activity.ComponentActivity
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.filterToOne
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import com.tordanor.media_ui.cast.CastDeviceState
import com.tordanor.media_ui.cast.CastManager
import com.tordanor.android.base_ui.compose.stb.coil.loader
import coil.ImageLoader
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.input.key.Key
import com.tordanor.media_ui.compose.stb.player_ui.StbPlayerDefault
import androidx.compose.ui.test.performClick
import co.appmastery.karostream.R
import androidx.media3.common.C
import androidx.media3.common.PlaybackException
import com.tordanor.media_ui.compose.mobile.errors.MobilePlayerErrorComponent
import androidx.media3.extractor.mp4.PsshAtomUtil
import androidx.media3.session.MediaSession
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import com.tordanor.android.ConnectionProviderImpl
import com.tordanor.android.MediaEngineImpl
import com.tordanor.android.base_core.domain.google_tv.GoogleTvRepository
import com.tordanor.android.base_core.domain.google_tv.GoogleTvUseCase
import com.tordanor.android.base_ui.compose.stb.google_tv.GoogleTvManager
import com.tordanor.android.data_db.shared_preferences.TordanorSharedPreferences
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.DrmEntity
import com.tordanor.android.base_core.domain.DrmList
import com.tordanor.android.base_core.domain.DrmPersistentLicense
import com.tordanor.android.base_core.domain.PlayerItemNew
import com.tordanor.android.base_core.domain.StreamType
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.domain.media.TrackType
import com.tordanor.android.base_core.domain.media.tordanor_media.DefaultMediaParams
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaItemUpdateHelper
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.media.tordanor_media.VideoResolutions
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.AppTheme
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.initKitConfig
import com.tordanor.android.base_ui.di.AppTordanor
import com.tordanor.android.base_ui.compose.MediaController
import com.tordanor.android.ui_mobile.MobileSingleActivity
import com.tordanor.android.data_db.db.AppDataBase
import com.tordanor.android.data_db.db.drmlicense.MediaDataSourceImpl
import com.tordanor.android.repository.gateways.db.SharedPreferencesGet
import com.tordanor.android.repository.media.MediaRepositoryImpl
import com.tordanor.android.vod_core.movies.entity.MovieUrl
import com.tordanor.media_ui.compose.Media3Service
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.MediaItemModel
import com.tordanor.media_ui.compose.mobile.ItemPositionParams
import com.tordanor.media_ui.compose.mobile.MobilePlayerComponent
import com.tordanor.media_ui.compose.mobile.player_buttons.MobilePlayerOnScreenButtonPause
import com.tordanor.media_ui.compose.mobile.controllers.LocalMobileVisibleController
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerVisibilityController
import com.tordanor.android.colors.CurrentMobileFlavorColor
import com.tordanor.android.colors.CurrentStbFlavorColor
import com.tordanor.media_ui.compose.MediaEngineProvider
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.mobile.MobilePipActivity
import com.tordanor.media_ui.compose.mobile.pip.PipPlayerHandler
import com.tordanor.media_ui.compose.mobile.pip.onPipMiddleClick
import com.tordanor.media_ui.compose.mobile.pip.onPipStartClick
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.extended_components.settings.MobilePlayerSettingsExtended
import com.tordanor.media_ui.compose.stb.ControlsHelper
import com.tordanor.media_ui.compose.stb.StbControlsState
import com.tordanor.android.base_core.domain.media.tordanor_media.ItemAccessProperties
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.Snapshot
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import com.tordanor.media_ui.compose.entity.VideoState
import com.tordanor.media_ui.compose.stb.seek_bar.seek_bar_controllers.StbSeekStateControllerOnDemand
import androidx.compose.ui.input.key.KeyEvent
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import com.tordanor.media_ui.compose.stb.VideoComponent
import com.tordanor.media_ui.compose.entity.ErrorState
import com.tordanor.media_ui.players.MediaEngine
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3
import com.tordanor.media_ui.players.exo_media3.ExoTrackWrapperMedia3
import com.tordanor.media_ui.players.exo_media3.PlayerModel
import com.tordanor.media_ui.presentation.MarlinProviderImpl
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.defaultVodStyle
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.base_core.domain.movie.MovieCategory
import com.tordanor.android.base_core.domain.movie.MoviesModel.GlobalMoviesModelState
import com.tordanor.android.vod_ui.phoneHarness
import com.tordanor.android.vod_ui.presentation.stb.movies.MoviePlayerUiState
import com.tordanor.android.vod_ui.presentation.stb.movies.StbMoviesScreen
import com.tordanor.android.vod_ui.presentation.stb.movies.StbMoviesViewModel
import kotlinx.coroutines.runBlocking
import java.lang.reflect.Proxy
import java.net.InetSocketAddress
import java.time.Duration
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import org.junit.After
import org.junit.Rule
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

/** Answers the members a test names; every other member answers false, 0, "" or null. */
@Suppress("UNCHECKED_CAST")
private fun <T> fake(type: Class<T>, vararg answers: Pair<String, Any?>): T =
    Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
        val named = answers.firstOrNull { it.first == method.name }
        when {
            // A listed name wins even when its value is null; if a name is listed twice the first
            // pair is used.
            named != null -> named.second
            // Unlisted members with primitive returns get zero values, because a null for a
            // primitive return would throw when the proxy unboxes it.
            method.returnType == Boolean::class.javaPrimitiveType -> false
            method.returnType == Int::class.javaPrimitiveType -> 0
            method.returnType == Long::class.javaPrimitiveType -> 0L
            method.returnType == Float::class.javaPrimitiveType -> 0f
            // String returns get an empty string and any other type null.
            method.returnType == String::class.java -> ""
            else -> null
        }
    } as T

/** The application as the player service and the PiP window reach it. */
class MediaTestApp : Application(), MediaEngineProvider, AppTordanor {
    /**
     * A test sets this before anything asks for the engine; provideMediaEngine throws through !!
     * while it is null.
     */
    var engine: MediaEngine? = null
    override fun provideMediaEngine(): MediaEngine = engine!!
    /**
     * Only the current single-activity class name is answered, with MobilePipActivity's class;
     * other members take the fake's defaults.
     */
    override fun getSystemProvider(): SystemProvider =
        fake(SystemProvider::class.java, "getCurrentSingleActivityClassName" to MobilePipActivity::class.java)
}

/**
 * MediaTestApp is the application, so the context below can be cast to it to set the engine.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MediaTestApp::class)
class MediaPlayerTest {
    /**
     * Compose rule over a plain ComponentActivity, whose activity supplies resources, strings and
     * the window for the tests.
     */
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Key id written into the DRM manifest's PSSH box and used as the stored licence's key.
     */
    private val kid = UUID.fromString("10000000-1000-1000-1000-100000000001")
    /**
     * Port 0 lets the system pick a free port, and url() reads it back from the server address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // Only the two manifest paths have a body; any other path, the files the manifests name
        // included, gets a 404.
        createContext("/") { exchange ->
            val body = when (exchange.requestURI.path) {
                "/film.mpd" -> manifest(drm = false)
                "/drm.mpd" -> manifest(drm = true)
                else -> null
            }?.toByteArray()
            // A length of -1 tells the server there is no body; for 200 the exact byte count is
            // sent.
            exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            body?.let { exchange.responseBody.write(it) }
            // Closing the exchange ends the response, with a body or without.
            exchange.close()
        }
        start()
    }
    /**
     * In memory, so each test starts with no stored licences; main-thread queries are allowed
     * because the tests call the DAO from the test thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, AppDataBase::class.java).allowMainThreadQueries().build()
    /**
     * Playback starts when ready, cast is enabled and the media params ask for UHD; every other
     * member takes the fake's defaults.
     */
    private val prefs = fake(SharedPreferencesGet::class.java, "isPlayWhenReady" to true, "getIsCastEnabledByPackage" to true,
        "getMediaPackageParams" to DefaultMediaParams(VideoResolutions.UHD, null, null, true, false))
    /**
     * The data source joins the licence DAO and these preferences; the Widevine test writes and
     * reads licences through it.
     */
    private val repository = MediaRepositoryImpl().apply { dataSource = MediaDataSourceImpl(db.getDrmPersistentLicenseDao(), prefs) }

    init {
        // Global config for the class: video quality is enabled and English is the selected
        // locale.
        AppConfigProvider.initialize(fake(AppConfig::class.java, "isVideoQualityEnable" to true, "getSelectedLanguageLocale" to java.util.Locale.ENGLISH))
    }

    /** The players a test made; reset (no restart pending) and released after it, so none keeps playing into the next test. */
    private val players = mutableListOf<ExoPlayerMedia3>()

    @After
    fun stop() {
        // exo2PlayerFlow holds null when no ExoPlayer was made, and release is then skipped;
        // stop(0) does not wait for exchanges still running.
        players.forEach { it.reset(); it.exo2PlayerFlow.value?.release() }
        server.stop(0)
        db.close()
    }

    /**
     * Builds a 60-second static DASH manifest with 720p and 1080p video, English and German audio
     * and English WebVTT subtitles. With drm set, the video set also carries CENC protection.
     */
    private fun manifest(drm: Boolean): String {
        val protection = if (!drm) "" else {
            // The PSSH box holds the Widevine system id and this test's key id, Base64 without
            // line breaks so it fits in one XML element.
            val pssh = Base64.encodeToString(PsshAtomUtil.buildPsshAtom(C.WIDEVINE_UUID, arrayOf(kid), null), Base64.NO_WRAP)
            """<ContentProtection schemeIdUri="urn:mpeg:dash:mp4protection:2011" value="cenc" cenc:default_KID="$kid"/>
               <ContentProtection schemeIdUri="urn:uuid:edef8ba9-79d6-4ace-a3c8-27dcd51d21ed"><cenc:pssh>$pssh</cenc:pssh></ContentProtection>"""
        }
        // The sets differ only in language, which also names the representation and file, e.g.
        // a-de and a-de.mp4.
        fun audio(lang: String) = """<AdaptationSet mimeType="audio/mp4" lang="$lang"><Representation id="a-$lang" codecs="mp4a.40.2"
            bandwidth="128000" audioSamplingRate="48000"><BaseURL>a-$lang.mp4</BaseURL><SegmentBase indexRange="0-99"/></Representation></AdaptationSet>"""
        // None of the BaseURL files is among the served paths, so a request for one gets a 404.
        return """<?xml version="1.0"?>
            <MPD xmlns="urn:mpeg:dash:schema:mpd:2011" xmlns:cenc="urn:mpeg:cenc:2013" type="static" mediaPresentationDuration="PT60S" minBufferTime="PT2S">
            <Period><AdaptationSet mimeType="video/mp4">$protection<Representation id="v" codecs="avc1.64001f" width="1280" height="720"
            bandwidth="2000000"><BaseURL>v.mp4</BaseURL><SegmentBase indexRange="0-99"/></Representation>
            <Representation id="v1080" codecs="avc1.64001f" width="1920" height="1080" bandwidth="4000000"><BaseURL>v1080.mp4</BaseURL><SegmentBase indexRange="0-99"/></Representation></AdaptationSet>
            ${audio("en")}${audio("de")}
            <AdaptationSet mimeType="text/vtt" lang="en"><Representation id="t-en" bandwidth="100"><BaseURL>t-en.vtt</BaseURL></Representation></AdaptationSet>
            </Period></MPD>"""
    }

    private fun url(path: String) = "http://127.0.0.1:${server.address.port}/$path"

    /**
     * A player outside any engine; widevine sets what the system provider answers for
     * isUseWidevineDrm. It is recorded for clean-up.
     */
    private fun player(widevine: Boolean = false) = ExoPlayerMedia3(context, repository,
        fake(SystemProvider::class.java, "isUseWidevineDrm" to widevine), MarlinProviderImpl(), false, false, ConnectionProviderImpl(context)).also { players += it }

    /**
     * The analytics id is the URL's id, so a test can tell which film was loaded; playback starts
     * at 0 as VOD.
     */
    private fun item(url: MovieUrl) = PlayerItemNew(contentTitle = "Harbour", mediaUrl = url, mediaAnalyticId = url.id,
        mediaStatisticsType = MediaStatisticsType.VOD, startPosition = 0, streamType = StreamType.Vod)

    /**
     * Polls for up to 20 s. Each turn sleeps 20 ms of real time for the player's threads and
     * advances the paused main looper 20 ms so posted work runs. The final assert fails if the
     * condition still does not hold.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        assertTrue("condition not reached", condition())
    }

    /**
     * The latest state the player has published.
     */
    private fun ExoPlayerMedia3.model(): PlayerModel = playerStateProvider.playerStateFlow.value

    @Test
    fun filmFromServerShowsItsTracksAndTheChosenAudioAndSubtitleAreSelected() {
        // The handler has no media object; the film is loaded straight into the player with id 7.
        val engine = engine()
        val player = engine.getPlayerInstance()
        val handler = MobilePlayerStateHandler(CoroutineScope(Dispatchers.Main), player, ::noObjects, {}, engine, null)
        player.playNewItem(item(MovieUrl(url("film.mpd"), 7)), null)
        // Waits until the audio tracks are known and the player reports PLAYING.
        waitFor { player.model().audioList?.data?.isNotEmpty() == true && player.model().playerState == PlayerModel.PlayerState.PLAYING }

        val model = player.model()
        assertEquals(7, model.playerItem?.mediaAnalyticId)
        // Audio tracks keep the manifest's order, English then German.
        assertEquals(listOf("en", "de"), model.audioList!!.data.map { it.language })
        assertTrue(model.subList!!.data.any { it.trackType == TrackType.TEXT && it.language == "en" })
        assertTrue(model.videoList!!.data.any { it.height == 720 })

        // The audio is chosen in the player's settings panel, the subtitle by its media action.
        initKitConfig(compose.activity, isTvBox = false)
        // Set by the panel's close callback.
        var closed = false
        compose.setContent {
            AppTheme {
                CompositionLocalProvider(LocalAppLocalizator provides AppLocalizator(compose.activity.resources)) {
                    MobilePlayerSettingsExtended(handler, { closed = true }, {})
                }
            }
        }
        // Opening the audio entry and picking German closes the panel, as the flag shows.
        compose.onNodeWithText(compose.activity.getString(R.string.button_audio)).performClick()
        compose.onNodeWithText("German").performClick()
        assertTrue(closed)
        // Only entries of type ExoTrackWrapperMedia3 are considered, and the first one is
        // selected.
        val subtitle = model.subList!!.data.first { it is ExoTrackWrapperMedia3 }
        handler.doMediaAction(MediaAction.SelectSubtitleTrack(subtitle))

        val exo = player.exo2PlayerFlow.value!!
        // Both choices appear as track selection overrides on the ExoPlayer, keyed by track group.
        val overrides = exo.trackSelectionParameters.overrides.keys
        assertTrue(overrides.any { it.getFormat(0).language == "de" && it.type == C.TRACK_TYPE_AUDIO })
        assertTrue(overrides.any { it.type == C.TRACK_TYPE_TEXT })
        // The overrides are set at once, but the German track is reported selected only after the
        // player applies them, so this waits.
        waitFor { exo.currentTracks.groups.any { it.type == C.TRACK_TYPE_AUDIO && it.isSelected && it.mediaTrackGroup.getFormat(0).language == "de" } }
    }

    /**
     * Empty flow for the handlers' and screens' further media objects.
     */
    private fun noObjects(): Flow<TordanorMediaObject> = emptyFlow()

    /** The STB player, on the app's media engine, drawing a film that is free to watch. */
    private fun showStbPlayer(engine: MediaEngineImpl, film: TordanorMediaObject) {
        (context as MediaTestApp).engine = engine
        // Info, playlist and extended slots are empty, and no action leaves the screen.
        compose.setContent {
            AppTheme {
                CompositionLocalProvider(LocalAppLocalizator provides AppLocalizator(compose.activity.resources)) {
                    StbPlayerDefault(infoContent = {}, playlistContent = {}, extendedStateContent = {},
                        extendedStateController = StbPLayerExtendedStateController(), playerMediaObjectFlow = ::noObjects,
                        onMediaAction = {}, initialMediaObject = film)
                }
            }
        }
    }

    /**
     * A media engine on real preferences, the shared repository, a default system provider and a
     * Google TV manager over a fake repository. Its player is recorded for clean-up.
     */
    private fun engine() = MediaEngineImpl(context, TordanorSharedPreferences(context), repository, fake(SystemProvider::class.java),
        MarlinProviderImpl(), GoogleTvManager(GoogleTvUseCase(fake(GoogleTvRepository::class.java)), context), ConnectionProviderImpl(context))
        .also { players += it.getPlayerInstance() }

    @Test
    fun playAndPauseFromTheControlsChangeTheEnginesPlayer() {
        val engine = engine()
        val player = engine.getPlayerInstance()
        // The engine hands out the same player on each call.
        assertSame(player, engine.getPlayerInstance())
        val handler = MobilePlayerStateHandler(CoroutineScope(Dispatchers.Main), player, ::noObjects, {}, engine, null)
        player.playNewItem(item(MovieUrl(url("film.mpd"), 8)), null)
        val exo = player.exo2PlayerFlow.value!!

        // Pause and Play change playWhenReady at once; Pause also marks the model STOPPED.
        handler.doMediaAction(MediaAction.Pause)
        assertEquals(false, exo.playWhenReady)
        assertEquals(PlayerModel.PlayerState.STOPPED, player.model().playerState)
        handler.doMediaAction(MediaAction.Play)
        assertEquals(true, exo.playWhenReady)
        // The single play/pause button toggles by what the player is doing.
        waitFor { handler.isPlaying }
        // With the player reported playing, PlayPause pauses it.
        handler.doMediaAction(MediaAction.PlayPause)
        assertEquals(false, exo.playWhenReady)
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television")
    @OptIn(ExperimentalTestApi::class)
    fun theStbFilmPlayersChannelKeysPlayTheNextAndPreviousFilmOfTheList() {
        // STB layout on a television screen configuration.
        initKitConfig(compose.activity, isTvBox = true)
        // The same touch-mode switch as in the remote-key test below, done on the UI thread.
        compose.runOnUiThread {
            val viewRoot = ReflectionHelpers.callInstanceMethod<Any>(compose.activity.window.decorView, "getViewRootImpl")
            ReflectionHelpers.callInstanceMethod<Any>(viewRoot, "ensureTouchMode", ReflectionHelpers.ClassParameter.from(java.lang.Boolean.TYPE, false))
        }
        (context as MediaTestApp).engine = engine()
        // Its server is left running until the JVM ends, as in StbRoutesTest: the film's calls may still be in flight.
        val harness = phoneHarness()
        // Replaces the config for this test with TV box, a valid session, films enabled, an empty
        // instance URL and both flavour colours.
        AppConfigProvider.initialize(fake(AppConfig::class.java, "isTvBox" to true, "getInstanceUrl" to "", "isSessionValid" to true, "isMoviesEnable" to true,
            "getStbFlavourColor" to CurrentStbFlavorColor(context, null), "getFlavourColor" to CurrentMobileFlavorColor(context, null)))
        // The Action films' player on Night Runner, as the films feature opens it.
        val action = CustomSourceType.CustomCategoryType(null, MovieCategory(name = "Action", id = 10), CustomContentType.Vod, defaultVodStyle)
        // Player mode of the Action category, so the screen opens on a playing film.
        val state = GlobalMoviesModelState.Player(action, "Action", "")
        val nightRunner = runBlocking { harness.vodRepository.getMovieSingleItem(201)!! }
        // Navigation puts film 201 into that Player state before the view model is created.
        runBlocking { harness.brain.onAction(BrainAction.NavigateAction(NavigationItems.HOME, state.navItem, NavigationItems.MOVIE_MAIN,
            MovieAction.UpdateModelState(state, nightRunner, NavigationItems.HOME), false)) }
        val viewModel = StbMoviesViewModel(harness.movies)
        compose.setContent {
            AppTheme { CompositionLocalProvider(LocalAppLocalizator provides AppLocalizator(compose.activity.resources)) { StbMoviesScreen(viewModel) {} } }
        }
        // The view model is added as an observer of the activity lifecycle after the screen is
        // set.
        compose.activity.lifecycle.addObserver(viewModel)
        // The id of the film in the player state, or null while the state is anything else.
        fun playing() = (viewModel.uiState.value as? MoviePlayerUiState.Content)?.selectedItem?.id
        waitFor { playing() == 201 }

        // Channel up moves from 201 to 204 and channel down goes back to 201.
        compose.onRoot().performKeyInput { pressKey(Key.ChannelUp) }
        waitFor { playing() == 204 }
        compose.onRoot().performKeyInput { pressKey(Key.ChannelDown) }
        waitFor { playing() == 201 }
    }

    @Test
    fun thePhonesPauseButtonPausesTheFilmAndATapMoreResumesIt() {
        initKitConfig(compose.activity, isTvBox = false)
        val engine = engine()
        val film = film(isPaid = false)
        // The handler gets the free film, which has no URL yet.
        val handler = MobilePlayerStateHandler(CoroutineScope(Dispatchers.Main), engine.getPlayerInstance(), ::noObjects, {}, engine, film)
        compose.setContent {
            AppTheme {
                // The pause button reads its visibility controller from this composition local.
                CompositionLocalProvider(LocalMobileVisibleController provides MobilePlayerVisibilityController(CoroutineScope(Dispatchers.Main))) {
                    MobilePlayerOnScreenButtonPause(handler)
                }
            }
        }
        // The handler starts before the film gets its URL.
        handler.start()
        film.updateUrl(MovieUrl(url("film.mpd"), 8), true)
        waitFor { engine.getPlayerInstance().model().playerState == PlayerModel.PlayerState.PLAYING }
        val exo = engine.getPlayerInstance().exo2PlayerFlow.value!!

        // onNode needs exactly one match, so the button is the only clickable node here.
        compose.onNode(hasClickAction()).performClick()
        waitFor { !exo.playWhenReady }
        // The button now shows play: the next tap resumes.
        compose.onNode(hasClickAction()).performClick()
        waitFor { exo.playWhenReady }
    }

    /**
     * A VOD film with id 8 titled Harbour; isPaid sets whether it is paid, which the paid overlay
     * test turns on.
     */
    private fun film(isPaid: Boolean) = TordanorMediaObject(TordanorMediaItemUpdateHelper(8), isPaid, false, false, "Harbour", "test", 8,
        MediaStatisticsType.VOD, "", streamType = StreamType.Vod, contentDescription = null, isTrailer = false, subName = "",
        latestPosition = 0, isFavoriteInitial = false, storageKey = "film", dataController = null)

    @Test
    @Config(qualifiers = "w960dp-h540dp-land")
    @OptIn(ExperimentalTestApi::class)
    fun pauseAndFastForwardOnTheStbRemoteSeekThePausedFilmTenSecondsAndTheAudioKeyOpensTheAudioList() {
        initKitConfig(compose.activity, isTvBox = true)
        // A TV box is driven by the remote: the window leaves touch mode, so the player can take the focus.
        compose.runOnUiThread {
            val viewRoot = ReflectionHelpers.callInstanceMethod<Any>(compose.activity.window.decorView, "getViewRootImpl")
            ReflectionHelpers.callInstanceMethod<Any>(viewRoot, "ensureTouchMode", ReflectionHelpers.ClassParameter.from(java.lang.Boolean.TYPE, false))
        }
        val engine = engine()
        val film = film(isPaid = false)
        showStbPlayer(engine, film)
        film.updateUrl(MovieUrl(url("film.mpd"), 8), true)
        waitFor { engine.getPlayerInstance().model().playerState == PlayerModel.PlayerState.PLAYING }

        // The UI is idle before keys are sent.
        compose.waitForIdle()
        // Paused first, so only the seek can move the position.
        compose.onRoot().performKeyInput { pressKey(Key.MediaPause) }
        // MediaPause clears playWhenReady at once.
        assertEquals(false, engine.getPlayerInstance().exo2PlayerFlow.value!!.playWhenReady)
        compose.onRoot().performKeyInput { pressKey(Key.MediaFastForward) }
        // The screen's coroutines run on the composition's clock: the seek lands 300 ms after the key is let go.
        compose.mainClock.advanceTimeBy(1_000)
        // A single fast forward is a 10 s step, as the held-key test below traces, so the position
        // reaches at least 10 000 ms.
        waitFor { engine.getPlayerInstance().getCurrentPosition() >= 10_000L }

        // The remote's audio key opens the player's audio list; the track chosen there is played.
        waitFor { engine.getPlayerInstance().model().audioList?.data?.size == 2 }
        // Pressed once both audio tracks are known, so the list it opens includes German.
        compose.onRoot().performKeyInput { pressKey(Key.F5) }
        compose.onNodeWithText(compose.activity.getString(R.string.button_audio)).assertExists()
        compose.onNodeWithText("German").performClick()
        val exo = engine.getPlayerInstance().exo2PlayerFlow.value!!
        // The German choice is checked as an override, without waiting for playback to apply it.
        assertTrue(exo.trackSelectionParameters.overrides.keys.any { it.type == C.TRACK_TYPE_AUDIO && it.getFormat(0).language == "de" })
    }

    /** A held fast forward speeds up; once it is let go and the player reports where it is, the next press moves 10 s again. */
    @Test
    fun afterAHeldFastForwardIsLetGoTheNextPressOnTheStbRemoteSeeksTenSeconds() = runTest {
        // The positions the controller asks to seek to, in order.
        val seeks = mutableListOf<Long>()
        // backgroundScope runs on the test scheduler's virtual time, so advanceTimeBy drives the
        // controller's delays.
        val controller = StbSeekStateControllerOnDemand(backgroundScope) { position, _ -> seeks += position }
        // Reports a playing state at the given position in a 600 000 ms film.
        fun playingAt(position: Long) = controller.updateVideoState(VideoState(position, 600_000, null, null, true, true, true, 0,
            PlayerModel.PlayerState.PLAYING, null, false))
        // Wraps a platform fast-forward key event of the given action in a Compose key event.
        fun fastForward(action: Int) = controller.doFastForward(KeyEvent(android.view.KeyEvent(action, android.view.KeyEvent.KEYCODE_MEDIA_FAST_FORWARD)))
        playingAt(0)
        // Three repeats while held: 10 s, 20 s, then 40 s.
        repeat(3) { fastForward(android.view.KeyEvent.ACTION_DOWN) }
        // After the release and a 400 ms advance, a single seek to 40 000 ms is sent, not one per
        // press.
        fastForward(android.view.KeyEvent.ACTION_UP)
        advanceTimeBy(400)
        assertEquals(listOf(40_000L), seeks)

        // Once the player reports 40 000 ms, one press and release adds 10 s, for a seek to 40 000
        // + 10 000 = 50 000.
        playingAt(40_000)
        fastForward(android.view.KeyEvent.ACTION_DOWN)
        fastForward(android.view.KeyEvent.ACTION_UP)
        advanceTimeBy(400)
        assertEquals(listOf(40_000L, 50_000L), seeks)
    }

    /** A locked item keeps the STB controls shown; once it is unlocked they hide 5 s later, as after a key. */
    @Test
    fun theStbControlsHideFiveSecondsAfterTheItemIsUnlocked() = runTest {
        // The access state starts locked.
        val access = mutableStateOf(ItemAccessProperties(isLocked = true, isPaidContent = false, isBlocked = false))
        fun accessProperties(): State<ItemAccessProperties> = access
        val controls = ControlsHelper(backgroundScope)
        // The helper follows the access state through the function.
        controls.updateItemAccessPropertiesState(::accessProperties, backgroundScope)
        // Runs the collection started above, so the locked state is seen and the controls are
        // shown.
        runCurrent()
        assertEquals(StbControlsState.Visible, controls.controlsState.value)

        access.value = ItemAccessProperties(isLocked = false, isPaidContent = false, isBlocked = false)
        // Compose snapshot writes outside composition reach observers only after apply
        // notifications are sent.
        Snapshot.sendApplyNotifications()
        runCurrent()
        // 5 001 ms is just past the 5 s hide delay.
        advanceTimeBy(5_001)
        assertEquals(StbControlsState.Hidden, controls.controlsState.value)
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land")
    fun theStbPlayersSettingsButtonComesWithTheFilmsTracksAndOpensTheSettingsMenu() {
        initKitConfig(compose.activity, isTvBox = true)
        val engine = engine()
        val film = film(isPaid = false)
        showStbPlayer(engine, film)
        val settings = compose.activity.getString(R.string.settings)
        // Before the film has a URL, the settings button is absent.
        compose.onNodeWithText(settings).assertDoesNotExist()
        film.updateUrl(MovieUrl(url("film.mpd"), 8), true)
        waitFor { engine.getPlayerInstance().model().audioList?.data?.size == 2 }

        // The button shows up only once the tracks are known, so this waits up to 5 000 ms.
        compose.waitUntil(5_000) { compose.onAllNodesWithText(settings).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(settings).performClick()
        // The menu offers the film's subtitle and audio tracks.
        compose.onNodeWithText(compose.activity.getString(R.string.subtitles)).assertExists()
        compose.onNodeWithText(compose.activity.getString(R.string.button_audio)).assertExists()
        // And its two qualities.
        assertEquals(listOf(720, 1080), engine.getPlayerInstance().model().videoList!!.data.map { it.height }.filter { it > 0 })
        compose.onNodeWithText(compose.activity.getString(R.string.quality)).assertExists()
    }

    @Test
    fun mobilePlayerScreenPlaysTheFilmATapShowsItsTitleAndTheCastButtonSearchesForDevices() {
        initKitConfig(compose.activity, isTvBox = false)
        val engine = engine()
        (context as MediaTestApp).engine = engine
        val film = film(isPaid = false)
        // Header model for the item with id 8 and title Harbour.
        val model = MediaItemModel(8, "Harbour", "", ItemPositionParams(true, true, false, false))
        compose.setContent {
            AppTheme {
                CompositionLocalProvider(LocalAppLocalizator provides AppLocalizator(compose.activity.resources)) {
                    MobilePlayerComponent(formatSubHeaderString = { "2024" }, mediaItemStateFunc = ::noObjects, onMediaAction = {},
                        extendedStateController = StbPLayerExtendedStateController(), extendedStateContent = { _, _ -> },
                        playerMediaItemModel = { model }, initialMediaObject = film)
                }
            }
        }
        film.updateUrl(MovieUrl(url("film.mpd"), 8), true)
        waitFor { engine.getPlayerInstance().model().playerState == PlayerModel.PlayerState.PLAYING }

        // The controls start hidden, so the title is not on screen until a tap.
        compose.onNodeWithText("Harbour").assertDoesNotExist()
        compose.onRoot().performClick()
        compose.onNodeWithText("Harbour").assertExists()
        compose.onNodeWithText("2024").assertExists()

        // The cast button is the top row's one before close; the controls hide after 5 s, so it is pressed until the sheet is up.
        loader = ImageLoader(compose.activity)
        val castTo = compose.activity.getString(R.string.cast_to)
        // Up to five tries. A try stops once the sheet is up and taps to bring the controls back
        // if they hid. It then clicks the top row's second-to-last button.
        repeat(5) {
            if (compose.onAllNodesWithText(castTo).fetchSemanticsNodes().isNotEmpty()) return@repeat
            if (compose.onAllNodesWithText("Harbour").fetchSemanticsNodes().isEmpty()) compose.onRoot().performClick()
            // Clickable nodes with an empty content description; the top row is those with the
            // smallest top edge, sorted left to right.
            val buttons = compose.onAllNodes(hasClickAction() and hasContentDescription("")).fetchSemanticsNodes()
            val top = buttons.minOf { it.boundsInRoot.top }
            val row = buttons.filter { it.boundsInRoot.top == top }.sortedBy { it.boundsInRoot.left }
            // filterToOne picks that exact node by its semantics id.
            compose.onAllNodes(hasClickAction() and hasContentDescription("")).filterToOne(SemanticsMatcher("cast") { it.id == row[row.size - 2].id }).performClick()
        }
        compose.onNodeWithText(castTo).assertExists()
        // No cast device here: the search runs and its empty list shows a spinner.
        assertEquals(CastDeviceState.SEARCHING_DEVICE, CastManager.castViewModel?.getDeviceState())
        compose.onNodeWithText(compose.activity.getString(R.string.search_for_other_devices)).assertExists()
    }

    @Test
    fun paidFilmIsNotPlayedAndTheStbPlayerShowsItsPaidOverlay() {
        initKitConfig(compose.activity, isTvBox = true)
        val engine = engine()
        // STB handler over a paid film, with its own controls helper.
        val handler = StbPlayerStateHandler(CoroutineScope(Dispatchers.Main), engine.getPlayerInstance(), ::noObjects, {}, engine,
            film(isPaid = true), ControlsHelper(CoroutineScope(Dispatchers.Main)), false)
        compose.setContent {
            AppTheme {
                CompositionLocalProvider(LocalAppLocalizator provides AppLocalizator(compose.activity.resources)) {
                    VideoComponent(handler, null)
                }
            }
        }
        // Waits for any error state, then checks that it is the paid one.
        waitFor { handler.errorState.value != ErrorState.NoError }

        // The paid overlay carries the film's title and a null second value.
        assertEquals(ErrorState.PaidContent("Harbour", null), handler.errorState.value)
        compose.onNodeWithText("Harbour").assertExists()
        // Nothing was handed to the ExoPlayer: it was not made or it has no current item.
        assertEquals(null, engine.getPlayerInstance().exo2PlayerFlow.value?.currentMediaItem)
    }

    @Test
    fun aFilmWhoseStreamIsMissingShowsThePlayersError() {
        initKitConfig(compose.activity, isTvBox = false)
        val engine = engine()
        val film = film(isPaid = false)
        val handler = MobilePlayerStateHandler(CoroutineScope(Dispatchers.Main), engine.getPlayerInstance(), ::noObjects, {}, engine, film)
        compose.setContent {
            AppTheme {
                CompositionLocalProvider(LocalAppLocalizator provides AppLocalizator(compose.activity.resources)) {
                    MobilePlayerErrorComponent(handler)
                }
            }
        }
        handler.start()
        // missing.mpd is not a served path, so the server answers 404.
        film.updateUrl(MovieUrl(url("missing.mpd"), 8), true)
        waitFor { handler.errorState.value is ErrorState.Default }

        val error = handler.errorState.value as ErrorState.Default
        // ExoPlayer reports the 404 as a bad HTTP status.
        assertEquals(PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS, error.code)
        assertEquals("Harbour", error.name)
        // The error's text is not null and the component shows it.
        compose.onNodeWithText(error.string!!).assertExists()
    }

    @Test
    fun storedWidevineLicenceIsReadBackWithItsExpiryAndGivenToThePlayer() {
        // Expiry in seconds since the epoch, one day (86 400 s) from now.
        val expiry = System.currentTimeMillis() / 1000 + 86_400
        val keySet = byteArrayOf(4, 2, 7)
        // Stored under the key id's string form, the same id the DRM manifest's PSSH carries.
        repository.dataSource.insertDrmPersistentLicense(DrmPersistentLicense(kid.toString(), keySet, expiry))
        val player = player(widevine = true)
        // The WIDEVINE entry's licence URL is on the test server.
        val drm = DrmList(mapOf("WIDEVINE" to DrmEntity(url("licence"))))

        player.playNewItem(item(MovieUrl(url("drm.mpd"), 9, drm)), null)
        // Waits until the current media item carries a DRM configuration.
        waitFor { player.exo2PlayerFlow.value?.currentMediaItem?.localConfiguration?.drmConfiguration != null }

        val configuration = player.exo2PlayerFlow.value!!.currentMediaItem!!.localConfiguration!!.drmConfiguration!!
        // The stored key set id reaches the player's DRM configuration, so the stored licence is
        // used.
        assertArrayEquals(keySet, configuration.keySetId)
        assertEquals(C.WIDEVINE_UUID, configuration.scheme)
        val stored = repository.dataSource.getDrmPersistentLicense(kid.toString())!!
        assertEquals(expiry, stored.expirationTime)
        // The DRM engine records the key id it read from the manifest's PSSH.
        assertEquals(kid.toString(), player.drmEngine.lastDrmPsshKid)
    }

    @Test
    fun pipWindowAndMediaServiceStartOnTheEnginesPlayer() {
        val player = player()
        (context as MediaTestApp).engine = object : MediaEngine {
            // The engine hands out the standalone player and has no last object.
            override fun getPlayerInstance() = player
            override fun getLastPlayingObject(): TordanorMediaObject? = null
        }

        // The phone's main frame opens the window when the player's PiP button asks its media controller.
        val frame = Robolectric.buildActivity(MobileSingleActivity::class.java).get()
        // mediaController\$delegate is the backing field Kotlin makes for a lazy delegated
        // property; asking its controller for PiP mode starts the PiP activity.
        ReflectionHelpers.getField<Lazy<MediaController>>(frame, "mediaController\$delegate").value.updatePipModeState(true)
        // Robolectric records started activities, and the next one is the PiP activity.
        assertEquals(MobilePipActivity::class.java.name, shadowOf(frame).nextStartedActivity.component?.className)

        val pip = Robolectric.buildActivity(MobilePipActivity::class.java).setup().get()
        // The PiP activity sets up without finishing.
        assertTrue(!pip.isFinishing)

        // The service is created and given one start command before a test controller asks it for
        // its session.
        val service = Robolectric.buildService(Media3Service::class.java).create().startCommand(0, 1).get()
        val session = service.onGetSession(MediaSession.ControllerInfo.createTestOnlyControllerInfo("test", 0, 0, 0, 0, false, android.os.Bundle()))
        assertNotNull(session)
        // The session wraps the same ExoPlayer the engine's player made.
        assertSame(player.exo2PlayerFlow.value, session!!.player)
    }

    @Test
    fun pipTapPausesTheCollapsedPlayerWhileTheExpandedOnePlaysAndGoesBack() {
        val engine = engine()
        val player = engine.getPlayerInstance()
        val actions = mutableListOf<Any?>()
        // Actions the handler sends out are collected.
        val handler = PipPlayerHandler(CoroutineScope(Dispatchers.Main), player, { actions += it }, engine, {}, film(isPaid = false))
        player.playNewItem(item(MovieUrl(url("film.mpd"), 8)), null)
        val exo = player.exo2PlayerFlow.value!!

        // With false, the two taps leave the player paused and send no action.
        onPipMiddleClick(false, handler)
        onPipStartClick(false, handler)
        assertEquals(false, exo.playWhenReady)
        assertTrue(actions.isEmpty())
        // With true, they leave it playing and send a single Back.
        onPipMiddleClick(true, handler)
        onPipStartClick(true, handler)
        assertEquals(true, exo.playWhenReady)
        assertEquals(listOf<Any?>(MediaAction.Back), actions)
    }
}
