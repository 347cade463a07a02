/*
 * Builds, for Robolectric tests, the live-TV data layer on an in-memory Room database and a local
 * StreamingServer. The constructor sets up Firebase and the app's static providers, logs in
 * through ApiGetImpl, saves the session's feature flags and loads TV content through
 * TVRepositoryImpl before any test code runs. Other repositories and media engines are built fresh
 * on each call from the same api, prefs and database. A test calls route to register its use cases
 * with masterBrain, drives them, and polls for results with await, which runs the main looper
 * between checks; close has to run after each test to release players, the database and the
 * server.
 */
package com.tordanor.android.home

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
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SpecialCategoryHelper
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.dictionary.AppDictionary
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.media.tordanor_media.MediaObjectHelper
import com.tordanor.android.base_core.domain.tv_core.ChannelModel
import com.tordanor.android.base_core.ssl.AppCertificateProvider
import com.tordanor.android.base_ui.AnnouncementsProcessing
import com.tordanor.android.data_db.db.AppDataBase
import com.tordanor.android.data_db.db.catchup.CatchupDbSourceImpl
import com.tordanor.android.data_db.db.tv.TvDbSourceImpl
import com.tordanor.android.data_db.shared_preferences.TordanorSharedPreferences
import com.tordanor.android.data_net.ApiGetImpl
import com.tordanor.android.data_net.ApiProvider
import com.tordanor.android.repository.TVRepositoryImpl
import com.tordanor.android.repository.bundle.BundleNetSource
import com.tordanor.android.repository.bundle.BundleRepositoryImpl
import com.tordanor.android.repository.carousels.data_source.CarouselsNetDataSource
import com.tordanor.android.repository.carousels.repository.CarouselsRepositoryImpl
import com.tordanor.android.repository.catchup.CatchupRepositoryImpl
import com.tordanor.android.repository.catchup.data_source.CatchupInternalDataSource
import com.tordanor.android.repository.catchup.data_source.CatchupNetDataSource
import com.tordanor.android.repository.epg.data_source.EpgInternalDataSource
import com.tordanor.android.repository.epg.data_source.EpgNetDataSource
import com.tordanor.android.repository.epg.repository.EpgRepositoryImpl
import com.tordanor.android.repository.tv.data_source.TvNetDataSource
import com.tordanor.android.repository.tv.repository.LiveRepositoryImpl
import com.tordanor.android.data_db.db.vod.VodDbSourceImpl
import com.tordanor.android.repository.live_event.LiveEventNetSource
import com.tordanor.android.repository.live_event.LiveEventRepositoryImpl
import com.tordanor.android.repository.main_screen.MainScreenNetSource
import com.tordanor.android.repository.main_screen.MainScreenRepositoryImpl
import com.tordanor.android.repository.parners_content.PartnersContentNetSource
import com.tordanor.android.repository.parners_content.PartnersContentRepositoryImp
import com.tordanor.android.repository.vod.data_source.VodNetDataSource
import com.tordanor.android.repository.vod.repository.VodRepositoryImpl
import com.tordanor.android.ConnectionProviderImpl
import com.tordanor.android.MediaEngineImpl
import com.tordanor.android.base_core.domain.google_tv.GoogleTvRepository
import com.tordanor.android.base_core.domain.google_tv.GoogleTvUseCase
import com.tordanor.android.base_core.domain.media.tordanor_media.DefaultMediaParams
import com.tordanor.android.base_core.domain.media.tordanor_media.VideoResolutions
import com.tordanor.android.base_ui.compose.stb.google_tv.GoogleTvManager
import com.tordanor.android.data_db.db.drmlicense.MediaDataSourceImpl
import com.tordanor.android.repository.gateways.db.SharedPreferencesGet
import com.tordanor.android.repository.media.MediaRepositoryImpl
import com.tordanor.media_ui.presentation.MarlinProviderImpl
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import stubs.server.StreamingServer

/**
 * The data layer of live TV against the server stand-in, signed in, with the TV content loaded as
 * the app loads it at start; the MasterBrain routes to the use cases a test registers, and what
 * reaches the main frame (CORE) is kept in coreEvents.
 */
