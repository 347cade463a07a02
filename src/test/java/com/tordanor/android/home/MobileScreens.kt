package com.tordanor.android.home

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import coil.ImageLoader
import com.tordanor.android.base_core.domain.dictionary.AppDictionary
import com.tordanor.android.base_core.domain.dictionary.AppDictionaryProvider
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.AppTheme
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.coil.loader
import java.lang.reflect.Proxy

/**
 * Draws a mobile screen as the main frame holds it: in the app's theme, with the translations
 * read straight from the string resources (dictionary keys stand for themselves) and the app's
 * image loader.
 */
fun AndroidComposeTestRule<*, out ComponentActivity>.drawMobile(content: @Composable () -> Unit) {
    I18nEngineProvider.initialize(Proxy.newProxyInstance(I18nEngine::class.java.classLoader, arrayOf(I18nEngine::class.java)) { _, method, args ->
        if (method.name == "translateById") (args[0] as android.content.res.Resources).getString(args[1] as Int) else null
    } as I18nEngine)
    AppDictionaryProvider.initialize(object : AppDictionary {
        override fun getStringFromRes(engine: I18nEngine, key: String, vararg args: String) = key
    })
    loader = ImageLoader(activity)
    setContent {
        AppTheme {
            CompositionLocalProvider(LocalAppLocalizator provides AppLocalizator(activity.resources)) { content() }
        }
    }
}
