/*
 * Room table i18n_translations that stores one value per key and lang_code pair, so the same key
 * repeats once for each language.
 */
package com.tordanor.android.data_db.db.i18n.entity

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(tableName = "i18n_translations", primaryKeys = ["key", "lang_code"])
class I18nTranslationsDb(
    @ColumnInfo(name = "key") val key: String,
    @ColumnInfo(name = "value") val value: String,
    @ColumnInfo(name = "lang_code") val langCode: String,
)
