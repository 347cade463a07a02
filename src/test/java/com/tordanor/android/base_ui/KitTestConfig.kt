package com.tordanor.android.base_ui

import android.content.Context
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.colors.CurrentMobileFlavorColor
import com.tordanor.android.colors.CurrentStbFlavorColor
import java.lang.reflect.Proxy

/**
 * The app's configuration for a phone or a TV box with the flavour palettes, and translations read
 * straight from the string resources; every other setting answers its type's zero value.
 */
fun initKitConfig(context: Context, isTvBox: Boolean) {
    val mobileColors = CurrentMobileFlavorColor(context, null)
    val stbColors = CurrentStbFlavorColor(context, null)
    AppConfigProvider.initialize(proxy(AppConfig::class.java) { name, _ ->
        when (name) {
            "isTvBox" -> isTvBox
            "isPhone" -> !isTvBox
            "getFlavourColor" -> mobileColors
            "getStbFlavourColor" -> stbColors
            // The remote config default the app reads (IS_CHOOSE_VIDEO_QUALITY_ENABLE).
            "isVideoQualityEnable" -> true
            else -> null
        }
    })
    I18nEngineProvider.initialize(proxy(I18nEngine::class.java) { name, args ->
        if (name == "translateById") (args[0] as android.content.res.Resources).getString(args[1] as Int) else null
    })
}

private fun <T> proxy(type: Class<T>, answer: (String, Array<Any?>) -> Any?): T =
    type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
        answer(method.name, args ?: emptyArray()) ?: when (method.returnType) {
            java.lang.Boolean.TYPE -> false
            Integer.TYPE -> 0
            java.lang.Long.TYPE -> 0L
            java.lang.Float.TYPE -> 0f
            else -> null
        }
    })
