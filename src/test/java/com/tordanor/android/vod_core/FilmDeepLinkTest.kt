package com.tordanor.android.vod_core

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import co.appmastery.karostream.R
import com.tordanor.android.ApplicationTordanor
import com.tordanor.android.StartActivity
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.movie.MoviesModel.GlobalMoviesModelState
import com.tordanor.android.testing.AppLaunchRunner
import com.tordanor.android.testing.awaitUntil
import com.tordanor.android.testing.useServer
import com.tordanor.android.ui_mobile.MobileSingleActivity
import java.time.Duration
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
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

    @After
    fun stop() = server.stop()

    @Test
    fun aFilmLinkOpensTheFilmsDetailsAfterSignIn() {
        val app = ApplicationProvider.getApplicationContext<ApplicationTordanor>()
        app.useServer(server)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            .putExtra("contentType", "movie").putExtra("contentId", "201")
        Robolectric.buildActivity(StartActivity::class.java, launch).setup()
        val frame = Robolectric.buildActivity(MobileSingleActivity::class.java, nextStartedActivity(app)).setup().get()
        awaitUntil { frame.viewModel.appState.value.route == NavigationItems.LOGIN.name }

        awaitUntil { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size == 2 }
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("viewer")
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("secret")
        compose.onNodeWithText(app.getString(R.string.submit)).performClick()
        awaitUntil { compose.onAllNodesWithText("Ada").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Ada").performClick()

        val movies = app.movieUseCase.model
        awaitUntil {
            frame.viewModel.appState.value.route == NavigationItems.MOVIE_MAIN.name &&
                movies.getMovieGlobalState() is GlobalMoviesModelState.Preview && movies.selectedMovie?.id == 201
        }
        awaitUntil { compose.onAllNodesWithText("Night Runner").fetchSemanticsNodes().isNotEmpty() }
    }

    /** Runs the main looper, its clock included (the splash waits three seconds), until an activity is started. */
    private fun nextStartedActivity(app: ApplicationTordanor): Intent {
        val deadline = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(app).nextStartedActivity?.let { return it }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        throw AssertionError("StartActivity started no activity")
    }
}
