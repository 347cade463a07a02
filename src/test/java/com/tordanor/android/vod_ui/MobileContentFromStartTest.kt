package com.tordanor.android.vod_ui

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.SemanticsMatcher
import com.tordanor.android.base_core.domain.tv_show.TvShowModel
import com.tordanor.android.base_core.domain.movie.MoviesModel.GlobalMoviesModelState
import org.junit.Assert.assertTrue
import androidx.test.core.app.ApplicationProvider
import co.appmastery.karostream.R
import com.tordanor.android.ApplicationTordanor
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.testing.AppLaunchRunner
import com.tordanor.android.testing.awaitUntil
import com.tordanor.android.testing.closeAppWindows
import com.tordanor.android.testing.signInAsViewer
import com.tordanor.android.testing.startOnPhone
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import kotlin.math.abs
import com.tordanor.android.testing.awaitPlaying
import com.tordanor.android.testing.rowCard
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import stubs.server.StreamingServer

/**
 * Films, series, search and the player on a phone, from the launcher through StartActivity and the
 * sign-in screen, with taps, against the server stand-in.
 */
@RunWith(AppLaunchRunner::class)
@Config(application = ApplicationTordanor::class, qualifiers = "w411dp-h891dp-port")
class MobileContentFromStartTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    // Left running until the test's JVM ends: calls the app still has in flight when a test ends would otherwise meet a
    // closed port, and their failure would fail the next test.
    private val server = StreamingServer().start()
    private val app = ApplicationProvider.getApplicationContext<ApplicationTordanor>()

    @After
    fun closeTheApp() = closeAppWindows()

    private fun signedInOn(tab: Int, route: NavigationItems) {
        // The viewer lets the app notify, as the system's dialog would ask.
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        val frame = app.startOnPhone(server)
        compose.signInAsViewer(app)
        awaitUntil { frame.viewModel.appState.value.route == NavigationItems.HOME.name }
        compose.onNodeWithText(app.getString(tab)).performClick()
        awaitUntil { frame.viewModel.appState.value.route == route.name }
    }

    private fun shown(text: String, substring: Boolean = false) = awaitUntil { compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

    // The card at index of the row named, which the user scrolls the screen's rows to (they load one page after another, the
    // featured rows first).
    private fun card(row: String, index: Int): SemanticsNodeInteraction {
        val rows = SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)
        awaitUntil { runCatching { compose.onAllNodes(rows)[0].performScrollToNode(rowCard(row, index)) }.isSuccess }
        return compose.onNode(rowCard(row, index))
    }

    // The payment offer the phone draws over the screen: the item's name over how to watch and its web-cart link, the build's
    // portal with the item's id.
    private fun offerShown(id: Int) = awaitUntil {
        val link = hasText(app.getString(R.string.account_settings_url) + "?", substring = true) and hasText("externalId=$id&", substring = true)
        compose.onAllNodes(link).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun howToWatchOnAFilmNotPaidForShowsItsPaymentOffer() {
        signedInOn(R.string.nav_movies, NavigationItems.MOVIE_MAIN)
        // Steel Horizon, the second of the Action row.
        card("Action", 1).performClick()
        shown(app.getString(R.string.how_to_watch))
        compose.onNodeWithText(app.getString(R.string.how_to_watch)).performClick()

        offerShown(204)
        compose.onNodeWithText(app.getString(R.string.cancel)).performClick()
        awaitUntil { compose.onAllNodesWithText("externalId=", substring = true).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun theSeriesNextPageOfRowsComesAsTheUserScrollsToTheEnd() {
        signedInOn(R.string.nav_movies, NavigationItems.MOVIE_MAIN)
        compose.onNodeWithText(app.getString(R.string.nav_tv_shows)).performClick()
        // Home Kitchen, the first of the Family row, on the rows' second page.
        card("Family", 0).performClick()
        shown("Home Kitchen")
    }

    @Test
    fun anEpisodeNotPaidForShowsItsPaymentOfferNotThePlayer() {
        signedInOn(R.string.nav_movies, NavigationItems.MOVIE_MAIN)
        compose.onNodeWithText(app.getString(R.string.nav_tv_shows)).performClick()
        // Cold Case Files, the second of the Crime row.
        card("Crime", 1).performClick()
        shown("The Letter", substring = true)
        // Each season chosen tells it is locked; Cancel closes that, and the next tap is the episode's: The Photo, The Letter.
        for ((season, episode, id) in listOf(Triple(2, "The Photo", 30321), Triple(1, "The Letter", 30311))) {
            compose.onNodeWithText("Season $season").performClick()
            shown("Cold Case Files: Season $season")
            compose.onNodeWithText(app.getString(R.string.cancel)).performClick()
            shown(episode, substring = true)
            compose.onAllNodesWithText(episode, substring = true)[0].performClick()

            offerShown(id)
            assertTrue(app.tvShowUseCase.model.getTvShowGlobalState() !is TvShowModel.GlobalTvShowModelState.Player)
            // Closed, as the film's.
            compose.onNodeWithText(app.getString(R.string.cancel)).performClick()
            awaitUntil { compose.onAllNodesWithText("externalId=", substring = true).fetchSemanticsNodes().isEmpty() }
        }
    }

    @Test
    fun aFilmChosenInTheSearchResultsOpensItsDetails() {
        signedInOn(R.string.nav_search, NavigationItems.GLOBAL_SEARCH)
        awaitUntil { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("quiet")
        compose.onAllNodes(hasSetTextAction())[0].performImeAction()
        shown("Quiet Rooms")
        compose.onNodeWithText("Quiet Rooms").performClick()

        // The films open on that film's details, not on their main screen.
        awaitUntil { app.movieUseCase.model.getMovieGlobalState() is GlobalMoviesModelState.Preview && app.movieUseCase.model.selectedMovie?.id == 205 }
        shown(app.getString(R.string.play))
    }

    @Test
    fun aFilmIsPlayedFromItsDetailsAndNpawFollowsIt() {
        signedInOn(R.string.nav_movies, NavigationItems.MOVIE_MAIN)
        // Night Runner, the first of the Action row.
        card("Action", 0).performClick()
        shown(app.getString(R.string.play))
        compose.onNodeWithText(app.getString(R.string.play)).performClick()

        compose.awaitPlaying(app, "streams/vod-201/manifest.mpd")
        // NPAW is on for the viewer's provider: the player's adapter follows the view.
        assertTrue(ShadowLog.getLogsForTag("NpawVideo").any { "start" in it.msg })
    }

    @Test
    fun aTappedEpisodePlaysAndThePlayersArrowsPlayTheNextAndThePreviousEpisode() {
        signedInOn(R.string.nav_movies, NavigationItems.MOVIE_MAIN)
        compose.onNodeWithText(app.getString(R.string.nav_tv_shows)).performClick()
        // Harbour Police, the first of the Crime row.
        card("Crime", 0).performClick()
        shown("Low Tide", substring = true)
        compose.onAllNodesWithText("Low Tide", substring = true)[0].performClick()
        compose.awaitPlaying(app, "streams/episode-30111/manifest.mpd")

        tapArrow(next = true)
        compose.awaitPlaying(app, "streams/episode-30112/manifest.mpd")
        tapArrow(next = false)
        compose.awaitPlaying(app, "streams/episode-30111/manifest.mpd")
    }

    // Taps the player (its controls show, and hide again after a while) until the arrow beside its centre play/pause button is
    // there, and taps the arrow: next on the right, previous on the left.
    private fun tapArrow(next: Boolean) {
        val button = SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and hasClickAction()
        repeat(5) {
            val player = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes().maxBy { it.size.width * it.size.height }
            val centre = player.boundsInWindow.center
            val arrow = compose.onAllNodes(button).fetchSemanticsNodes().firstOrNull {
                abs(it.boundsInWindow.center.y - centre.y) < 1f && if (next) it.boundsInWindow.left > centre.x else it.boundsInWindow.right < centre.x
            }
            if (arrow != null) return compose.onNode(SemanticsMatcher("arrow") { it.id == arrow.id }).performClick().let {}
            compose.onNode(SemanticsMatcher("player") { it.id == player.id }).performClick()
        }
        throw AssertionError("the player shows no ${if (next) "next" else "previous"} arrow")
    }

    @Test
    fun anEventOnAirIsPlayedFromItsDetails() {
        signedInOn(R.string.nav_tv, NavigationItems.TV_MAIN_SCREEN)
        compose.onNodeWithText(app.getString(R.string.nav_live_events)).performClick()
        shown("City Marathon")
        compose.onAllNodesWithText("City Marathon")[0].performClick()
        shown(app.getString(R.string.play))
        compose.onNodeWithText(app.getString(R.string.play)).performClick()

        compose.awaitPlaying(app, "streams/event-401/manifest.mpd")
    }
    @Test
    fun aLockedFilmAsksForThePinAndOpensWithTheRightOne() {
        signedInOn(R.string.nav_movies, NavigationItems.MOVIE_MAIN)
        // Paper Boats, the third of the Drama row, is under the parental lock.
        card("Drama", 2).performClick()
        awaitUntil { pinAsked() }

        enterPin("1234")
        // A wrong PIN leaves the popup up and the film closed.
        assertTrue(pinAsked())
        assertTrue(app.movieUseCase.model.getMovieGlobalState() !is GlobalMoviesModelState.Preview)
        enterPin("4321")
        awaitUntil { app.movieUseCase.model.getMovieGlobalState() is GlobalMoviesModelState.Preview && app.movieUseCase.model.selectedMovie?.id == 208 }
        awaitUntil { !pinAsked() }
    }

    // The PIN popup's hidden field.
    private fun pinAsked() = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Password)).fetchSemanticsNodes().isNotEmpty()

    private fun enterPin(pin: String) {
        compose.onNode(hasSetTextAction()).performTextInput(pin)
        compose.onNodeWithText(app.getString(R.string.ok)).performClick()
        compose.waitForIdle()
    }
}
