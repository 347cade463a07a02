package com.tordanor.android.shell

import android.content.Context
import android.content.Intent
import android.view.Display
import androidx.test.core.app.ApplicationProvider
import com.tordanor.android.ApplicationTordanor
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.data_net.ApiGetImpl
import com.tordanor.android.di.DaggerApplicationComponentImpl
import com.tordanor.android.testing.AppLaunchRunner
import com.tordanor.android.testing.awaitUntil
import com.tordanor.android.ui_mobile.MobileSingleActivity
import com.tordanor.android.ui_stb.mainframe.StbSingleActivity
import com.tordanor.android.utils.SystemProviderImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDisplayManager
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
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
        // A TV reports the modes of its display; the frame logs the first one's refresh rate.
        ShadowDisplayManager.setSupportedModes(Display.DEFAULT_DISPLAY, ReflectionHelpers.callStaticMethod<Display.Mode>(ShadowDisplayManager::class.java, "displayModeOf",
            ClassParameter.from(Int::class.javaPrimitiveType, 1), ClassParameter.from(Int::class.javaPrimitiveType, 1920),
            ClassParameter.from(Int::class.javaPrimitiveType, 1080), ClassParameter.from(Float::class.javaPrimitiveType, 50f)))

        val activity = start(StbSingleActivity::class.java)

        awaitUntil { activity.viewModel.route.value == NavigationItems.LOGIN.name }
        assertEquals(NavigationItems.LOGIN.name, activity.viewModel.route.value)
    }

    private fun <A : android.app.Activity> start(type: Class<A>): A {
        val app = ApplicationProvider.getApplicationContext<ApplicationTordanor>()
        app.getSharedPreferences("Shared_Pref", Context.MODE_PRIVATE).edit()
            .putString(SystemProviderImpl.PREFS_INSTANCE_URL, server.baseUrl).commit()
        // As if stored in an earlier run: the app's API client, built when the app started, reads the setting again.
        ((app.appComponentsHolder.applicationComponent as DaggerApplicationComponentImpl.ApplicationComponentImplImpl).provideApiProvider.get() as ApiGetImpl).resetRedirect()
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
