/*
 * Drives the phone's films feature through its view model and its drawn screen: a category list
 * into a film's details, an unpaid film's payment popup, the favourite heart and the trailer, and
 * the player's Next. Each test first sends the navigation action that puts the shared movies model
 * into the wanted state, then builds and starts the view model, and only then draws the screen or
 * calls its player handler. Results are read through awaitValue, with as? casts and takeIf so that
 * a null block result means the wanted state has not come yet.
 */
package com.tordanor.android.vod_ui

import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.defaultVodStyle
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.base_core.domain.movie.MovieCategory
import com.tordanor.android.base_core.domain.movie.MoviesModel.GlobalMoviesModelState
import com.tordanor.android.base_ui.compose.stb.popups.DialogManager
import com.tordanor.android.base_core.domain.media.tordanor_media.ContentState
import com.tordanor.android.vod_core.awaitValue
import com.tordanor.android.vod_core.play
import com.tordanor.android.vod_ui.presentation.mobile.movies.MobileMoviesViewModel
import com.tordanor.android.vod_ui.presentation.mobile.movies.compose.MobileMoviesScreen
import com.tordanor.android.vod_ui.presentation.stb.movies.MovieListUiState
import com.tordanor.android.vod_ui.presentation.stb.movies.MoviePlayerUiState
import com.tordanor.android.vod_ui.presentation.stb.movies.MoviePreviewUiState
import com.tordanor.media_ui.compose.MediaAction
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The films screens on a phone, drawn with their view model on the server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class MobileFilmsScreenTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()
    /**
     * One harness per test, since JUnit builds a new instance for each test method; close()
     * releases it after each one.
     */
    private val harness = phoneHarness()
    /**
     * The Action category, id 10, as a Vod source; its films come in the order Night Runner, Steel
     * Horizon, Cold Trail, which the list test and the Next test both rely on.
     */
    private val actionFilms = CustomSourceType.CustomCategoryType(null, MovieCategory(name = "Action", id = 10), CustomContentType.Vod, defaultVodStyle)

    @After
    fun close() = harness.close()

    // The films feature opens as the master brain sets it up; then its screen's view model starts.
    private fun open(state: GlobalMoviesModelState, movie: Movie?): MobileMoviesViewModel {
        // runBlocking makes the navigation finish before the view model is built, so onCreateLogic
        // starts from the state and movie given here; a null movie leaves the choice to the model.
        runBlocking {
            harness.brain.onAction(BrainAction.NavigateAction(NavigationItems.HOME, state.navItem, NavigationItems.MOVIE_MAIN,
                MovieAction.UpdateModelState(state, movie, NavigationItems.HOME), false))
        }
        return MobileMoviesViewModel(harness.movies).also { it.onCreateLogic() }
    }

    /**
     * Read from the harness's repository by id; the !! throws at once if the id is absent, failing
     * the test before anything is drawn.
     */
    private fun film(id: Int) = runBlocking { harness.vodRepository.getMovieSingleItem(id)!! }

    @Test
    fun aCategorysFilmOpensItsDetails() {
        val viewModel = open(GlobalMoviesModelState.List(actionFilms, "Action", ""), null)
        // The as? cast gives null during loading, so awaitValue waits until the list content
        // arrives.
        val list = awaitValue { viewModel.uiState.value as? MovieListUiState.Content }
        assertEquals(listOf("Night Runner", "Steel Horizon", "Cold Trail"), list.pagingSourceItems.dataList.map { (it as Movie).name })
        // Nothing was selected, so the first film is.
        assertEquals("Night Runner", awaitValue { harness.movies.model.selectedMovie }.name)
        compose.drawPhoneScreen { MobileMoviesScreen(viewModel) {} }

        compose.onNodeWithText("Action").assertExists()
        // The first card of the grid (after the header's back arrow).
        compose.onAllNodes(hasClickAction())[1].performClick()

        // The card click alone moves the view model from its list state to the details of the film
        // clicked.
        val details = awaitValue { viewModel.uiState.value as? MoviePreviewUiState.Content }
        assertEquals("Night Runner", details.selectedItem?.name)
        compose.onNodeWithText("Night Runner").assertExists()
    }

    @Test
    fun aFilmNotBoughtOffersHowToWatchAndItsPaymentPopup() {
        // Film 204 is Steel Horizon, not yet paid for.
        val viewModel = open(GlobalMoviesModelState.Preview(actionFilms, "Action", ""), film(204))
        awaitValue { viewModel.uiState.value as? MoviePreviewUiState.Content }
        // The test's own DialogManager, handed to the screen, so the popup it opens can be read
        // back through dialogDto.
        val dialogs = DialogManager()
        compose.drawPhoneScreen(dialogs) { MobileMoviesScreen(viewModel) {} }

        // An unpaid film's details have no Play button, only How to watch.
        compose.onNodeWithText("Play").assertDoesNotExist()
        compose.onNodeWithText("How to watch").performClick()

        // The server still has it unpaid: its payment popup opens, the player does not.
        assertEquals("Steel Horizon", awaitValue { dialogs.dialogDto.value }.name)
        assertEquals(true, viewModel.uiState.value is MoviePreviewUiState)
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun aFilmsDetailsPutItInMyListAndPlayItsTrailer() {
        // Film 201 is Night Runner.
        val viewModel = open(GlobalMoviesModelState.Preview(actionFilms, "Action", ""), film(201))
        awaitValue { viewModel.uiState.value as? MoviePreviewUiState.Content }
        compose.drawPhoneScreen { MobileMoviesScreen(viewModel) {} }

        // The heart: the poster's only control without a text.
        compose.onAllNodes(hasClickAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text))[0].performClick()
        // takeIf { it } turns false into null, so the wait lasts until the model marks the
        // selected film a favourite.
        awaitValue { harness.movies.model.selectedMovie?.isFavorite?.takeIf { it } }

        compose.onNodeWithText("Trailer").performClick()
        // The Trailer click moves the view model to its trailer player state, still on Night
        // Runner.
        val trailer = awaitValue { viewModel.uiState.value as? MoviePlayerUiState.Trailer }
        assertEquals("Night Runner", trailer.selectedItem.name)
        // play turns the media object into a content state; the cast to ContentState.Default
        // throws on any other state, and the URL must be the harness server's base URL plus the
        // trailer's manifest path.
        assertEquals("${harness.server.baseUrl}streams/vod-201-trailer/manifest.mpd",
            (play(awaitValue { viewModel.mediaObjectState.value }) as ContentState.Default).playerItem.mediaUrl?.playbackUrl)
    }

    @Test
    fun thePlayersNextButtonPlaysTheNextFilmOfTheList() {
        val viewModel = open(GlobalMoviesModelState.Player(actionFilms, "Action", ""), film(201))
        val playing = awaitValue { viewModel.uiState.value as? MoviePlayerUiState.Content }
        // The player's media-action handler, built with the view model's onAction and a state
        // holder seeded with the playing state; it is called directly, without drawing the player
        // screen.
        val player = com.tordanor.android.vod_ui.presentation.mobile.movies.compose.player.MobileMoviePlayerMediaAction(
            viewModel::onAction, androidx.compose.runtime.mutableStateOf(playing))

        player(MediaAction.Next)

        // takeIf skips any state still on film 201, so the wait ends only on the new film; after
        // Night Runner in the list comes Steel Horizon.
        assertEquals("Steel Horizon", awaitValue { (viewModel.uiState.value as? MoviePlayerUiState.Content)?.selectedItem?.takeIf { it.id != 201 } }.name)
    }
}
