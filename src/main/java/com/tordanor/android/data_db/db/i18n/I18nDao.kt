/*
 * Room DAO for two tables, i18n_languages and i18n_translations, whose rows are inserted with
 * replace-on-conflict and read back. insertTranslations flattens a bundle into key/value/langCode
 * rows after clearing the whole table. I18nDao_Impl implements the abstract members and wraps
 * insertTranslations in one outer transaction around this body.
 */
package com.tordanor.android.data_db.db.i18n

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.tordanor.android.base_core.domain.localization.I18nBundle
import com.tordanor.android.data_db.db.i18n.entity.I18nLanguagesDb
import com.tordanor.android.data_db.db.i18n.entity.I18nTranslationsDb

@Dao
abstract class I18nDao {

    /**
     * The implementation reads column 0 of each row as a String.
     */
    @Query("SELECT * FROM i18n_languages")
    abstract fun getI18nLanguages(): List<String>

    @Query("DELETE FROM i18n_languages")
    abstract fun deleteFromI18nLanguages()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertLanguages(db: I18nLanguagesDb)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertTranslate(db: I18nTranslationsDb)

    @Query("SELECT * FROM i18n_translations WHERE i18n_translations.langCode =:langCode")
    abstract fun getI18nTranslations(langCode: String): List<I18nTranslationsDb>

    // Replaces all stored translations with every String field of each bundle entry
    @Transaction
    open fun insertTranslations(i18nBundle: I18nBundle) {
        // Clearing first removes translations for every language, not only those in the bundle,
        // before the new rows are written.
        deleteFromI18n()
        i18nBundle.list.forEach { i18nItem ->
            i18nItem.translations::class.java.declaredFields.forEach { field ->
                field.isAccessible = true
                // Only fields that currently hold a String become rows, so null and non-String
                // fields are skipped; the field name becomes the key.
                if (field.get(i18nItem.translations) is String) {
                    // langCode comes from each entry's locale, so the same key can appear once for
                    // each language in the bundle.
                    insertTranslate(I18nTranslationsDb(field.name, field.get(i18nItem.translations) as String, i18nItem.locale.language))
                }
            }
        }
    }

    @Query("DELETE FROM i18n_translations")
    abstract fun deleteFromI18n()
}
