/*
 * Compose test on Robolectric that draws StbBaseLockedScreen for channel 1001 and types PINs by
 * clicking the keypad's digit nodes. AppConfigProvider and I18nEngineProvider are given
 * java.lang.reflect.Proxy instances that answer only the methods the screen needs. The success
 * callback stores the channel id in unlocked, while PinCodeLockedUtils keeps the per-channel
 * enabled state, which the @After hook resets.
 */
package com.tordanor.android.catchup_ui

import androidx.activity.ComponentActivity
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.AppTheme
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.StbBaseLockedScreen
import com.tordanor.android.colors.CurrentMobileFlavorColor
import com.tordanor.android.colors.CurrentStbFlavorColor
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The PIN screen a locked catch-up channel opens on the STB: a wrong PIN clears the entry and
 * leaves the channel locked; the profile's PIN enables the channel and runs the success action.
 */
@RunWith(RobolectricTestRunner::class)
class StbCatchupPinTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    /**
     * PinCodeLockedUtils keeps its state outside the test instance, so channel 1001 must be locked
     * again after each test or later tests would start with it enabled.
     */
    @After
    fun relock() = PinCodeLockedUtils.setDefaultLockedValues()

    @Test
    fun aWrongPinIsClearedAndTheProfilePinEnablesTheLockedChannel() {
        // Flavour colour objects returned by the proxy for AppConfig's two colour getters.
        val colors = mapOf("getFlavourColor" to CurrentMobileFlavorColor(compose.activity, null), "getStbFlavourColor" to CurrentStbFlavorColor(compose.activity, null))
        // The proxy reports a TV box and the profile PIN 2580. Any other method gets its value
        // from the colour map; otherwise it gets false if it returns a primitive boolean, because
        // a null there would fail to unbox, and null in every other case.
        AppConfigProvider.initialize(AppConfig::class.java.cast(Proxy.newProxyInstance(AppConfig::class.java.classLoader, arrayOf(AppConfig::class.java)) { _, method, _ ->
            when (method.name) {
                "isTvBox" -> true
                "getPinCode" -> "2580"
                else -> colors[method.name] ?: if (method.returnType == java.lang.Boolean.TYPE) false else null
            }
        }))
        // translateById is answered with the Android string for the resource id passed in; every
        // other method returns null.
        I18nEngineProvider.initialize(I18nEngine::class.java.cast(Proxy.newProxyInstance(I18nEngine::class.java.classLoader, arrayOf(I18nEngine::class.java)) { _, method, args ->
            if (method.name == "translateById") (args[0] as android.content.res.Resources).getString(args[1] as Int) else null
        }))
        var unlocked: Int? = null
        compose.setContent {
            AppTheme {
                CompositionLocalProvider(LocalAppLocalizator provides AppLocalizator(compose.activity.resources)) {
                    // 1001 is the channel id checked below, the success lambda records the id it
                    // receives, and Daily News is the title the wait looks for.
                    StbBaseLockedScreen(1001, { unlocked = it }, {}, "Daily News")
                }
            }
        }
        // Retries the assertion for up to 30 seconds, because the first composition can take a
        // while on Robolectric.
        compose.waitUntil(30_000) { runCatching { compose.onNodeWithText("Daily News").assertExists() }.isSuccess }

        "1111".forEach { compose.onNodeWithText(it.toString()).performClick() }
        compose.waitForIdle()
        // Four wrong digits complete an entry without calling the success action and without
        // enabling the channel.
        assertEquals(null, unlocked)
        assertFalse(PinCodeLockedUtils.isLockedChannelEnable(1001))

        "2580".forEach { compose.onNodeWithText(it.toString()).performClick() }
        // The success action can arrive after the clicks settle, so the test polls unlocked
        // instead of reading it at once.
        compose.waitUntil(30_000) { unlocked != null }
        assertEquals(1001, unlocked)
        assertTrue(PinCodeLockedUtils.isLockedChannelEnable(1001))
    }
}
