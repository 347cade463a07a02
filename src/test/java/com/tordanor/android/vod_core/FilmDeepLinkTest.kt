/*
 * Launches the whole application on a phone-sized screen with a notification's extras naming film
 * 201, signs the viewer in, and checks the films feature opens on that film. Each test instance
 * starts its own stub server and stops it afterwards.
 */
package com.tordanor.android.vod_core

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ApplicationProvider
import com.tordanor.android.ApplicationTordanor
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.movie.MoviesModel.GlobalMoviesModelState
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
 * A notification's film (contentType "movie", contentId) that starts the app on a phone: once the
 * viewer has signed in, the films feature opens that film's details.
 */
@RunWith(AppLaunchRunner::class)
@Config(application = ApplicationTordanor::class, qualifiers = "w411dp-h891dp-port")
class FilmDeepLinkTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val server = StreamingServer().start()
    private val app = ApplicationProvider.getApplicationContext<ApplicationTordanor>()

    @After
    fun stop() = server.stop()

    @Test
    fun aFilmLinkOpensTheFilmsDetailsAfterSignIn() {
        // The extras are passed as string pairs, so the id is "201". The returned frame's view
        // model gives the current route.
        val frame = app.startOnPhone(server, "contentType" to "movie", "contentId" to "201")
        compose.signInAsViewer(app)

        val movies = app.movieUseCase.model
        // All three must hold together, so neither the films main screen nor another film's
        // preview passes.
        awaitUntil {
            frame.viewModel.appState.value.route == NavigationItems.MOVIE_MAIN.name &&
                movies.getMovieGlobalState() is GlobalMoviesModelState.Preview && movies.selectedMovie?.id == 201
        }
        // Waits until the film's title is drawn, not just selected in the model.
        awaitUntil { compose.onAllNodesWithText("Night Runner").fetchSemanticsNodes().isNotEmpty() }
    }
}
