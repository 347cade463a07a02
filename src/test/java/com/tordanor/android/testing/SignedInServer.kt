package com.tordanor.android.testing

import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Bundle
import android.os.Looper
import android.view.Display
import android.view.WindowManagerGlobal
import androidx.compose.runtime.CompositionLocal
import androidx.test.core.app.ApplicationProvider
import com.tordanor.android.base_ui.compose.mobile.LocalCrutchDialogController
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.ApplicationTordanor
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.tordanor.android.base_core.ServerRelaxEngine
import com.tordanor.android.base_core.ServerRelaxProvider
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.AppTheme
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.ssl.AppCertificateProvider
import com.tordanor.android.base_ui.AnnouncementsProcessing
import com.tordanor.android.data_net.ApiGetImpl
import com.tordanor.android.data_net.ApiProvider
import com.tordanor.android.di.DaggerApplicationComponentImpl
import com.tordanor.android.utils.SystemProviderImpl
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDisplayManager
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import stubs.server.StreamingServer

/**
 * The server stand-in and the app's API client signed in to it as the viewer; the app's
 * configuration answers config (and zero values for what it does not name).
 */
class SignedInServer(vararg config: Pair<String, Any?>) {
    val server = StreamingServer().start()
    val context: Context = ApplicationProvider.getApplicationContext()
    val systemProvider = answering(SystemProvider::class.java, "isApiVersionV3" to true)
    val api: ApiGetImpl

    init {
        // QAUtils reports the server URL to Crashlytics, which Firebase finds on its discovery service.
        shadowOf(context.packageManager).addOrUpdateService(ServiceInfo().apply {
            packageName = context.packageName
            name = "com.google.firebase.components.ComponentDiscoveryService"
            metaData = Bundle().apply {
                listOf("FirebaseCommonKtxRegistrar", "crashlytics.CrashlyticsRegistrar", "installations.FirebaseInstallationsRegistrar",
                    "datatransport.TransportRegistrar", "sessions.FirebaseSessionsRegistrar")
                    .forEach { putString("com.google.firebase.components:com.google.firebase.$it", "com.google.firebase.components.ComponentRegistrar") }
            }
        })
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(context, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("test").setApiKey("key").build())
        }
        AppConfigProvider.initialize(answering(AppConfig::class.java, "getInstanceUrl" to "", "getSelectedAppTheme" to AppTheme.MOBILE_DARK_DEFAULT_THEME, *config))
        ServerRelaxProvider.initialize(answering(ServerRelaxEngine::class.java))
        ApiProvider.clearCookie()
        api = ApiGetImpl(answering(AppCertificateProvider::class.java), server.baseUrl, AnnouncementsProcessing(), systemProvider)
        signIn("secret")
    }

    fun signIn(password: String) = runBlocking {
        api.login("00:11:22:33:44:55", "SN-1", "998", "viewer", password, null, "Robolectric", null, null, "stb", null, false, null)
    }

    fun stop() = server.stop()
}

/** Points the started app at server. As if stored in an earlier run: the app's API client, built when the app started, reads the setting again. */
fun ApplicationTordanor.useServer(server: StreamingServer) {
    getSharedPreferences("Shared_Pref", Context.MODE_PRIVATE).edit().putString(SystemProviderImpl.PREFS_INSTANCE_URL, server.baseUrl).commit()
    ((appComponentsHolder.applicationComponent as DaggerApplicationComponentImpl.ApplicationComponentImplImpl).provideApiProvider.get() as ApiGetImpl).resetRedirect()
    forgetOpenPopups()
}

/**
 * Ends the app as the system does at a test's end: its windows (activities' and dialogs') are taken down, so the
 * compositions in them and the effects they run (the players' tickers) stop. The test JVM would keep them running into
 * the next test, whose compose rule then never gets idle.
 */
fun closeAppWindows() {
    val windows = WindowManagerGlobal.getInstance()
    windows.viewRootNames.forEach { name -> windows.getRootView(name)?.let { windows.removeView(it, true) } }
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * The popups the app's screens hand to its dialog managers live in the defaults of LocalDialogManager and
 * LocalCrutchDialogController, one per process: a new start has none, but the test JVM keeps a popup one test left open
 * over the next test's screens.
 */
fun forgetOpenPopups() {
    fun <T> processDefault(local: CompositionLocal<T>): T {
        val holder = CompositionLocal::class.java.getMethod("getDefaultValueHolder\$runtime_release").invoke(local)
        @Suppress("UNCHECKED_CAST")
        return (holder.javaClass.getDeclaredField("current\$delegate").apply { isAccessible = true }.get(holder) as Lazy<T>).value
    }
    processDefault(LocalDialogManager).updateDialogDto(null)
    processDefault(LocalDialogManager).updateDefaultDialogDto(null)
    processDefault(LocalCrutchDialogController).hideCrutchDialog()
}

/** A TV reports the modes of its display (the STB frame logs the first one's refresh rate): 1920x1080 at 50 Hz. */
fun reportTvDisplayModes() {
    ShadowDisplayManager.setSupportedModes(Display.DEFAULT_DISPLAY, ReflectionHelpers.callStaticMethod<Display.Mode>(ShadowDisplayManager::class.java, "displayModeOf",
        ClassParameter.from(Int::class.javaPrimitiveType, 1), ClassParameter.from(Int::class.javaPrimitiveType, 1920),
        ClassParameter.from(Int::class.javaPrimitiveType, 1080), ClassParameter.from(Float::class.javaPrimitiveType, 50f)))
}

/** An instance of the interface answering the named methods with the given values, and its type's zero otherwise. */
fun <T> answering(type: Class<T>, vararg answers: Pair<String, Any?>): T =
    type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
        answers.toMap()[method.name] ?: when (method.returnType) {
            java.lang.Boolean.TYPE -> false
            Integer.TYPE -> 0
            java.lang.Long.TYPE -> 0L
            java.lang.Float.TYPE -> 0f
            else -> null
        }
    })

/** Runs the main looper (the use cases emit there) until check passes, for at most a minute (a loaded machine starts Robolectric slowly). */
fun awaitUntil(check: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 60_000
    // The check's own last answer decides: a message shown briefly may be gone by a second look.
    while (!check()) {
        assertTrue("not reached in a minute", System.currentTimeMillis() < deadline)
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}
