/*
 * Builds a signed-in content stack for Robolectric tests. It starts the stub streaming server, an
 * in-memory Room database and an API client logged in to that server. On top of these sit the VOD,
 * bundle, carousel and live-event repositories and the films, series, live events and My List use
 * cases, which are registered with the master brain by navigation item. The init block goes in
 * dependency order: Firebase and the provider singletons, then the client and its login, then the
 * repositories that receive the client, the use cases that receive the repositories, and the
 * brain's registration last. Tests drive features with brain actions, wait on the main looper with
 * awaitValue and read a media object's playback answer with play. close ends both the database and
 * the server.
 */
package com.tordanor.android.vod_core

import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Bundle
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.tordanor.android.base_core.ServerRelaxEngine
import com.tordanor.android.base_core.ServerRelaxProvider
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.defaultVodStyle
import com.tordanor.android.base_core.domain.generateEventSource
import com.tordanor.android.base_core.domain.live_events.LiveEventStatus
import com.tordanor.android.base_core.domain.live_events.LiveEventsAction
import com.tordanor.android.base_core.domain.live_events.LiveEventsState
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.base_core.domain.tv_show.TvShowCategory
import com.tordanor.android.base_core.domain.tv_show.TvShowModel.GlobalTvShowModelState
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.domain.media.tordanor_media.ContentState
import com.tordanor.android.base_core.domain.media.tordanor_media.MediaObjectHelper
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.ssl.AppCertificateProvider
import com.tordanor.android.base_ui.AnnouncementsProcessing
import com.tordanor.android.data_db.db.AppDataBase
import com.tordanor.android.data_db.db.vod.VodDbSourceImpl
import com.tordanor.android.data_db.shared_preferences.TordanorSharedPreferences
import com.tordanor.android.data_net.ApiGetImpl
import com.tordanor.android.data_net.ApiProvider
import com.tordanor.android.live_events_core.LiveEventsUseCase
import com.tordanor.android.my_list_core.MyListUseCase
import com.tordanor.android.repository.bundle.BundleNetSource
import com.tordanor.android.repository.bundle.BundleRepositoryImpl
import com.tordanor.android.repository.carousels.data_source.CarouselsNetDataSource
import com.tordanor.android.repository.carousels.repository.CarouselsRepositoryImpl
import com.tordanor.android.repository.live_event.LiveEventNetSource
import com.tordanor.android.repository.live_event.LiveEventRepositoryImpl
import com.tordanor.android.repository.my_list.MyListRepositoryImpl
import com.tordanor.android.repository.vod.data_source.VodNetDataSource
import com.tordanor.android.repository.vod.repository.VodRepositoryImpl
import com.tordanor.android.vod_core.movies.MoviesUseCase
import com.tordanor.android.vod_core.tv_show.TvShowUseCase
import java.lang.reflect.Proxy
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import stubs.server.StreamingServer

/**
 * The films, series, My List and live events use cases on the repositories and API client the app
 * builds, signed in to the server stand-in. The master brain knows them under their features.
 */
