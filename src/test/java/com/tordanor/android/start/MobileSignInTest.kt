package com.tordanor.android.start

import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import co.appmastery.karostream.R
import com.tordanor.android.ApplicationTordanor
import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.data_db.shared_preferences.TordanorSharedPreferences
import com.tordanor.android.testing.AppLaunchRunner
import com.tordanor.android.testing.awaitUntil
import com.tordanor.android.testing.signInAsViewer
import com.tordanor.android.testing.startOnPhone
import com.tordanor.android.ui_mobile.MobileSingleActivity
import java.net.URL
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StreamingServer

/**
 * A viewer signs in on a phone, from the launcher through StartActivity into the mobile main frame,
 * against the server stand-in; the home opens with the server's rows, the bottom bar opens live TV and the
 * films, and back on the home asks whether to leave. A server that can't be reached (at sign-in, or gone
 * later) ends on the no-connection error; the settings' about page and profile form; the maintenance of a
 * later start.
 */
@RunWith(AppLaunchRunner::class)
@Config(application = ApplicationTordanor::class, qualifiers = "w411dp-h891dp-port")
class MobileSignInTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val server = StreamingServer().start()
    private val app = ApplicationProvider.getApplicationContext<ApplicationTordanor>()

    @After
    fun stop() = server.stop()

    @Test
    fun viewerSignsInReachesTheHomeAndOpensTvAndFilmsFromTheBottomBar() {
        val frame = app.startOnPhone(server)
        val route = { frame.viewModel.appState.value.route }

        compose.signInAsViewer(app)
        awaitUntil { route() == NavigationItems.HOME.name }
        // The home draws the server's rows under the banners.
        awaitUntil { compose.onAllNodesWithText("Live Channels You May Like").fetchSemanticsNodes().isNotEmpty() }

        compose.onNodeWithText(app.getString(R.string.nav_tv)).performClick()
        awaitUntil { route() == NavigationItems.TV_MAIN_SCREEN.name }
        compose.onNodeWithText(app.getString(R.string.nav_movies)).performClick()
        awaitUntil { route() == NavigationItems.MOVIE_MAIN.name }

        // Back on the home asks whether to leave the app.
        compose.onNodeWithText(app.getString(R.string.nav_home)).performClick()
        awaitUntil { route() == NavigationItems.HOME.name }
        frame.onBackPressedDispatcher.onBackPressed()
        awaitUntil { compose.onAllNodesWithText(app.getString(R.string.mobile_v3_exit)).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun anUnreachableServerShowsNoConnectionAndTryAgainSignsInOnceItIsBack() {
        val frame = app.startOnPhone(server)
        awaitUntil { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        if (compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size == 1) compose.onAllNodesWithText(app.getString(R.string.email))[0].performClick()
        awaitUntil { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size == 2 }
        val port = URL(server.baseUrl).port
        server.stop()
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("viewer")
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("secret")
        compose.onNodeWithText(app.getString(R.string.submit)).performClick()
        awaitUntil { compose.onAllNodesWithText(app.getString(R.string.no_internet_connection)).fetchSemanticsNodes().isNotEmpty() }

        val back = StreamingServer(port).start().apply { guestModeEnabled = false }
        compose.onNodeWithText(app.getString(R.string.try_again)).performClick()
        compose.signInAsViewer(app)
        awaitUntil { frame.viewModel.appState.value.route == NavigationItems.HOME.name }
        back.stop()
    }

    @Test
    fun theFilmsTabShowsTheAppsErrorOnceTheServerIsGone() {
        val frame = signedIn()
        compose.onNodeWithText(app.getString(R.string.nav_tv)).performClick()
        awaitUntil { frame.viewModel.appState.value.route == NavigationItems.TV_MAIN_SCREEN.name }
        server.stop()

        compose.onNodeWithText(app.getString(R.string.nav_movies)).performClick()

        awaitUntil { frame.viewModel.appState.value.route == NavigationItems.ERROR.name }
        awaitUntil { compose.onAllNodesWithText(app.getString(R.string.no_internet_connection)).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun theAboutPageShowsTheAppsVersion() {
        openSettings(signedIn())
        compose.onNodeWithText(app.getString(R.string.about)).performClick()

        awaitUntil { compose.onAllNodesWithText(app.getString(R.string.version)).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(app.packageManager.getPackageInfo(app.packageName, 0).versionName!!).assertExists()
    }

    @Test
    fun aTooShortProfileNameSaysSo() {
        openSettings(signedIn())
        compose.onNodeWithText(app.getString(R.string.profiles)).performClick()
        awaitUntil { compose.onAllNodesWithText(app.getString(R.string.profile_create)).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(app.getString(R.string.profile_create)).performClick()
        awaitUntil { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }

        compose.onAllNodes(hasSetTextAction())[0].performTextInput("A")
        compose.onNodeWithText(app.getString(R.string.submit)).performClick()

        awaitUntil { compose.onAllNodesWithText(app.getString(R.string.profile_name_too_short)).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun aStartAfterTheMaintenanceIntervalRenewsTheFilmsAndSeriesCaches() {
        val frame = signedIn()
        val preferences = TordanorSharedPreferences(app)
        val signedInAt = preferences.getLastDbMoviesUpdateTime()
        assertTrue(signedInAt > 0)

        // The viewer leaves the app for longer than the maintenance interval and comes back.
        val instrumentation = InstrumentationRegistry.getInstrumentation()
        instrumentation.runOnMainSync { instrumentation.callActivityOnPause(frame); instrumentation.callActivityOnStop(frame) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ConfigValues.MAINTENANCE_INTERVAL.toLong() + 60_000))
        instrumentation.runOnMainSync { instrumentation.callActivityOnRestart(frame); instrumentation.callActivityOnStart(frame); instrumentation.callActivityOnResume(frame) }

        awaitUntil { preferences.getLastDbMoviesUpdateTime() > signedInAt && preferences.getLastDbTvshowUpdateTime() > signedInAt }
        awaitUntil { frame.viewModel.appState.value.route == NavigationItems.HOME.name }
    }

    private fun signedIn(): MobileSingleActivity {
        val frame = app.startOnPhone(server)
        compose.signInAsViewer(app)
        awaitUntil { frame.viewModel.appState.value.route == NavigationItems.HOME.name }
        return frame
    }

    /** The settings, from the films' top bar. */
    private fun openSettings(frame: MobileSingleActivity) {
        compose.onNodeWithText(app.getString(R.string.nav_tv)).performClick()
        compose.onNodeWithText(app.getString(R.string.nav_movies)).performClick()
        awaitUntil { frame.viewModel.appState.value.route == NavigationItems.MOVIE_MAIN.name }
        compose.onNodeWithText(app.getString(R.string.nav_settings)).performClick()
        awaitUntil { compose.onAllNodesWithText(app.getString(R.string.about)).fetchSemanticsNodes().isNotEmpty() }
    }
}
