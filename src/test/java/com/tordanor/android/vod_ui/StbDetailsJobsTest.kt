/*
 * Checks that the STB film and series view models show the item chosen before they are created.
 * The film test reads film 204 from the harness repository and sends the brain a navigation action
 * that puts it into a Preview state of the Action category. It then builds the view model, runs
 * its creation logic and waits until the preview content names the film. The series test lets the
 * harness open a series' details and checks the series view model the same way. Both rely on the
 * AppConfig installed when the harness is built.
 */
package com.tordanor.android.vod_ui

import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.defaultVodStyle
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.base_core.domain.movie.MovieCategory
import com.tordanor.android.base_core.domain.movie.MoviesModel.GlobalMoviesModelState
import com.tordanor.android.vod_core.ContentHarness
import com.tordanor.android.vod_core.awaitValue
import com.tordanor.android.vod_ui.presentation.stb.movies.MoviePreviewUiState
import com.tordanor.android.vod_ui.presentation.stb.movies.StbMoviesViewModel
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.StbTvShowViewModel
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowPreviewUiState
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The STB details of a film and of a series opened with the item chosen, through the STB view models.
 */
@RunWith(RobolectricTestRunner::class)
class StbDetailsJobsTest {
    /**
     * The harness is built first, then a reflective proxy becomes the global AppConfig. The four
     * named flags answer true and the instance URL an empty string. Any other Boolean member
     * answers false, any Int member 0 and anything else null. JUnit makes a new instance per test,
     * so each test gets a fresh harness and config.
     */
    private val harness = ContentHarness().also {
        AppConfigProvider.initialize(Proxy.newProxyInstance(AppConfig::class.java.classLoader, arrayOf(AppConfig::class.java)) { _, method, _ ->
            when (method.name) {
                "isTvBox", "isSessionValid", "isMoviesEnable", "isTvShowEnable" -> true
                "getInstanceUrl" -> ""
                else -> if (method.returnType == Boolean::class.javaPrimitiveType) false else if (method.returnType == Int::class.javaPrimitiveType) 0 else null
            }
        } as AppConfig)
    }

    /**
     * Runs after each test so the harness is closed before the next instance builds its own.
     */
    @After
    fun close() = harness.close()

    @Test
    fun aFilmsDetailsShowTheChosenFilm() {
        val steelHorizon = runBlocking { harness.vodRepository.getMovieSingleItem(204)!! }
        // Preview mode of the Action category, id 10, of VOD content; the film is shown in it.
        val state = GlobalMoviesModelState.Preview(CustomSourceType.CustomCategoryType(null, MovieCategory(name = "Action", id = 10), CustomContentType.Vod, defaultVodStyle), "Action", "")
        runBlocking {
            // Sent before the view model exists, so its creation logic starts from this navigation
            // and state, from HOME to MOVIE_MAIN.
            harness.brain.onAction(BrainAction.NavigateAction(NavigationItems.HOME, state.navItem, NavigationItems.MOVIE_MAIN,
                MovieAction.UpdateModelState(state, steelHorizon, NavigationItems.HOME), false))
        }
        val viewModel = StbMoviesViewModel(harness.movies).also { it.onCreateLogic() }

        // Until the state is Content with a selected item, the safe cast and property read give
        // null and the wait goes on.
        assertEquals("Steel Horizon", awaitValue { (viewModel.uiState.value as? MoviePreviewUiState.Content)?.selectedItem }.name)
    }

    @Test
    fun aSeriesDetailsShowTheChosenSeries() {
        // The harness puts the series into its details state; the view model is then created on
        // it, as in the film test.
        harness.openSeriesDetails()
        val viewModel = StbTvShowViewModel(harness.tvShows).also { it.onCreateLogic() }

        assertEquals("Harbour Police", awaitValue { (viewModel.uiState.value as? TvShowPreviewUiState.Content)?.selectedItem }.name)
    }
}
