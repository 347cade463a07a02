/*
 * Declares the composition local that carries an AppLocalizator, with no usable default. It also
 * provides top-level helpers that translate through the shared I18nEngine with a caller-supplied
 * Resources, for code that has no localizator at hand.
 */
@file:JvmName("AppLocalizatorKt")

package com.tordanor.android.base_ui.compose.common

import android.content.res.Resources
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider

/**
 * Reading this without an enclosing provider throws IllegalStateException. Because it is not
 * static, a change to the provided value recomposes only the readers.
 */
val LocalAppLocalizator: ProvidableCompositionLocal<AppLocalizator> = compositionLocalOf {
    error("")
}

fun localizator(resources: Resources, resId: Int): String {
    return I18nEngineProvider.i18nEngine.translateById(resources, resId)
}

fun localizator(resources: Resources, resId: Int, vararg params: String): String {
    return I18nEngineProvider.i18nEngine.translateById(resources, resId, *params)
}

/**
 * Unlike the other helpers, the quantity form accepts any argument type, not only strings.
 */
fun localizator(resources: Resources, resId: Int, quantity: Int, vararg params: Any): String {
    return I18nEngineProvider.i18nEngine.translateById(resources, resId, quantity, *params)
}
