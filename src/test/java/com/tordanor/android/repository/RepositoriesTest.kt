/*
 * Builds real TV, VOD and sign-in repositories over an in-process streaming server, an in-memory
 * Room database and the app's shared preferences. It checks that server answers are stored and
 * returned as domain types. The init block prepares the process-wide singletons the repositories
 * read (Firebase, app config, server relax, special categories) using proxies from answering. It
 * then builds one ApiGetImpl aimed at the server. Tests sign in first so the session and feature
 * flags exist, then build repositories sharing that api, database and preferences. Stopping the
 * server partway through shows what is served from the database.
 */
package com.tordanor.android.repository

import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Bundle
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.tordanor.android.base_core.ServerRelaxEngine
import com.tordanor.android.base_core.ServerRelaxProvider
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_core.domain.PosterSize
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.Style
import com.tordanor.android.base_core.domain.SpecialCategoryHelper
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.dictionary.AppDictionary
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.ssl.AppCertificateProvider
import com.tordanor.android.base_ui.AnnouncementsProcessing
import com.tordanor.android.data_db.db.AppDataBase
import com.tordanor.android.data_db.db.catchup.CatchupDbSourceImpl
import com.tordanor.android.data_db.db.catchup.entity.CatchupProgrammeDb
import com.tordanor.android.data_db.db.tv.TvDbSourceImpl
import com.tordanor.android.data_db.db.vod.VodDbSourceImpl
import com.tordanor.android.data_db.shared_preferences.TordanorSharedPreferences
import com.tordanor.android.data_net.ApiGetImpl
import com.tordanor.android.data_net.ApiProvider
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
import com.tordanor.android.repository.login.data_source.LoginNetDataSource
import com.tordanor.android.repository.login.data_source.LoginSharedPrefDataSource
import com.tordanor.android.repository.login.repository.LoginRepositoryImpl
import com.tordanor.android.repository.main_frame.MainFrameRepositoryImpl
import com.tordanor.android.repository.main_frame.data_source.MainFrameNetSource
import com.tordanor.android.repository.tv.data_source.TvNetDataSource
import com.tordanor.android.repository.tv.repository.LiveRepositoryImpl
import com.tordanor.android.repository.vod.data_source.VodNetDataSource
import com.tordanor.android.repository.vod.repository.VodRepositoryImpl
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StreamingServer

/**
 * One repository of each kind (TV, films, sign-in) against the server stand-in, with Room on
 * Robolectric's SQLite and the app's shared preferences: what the server answers arrives as domain
 * types.
 */
