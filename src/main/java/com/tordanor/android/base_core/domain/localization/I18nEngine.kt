package com.tordanor.android.base_core.domain.localization

import android.content.res.Resources
import com.ibm.icu.text.PluralRules
import java.util.Locale

/**
 * Translates the app's string resources: with server translations (i18n) when they are on, from
 * the resources otherwise (implemented by I18nEngineImpl).
 */
interface I18nEngine {
    var i18n: I18n
    val defaultLocale: Locale?
    val languages: List<Locale>

    suspend fun loadLocalization(onLanguageChanged: (languageCode: String) -> Unit)

    fun setupCurrentI18n()

    fun translateById(resources: Resources, id: Int): String

    fun translateById(resources: Resources, id: Int, vararg params: String): String

    fun translateById(resources: Resources, id: Int, quantity: Int, vararg params: Any): String

    fun translateByIdNullable(resources: Resources?, id: Int): String?

    fun translateByIdNullable(resources: Resources?, id: Int, vararg params: String): String?

    fun getCurrentPluralRules(): PluralRules
}

object I18nEngineProvider {
    lateinit var i18nEngine: I18nEngine
        private set

    fun initialize(engine: I18nEngine) {
        i18nEngine = engine
    }
}

/**
 * Where translations come from: the server, kept in the database.
 */
interface I18nRepository {
    fun getI18nLanguages(): List<Locale>

    suspend fun loadI18nLanguages(platform: String)

    suspend fun loadI18n(platform: String)

    fun getI18n(languageCode: String): I18n?
}

/**
 * A screen that shows translated texts (the STB activities).
 */
interface I18nTranslator
