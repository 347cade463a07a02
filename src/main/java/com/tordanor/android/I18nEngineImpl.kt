/*
 * Serves app text from server-provided translations when localization is enabled in the app
 * config, and from the Android string resources otherwise. loadLocalization has the repository
 * fetch languages and translations for the platform. setupCurrentI18n then picks the translation
 * set for the selected language and, through the reflective id-to-field map built by
 * createStringResMap, fills two caches keyed by resource id: plain strings and Plural entries. The
 * translateById overloads read only those caches, which change only in setupCurrentI18n, so it has
 * to run after loading and after a language switch.
 */
package com.tordanor.android

import android.content.res.Resources
import co.appmastery.karostream.R
import com.ibm.icu.text.PluralRules
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.localization.I18n
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.localization.I18nRepository
import com.tordanor.android.base_core.domain.localization.Plural
import com.tordanor.android.base_core.domain.localization.Translations
import com.tordanor.android.base_core.domain.localization.defaultLocalization
import com.tordanor.android.base_core.domain.localization.getQuantityString
import com.tordanor.android.base_core.domain.localization.getTemplatedString
import com.tordanor.android.base_core.qa.SPlog
import java.lang.reflect.Field
import java.util.Locale

class I18nEngineImpl : I18nEngine {
    /**
     * Assigned by setupCurrentI18n; reading it earlier throws, and the quantity overload of
     * translateById reads its translations.
     */
    override lateinit var i18n: I18n
    /**
     * Rules for the current translation's locale; getCurrentPluralRules throws until
     * setupCurrentI18n has assigned them.
     */
    lateinit var pluralRules: PluralRules
    /**
     * Resource id to translated text, rebuilt on each setupCurrentI18n call. All three maps must
     * be assigned from outside before that call, since it clears two of them and iterates the
     * third.
     */
    lateinit var stringResTranslates: HashMap<Int, String>
    lateinit var stringResPlural: HashMap<Int, Plural>
    /**
     * Resource id to the Translations field holding its text, as produced by createStringResMap.
     */
    lateinit var stringResMap: HashMap<Int, Field>

    lateinit var repository: I18nRepository

    /**
     * Null when localization is disabled, so callers get no default locale in that mode.
     */
    override val defaultLocale: Locale?
        get() = if (AppConfigProvider.config.isI18Enabled) AppConfigProvider.config.i18NDefaultLangCode else null

    override val languages: List<Locale>
        get() {
            return repository.getI18nLanguages()
        }

    /**
     * Does nothing when localization is disabled, or when the config sets isNoraGo and has no
     * provider id. Languages are loaded before translations, both for the configured platform. The
     * callback fires only when the JVM default language differs from the selected one: a default
     * of "en" with "de" selected passes "de", and equal languages skip it.
     */
    override suspend fun loadLocalization(onLanguageChanged: (languageCode: String) -> Unit) {
        if (!AppConfigProvider.config.isI18Enabled) return
        val pid = AppConfigProvider.config.providerId
        val deviceType = AppConfigProvider.config.platform
        if ((pid.isNullOrEmpty()) && AppConfigProvider.config.isNoraGo) {
            SPlog.e("Localization", " There are no PID for localization request ")
            return
        }

        repository.loadI18nLanguages(platform = deviceType)
        repository.loadI18n(platform = deviceType)

        val currentLanguage = AppConfigProvider.config.selectedLanguageLocale
        if (Locale.getDefault().language !=  currentLanguage.language) {
            onLanguageChanged(currentLanguage.language)
        }
    }

    override fun setupCurrentI18n() {
        if (AppConfigProvider.config.isI18Enabled) {
            val languageCode = AppConfigProvider.config.selectedLanguageLocale.language
            var i18n = repository.getI18n(languageCode = languageCode)
            // With no translation set for this language, the built-in defaultLocalization is used,
            // so the caches are still filled.
            if (i18n == null)
                i18n = defaultLocalization
            this.i18n = i18n


            pluralRules = PluralRules.forLocale(i18n.locale)
            // Cleared first so ids absent from the new translation set do not keep the previous
            // language's text.
            stringResTranslates.clear()
            stringResPlural.clear()
            // Resolve each mapped resource id to its translation field by reflection
            for (intKey in stringResMap.keys) {

                val field = stringResMap[intKey]
                field?.isAccessible = true
                val translate = field?.get(this.i18n.translations)

                // Values that are neither String nor Plural, null included, are not cached, so
                // those ids fall back to the resources.
                if (translate is String) {
                    stringResTranslates[intKey] = translate
                }
                if (translate is Plural) {
                    stringResPlural[intKey] = translate
                }
            }
        }
    }

    /**
     * Cached text wins; a missing or empty entry falls back to the app resource. In the enabled
     * branch any exception is printed and yields an empty string, while the disabled branch reads
     * resources outside that catch.
     */
    override fun translateById(resources: Resources, id: Int): String {
        return if (AppConfigProvider.config.isI18Enabled) {
            try {
                var locale = stringResTranslates[id]

                if (locale.isNullOrEmpty()) locale = resources.getString(id)
                locale
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        } else {
            resources.getString(id)
        }
    }

    /**
     * A null Resources gives null without any lookup.
     */
    override fun translateByIdNullable(resources: Resources?, id: Int): String? {
        return resources?.let {
            translateById(resources = it, id = id)
        }

    }

    override fun translateByIdNullable(resources: Resources?, id: Int, vararg params: String): String? {
        return resources?.let {
            translateById(resources = it, id = id, params = *params)
        }
    }

    /**
     * A cached translation is filled in by getTemplatedString with the params; otherwise the
     * resource format string receives them. Here the catch covers the disabled branch too.
     */
    override fun translateById(resources: Resources, id: Int, vararg params: String): String {
        return try {
            if (AppConfigProvider.config.isI18Enabled) {
                val locale = stringResTranslates[id]
                if (!locale.isNullOrEmpty()) getTemplatedString(locale, *params) else resources.getString(id, *params)

            } else {
                val text = resources.getString(id, *params)
                return text
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Uses the cached Plural together with the current translations when present, else the
     * resource plural; errors give an empty string.
     */
    override fun translateById(resources: Resources, id: Int, quantity: Int, vararg params: Any): String {
        return try {
            if (AppConfigProvider.config.isI18Enabled) {
                val plural = stringResPlural[id]
                if (plural != null) {
                    getQuantityString(i18n.translations, plural, quantity, *params)
                } else {
                    resources.getQuantityString(id, quantity, *params)
                }
            } else {
                resources.getQuantityString(id, quantity, *params)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    override fun getCurrentPluralRules(): PluralRules {
        return pluralRules
    }
}

/**
 * Each string resource of the app mapped to the Translations field of the same name (the server's
 * translation of that text); resources without such a field are left out and stay as they are.
 */
fun createStringResMap(): HashMap<Int, Field> {
    val translationFields = Translations::class.java.declaredFields.associateBy { it.name }
    val stringResMap = HashMap<Int, Field>()
    // Only the public fields of the generated R.string class are scanned; each one holds a
    // resource id, read statically with getInt(null).
    for (resField in R.string::class.java.fields) {
        val translationField = translationFields[resField.name] ?: continue
        stringResMap[resField.getInt(null)] = translationField
    }
    return stringResMap
}
