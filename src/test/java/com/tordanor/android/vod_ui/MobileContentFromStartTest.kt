package com.tordanor.android.vod_ui

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.hasScrollToIndexAction
import com.tordanor.android.base_core.domain.tv_show.TvShowModel
import com.tordanor.android.base_core.domain.movie.MoviesModel.GlobalMoviesModelState
import org.junit.Assert.assertTrue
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
import org.robolectric.Shadows.shadowOf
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
    private val server = StreamingServer().start()
    private val app = ApplicationProvider.getApplicationContext<ApplicationTordanor>()

    @After
    fun stop() = server.stop()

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

    // The cards of the screen's rows, in order (their pictures carry no text).
    private fun card(index: Int): SemanticsNodeInteraction {
        val cards = hasClickAction() and hasParent(hasScrollToIndexAction())
        awaitUntil { compose.onAllNodes(cards).fetchSemanticsNodes().size > index }
        return compose.onAllNodes(cards)[index]
    }

    // The payment offer the phone draws over the screen: the item's name over how to watch and its web-cart link.
    private fun offerShown() = shown("externalId=", substring = true)

    @Test
    fun howToWatchOnAFilmNotPaidForShowsItsPaymentOffer() {
        signedInOn(R.string.nav_movies, NavigationItems.MOVIE_MAIN)
        // Steel Horizon, the second of the Action row (under the recommended row's three and the extras' one).
        card(5).performClick()
        shown(app.getString(R.string.how_to_watch))
        compose.onNodeWithText(app.getString(R.string.how_to_watch)).performClick()

        offerShown()
        compose.onNodeWithText(app.getString(R.string.cancel)).performClick()
        awaitUntil { compose.onAllNodesWithText("externalId=", substring = true).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun anEpisodeNotPaidForShowsItsPaymentOfferNotThePlayer() {
        signedInOn(R.string.nav_movies, NavigationItems.MOVIE_MAIN)
        compose.onNodeWithText(app.getString(R.string.nav_tv_shows)).performClick()
        // Cold Case Files, the third of the Recently Updated row (under the featured row's two cards on screen and the extras' one).
        card(5).performClick()
        shown("The Letter", substring = true)
        compose.onAllNodesWithText("The Letter", substring = true)[0].performClick()

        offerShown()
        assertTrue(app.tvShowUseCase.model.getTvShowGlobalState() !is TvShowModel.GlobalTvShowModelState.Player)
        // Closed, as the film's: the dialog manager outlives this test's app in the JVM.
        compose.onNodeWithText(app.getString(R.string.cancel)).performClick()
        awaitUntil { compose.onAllNodesWithText("externalId=", substring = true).fetchSemanticsNodes().isEmpty() }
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
}
