/*
 * Implements I18nDao by running each query and insert directly against a RoomDatabase. The init
 * block builds every statement once: two insertion adapters bind entity properties as strings or
 * NULL, and two shared DELETE statements are acquired for each call and then released. Each write
 * runs in its own transaction. insertTranslations opens an outer transaction around the inherited
 * body, so its delete and all its inserts commit or roll back together. Reads acquire a
 * RoomSQLiteQuery and copy the Cursor rows into a list, and the finally block closes the cursor
 * and releases the query.
 */
package com.tordanor.android.data_db.db.i18n

import android.database.Cursor

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement

import androidx.room.util.query
import androidx.room.util.getColumnIndexOrThrow

import com.tordanor.android.base_core.domain.localization.I18nBundle
import com.tordanor.android.data_db.db.i18n.entity.I18nLanguagesDb
import com.tordanor.android.data_db.db.i18n.entity.I18nTranslationsDb

@Suppress("UNCHECKED_CAST")
public class I18nDao_Impl(
  __db: RoomDatabase,
) : I18nDao() {
  private val __db: RoomDatabase

  private val __insertionAdapterOfI18nTranslationsDb: EntityInsertionAdapter<I18nTranslationsDb>

  private val __insertionAdapterOfI18nLanguagesDb: EntityInsertionAdapter<I18nLanguagesDb>

  /**
   * Reusable DELETE statements: each acquire is paired with a release in a finally block, so the
   * statement is returned even when the delete throws.
   */
  private val __preparedStmtOfDeleteFromI18n: SharedSQLiteStatement

  private val __preparedStmtOfDeleteFromI18nLanguages: SharedSQLiteStatement

  init {
    this.__db = __db
    this.__insertionAdapterOfI18nTranslationsDb = object : EntityInsertionAdapter<I18nTranslationsDb>(__db) {
      public override fun createQuery(): String =
          "INSERT OR REPLACE INTO `i18n_translations` (`key`,`value`,`langCode`) VALUES (?,?,?)"

      public override fun bind(statement: SupportSQLiteStatement, value: I18nTranslationsDb) {
        // Parameter indexes 1 to 3 follow the column order in the INSERT; a null property is bound
        // as SQL NULL instead of a string.
        if (value.key == null) {
          statement.bindNull(1)
        } else {
          statement.bindString(1, value.key)
        }
        if (value.value == null) {
          statement.bindNull(2)
        } else {
          statement.bindString(2, value.value)
        }
        if (value.langCode == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, value.langCode)
        }
      }
    }
    this.__insertionAdapterOfI18nLanguagesDb = object : EntityInsertionAdapter<I18nLanguagesDb>(__db) {
      public override fun createQuery(): String =
          "INSERT OR REPLACE INTO `i18n_languages` (`langCode`) VALUES (?)"

      public override fun bind(statement: SupportSQLiteStatement, value: I18nLanguagesDb) {
        if (value.langCode == null) {
          statement.bindNull(1)
        } else {
          statement.bindString(1, value.langCode)
        }
      }
    }
    this.__preparedStmtOfDeleteFromI18n = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "DELETE FROM i18n_translations"
    }
    this.__preparedStmtOfDeleteFromI18nLanguages = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "DELETE FROM i18n_languages"
    }
  }

  public override fun deleteFromI18n() {
    // Rejects this blocking call when it is made inside a coroutine-based transaction.
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteFromI18n.acquire()
    __db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      // endTransaction commits only if setTransactionSuccessful ran. If executeUpdateDelete
      // throws, the delete is rolled back and the statement is still released.
      __db.endTransaction()
      __preparedStmtOfDeleteFromI18n.release(_stmt)
    }
  }

  public override fun deleteFromI18nLanguages() {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteFromI18nLanguages.acquire()
    __db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      __preparedStmtOfDeleteFromI18nLanguages.release(_stmt)
    }
  }

  public override fun getI18nLanguages(): List<String> {
    val _sql: String = "SELECT * FROM i18n_languages"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false)
    try {
      // The list is pre-sized to the row count. A NULL in column 0 is added as a null element, and
      // the cast at the end returns the list as List<String> without checking its elements.
      val _result: MutableList<String?> = ArrayList<String?>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: String?
        if (_cursor.isNull(0)) {
          _item = null
        } else {
          _item = _cursor.getString(0)
        }
        _result.add(_item)
      }
      return _result as List<String>
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  public override fun getI18nTranslations(langCode: String): List<I18nTranslationsDb> {
    val _sql: String = "SELECT * FROM i18n_translations WHERE i18n_translations.langCode =?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    if (langCode == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindString(_argIndex, langCode)
    }
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false)
    try {
      // Columns are found by name, so the mapping does not depend on the column order that SELECT
      // * returns; a missing column throws.
      val _cursorIndexOfKey: Int = getColumnIndexOrThrow(_cursor, "key")
      val _cursorIndexOfValue: Int = getColumnIndexOrThrow(_cursor, "value")
      val _cursorIndexOfLangCode: Int = getColumnIndexOrThrow(_cursor, "langCode")
      val _result: MutableList<I18nTranslationsDb> = ArrayList<I18nTranslationsDb>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: I18nTranslationsDb
        val _tmpKey: String?
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey)
        }
        val _tmpValue: String?
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null
        } else {
          _tmpValue = _cursor.getString(_cursorIndexOfValue)
        }
        val _tmpLangCode: String?
        if (_cursor.isNull(_cursorIndexOfLangCode)) {
          _tmpLangCode = null
        } else {
          _tmpLangCode = _cursor.getString(_cursorIndexOfLangCode)
        }
        // A NULL in any of the three columns makes the matching !! throw NullPointerException,
        // which ends the whole read; the finally block still closes the cursor.
        _item = I18nTranslationsDb(_tmpKey!!,_tmpValue!!,_tmpLangCode!!)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  public override fun insertLanguages(db: I18nLanguagesDb) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfI18nLanguagesDb.insert(db)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * When insertTranslations calls this, its begin/end pair nests inside the outer transaction
   * instead of committing on its own.
   */
  public override fun insertTranslate(db: I18nTranslationsDb) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfI18nTranslationsDb.insert(db)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * The outer transaction groups the parent's delete and every insert. An exception anywhere in
   * the body skips setTransactionSuccessful and rolls all of them back.
   */
  public override fun insertTranslations(i18nBundle: I18nBundle) {
    __db.beginTransaction()
    try {
      // Runs I18nDao's reflective body rather than calling this override again.
      super@I18nDao_Impl.insertTranslations(i18nBundle)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * An empty list, because every column is bound and read as a plain String.
   */
  public companion object {
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