class HomeServerStack(config: Map<String, Any?> = emptyMap()) {
    val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Started at construction, because api below takes its baseUrl and the login in init already
     * goes to it.
     */
    val server = StreamingServer().start()
    /**
     * Main-thread queries are allowed because the setup calls the repositories through runBlocking
     * on the test's own thread, and Room rejects such queries by default.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, AppDataBase::class.java).allowMainThreadQueries().build()
    val prefs: TordanorSharedPreferences
    val api: ApiGetImpl
    val tvRepository: TVRepositoryImpl
    val masterBrain = MasterBrain()
    val channelModel = ChannelModel()
    /**
     * Every method of this helper answers with the defaults of answering: false, zero or null.
     */
    val mediaObjectHelper = answering(MediaObjectHelper::class.java)
    /**
     * A copy-on-write list, so a test can read it while the CORE use case adds events from another
     * thread.
     */
    val coreEvents = CopyOnWriteArrayList<Event>()

    init {
        // Crashlytics (QAUtils) finds its registrars on the discovery service, as the libraries'
        // merged manifest would list them.
        shadowOf(context.packageManager).addOrUpdateService(ServiceInfo().apply {
            packageName = context.packageName
            name = "com.google.firebase.components.ComponentDiscoveryService"
            metaData = Bundle().apply {
                listOf("FirebaseCommonKtxRegistrar", "crashlytics.CrashlyticsRegistrar", "installations.FirebaseInstallationsRegistrar",
                    "datatransport.TransportRegistrar", "sessions.FirebaseSessionsRegistrar")
                    .forEach { putString("com.google.firebase.components:com.google.firebase.$it", "com.google.firebase.components.ComponentRegistrar") }
            }
        })
        // initializeApp throws if the default app already exists, and every test in the process
        // builds a new stack, so only the first one initializes.
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(context, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("test").setApiKey("key").build())
        }
        // The defaults come first and config is added after them, so a key in config overrides the
        // default. For example, passing "isCatchupEnable" to false makes that method answer false.
        // Any AppConfig method not named here answers false, zero or null.
        AppConfigProvider.initialize(answering(AppConfig::class.java, *(mapOf<String, Any?>("getInstanceUrl" to "", "isCatchupEnable" to true,
            "isSessionValid" to true, "isRowCustomEnable" to true, "isVersionEnableForSingleFeatured" to true) + config).toList().toTypedArray()))
        // Every method of this engine answers false, zero or null.
        ServerRelaxProvider.initialize(answering(ServerRelaxEngine::class.java))
        // Crashlytics' handler ends the VM on an uncaught exception; a failing coroutine is reported instead.
        Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("Uncaught in " + t.name); e.printStackTrace() }
        // The dictionary returns the key itself, so special category names read as their resource
        // keys.
        SpecialCategoryHelper.initialize(object : AppDictionary {
            override fun getStringFromRes(engine: I18nEngine, key: String, vararg args: String) = key
        }, answering(I18nEngine::class.java))
        ApiProvider.clearCookie()
        prefs = TordanorSharedPreferences(context)
        // Every SystemProvider method except isApiVersionV3 answers false, zero or null, so only
        // the V3 API path is enabled.
        api = ApiGetImpl(answering(AppCertificateProvider::class.java), server.baseUrl, AnnouncementsProcessing(),
            answering(SystemProvider::class.java, "isApiVersionV3" to true))
        // The login blocks the constructor. If it fails, session.data is null and the !! below
        // throws, so the test fails while the stack is being built.
        val session = runBlocking {
            api.login("00:11:22:33:44:55", "SN-1", "998", "viewer", "secret", null, "Robolectric", null, null, "stb", null, false, null)
        }
        // Saved before the repositories are built and the content is loaded, so that loading sees
        // the session's features.
        prefs.saveFeaturesAvailability(session.data!!)
        // Every net source shares this one api, and so its login session. Every database source
        // shares the one in-memory db.
        tvRepository = TVRepositoryImpl(
            LiveRepositoryImpl(TvNetDataSource().also { it.api = api }, TvDbSourceImpl(db.getTvDao(), prefs)),
            EpgRepositoryImpl(EpgNetDataSource().also { it.api = api }, EpgInternalDataSource()),
            CatchupRepositoryImpl(CatchupNetDataSource().also { it.api = api },
                CatchupInternalDataSource().also { it.dbSource = CatchupDbSourceImpl(db.getCatchupDao()) }),
            prefs,
            carousels(),
            bundles(),
        )
        // Loads the channels and categories now, so tests can read them from the repository
        // without loading them first.
        runBlocking { tvRepository.updateTvContent() }
    }

    /**
     * Each call builds a new repository and net source and caches nothing. bundles and
     * vodRepository do the same.
     */
    fun carousels() = CarouselsRepositoryImpl(CarouselsNetDataSource().also { it.api = api }, prefs)

    fun bundles() = BundleRepositoryImpl(BundleNetSource().also { it.api = api })

    fun vodRepository() = VodRepositoryImpl(VodNetDataSource().also { it.api = api }, VodDbSourceImpl(db.getVodDao()), prefs, carousels(), bundles())

    /** Built as MediaEngineImpl_Factory builds it. */
    fun mainScreenRepository() = MainScreenRepositoryImpl(tvRepository, vodRepository(), carousels(),
        LiveEventRepositoryImpl(LiveEventNetSource().also { it.api = api }), bundles(),
        PartnersContentRepositoryImp(PartnersContentNetSource().also { it.api = api }), MainScreenNetSource().also { it.api = api })

    /**
     * The app's media engine (the player and the media object helper) as the application provides
     * it to the player screens; its players are released on close.
     */
    fun mediaEngine(): MediaEngineImpl = MediaEngineImpl(context, prefs,
        MediaRepositoryImpl().apply { dataSource = MediaDataSourceImpl(db.getDrmPersistentLicenseDao(), answering(SharedPreferencesGet::class.java,
            "getMediaPackageParams" to DefaultMediaParams(VideoResolutions.UHD, null, null, true, false))) },
        answering(SystemProvider::class.java), MarlinProviderImpl(), GoogleTvManager(GoogleTvUseCase(answering(GoogleTvRepository::class.java)), context),
        ConnectionProviderImpl(context)).also { engines += it }

    /**
     * Holds every engine that mediaEngine has built, so that close can release their players.
     */
    private val engines = mutableListOf<MediaEngineImpl>()

    /**
     * The CORE entry is added after the test's pairs, so it replaces any CORE use case a test
     * passes. It records every brain event sent to CORE in coreEvents and ignores actions.
     */
    fun route(vararg useCases: Pair<NavigationItems, BaseUseCase>) = masterBrain.initialize(mapOf(*useCases) + (NavigationItems.CORE to object : BaseUseCase {
        override fun onAction(action: Action) {}

        override suspend fun onBrainEvent(event: Event) {
            coreEvents.add(event)
        }
    }))

    /**
     * Runs the main thread's tasks until condition holds (the use cases send their events on it).
     */
    fun <T> await(timeoutMs: Long = 30_000, value: () -> T?): T {
        // A deadline on the wall clock. With the default 30 000 ms and a 20 ms pause, the loop
        // makes at most about 1 500 rounds, fewer when idle takes time.
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            // Runs the tasks queued on the main looper, where the use cases post their state,
            // before each check.
            shadowOf(Looper.getMainLooper()).idle()
            // Returns the first non-null value. A null keeps waiting, so a test returns null for a
            // state that doesn't match yet.
            value()?.let { return it }
            Thread.sleep(20)
        }
        // Reached only when value stayed null until the deadline.
        error("Nothing arrived in $timeoutMs ms")
    }

    fun close() {
        // Releases the player of each engine only if it was created; the safe call skips engines
        // whose player flow is still null.
        engines.forEach { it.getPlayerInstance().exo2PlayerFlow.value?.release() }
        // Closed after the players are released and before the server is stopped.
        db.close()
        server.stop()
    }

    /**
     * An instance of the interface answering the named methods with the given values; any other
     * method answers false, zero or null by its return type.
     */
    fun <T> answering(type: Class<T>, vararg answers: Pair<String, Any?>): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
            val answer = answers.toMap()
            // A named answer wins even when its value is null. Overloads share their name, so they
            // get the same answer.
            when {
                method.name in answer -> answer[method.name]
                // Only the primitive boolean, int and long types get a zero value. A boxed or any
                // other return type gets null.
                method.returnType == java.lang.Boolean.TYPE -> false
                method.returnType == Integer.TYPE -> 0
                method.returnType == java.lang.Long.TYPE -> 0L
                else -> null
            }
        })
}
