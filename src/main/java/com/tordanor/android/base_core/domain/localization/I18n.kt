package com.tordanor.android.base_core.domain.localization

import java.lang.reflect.Field
import java.util.Locale

/**
 * The translations of one language: whether they are loaded (1) and the current language, and when
 * they were last updated (server time, ms).
 */
data class I18n(
    val translations: Translations,
    val locale: Locale,
    val isLoaded: Int,
    val isCurrentLng: Boolean,
    val lastUpdateTime: Long,
)

/**
 * The translations of several languages as the server sends them.
 */
data class I18nBundle(val list: List<I18n>)

/**
 * A plural translation: the Translations fields holding its "one" and "other" forms.
 */
class Plural(val one: Field? = null, val other: Field? = null)

/**
 * The English texts of the app, used until the server's translations are loaded.
 */
val defaultLocalization: I18n
    get() = I18n(Translations(), Locale.ENGLISH, 0, true, Long.MIN_VALUE)

/**
 * The form of plural for quantity (one for 1, other otherwise) as translations holds it, with
 * params put in.
 */
fun getQuantityString(translations: Translations, plural: Plural, quantity: Int, vararg params: Any): String {
    val field = (if (quantity == 1) plural.one else plural.other) ?: return ""
    field.isAccessible = true
    val template = field.get(translations) as? String ?: return ""
    return String.format(template, *params)
}

/**
 * template with params put in at its %s / %1$s places.
 */
fun getTemplatedString(template: String, vararg params: String): String = String.format(template, *params)

/**
 * A language's own name for itself ("français" for fr).
 */
fun getLangDisplayName(locale: Locale): String = locale.getDisplayLanguage(locale)

/**
 * The language to use when the stored one is not offered: the device's language if the app has
 * it, else i18nDefault.
 */
fun getAlternativeLocale(
    i18nDefault: String,
    systemProvider: com.tordanor.android.base_core.domain.SystemProvider,
    config: com.tordanor.android.base_core.domain.AppConfig,
): Locale {
    val systemLanguage = systemProvider.systemDefaultLanguage
    return config.appLangsList.firstOrNull { it.language == systemLanguage } ?: Locale(i18nDefault)
}
