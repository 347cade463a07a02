package com.tordanor.android.base_ui.common

import android.annotation.SuppressLint
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.dictionary.AppDictionaryProvider
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider

/**
 * The name of a row or list type in the current language: the string its localizedTitleKey names,
 * else the app's translation of its default name, else the default name itself. isPreview tells
 * a screen title (list, preview) from a row header; both read the same name.
 */
@SuppressLint("DiscouragedApi")
fun getTypeHeader(type: SourceDataType, context: Context, isPreview: Boolean): String {
    val engine = I18nEngineProvider.i18nEngine
    val keyId = if (type.localizedTitleKey.isNotEmpty()) {
        context.resources.getIdentifier(type.localizedTitleKey, "string", context.packageName)
    } else 0
    if (keyId != 0) return engine.translateById(context.resources, keyId)
    return AppDictionaryProvider.dictionary.getStringFromRes(engine, type.defaultName).ifEmpty { type.defaultName }
}

@Composable
fun getTypeHeader(type: SourceDataType, isPreview: Boolean = false): String =
    getTypeHeader(type, LocalContext.current, isPreview)

@JvmName("getTypeHeaderOf")
fun SourceDataType.getTypeHeader(context: Context, isPreview: Boolean): String = getTypeHeader(this, context, isPreview)

@Composable
@JvmName("getTypeHeaderOf")
fun SourceDataType.getTypeHeader(isPreview: Boolean = false): String = getTypeHeader(this, LocalContext.current, isPreview)

/**
 * The title of a category screen: the name of its parent type.
 */
fun getParentHeader(type: SourceDataType, context: Context): String = getTypeHeader(type, context, true)
