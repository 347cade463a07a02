package com.tordanor.android.home

import android.Manifest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.filter
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.compose.ui.test.swipeUp
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import co.appmastery.karostream.R
import com.tordanor.android.ApplicationTordanor
import com.tordanor.android.base_core.domain.CustomSourceType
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
    fun theHomesNextRowsComeAsTheUserScrollsAndARowsItemOfEachKindOpens() {
        val frame = home()
        val route = { frame.viewModel.appState.value.route }
        // Each row's first item, what it opens and what shows there; the bundles' row comes with the second page of rows.
        listOf(
            Triple("Events", NavigationItems.LIVE_EVENTS_MAIN, "City Marathon"),
            Triple("Live Channels You May Like", NavigationItems.TV_MAIN_SCREEN, "Daily News"),
            Triple("Last Added Movies", NavigationItems.MOVIE_MAIN, "Night Runner"),
            Triple("Last Added Series", NavigationItems.TV_SHOW, "Harbour Police"),
            Triple("Movies Extras", NavigationItems.MOVIE_MAIN, "Movies Extras"),
        ).forEachIndexed { index, (row, opens, shows) ->
            tapFirstCardOf(row, index)
            awaitUntil { route() == opens.name && compose.onAllNodesWithText(shows, substring = true).fetchSemanticsNodes().isNotEmpty() }
            frame.onBackPressedDispatcher.onBackPressed()
            awaitUntil { route() == NavigationItems.HOME.name }
        }
        // The bundle's own films were listed.
        assertEquals(listOf(201, 204, 207), (app.movieUseCase.model.getMovieGlobalState().type as CustomSourceType.CustomBundleType).bundleItem?.vodIds)
    }

    /** Scrolls the home until the row's header is on screen (rows above index come first) and taps the row's first card. */
    private fun tapFirstCardOf(row: String, index: Int) {
        repeat(12) {
            val header = compose.onAllNodesWithText(row).fetchSemanticsNodes().firstOrNull()?.boundsInRoot
            if (header != null && header.top > 0f && header.bottom < 600f) {
                compose.onAllNodes(hasClickAction()).filter(SemanticsMatcher("the first card of $row") { it.boundsInRoot.top in header.bottom..header.bottom + 40f })[0].performClick()
                return
            }
            awaitUntil { compose.onAllNodes(hasScrollAction()).fetchSemanticsNodes().isNotEmpty() }
            val up = header?.let { it.bottom >= 600f } ?: compose.onAllNodesWithText("Events").fetchSemanticsNodes().isNotEmpty() || index > 3
            compose.onAllNodes(hasScrollAction())[0].performTouchInput {
                if (up) swipeUp(startY = bottom * 0.7f, endY = bottom * 0.4f) else swipeDown(startY = bottom * 0.3f, endY = bottom * 0.6f)
            }
        }
        throw AssertionError("the home shows no row $row")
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
