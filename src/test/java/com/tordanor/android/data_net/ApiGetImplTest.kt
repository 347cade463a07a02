/*
 * Robolectric tests of ApiGetImpl against a StreamingServer that is started for each test instance
 * and stopped after each test. The init block registers the Firebase components, gives
 * AppConfigProvider and ServerRelaxProvider proxy implementations, clears ApiProvider's cookies
 * and then builds the client on the server's base URL. signIn calls login with fixed device and
 * account values, so calls differ only by password. A successful sign-in opens the session the
 * channel and page requests need. Without it the server answers 401, as the last test checks.
 */
package com.tordanor.android.data_net

import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.tordanor.android.base_core.ServerRelaxEngine
import com.tordanor.android.base_core.ServerRelaxProvider
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.tv_core.TvCategory
import com.tordanor.android.base_core.ssl.AppCertificateProvider
import com.tordanor.android.base_ui.AnnouncementsProcessing
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StreamingServer

/**
 * The API client against the server stand-in, reached through the app's server URL setting.
 */
@RunWith(RobolectricTestRunner::class)
class ApiGetImplTest {
    private val server = StreamingServer().start()
    private val api: ApiGetImpl

    init {
        // QAUtils reports the server URL to Crashlytics: Firebase finds it, as the merged manifest
        // of the libraries would list it, on its discovery service.
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Adds the discovery service to the shadow package manager, with one metadata entry per
        // Firebase registrar.
        shadowOf(context.packageManager).addOrUpdateService(ServiceInfo().apply {
            packageName = context.packageName
            name = "com.google.firebase.components.ComponentDiscoveryService"
            metaData = Bundle().apply {
                // Each key is com.google.firebase.components: followed by the registrar's class
                // name, and each value is ComponentRegistrar; this is the form in which Firebase
                // reads its component list from the service metadata.
                listOf("FirebaseCommonKtxRegistrar", "crashlytics.CrashlyticsRegistrar", "installations.FirebaseInstallationsRegistrar",
                    "datatransport.TransportRegistrar", "sessions.FirebaseSessionsRegistrar")
                    .forEach { putString("com.google.firebase.components:com.google.firebase.$it", "com.google.firebase.components.ComponentRegistrar") }
            }
        })
        // FirebaseApp keeps its default app for the whole process, and a second initializeApp for
        // the default app throws, so the app is initialised only if none exists yet.
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(context, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("test").setApiKey("key").build())
        }
        AppConfigProvider.initialize(answering(AppConfig::class.java, "getInstanceUrl" to ""))
        // getDelayTime answers 0; the other ServerRelaxEngine methods return null.
        ServerRelaxProvider.initialize(answering(ServerRelaxEngine::class.java, "getDelayTime" to 0))
        // Cookies live in ApiProvider rather than in the test instance, so they are cleared to
        // stop a session from an earlier test from carrying over.
        ApiProvider.clearCookie()
        // The certificate provider answers null to everything, and SystemProvider reports the v3
        // API.
        api = ApiGetImpl(answering(AppCertificateProvider::class.java), server.baseUrl, AnnouncementsProcessing(),
            answering(SystemProvider::class.java, "isApiVersionV3" to true))
    }

    @After
    fun stop() = server.stop()

    /**
     * Only the password changes between calls; every other login argument is fixed.
     */
    private fun signIn(password: String) = runBlocking {
        api.login("00:11:22:33:44:55", "SN-1", "998", "viewer", password, null, "Robolectric", null, null, "stb", null, false, null)
    }

    @Test
    fun signInChecksTheCredentialsAndTheSessionOpensTheChannels() = runBlocking {
        // A wrong password comes back as an ERROR status carrying BAD_CREDENTIALS, not as an
        // exception.
        assertEquals(InternalErrorResult.BAD_CREDENTIALS, (signIn("wrong").requestStatus as RequestStatus.ERROR).internalError)

        val session = signIn("secret")
        // Requested after the successful sign-in, for two category ids.
        val channels = api.getTvChannelsList(listOf(TvCategory(90000001, 1, "News"), TvCategory(90000002, 2, "Sports")), false)

        assertEquals("viewer", session.data?.loginData?.subscriberName)
        assertEquals(listOf("Daily News", "Arena Sport", "Toon Time", "Info 24", "Premium Cinema"), channels.data?.channels?.map { it.name })
        assertEquals(false, channels.data?.channels?.last()?.free)
        // Only channels 101 and 104 are paired with category 90000001.
        assertEquals(listOf(101, 104), channels.data?.channelAndCategoryIdsDTOList?.filter { it.categoryId == 90000001 }?.map { it.channelId })
    }

    @Test
    fun aContentPageIsTheAskedPage() = runBlocking {
        signIn("secret")

        // Three items come back, and totalElements reports eight across all pages.
        val page = api.getMoviePage("1", "3", "0", SearchData(null), onlyFavorites = false, onlyRecommended = false).data

        assertEquals(listOf("Steel Horizon", "Quiet Rooms", "Double Booking"), page?.content?.map { it.name })
        assertEquals(8, page?.totalElements)
    }

    @Test
    fun anAnswerWithoutASessionIsNoSession() = runBlocking {
        // No signIn comes first, so the request carries no session.
        val error = api.getTvChannelsList(emptyList(), false).requestStatus as RequestStatus.ERROR

        // The server's 401 is reported both as the raw code and as NO_SESSION.
        assertEquals("401", error.receivedHTTPErrorCode)
        assertEquals(InternalErrorResult.NO_SESSION, error.internalError)
    }

    /** An instance of the interface answering the named methods with the given values, and null otherwise. */
    private fun <T> answering(type: Class<T>, vararg answers: Pair<String, Any?>): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ -> answers.toMap()[method.name] })
}
