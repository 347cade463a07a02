package com.tordanor.android.testing

import android.os.SystemClock
import android.view.Choreographer
import androidx.compose.ui.platform.AndroidUiDispatcher
import java.lang.reflect.Method
import kotlin.coroutines.ContinuationInterceptor
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox

/**
 * Starts the application as Android does: the manifest's content providers (Firebase's init
 * provider) are created before Application.onCreate, which Robolectric skips by default. A
 * background thread's uncaught exception is printed: Android's default handler would end the
 * process, and without one Crashlytics' handler ends the test JVM (Firebase Sessions fails so on
 * Robolectric's service binding, which connects with no binder). Before each test Compose's UI
 * dispatcher is released (releaseUiDispatcher).
 */
class AppLaunchRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    private var sandbox: Sandbox? = null

    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        this.sandbox = sandbox
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler { thread, e -> System.err.println("Uncaught on ${thread.name}: ${e.stackTraceToString()}") }
        }
        installContentProviders(sandbox, true)
        super.beforeTest(sandbox, method, bootstrappedMethod)
        sandbox.robolectricClassLoader.loadClass("com.tordanor.android.testing.AppLaunchRunnerKt").getMethod("releaseUiDispatcher").invoke(null)
    }

    override fun afterTest(method: FrameworkMethod, bootstrappedMethod: Method) {
        super.afterTest(method, bootstrappedMethod)
        installContentProviders(sandbox!!, false)
    }

    private fun installContentProviders(sandbox: Sandbox, install: Boolean) {
        val environment = (sandbox as AndroidSandbox).testEnvironment
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType).invoke(environment, install)
    }
}

/**
 * Compose's UI dispatcher (AndroidUiDispatcher.Main, which applies the state changes made outside a composition, e.g. by a
 * key) lives as long as the sandbox, while Robolectric empties the main looper and the Choreographer after each test: a
 * dispatch still waiting when a test ended is lost, and the dispatcher, counting it as scheduled, never runs again, so no
 * later test's screen gets idle (AppNotIdle). Runs what it holds as the lost frame would have, which lets it schedule again.
 */
fun releaseUiDispatcher() {
    val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor]!!
    val callback = dispatcher.javaClass.getDeclaredField("dispatchCallback").apply { isAccessible = true }.get(dispatcher)
    (callback as Choreographer.FrameCallback).doFrame(SystemClock.uptimeMillis() * 1_000_000)
}
