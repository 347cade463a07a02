/*
 * Room table i18n_languages with one row per language, keyed by lang_code.
 */
package com.tordanor.android.data_db.db.i18n.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "i18n_languages")
class I18nLanguagesDb(@PrimaryKey @ColumnInfo(name = "lang_code") val langCode: String)
