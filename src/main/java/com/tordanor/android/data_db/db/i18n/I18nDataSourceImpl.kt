/*
 * Converts between the i18n DAO rows and the domain I18n and Translations objects. Reads rebuild a
 * Translations instance by reflection and tag it with its locale, a current-language flag and the
 * last update time from SharedPreferencesGet. Writes go the other way: String fields become rows
 * after the table is cleared, and the stored language list is replaced.
 */
package com.tordanor.android.data_db.db.i18n

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.localization.I18n
import com.tordanor.android.base_core.domain.localization.I18nBundle
import com.tordanor.android.base_core.domain.localization.Translations
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.data_db.db.i18n.entity.I18nLanguagesDb
import com.tordanor.android.data_db.db.i18n.entity.I18nTranslationsDb
import com.tordanor.android.repository.gateways.db.SharedPreferencesGet

import java.util.Locale

class I18nDataSourceImpl(
    private var dao: I18nDao,
    private var sharedPreferencesGet: SharedPreferencesGet
) {

    /**
     * Language codes are compared exactly. On a miss, the database copy is loaded and appended, so
     * the caller's list grows and later calls hit the cached entry.
     */
    fun getI18nBundleSelectedLang(i18nList: MutableList<I18n>): I18n {
        val selectedLang = AppConfigProvider.config.selectedLanguageLocale
        var outputList = i18nList.firstOrNull { it.locale.language == selectedLang.language }
        SPlog.d("Lang", " getI18nBundleSelectedLang ${outputList?.locale?.language}")
        if (outputList == null) {
            outputList = getI18nTranslations(selectedLang.language)
            i18nList.add(outputList)
        }
        return outputList
    }

    fun getI18nLanguages(): List<Locale> {
        return dao.getI18nLanguages().map { Locale(it) }
    }

    fun getI18nTranslations(langCode: String): I18n {
        val dbDate = dao.getI18nTranslations(langCode)
        val translations = Translations()
        // Each stored row is written into the Translations field named by its key
        dbDate.forEach {
            // Keys with no matching declared field are ignored, and fields with no stored row keep
            // their Translations() default.
            translations::class.java.declaredFields.firstOrNull { field -> field.name == it.key }?.let { field ->
                field.isAccessible = true
                field.set(translations, it.value)
            }
        }
        val selectedLang = AppConfigProvider.config.selectedLanguageLocale
        return I18n(
            translations = translations,
            locale = Locale(langCode),
            isLoaded = 1,
            isCurrentLng = selectedLang.language.lowercase() == langCode.lowercase(),
            sharedPreferencesGet.i18nLastUpdateTime
        )
    }

    fun insertI18nTranslations(i18nBundle: I18nBundle) = dao.insertTranslations(i18nBundle)

    fun insertLanguages(list: List<String>) {
        // An empty list leaves the stored languages untouched; any other list replaces all of
        // them, one insert per code.
        if (list.isNotEmpty()) dao.deleteFromI18nLanguages()
        list.forEach {
            dao.insertLanguages(I18nLanguagesDb(it))
        }
    }

    @Throws(IllegalAccessException::class)
    fun insertI18nTranslations(i18n: I18n) {
        // Clears translations for every language, then stores only this I18n's language. The
        // delete and each insert commit separately rather than in one transaction.
        dao.deleteFromI18n()
        i18n.translations::class.java.declaredFields.forEach { field ->
            field.isAccessible = true
            if (field.get(i18n.translations) is String) {
                dao.insertTranslate(
                    I18nTranslationsDb(
                        field.name,
                        field.get(i18n.translations) as String,
                        i18n.locale.language
                    )
                )
            }
        }
    }
}
