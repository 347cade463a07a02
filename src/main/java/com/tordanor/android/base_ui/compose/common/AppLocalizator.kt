/*
 * Binds one Resources instance to the shared I18nEngine so callers can translate string resource
 * IDs without passing resources each time. Every method simply forwards to engine.translateById,
 * adding only the app name for the welcome text.
 */
package com.tordanor.android.base_ui.compose.common

import android.content.res.Resources
import co.appmastery.karostream.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider

class AppLocalizator(private val res: Resources) {

    /**
     * The engine is read once when the object is built, and every call on this instance uses it.
     */
    private val engine: I18nEngine = I18nEngineProvider.i18nEngine

    /**
     * The app name is read from the config on each call and passed as the format argument.
     */
    fun getWelcomeText(): String = engine.translateById(res, R.string.welcome_to_app_title, AppConfigProvider.config.appName)

    fun translateStringRes(stringId: Int): String = engine.translateById(res, stringId)

    fun translateStringRes(stringId: Int, vararg params: String): String = engine.translateById(res, stringId, *params)

    /**
     * Because the vararg comes first, stringId and quantity must be passed by name.
     */
    fun translateStringRes(vararg params: String, stringId: Int, quantity: Int): String = engine.translateById(res, stringId, quantity, *params)
}