internal class ContentHarness {
    /**
     * Started as the harness is built, and stopped only by close. Its baseUrl is the API's base,
     * and tests compare playback addresses against it.
     */
    val server = StreamingServer().start()
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Robolectric runs tests on the main thread, where Room otherwise rejects queries. Each
     * harness gets its own empty database, which is dropped in close.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, AppDataBase::class.java).allowMainThreadQueries().build()
    /**
     * Assigned in init once the config, relax and Firebase setup it relies on is in place.
     */
    private val api: ApiGetImpl
    val brain = MasterBrain()
    /**
     * Reports nothing as last played and ignores clearing, so every use case starts without a
     * previous media object.
     */
    private val mediaObjectHelper = object : MediaObjectHelper {
        override fun clearLastByType(type: MediaStatisticsType) = Unit
        override fun getLastPlayingObject(): TordanorMediaObject? = null
    }

    /**
     * Exposed so tests can fetch single films, series, seasons and episodes directly and inspect
     * the repository's storage.
     */
    val vodRepository: VodRepositoryImpl
    val liveEventRepository: LiveEventRepositoryImpl
    val movies: MoviesUseCase
    val tvShows: TvShowUseCase
    val liveEvents: LiveEventsUseCase
    val myList: MyListUseCase

    init {
        // Crashlytics, which the use cases report failures to, finds its registrar on the
        // discovery service the libraries' merged manifest would list.
        shadowOf(context.packageManager).addOrUpdateService(ServiceInfo().apply {
            packageName = context.packageName
            name = "com.google.firebase.components.ComponentDiscoveryService"
            metaData = Bundle().apply {
                // Each short name becomes a meta-data key
                // "com.google.firebase.components:com.google.firebase.<name>" with the value
                // ComponentRegistrar, which is the form Firebase's component discovery reads.
                listOf("FirebaseCommonKtxRegistrar", "crashlytics.CrashlyticsRegistrar", "installations.FirebaseInstallationsRegistrar",
                    "datatransport.TransportRegistrar", "sessions.FirebaseSessionsRegistrar")
                    .forEach { putString("com.google.firebase.components:com.google.firebase.$it", "com.google.firebase.components.ComponentRegistrar") }
            }
        })
        // initializeApp throws if a default app already exists, so a second harness in the same
        // process reuses the first one's app.
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(context, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("test").setApiKey("key").build())
        }
        // Named answers win; every other AppConfig method gets false, zero or null from answering,
        // so only these three features are switched on and the session counts as valid.
        AppConfigProvider.initialize(answering(AppConfig::class.java, "getInstanceUrl" to "", "isSessionValid" to true,
            "isMoviesEnable" to true, "isTvShowEnable" to true, "isLiveEventsEnable" to true))
        // No answers are given, so every engine method returns false, zero or null.
        ServerRelaxProvider.initialize(answering(ServerRelaxEngine::class.java))
        // Drops cookies ApiProvider still holds, so the login below opens a new session instead of
        // carrying one from an earlier harness.
        ApiProvider.clearCookie()
        api = ApiGetImpl(answering(AppCertificateProvider::class.java), server.baseUrl, AnnouncementsProcessing(),
            answering(SystemProvider::class.java, "isApiVersionV3" to true))
        // Awaited with runBlocking, so every request the repositories make later is already signed
        // in.
        runBlocking { api.login("00:11:22:33:44:55", "SN-1", "998", "viewer", "secret", null, "Robolectric", null, null, "stb", null, false, null) }

        val preferences = TordanorSharedPreferences(context)
        val bundles = BundleRepositoryImpl(BundleNetSource().apply { api = this@ContentHarness.api })
        // One preferences instance is shared with the carousel repository, and the bundle
        // repository built above is shared with My List below.
        vodRepository = VodRepositoryImpl(
            VodNetDataSource().apply { api = this@ContentHarness.api },
            VodDbSourceImpl(db.getVodDao()),
            preferences,
            CarouselsRepositoryImpl(CarouselsNetDataSource().apply { api = this@ContentHarness.api }, preferences),
            bundles,
        )
        liveEventRepository = LiveEventRepositoryImpl(LiveEventNetSource().apply { api = this@ContentHarness.api })
        // The same arguments, in the same order, as the application's factories pass.
        movies = MoviesUseCase(vodRepository, brain, mediaObjectHelper)
        tvShows = TvShowUseCase(vodRepository, brain, mediaObjectHelper)
        liveEvents = LiveEventsUseCase(liveEventRepository, brain, mediaObjectHelper)
        // My List takes its repositories as properties and gets the very instances the films,
        // series and live events use cases use.
        myList = MyListUseCase(brain, MyListRepositoryImpl().apply {
            vodRepository = this@ContentHarness.vodRepository
            liveEventsRepository = liveEventRepository
            bundleRepository = bundles
        })
        // Runs last, when every use case exists. The NavigateAction targets used by the tests
        // (MOVIE_MAIN, TV_SHOW, LIVE_EVENTS_MAIN) are keys of this map.
        brain.initialize(mapOf<NavigationItems, BaseUseCase>(
            NavigationItems.MOVIE_MAIN to movies, NavigationItems.TV_SHOW to tvShows,
            NavigationItems.LIVE_EVENTS_MAIN to liveEvents, NavigationItems.MY_LIST_MAIN to myList,
        ))
    }

    /** Opens Harbour Police's (301) details in the series feature, as a click on the home sets it up. */
    fun openSeriesDetails() {
        // The !! fails the test at once if the server does not answer series 301.
        val harbourPolice = runBlocking { vodRepository.getTvShowSingleItem(301)!! }
        val state = GlobalTvShowModelState.Preview(CustomSourceType.CustomCategoryType(null, TvShowCategory(name = "Crime", id = 20), CustomContentType.TvShow, defaultVodStyle))
        runBlocking {
            // The navigation goes from HOME to TV_SHOW. The update carries the series with no
            // episode or season, so the feature shows the series itself.
            brain.onAction(BrainAction.NavigateAction(NavigationItems.HOME, state.navItem, NavigationItems.TV_SHOW,
                TvShowAction.UpdateModelAction(state, null, harbourPolice, null, NavigationItems.HOME), false))
        }
    }

    /** Opens the preview of the live event on air (401) in the live events feature. */
    fun openLiveEventPreview() {
        // The !! fails the test at once if event 401 is not served.
        val marathon = runBlocking { liveEventRepository.getSingleLiveEvent(401)!! }
        val state = LiveEventsState.Preview(generateEventSource(LiveEventStatus.LIVE))
        runBlocking {
            brain.onAction(BrainAction.NavigateAction(NavigationItems.LIVE_EVENTS_MAIN, state.navItem, NavigationItems.LIVE_EVENTS_MAIN,
                LiveEventsAction.UpdateModelAction(marathon, state, NavigationItems.LIVE_EVENTS_MAIN), false))
        }
    }

    /**
     * The database is closed before the server is stopped, and the harness cannot be used
     * afterwards.
     */
    fun close() {
        db.close()
        server.stop()
    }

    /** An instance of the interface answering the named methods with the given values, and a zero value otherwise. */
    private fun <T> answering(type: Class<T>, vararg answers: Pair<String, Any?>): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
            val answer = answers.toMap()
            // Proxy throws if a primitive-returning method answers null, so unnamed Boolean, Int
            // and Long methods get false, 0 and 0L. For example, isSessionValid gives true from
            // the map, an unnamed Boolean method gives false, and a String method gives null. A
            // named answer is checked first, so it overrides these defaults, and all overloads
            // sharing a name share its answer.
            when {
                answer.containsKey(method.name) -> answer[method.name]
                method.returnType == Boolean::class.javaPrimitiveType -> false
                method.returnType == Int::class.javaPrimitiveType -> 0
                method.returnType == Long::class.javaPrimitiveType -> 0L
                else -> null
            }
        })
}

