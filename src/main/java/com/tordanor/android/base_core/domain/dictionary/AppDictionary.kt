/*
 * Contract that resolves a key plus string arguments to text through an I18nEngine.
 */
package com.tordanor.android.base_core.domain.dictionary

import com.tordanor.android.base_core.domain.localization.I18nEngine

interface AppDictionary {
    fun getStringFromRes(engine: I18nEngine, key: String, vararg args: String): String
}
