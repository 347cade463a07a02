package com.tordanor.android.start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.WindowManager
import android.view.WindowManagerGlobal
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import com.tordanor.android.ApplicationTordanor
import com.tordanor.android.StartActivity
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.testing.AppLaunchRunner
import com.tordanor.android.testing.awaitUntil
import com.tordanor.android.testing.nextStartedActivity
import com.tordanor.android.testing.useServer
import com.tordanor.android.ui_mobile.MobileSingleActivity
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.server.StreamingServer

/**
 * The app as the launcher starts it on a phone, pointed at the server stand-in by its instance URL
 * setting, followed into the main frame until its sign-in screen shows; what the user sees (every
 * window) is saved to target/screenshots/start-mobile.png.
 */
@RunWith(AppLaunchRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = ApplicationTordanor::class, qualifiers = "w411dp-h891dp-port")
class StartActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val server = StreamingServer().start()

    @After
    fun stop() = server.stop()

    @Test
    fun launcherIntentStartsTheAppAndRoutesToTheMobileMainFrame() {
        val app = ApplicationProvider.getApplicationContext<ApplicationTordanor>()
        // A provider without guest mode: a new device is asked to sign in (with it, it is let in as a guest).
        server.guestModeEnabled = false
        app.useServer(server)
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(StartActivity::class.java.name, launcher.component!!.className)

        Robolectric.buildActivity(StartActivity::class.java, launcher).setup()
        val next = app.nextStartedActivity()

        assertEquals(MobileSingleActivity::class.java.name, next.component!!.className)

        val frame = Robolectric.buildActivity(MobileSingleActivity::class.java, next).setup().get()
        // The sign-in screen shows: its form's fields.
        awaitUntil { frame.viewModel.appState.value.route == NavigationItems.LOGIN.name }
        awaitUntil { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        val screen = frame.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Every window the user sees (the activity's, dialogs', popups'), in the order they were added, each where it lies.
        WindowManagerGlobal.getInstance().windowViews.filter { it.isShown }.forEach { view ->
            val at = IntArray(2).also(view::getLocationOnScreen)
            val params = view.layoutParams as WindowManager.LayoutParams
            if (params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) canvas.drawColor(Color.argb(params.dimAmount, 0f, 0f, 0f))
            canvas.save()
            canvas.translate(at[0].toFloat(), at[1].toFloat())
            view.draw(canvas)
            canvas.restore()
        }
        val file = File("target/screenshots/start-mobile.png").apply { parentFile!!.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Main frame screenshot: ${file.absolutePath}")
    }
}
