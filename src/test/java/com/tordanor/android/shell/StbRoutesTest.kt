package com.tordanor.android.shell

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ApplicationProvider
import co.appmastery.karostream.R
import com.tordanor.android.ApplicationTordanor
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.testing.AppLaunchRunner
import com.tordanor.android.testing.awaitUntil
import com.tordanor.android.testing.startStbFrame
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import stubs.server.StreamingServer

/** The STB frame's routes: the route the main frame's state names opens its screen. */
@RunWith(AppLaunchRunner::class)
@Config(application = ApplicationTordanor::class, qualifiers = "television")
class StbRoutesTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    // Left running until the test's JVM ends: calls the frame still has in flight when the compose rule
    // tears down would otherwise meet a closed port.
    private val server = StreamingServer().start()

    @Test
    fun errorReachingTheMainFrameOpensTheErrorScreen() {
        val app = ApplicationProvider.getApplicationContext<ApplicationTordanor>()
        val activity = app.startStbFrame(server)

        runBlocking { app.masterBrain.onAction(BrainAction.ErrorAction(DataResult<Unit>(RequestStatus.ERROR("failed", null, internalError = InternalErrorResult.NO_INTERNET_CONNECTION)))) }

        awaitUntil { activity.viewModel.route.value == NavigationItems.ERROR.name }
        awaitUntil { compose.onAllNodesWithText(app.getString(R.string.no_internet_connection)).fetchSemanticsNodes().isNotEmpty() }
    }
}
