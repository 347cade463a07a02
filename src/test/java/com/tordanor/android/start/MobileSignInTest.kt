package com.tordanor.android.start

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import co.appmastery.karostream.R
import com.tordanor.android.ApplicationTordanor
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.testing.AppLaunchRunner
import com.tordanor.android.testing.awaitUntil
import com.tordanor.android.testing.signInAsViewer
import com.tordanor.android.testing.startOnPhone
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import stubs.server.StreamingServer

/**
 * A viewer signs in on a phone, from the launcher through StartActivity into the mobile main frame,
 * against the server stand-in; the home opens with the server's rows, the bottom bar opens live TV and the
 * films, and back on the home asks whether to leave.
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
    }
}
