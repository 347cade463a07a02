/*
 * Draws My List on a phone screen with its view model over the phone harness. It checks that a
 * favourited film is listed and that tapping it opens its details. The film is favourited and the
 * view model reaches its Content state before drawing, so the screen composes with data already
 * present. The click must then move the films model into its Preview state with that film
 * selected.
 */
package com.tordanor.android.my_list_ui

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.movie.MoviesModel.GlobalMoviesModelState
import com.tordanor.android.my_list_ui.mobile.MobileMyListScreen
import com.tordanor.android.my_list_ui.mobile.MobileMyListViewModel
import com.tordanor.android.my_list_ui.stb.compose.MyListUiStateMain
import com.tordanor.android.vod_core.awaitValue
import com.tordanor.android.vod_ui.drawPhoneScreen
import com.tordanor.android.vod_ui.phoneHarness
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * My List on a phone, drawn with its view model on the server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class MobileMyListScreenTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()
    private val harness = phoneHarness()

    @After
    fun close() = harness.close()

    @Test
    fun aFilmInMyListIsShownAndOpensItsDetails() {
        val harbourLights = runBlocking { harness.vodRepository.getMovieSingleItem(202)!! }
        harness.movies.onAction(CommonAction.UpdateFavoriteStateAction(harbourLights, true))
        awaitValue { harbourLights.isFavorite.takeIf { it } }
        // onCreateLogic starts the view model's loading, and the wait on uiState below holds until
        // it yields Content.
        val viewModel = MobileMyListViewModel(harness.myList).also { it.onCreateLogic() }
        awaitValue { viewModel.uiState.value as? MyListUiStateMain.Content }
        compose.drawPhoneScreen { MobileMyListScreen(viewModel) }

        // Waits up to 15 seconds for the row title to appear; waitUntil throws if it never does.
        compose.waitUntil(15_000) { compose.onAllNodes(androidx.compose.ui.test.hasText("Favorite Movies")).fetchSemanticsNodes().isNotEmpty() }
        // The first node with a click action is clicked, and the assertions below expect it to
        // open the favourited film.
        compose.onAllNodes(hasClickAction())[0].performClick()

        // The film opens in the films feature, in its details.
        awaitValue { harness.movies.model.getMovieGlobalState() as? GlobalMoviesModelState.Preview }
        assertEquals("Harbour Lights", harness.movies.model.selectedMovie?.name)
    }
}
