package com.tordanor.android.start

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.tordanor.android.ApplicationTordanor
import com.tordanor.android.StartActivity
import com.tordanor.android.testing.AppLaunchRunner
import com.tordanor.android.testing.nextStartedActivity
import com.tordanor.android.ui_mobile.MobileSingleActivity
import com.tordanor.android.utils.SystemProviderImpl
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.server.StreamingServer

/**
 * The app as the launcher starts it on a phone, pointed at the server stand-in by its instance URL
 * setting, followed into the main frame; the main frame's screen is saved to
 * target/screenshots/start-mobile.png.
 */
@RunWith(AppLaunchRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = ApplicationTordanor::class, qualifiers = "w411dp-h891dp-port")
class StartActivityTest {
    private val server = StreamingServer().start()

    @After
    fun stop() = server.stop()

    @Test
    fun launcherIntentStartsTheAppAndRoutesToTheMobileMainFrame() {
        val app = ApplicationProvider.getApplicationContext<ApplicationTordanor>()
        app.getSharedPreferences("Shared_Pref", Context.MODE_PRIVATE).edit()
            .putString(SystemProviderImpl.PREFS_INSTANCE_URL, server.baseUrl).commit()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(StartActivity::class.java.name, launcher.component!!.className)

        Robolectric.buildActivity(StartActivity::class.java, launcher).setup()
        val next = app.nextStartedActivity()

        assertEquals(MobileSingleActivity::class.java.name, next.component!!.className)

        val frame = Robolectric.buildActivity(MobileSingleActivity::class.java, next).setup().get()
        repeat(50) { idle() }
        val view = frame.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screenshots/start-mobile.png").apply { parentFile!!.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Main frame screenshot: ${file.absolutePath}")
    }

    private fun idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(10)
    }
}
