package com.tordanor.android.start

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.runner.lifecycle.ActivityLifecycleCallback
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import co.appmastery.karostream.R
import com.tordanor.android.AnalyticsEngineImpl
import com.tordanor.android.ApplicationTordanor
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.testing.AppLaunchRunner
import com.tordanor.android.testing.awaitUntil
import com.tordanor.android.testing.signInAsViewer
import com.tordanor.android.testing.startOnPhone
import java.util.concurrent.atomic.AtomicInteger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import stubs.server.StreamingServer

/**
 * A viewer signs in on a phone, from the launcher through StartActivity into the mobile main frame,
 * against the server stand-in; the home opens with the server's rows, the bottom bar opens live TV and the
 * films, and back on the home asks whether to leave. After the sign-in the analytics still take events (a search),
 * and a language chosen in the settings changes the app's texts. "Sign up" registers a new account in
 * the app, verified by the code the server mails.
 */
@RunWith(AppLaunchRunner::class)
@Config(application = ApplicationTordanor::class, qualifiers = "w411dp-h891dp-port")
class MobileSignInTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val server = StreamingServer().start()

    @After
    fun stop() = server.stop()

    @Test
    fun viewerSignsInReachesTheHomeAndOpensTvAndFilmsFromTheBottomBar() {
        val app = ApplicationProvider.getApplicationContext<ApplicationTordanor>()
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
        // Both of the dialog's buttons are on screen: Cancel closes it.
        compose.onNodeWithText(app.getString(R.string.cancel)).assertIsDisplayed().performClick()
        awaitUntil { compose.onAllNodesWithText(app.getString(R.string.mobile_v3_exit)).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun analyticsGoOnAfterTheSignInASearchReachesThem() {
        val app = ApplicationProvider.getApplicationContext<ApplicationTordanor>()
        app.startOnPhone(server)
        compose.signInAsViewer(app)

        tap(app.getString(R.string.nav_search))
        awaitUntil { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size == 1 }
        compose.onNode(hasSetTextAction()).performTextInput("Film")
        compose.onNode(hasSetTextAction()).performImeAction()
        awaitUntil { (AnalyticsEngineProvider.analyticsEngine as AnalyticsEngineImpl).lastEvent is AnalyticsEvent.Search }
    }

    @Test
    fun languageChosenInTheSettingsChangesOnceAndTheSettingsShowIt() {
        val app = ApplicationProvider.getApplicationContext<ApplicationTordanor>()
        app.startOnPhone(server)
        compose.signInAsViewer(app)

        // The settings are reached from the top bar of a section's screen.
        tap(app.getString(R.string.nav_tv))
        tap(app.getString(R.string.nav_settings))
        tap(app.getString(R.string.interface_language))
        val framesBuilt = AtomicInteger()
        val counter = ActivityLifecycleCallback { _, stage -> if (stage == Stage.CREATED) framesBuilt.incrementAndGet() }
        ActivityLifecycleMonitorRegistry.getInstance().addLifecycleCallback(counter)
        tap("Deutsch (de)")
        // The frame is rebuilt once in the new language, on the home; the settings show the server's German texts.
        tap(app.getString(R.string.nav_tv))
        tap(app.getString(R.string.nav_settings))
        awaitUntil { compose.onAllNodesWithText("Über").fetchSemanticsNodes().isNotEmpty() }
        assertEquals(1, framesBuilt.get())
        ActivityLifecycleMonitorRegistry.getInstance().removeLifecycleCallback(counter)
    }

    @Test
    fun signUpRegistersInTheAppWithTheMailedCodeAndTheNewAccountSignsIn() {
        val app = ApplicationProvider.getApplicationContext<ApplicationTordanor>()
        app.startOnPhone(server)

        tap(app.getString(R.string.sign_up))
        awaitUntil { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size == 3 }
        listOf("bo@example.org", "bo", "pw1").forEachIndexed { i, text -> compose.onAllNodes(hasSetTextAction())[i].performTextInput(text) }
        compose.onNode(hasText(app.getString(R.string.sign_up)) and hasClickAction()).performClick()
        // The code the server mailed is typed on the verification screen.
        awaitUntil { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size == 1 && server.outbox["bo@example.org"] != null }
        compose.onNode(hasSetTextAction()).performTextInput(server.outbox["bo@example.org"]!!)
        compose.onNode(hasText(app.getString(R.string.submit)) and hasClickAction()).performClick()
        tap(app.getString(R.string.sign_in))
        compose.signInAsViewer(app, "bo", "pw1")
    }

    private fun tap(text: String) {
        awaitUntil { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(text).performClick()
    }
}
