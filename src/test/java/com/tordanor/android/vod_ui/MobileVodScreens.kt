package com.tordanor.android.vod_ui

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.test.ext.junit.rules.ActivityScenarioRule
import coil.ImageLoader
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.dictionary.AppDictionary
import com.tordanor.android.base_core.domain.dictionary.AppDictionaryProvider
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.AppTheme
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.coil.loader
import com.tordanor.android.base_ui.compose.stb.popups.DialogManager
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.base_ui.initKitConfig
import com.tordanor.android.colors.CurrentMobileFlavorColor
import com.tordanor.android.testing.answering
import com.tordanor.android.vod_core.ContentHarness

/**
 * Draws a mobile screen as the phone's main screen holds it: the app's theme, translations from the
 * string resources and the dialog manager the screen's popups go to. The configuration is a
 * signed-in phone's with films, series and live events on.
 */
internal fun AndroidComposeTestRule<ActivityScenarioRule<ComponentActivity>, ComponentActivity>.drawPhoneScreen(
    dialogManager: DialogManager = DialogManager(),
    content: @Composable () -> Unit,
) {
    initKitConfig(activity, isTvBox = false)
    AppConfigProvider.initialize(answering(AppConfig::class.java, "isPhone" to true, "getFlavourColor" to CurrentMobileFlavorColor(activity, null),
        "getInstanceUrl" to "", "isSessionValid" to true, "isMoviesEnable" to true, "isTvShowEnable" to true, "isLiveEventsEnable" to true))
    AppDictionaryProvider.initialize(object : AppDictionary {
        override fun getStringFromRes(engine: I18nEngine, key: String, vararg args: String) = key
    })
    loader = ImageLoader(activity)
    setContent {
        AppTheme {
            CompositionLocalProvider(LocalAppLocalizator provides AppLocalizator(activity.resources), LocalDialogManager provides dialogManager) {
                content()
            }
        }
    }
}

/**
 * The use cases on the server stand-in. A background thread's failure is printed: Crashlytics'
 * handler would end the test JVM.
 */
internal fun phoneHarness(): ContentHarness {
    Thread.setDefaultUncaughtExceptionHandler { thread, e -> System.err.println("Uncaught on ${thread.name}: ${e.stackTraceToString()}") }
    return ContentHarness()
}
