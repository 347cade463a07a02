package com.tordanor.android.shell

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.tordanor.android.ApplicationTordanor
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.testing.AppLaunchRunner
import com.tordanor.android.testing.awaitUntil
import com.tordanor.android.testing.reportTvDisplayModes
import com.tordanor.android.testing.useServer
import com.tordanor.android.ui_mobile.MobileSingleActivity
import com.tordanor.android.ui_stb.mainframe.StbSingleActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import stubs.server.StreamingServer

/** The main frames as StartActivity opens them (a phone, a TV box), the app pointed at the server stand-in. */
@RunWith(AppLaunchRunner::class)
@Config(application = ApplicationTordanor::class)
class MainFramesTest {
    private val server = StreamingServer().start()

    @After
    fun stop() = server.stop()

    @Test
    @Config(qualifiers = "w411dp-h891dp-port")
    fun phoneMainFrameStartsAndFollowsTheMainFrameToTheSignIn() {
        val activity = start(MobileSingleActivity::class.java)

        awaitUntil { activity.viewModel.appState.value.route == NavigationItems.LOGIN.name }
    }

    @Test
    @Config(qualifiers = "television")
    fun tvBoxMainFrameStartsAndFollowsTheMainFrameToTheSignIn() {
        reportTvDisplayModes()

        val activity = start(StbSingleActivity::class.java)

        awaitUntil { activity.viewModel.route.value == NavigationItems.LOGIN.name }
        assertEquals(NavigationItems.LOGIN.name, activity.viewModel.route.value)
    }

    private fun <A : android.app.Activity> start(type: Class<A>): A {
        val app = ApplicationProvider.getApplicationContext<ApplicationTordanor>()
        app.useServer(server)
        // Firebase's session service cannot be bound on this host: its thread's error is not the app's.
        val appHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            if (!thread.name.startsWith("Firebase")) appHandler?.uncaughtException(thread, error)
        }
        // The activity gets a context of its own, with its display, as on a device.
        System.setProperty("robolectric.createActivityContexts", "true")
        return Robolectric.buildActivity(type, Intent(app, type)).setup().get()
    }
}
