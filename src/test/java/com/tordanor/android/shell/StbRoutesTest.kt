package com.tordanor.android.shell

import android.content.Context
import android.content.Intent
import android.view.Display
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
import com.tordanor.android.data_net.ApiGetImpl
import com.tordanor.android.di.DaggerApplicationComponentImpl
import com.tordanor.android.testing.AppLaunchRunner
import com.tordanor.android.testing.awaitUntil
import com.tordanor.android.ui_stb.mainframe.StbSingleActivity
import com.tordanor.android.utils.SystemProviderImpl
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDisplayManager
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import stubs.server.StreamingServer

/** The STB frame's routes: the route the main frame's state names opens its screen. */
@RunWith(AppLaunchRunner::class)
@Config(application = ApplicationTordanor::class, qualifiers = "television")
class StbRoutesTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val server = StreamingServer().start()

    @After
    fun stop() = server.stop()

    @Test
    fun errorReachingTheMainFrameOpensTheErrorScreen() {
        val app = ApplicationProvider.getApplicationContext<ApplicationTordanor>()
        app.getSharedPreferences("Shared_Pref", Context.MODE_PRIVATE).edit()
            .putString(SystemProviderImpl.PREFS_INSTANCE_URL, server.baseUrl).commit()
        // As if stored in an earlier run: the app's API client, built when the app started, reads the setting again.
        ((app.appComponentsHolder.applicationComponent as DaggerApplicationComponentImpl.ApplicationComponentImplImpl).provideApiProvider.get() as ApiGetImpl).resetRedirect()
        // A TV reports the modes of its display; the frame logs the first one's refresh rate.
        ShadowDisplayManager.setSupportedModes(Display.DEFAULT_DISPLAY, ReflectionHelpers.callStaticMethod<Display.Mode>(ShadowDisplayManager::class.java, "displayModeOf",
            ClassParameter.from(Int::class.javaPrimitiveType, 1), ClassParameter.from(Int::class.javaPrimitiveType, 1920),
            ClassParameter.from(Int::class.javaPrimitiveType, 1080), ClassParameter.from(Float::class.javaPrimitiveType, 50f)))
        System.setProperty("robolectric.createActivityContexts", "true")
        val activity = Robolectric.buildActivity(StbSingleActivity::class.java, Intent(app, StbSingleActivity::class.java)).setup().get()
        awaitUntil { activity.viewModel.route.value == NavigationItems.LOGIN.name }

        runBlocking { app.masterBrain.onAction(BrainAction.ErrorAction(DataResult<Unit>(RequestStatus.ERROR("failed", null, internalError = InternalErrorResult.NO_INTERNET_CONNECTION)))) }

        awaitUntil { activity.viewModel.route.value == NavigationItems.ERROR.name }
        awaitUntil { compose.onAllNodesWithText(app.getString(R.string.no_internet_connection)).fetchSemanticsNodes().isNotEmpty() }
    }
}
