/*
 * Tests the films use case through the mobile view model on a fresh ContentHarness. Each test
 * first navigates through the master brain with a films model state and a film, then starts
 * MobileMoviesViewModel and waits on its uiState or mediaObjectState. Paid and locked outcomes are
 * read from the first content state the media object reaches after NotLoad, through play.
 */
package com.tordanor.android.vod_core

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.SpecialCategoryHelper
import com.tordanor.android.base_core.domain.dictionary.AppDictionary
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.testing.answering
import com.tordanor.android.vod_ui.presentation.stb.movies.MovieMainUiState
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.content_set.PaymentMethod
import com.tordanor.android.base_core.domain.defaultVodStyle
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.media.tordanor_media.ContentState
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.base_core.domain.movie.MovieCategory
import com.tordanor.android.base_core.domain.movie.MoviesModel.GlobalMoviesModelState
import com.tordanor.android.vod_ui.presentation.mobile.movies.MobileMoviesViewModel
import com.tordanor.android.vod_ui.presentation.stb.movies.MoviePreviewUiState
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Films: the main screen's rows, a film's details and its paid state, a film played (a category's list: MobileFilmsScreenTest).
 */
@RunWith(RobolectricTestRunner::class)
class MoviesJobsTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own server and database, closed
     * in close.
     */
    private val harness = ContentHarness()
    /**
     * The Action category, id 10, is used as the source for both the Preview and the Player states
     * below.
     */
    private val actionFilms = CustomSourceType.CustomCategoryType(null, MovieCategory(name = "Action", id = 10), CustomContentType.Vod, defaultVodStyle)

    @After
    fun close() = harness.close()

    // The films feature opens as the master brain sets it up; then its screen's view model starts.
    private fun open(state: GlobalMoviesModelState, movie: Movie?): MobileMoviesViewModel {
        runBlocking {
            harness.brain.onAction(BrainAction.NavigateAction(NavigationItems.HOME, state.navItem, NavigationItems.MOVIE_MAIN,
                MovieAction.UpdateModelState(state, movie, NavigationItems.HOME), false))
        }
        return MobileMoviesViewModel(harness.movies).also { it.onCreateLogic() }
    }

    /**
     * The !! fails the test at once if the server lacks the film.
     */
    private fun film(id: Int) = runBlocking { harness.vodRepository.getMovieSingleItem(id)!! }

    @Test
    fun theFilmsMainScreenShowsItsRowsOfFilms() {
        // The app's own categories (All ...), named by their key as before translations come.
        SpecialCategoryHelper.initialize(object : AppDictionary {
            // The arguments are ignored.
            override fun getStringFromRes(engine: I18nEngine, key: String, vararg args: String) = key
        }, answering(I18nEngine::class.java))
        val viewModel = open(GlobalMoviesModelState.Main(false, false, null, SourceDataType.DefaultType), null)

        // Each safe cast or call yields null until the screen has content, its category source has
        // data and the list is non-empty, so awaitValue waits through an empty first page.
        val rows = awaitValue { (viewModel.uiState.value as? MovieMainUiState.Content)?.pagingSourceCategory?.dataProvider?.data?.value?.content?.takeIf { it.isNotEmpty() } }

        // Maps each row's name to its item names. The cast fails if a row holds an item that is
        // not a BaseNameEntity.
        val shown = rows.associate { row -> row.name to row.items.map { (it as BaseNameEntity).name } }
        // The whole map is the failure message, so a failure shows what the rows held.
        assertTrue(shown.toString(), shown.values.any { "Steel Horizon" in it })
    }

    @Test
    fun aFilmNotBoughtShowsItsPriceAndOpensThePlayerLocked() {
        val steelHorizon = film(204)
        val viewModel = open(GlobalMoviesModelState.Preview(actionFilms, "Action", ""), steelHorizon)

        val details = awaitValue { viewModel.uiState.value as? MoviePreviewUiState.Content }
        val shown = details.selectedItem!!
        assertEquals("Steel Horizon", shown.name)
        // Film 204 is not free and has no purchase that makes it available, so this is false.
        assertFalse(isContentAvailable(shown.free, shown.purchaseInfo))
        // single() throws unless there is exactly one price setting.
        assertEquals(PaymentMethod.PER_ITEM, shown.priceSettings?.single()?.paymentMethod)

        // Switches the feature from the preview to the Player state with the film shown.
        viewModel.onAction(MovieAction.UpdateModelState(GlobalMoviesModelState.Player(actionFilms, "Action", ""), shown, NavigationItems.MOVIE_PREVIEW))

        val mediaObject = awaitValue { viewModel.mediaObjectState.value }
        // Unbought, the film's first state after NotLoad is Paid rather than an address.
        assertTrue(play(mediaObject) is ContentState.Paid)
    }

    @Test
    fun aFreeFilmsAddressGoesToThePlayer() {
        // Opens straight in the Player state, with no preview step.
        val viewModel = open(GlobalMoviesModelState.Player(actionFilms, "Action", ""), film(201))
        val mediaObject = awaitValue { viewModel.mediaObjectState.value }

        // The cast fails the test if the answer is Paid or any state other than Default.
        val playing = play(mediaObject) as ContentState.Default

        assertEquals(201, mediaObject.mediaAnalyticId)
        // The address is the server's base URL followed directly by the stream path, with no
        // separator added.
        assertEquals("${harness.server.baseUrl}streams/vod-201/manifest.mpd", playing.playerItem.mediaUrl?.playbackUrl)
    }

    @Test
    fun aLockedFilmPlayedFromItsCategoryHasNoNextFilm() {
        val dramaFilms = CustomSourceType.CustomCategoryType(null, MovieCategory(name = "Drama", id = 11), CustomContentType.Vod, defaultVodStyle)
        val viewModel = open(GlobalMoviesModelState.Player(dramaFilms, "Drama", ""), film(208))
        val mediaObject = awaitValue { viewModel.mediaObjectState.value }
        // The category's films: Harbour Lights, Quiet Rooms and Paper Boats, which is locked.
        awaitValue { harness.movies.pagingEngine.pagingObjectsStorage[mediaObject.storageKey]?.dataList?.filterNotNull()?.takeIf { it.size == 3 } }

        assertNull(mediaObject.getNextMediaObject())
    }
}