@RunWith(RobolectricTestRunner::class)
class RepositoriesTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val server = StreamingServer().start()
    /**
     * Lives only in memory for this test; main-thread queries are allowed because the assertions
     * call DAOs from runBlocking on the test thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, AppDataBase::class.java).allowMainThreadQueries().build()
    /**
     * prefs and api are assigned in init, after the singletons they depend on are set up.
     */
    private val prefs: TordanorSharedPreferences
    private val api: ApiGetImpl

    init {
        // QAUtils reports to Crashlytics: Firebase finds its registrars on the discovery service, as
        // the libraries' merged manifest would list them.
        shadowOf(context.packageManager).addOrUpdateService(ServiceInfo().apply {
            packageName = context.packageName
            name = "com.google.firebase.components.ComponentDiscoveryService"
            metaData = Bundle().apply {
                // Each name becomes a metadata key under the component-discovery prefix, paired
                // with the marker value the discovery reads.
                listOf("FirebaseCommonKtxRegistrar", "crashlytics.CrashlyticsRegistrar", "installations.FirebaseInstallationsRegistrar",
                    "datatransport.TransportRegistrar", "sessions.FirebaseSessionsRegistrar")
                    .forEach { putString("com.google.firebase.components:com.google.firebase.$it", "com.google.firebase.components.ComponentRegistrar") }
            }
        })
        // initializeApp throws if the default app already exists, so it runs only when no app has
        // been created in this process yet.
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(context, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("test").setApiKey("key").build())
        }
        // Only getInstanceUrl and isCatchupEnable are answered; every other AppConfig method falls
        // back to answering's defaults.
        AppConfigProvider.initialize(answering(AppConfig::class.java, "getInstanceUrl" to "", "isCatchupEnable" to true))
        ServerRelaxProvider.initialize(answering(ServerRelaxEngine::class.java))
        // The app's own categories (All, featured, ...), named by the key as the app does before it
        // has translations.
        SpecialCategoryHelper.initialize(object : AppDictionary {
            override fun getStringFromRes(engine: I18nEngine, key: String, vararg args: String) = key
        }, answering(I18nEngine::class.java))
        // Clears the cookies held by ApiProvider so a session from an earlier test in the same
        // process does not carry over.
        ApiProvider.clearCookie()
        prefs = TordanorSharedPreferences(context)
        // The api targets server.baseUrl; SystemProvider answers isApiVersionV3 with true and
        // every other method by default.
        api = ApiGetImpl(answering(AppCertificateProvider::class.java), server.baseUrl, AnnouncementsProcessing(),
            answering(SystemProvider::class.java, "isApiVersionV3" to true))
    }

    @After
    fun stop() {
        db.close()
        server.stop()
    }

    /**
     * Signs in with fixed device identifiers, with only the password varying; callers save the
     * answer's data as feature availability.
     */
    private fun signIn(password: String) = runBlocking {
        api.login("00:11:22:33:44:55", "SN-1", "998", "viewer", password, null, "Robolectric", null, null, "stb", null, false, null)
    }

    /**
     * Every sub-repository shares the same api, database DAOs and preferences, so what one stores
     * the others can read.
     */
    private fun tvRepository() = TVRepositoryImpl(
        LiveRepositoryImpl(TvNetDataSource().also { it.api = api }, TvDbSourceImpl(db.getTvDao(), prefs)),
        EpgRepositoryImpl(EpgNetDataSource().also { it.api = api }, EpgInternalDataSource()),
        CatchupRepositoryImpl(CatchupNetDataSource().also { it.api = api },
            CatchupInternalDataSource().also { it.dbSource = CatchupDbSourceImpl(db.getCatchupDao()) }),
        prefs,
        CarouselsRepositoryImpl(CarouselsNetDataSource().also { it.api = api }, prefs),
        BundleRepositoryImpl(BundleNetSource().also { it.api = api }),
    )

    @Test
    fun tvContentUpdateStoresTheChannelsAndServesThemAsChannelItemsWithTheirCatchups() = runBlocking {
        // Feature availability from the sign-in answer is saved before the repository is built and
        // asked to update.
        prefs.saveFeaturesAvailability(signIn("secret").data!!)
        val tv = tvRepository()

        assertEquals(RequestStatus.SUCCESS, tv.updateTvContent().requestStatus)

        // The app's "All" category is stored ahead of the server's.
        assertEquals(listOf(SpecialCategoryHelper.ALL_CATEGORY_ID, 90000001, 90000002, 90000003), db.getTvDao().getCategories().map { it.id })
        assertEquals(listOf(101, 104), db.getTvDao().getChannelsForCategory(90000001).map { it.id })
        // The All category is requested through a custom source type wrapping
        // SpecialCategoryHelper.allCategory, with channels returned in the order asserted below.
        val all = CustomSourceType.CustomCategoryType(null, SpecialCategoryHelper.allCategory, CustomContentType.TvChannel, Style(PosterSize.S, PosterOrientation.Horizontal))
        val items = tv.getTvChannels(all, true).data!!
        assertEquals(listOf("Daily News", "Arena Sport", "Toon Time", "Info 24", "Premium Cinema"), items.map { it.channel.name })
        // Only two of the five channel items carry a catch-up, with IDs 1001 and 1002, and channel
        // 103 has none.
        assertEquals(listOf(1001, 1002), items.mapNotNull { it.catchupItem?.catchup?.id })
        // Looking up ID 102 returns an item equal to the second one in the list.
        assertEquals(items[1], tv.getChannelItemById(102))
        assertNotNull(tv.getCatchupByChannelId(101))
        assertNull(tv.getCatchupByChannelId(103))
    }

    @Test
    fun recentlyWatchedCatchupsStayStoredWhenTheCatchUpRequestFails() = runBlocking {
        prefs.saveFeaturesAvailability(signIn("secret").data!!)
        val now = System.currentTimeMillis()
        // The programme with ID 7 is inserted directly and marked as watched now; 1_800_000 ms is
        // 30 minutes and 3_600_000 ms is an hour before now.
        db.getCatchupDao().insertProgramme(CatchupProgrammeDb(now - 1_800_000, now - 3_600_000, "Morning", 101, null, "Daily News", 1001, 7, lastWatchedTime = now, channelNumber = 1))
        // With the server stopped, the update's requests fail; the test only asserts that the
        // recently watched row survives.
        server.stop()

        tvRepository().updateTvContent()

        assertEquals(listOf(7), db.getCatchupDao().getRecentlyWatched().map { it.id })
    }

    @Test
    fun aFilmPageArrivesAsMoviesAndIsServedFromTheCacheAfterwards() = runBlocking {
        signIn("secret")
        val vod = VodRepositoryImpl(VodNetDataSource().also { it.api = api }, VodDbSourceImpl(db.getVodDao()), prefs,
            CarouselsRepositoryImpl(CarouselsNetDataSource().also { it.api = api }, prefs), BundleRepositoryImpl(BundleNetSource().also { it.api = api }))

        // The first call reaches the server and fills the cache; the server is stopped before the
        // second, so an equal SUCCESS result can only come from the database.
        val page = vod.getMovieList(1, "3", 0).data!!
        server.stop()
        val again = vod.getMovieList(1, "3", 0)

        assertEquals(listOf("Steel Horizon", "Quiet Rooms", "Double Booking"), page.content?.map { it.name })
        // The total is 8 while the page holds 3 items: the total is the server's count, not the
        // page size.
        assertEquals(8, page.totalElements)
        assertEquals(RequestStatus.SUCCESS, again.requestStatus)
        assertEquals(page, again.data)
    }

    @Test
    fun theSignInAnswerAndTheFeaturesReachTheStoredSettingsTheRepositoriesRead() = runBlocking {
        // LoginRepositoryImpl takes its sources by property assignment, so both are set before it
        // is used.
        val login = LoginRepositoryImpl().apply {
            netDataSource = LoginNetDataSource().also { it.api = api }
            loginSharedPrefDataSource = LoginSharedPrefDataSource(prefs)
        }
        // Shares the login net source and the preferences, so the flags saved below are what it
        // reads.
        val mainFrame = MainFrameRepositoryImpl(prefs, MainFrameNetSource().also { it.api = api }, login.netDataSource)

        val session = login.netDataSource.api.login("00:11:22:33:44:55", "SN-1", "998", "viewer", "secret", null, "Robolectric", null, null, "stb", null, false, null)
        prefs.saveFeaturesAvailability(session.data!!)
        // Feature information is fetched with an empty string argument and stored in preferences,
        // where the assertions on login below read it.
        prefs.setupFeaturesDataAllowed(login.netDataSource.api.getFeaturesInformation("").data)

        assertEquals("viewer", session.data?.loginData?.subscriberName)
        assertEquals(true, mainFrame.isTvEnable)
        assertEquals(true, mainFrame.isCatchupEnable)
        assertEquals("DE", login.countryIso)
        assertEquals(true, login.isResetPasswordAllowed)
        // A trailing slash is dropped on both sides so the comparison does not depend on how the
        // URL is rendered.
        assertEquals(server.baseUrl.removeSuffix("/"), mainFrame.currentServerURL.toString().removeSuffix("/"))
    }

    /**
     * An instance of the interface answering the named methods with the given values; any other
     * method answers false, zero or null by its return type.
     */
    private fun <T> answering(type: Class<T>, vararg answers: Pair<String, Any?>): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
            val answer = answers.toMap()
            // Answers are matched by method name only, so overloads share one answer. Unanswered
            // Boolean, int and long returns get false, 0 or 0L, because a proxy that returns null
            // for a primitive return type throws NullPointerException on unboxing.
            when {
                method.name in answer -> answer[method.name]
                method.returnType == java.lang.Boolean.TYPE -> false
                method.returnType == Integer.TYPE -> 0
                method.returnType == java.lang.Long.TYPE -> 0L
                else -> null
            }
        })
}
