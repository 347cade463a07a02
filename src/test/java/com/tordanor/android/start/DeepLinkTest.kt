/*
 * Starts the app on a phone from a notification's extras naming TV channel 102, against a local
 * streaming server, signs in as the viewer, and then waits until the main frame is on the TV main
 * screen with that channel selected.
 */
package com.tordanor.android.start

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import com.tordanor.android.ApplicationTordanor
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.tv_core.ChannelModel
import com.tordanor.android.di.DaggerApplicationComponentImpl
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
 * A notification's content (contentType, contentId) that starts the app on a phone: once the viewer
 * has signed in, the main frame opens the channel it names.
 */
@RunWith(AppLaunchRunner::class)
@Config(application = ApplicationTordanor::class, qualifiers = "w411dp-h891dp-port")
class DeepLinkTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    /**
     * JUnit builds a new instance for each test, so each test gets its own started server, which
     * stop() ends after the test.
     */
    private val server = StreamingServer().start()
    private val app = ApplicationProvider.getApplicationContext<ApplicationTordanor>()

    @After
    fun stop() = server.stop()

    @Test
    fun aChannelLinkOpensTheChannelAfterSignIn() {
        // The id goes in as the string "102", but the check below compares the selected item's id
        // with the number 102.
        val frame = app.startOnPhone(server, "contentType" to "tv_channel", "contentId" to "102")
        compose.signInAsViewer(app)

        // channelModelProvider is reached only through the cast to the generated component
        // implementation, and its result is cast to ChannelModel to read selectedChannelItem.
        val channelModel = (app.appComponentsHolder.applicationComponent as DaggerApplicationComponentImpl.ApplicationComponentImplImpl)
            .channelModelProvider.get() as ChannelModel
        // Both conditions must hold in the same poll, so reaching the route before the channel is
        // selected does not end the wait.
        awaitUntil { frame.viewModel.appState.value.route == NavigationItems.TV_MAIN_SCREEN.name && channelModel.selectedChannelItem?.id == 102 }
    }
}
