package com.tordanor.android.shell

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import com.tordanor.android.ApplicationTordanor
import com.tordanor.android.testing.AppLaunchRunner
import com.tordanor.android.testing.useTvBox
import com.tordanor.android.ui_stb.mainframe.StbSingleActivity
import com.tordanor.android.ui_stb.mainframe.screensaver.ScreenSaverTimeCheckingService
import com.tordanor.android.ui_stb.mainframe.screensaver.ScreenSaverWarningDialog
import java.time.Duration
import android.view.KeyEvent
import com.tordanor.android.testing.pressKey
import com.tordanor.android.ui_stb.mainframe.screensaver.ScreenSaverActivity
import org.junit.Assert.assertEquals
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.runner.lifecycle.ActivityLifecycleCallback
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import co.appmastery.karostream.R
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.testing.awaitUntil
import com.tordanor.android.testing.moveFocusTo
import com.tordanor.android.testing.signInOnTv
import com.tordanor.android.testing.startStbFrame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.server.StreamingServer

/**
 * The STB frame left without a key press: a minute before the screensaver time the warning shows;
 * its countdown ends in the screensaver, and a key there goes back. A language chosen in the settings
 * with the remote rebuilds the frame once, in that language.
 */
@RunWith(AppLaunchRunner::class)
@Config(application = ApplicationTordanor::class, qualifiers = "television")
class ScreenSaverTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    // Left running until the test's JVM ends, as in StbRoutesTest.
    private val server = StreamingServer().start()

    @Test
    fun theWarningCountsDownToTheScreensaverThatAKeyLeaves() {
        val app = ApplicationProvider.getApplicationContext<ApplicationTordanor>()
        app.useTvBox(server)
        // On, after two minutes, as the server's sign-in would store it.
        app.getSharedPreferences("Shared_Pref", Context.MODE_PRIVATE).edit().putBoolean("PREFS_IS_SCREENSAVER_ENABLED", true)
            .putLong("PREFS_USERDATA_SCREEN_SAVER_TIME", 2L).commit()
        // Android binds the frame to the app's own service.
        val service = Robolectric.setupService(ScreenSaverTimeCheckingService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, ScreenSaverTimeCheckingService::class.java), service.onBind(Intent()))
        Robolectric.buildActivity(StbSingleActivity::class.java, Intent(app, StbSingleActivity::class.java)).setup()

        idle(Duration.ofSeconds(61))
        assertTrue(ShadowDialog.getLatestDialog() is ScreenSaverWarningDialog)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        // The warning counts down on the Compose clock, a second a step (each step after a frame).
        var screensaver: Intent? = null
        repeat(150) {
            if (screensaver == null) {
                compose.mainClock.advanceTimeBy(1000)
                idle(Duration.ofMillis(100))
                screensaver = shadowOf(app).nextStartedActivity
            }
        }
        assertEquals(ScreenSaverActivity::class.java.name, screensaver?.component?.className)
        val activity = Robolectric.buildActivity(ScreenSaverActivity::class.java, screensaver).setup().get()
        idle(Duration.ofSeconds(1))
        activity.pressKey(KeyEvent.KEYCODE_DPAD_CENTER)

        assertTrue(activity.isFinishing)
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television")
    fun aLanguageChosenInTheSettingsRebuildsTheFrameOnceInThatLanguage() {
        val app = ApplicationProvider.getApplicationContext<ApplicationTordanor>()
        val frame = app.startStbFrame(server)
        compose.signInOnTv(frame)
        compose.moveFocusTo(frame, hasContentDescription("Settings"))
        awaitUntil { frame.viewModel.route.value == NavigationItems.SETTINGS.name }
        compose.moveFocusTo(frame, hasText("Settings") and !hasContentDescription("Settings"))
        compose.moveFocusTo(frame, hasText(app.getString(R.string.interface_language)))
        val built = mutableListOf<StbSingleActivity>()
        val counter = ActivityLifecycleCallback { activity, stage -> if (stage == Stage.CREATED) built += activity as StbSingleActivity }
        ActivityLifecycleMonitorRegistry.getInstance().addLifecycleCallback(counter)

        compose.moveFocusTo(frame, hasText("Deutsch (de)"))

        // The frame is rebuilt once, on the home; its settings show the server's German texts.
        awaitUntil { built.isNotEmpty() && built[0].viewModel.route.value == NavigationItems.HOME.name }
        compose.moveFocusTo(built[0], hasContentDescription("Settings"))
        awaitUntil { compose.onAllNodesWithText("Über").fetchSemanticsNodes().isNotEmpty() }
        assertEquals(1, built.size)
        ActivityLifecycleMonitorRegistry.getInstance().removeLifecycleCallback(counter)
    }

    private fun idle(duration: Duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration)
        Thread.sleep(10)
    }
}
