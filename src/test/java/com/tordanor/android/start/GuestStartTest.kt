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
import com.tordanor.android.testing.launchOnPhone
import com.tordanor.android.testing.signInAsViewer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import stubs.server.StreamingServer

/**
 * A new phone, for a provider with guest mode (the stand-in's default): the app lets it in as a guest, whose
 * home shows the rows; the guest's settings offer the sign-in, where the viewer signs in.
 */
@RunWith(AppLaunchRunner::class)
@Config(application = ApplicationTordanor::class, qualifiers = "w411dp-h891dp-port")
class GuestStartTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val server = StreamingServer().start()

    @After
    fun stop() = server.stop()

    @Test
    fun aNewPhoneIsLetInAsAGuestWhoSignsInFromTheSettings() {
        val app = ApplicationProvider.getApplicationContext<ApplicationTordanor>()
        val frame = app.launchOnPhone(server)
        val route = { frame.viewModel.appState.value.route }

        awaitUntil { compose.onAllNodesWithText("Live Channels You May Like").fetchSemanticsNodes().isNotEmpty() }
        assertEquals(NavigationItems.HOME.name, route())
        // The settings are reached from a section's top bar.
        listOf(R.string.nav_tv, R.string.nav_settings, R.string.sign_in).forEach { tap(app.getString(it)) }
        awaitUntil { route() == NavigationItems.LOGIN.name }
        compose.signInAsViewer(app)
        awaitUntil { route() == NavigationItems.HOME.name }
    }

    private fun tap(text: String) {
        awaitUntil { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(text).performClick()
    }
}
