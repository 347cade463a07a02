package com.tordanor.android.home

import android.Manifest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasText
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
import com.tordanor.android.ui_mobile.MobileSingleActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StreamingServer

/**
 * Home, live TV, the guide and catch-up on a phone and a tablet, from the launcher through the sign-in
 * against the server stand-in, with taps.
 */
@RunWith(AppLaunchRunner::class)
@Config(application = ApplicationTordanor::class, qualifiers = "w411dp-h891dp-port")
class MobileJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val server = StreamingServer().start()
    private val app = ApplicationProvider.getApplicationContext<ApplicationTordanor>()

    @After
    fun stop() = server.stop()

    /** Signed in as the viewer, on the home (the notification permission granted as the user would). */
    private fun home(): MobileSingleActivity {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val frame = app.startOnPhone(server)
        compose.signInAsViewer(app)
        awaitUntil { frame.viewModel.appState.value.route == NavigationItems.HOME.name }
        return frame
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp-port")
    fun onATabletTheGuideListsTheChannelsByNumber() {
        home()
        compose.onNodeWithText(app.getString(R.string.nav_epg)).performClick()
        awaitUntil { compose.onAllNodesWithText("Daily News", substring = true).fetchSemanticsNodes().isNotEmpty() }
        // The channel column, top to bottom.
        val channels = compose.onAllNodes(hasText("  ", substring = true)).fetchSemanticsNodes()
            .map { it.boundsInRoot.top to it.config[SemanticsProperties.Text].joinToString() }
            .filter { (_, text) -> text.matches(Regex("\\d+  .*")) }.sortedBy { it.first }.map { it.second }

        assertEquals(listOf("1  Daily News", "2  Arena Sport", "3  Toon Time", "4  Info 24", "5  Premium Cinema"), channels)
    }
}
