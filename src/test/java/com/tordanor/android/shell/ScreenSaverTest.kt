package com.tordanor.android.shell

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.tordanor.android.ApplicationTordanor
import com.tordanor.android.testing.AppLaunchRunner
import com.tordanor.android.testing.useTvBox
import com.tordanor.android.ui_stb.mainframe.StbSingleActivity
import com.tordanor.android.ui_stb.mainframe.screensaver.ScreenSaverTimeCheckingService
import com.tordanor.android.ui_stb.mainframe.screensaver.ScreenSaverWarningDialog
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.server.StreamingServer

/**
 * The STB frame left without a key press: a minute before the screensaver time the warning (its
 * countdown to the screensaver) shows.
 */
@RunWith(AppLaunchRunner::class)
@Config(application = ApplicationTordanor::class, qualifiers = "television")
class ScreenSaverTest {
    // Left running until the test's JVM ends, as in StbRoutesTest.
    private val server = StreamingServer().start()

    @Test
    fun theWarningShowsAfterTheIdleTime() {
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
    }

    private fun idle(duration: Duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration)
        Thread.sleep(10)
    }
}