/**
 * Runs the main looper (where the use cases post their events and the paging engine its sources)
 * until read gives a value.
 */
internal fun <T> awaitValue(timeoutMs: Long = 15_000, read: () -> T?): T {
    // The deadline is wall-clock based, 15 s unless the caller passes another.
    val end = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < end) {
        // Robolectric's paused main looper only runs posted work when idled. Each pass runs
        // everything posted so far, then reads.
        shadowOf(Looper.getMainLooper()).idle()
        read()?.let { return it }
        // The pause gives network and background coroutine threads time to post more work before
        // the next idle.
        Thread.sleep(20)
    }
    // Thrown as an AssertionError, so JUnit reports a timeout as a failed check rather than an
    // error.
    throw AssertionError("Nothing came within $timeoutMs ms")
}

/**
 * What the player gets from a media object: it asks for the address when it starts watching the
 * content state; the first state after NotLoad is the answer (the address, or why there is none).
 */
@OptIn(DelicateCoroutinesApi::class)
internal fun play(mediaObject: TordanorMediaObject): ContentState {
    // The collector is the subscriber that starts the request. It runs on GlobalScope's default
    // dispatcher, apart from the test thread that awaitValue keeps busy.
    val player = GlobalScope.launch { mediaObject.contentState.collect {} }
    try {
        // takeIf turns NotLoad into null, so awaitValue keeps idling until the state moves on.
        return awaitValue { mediaObject.contentState.value.takeIf { it !is ContentState.NotLoad } }
    } finally {
        // The collector is cancelled in finally, so even on a timeout it does not keep collecting
        // into later tests.
        player.cancel()
    }
}
