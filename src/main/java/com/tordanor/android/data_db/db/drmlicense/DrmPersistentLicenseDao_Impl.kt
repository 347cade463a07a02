/*
 * Implements DrmPersistentLicenseDao with hand-bound SQLite statements over a RoomDatabase. The
 * constructor builds one insertion adapter and three shared delete statements, and they are reused
 * for the object's lifetime. Each write binds its arguments, runs its statement inside a
 * transaction and hands the statement back in a finally block. The two reads borrow a pooled
 * RoomSQLiteQuery and map cursor rows to DrmPersistentLicenseDb by column name. Every DAO method
 * runs synchronously on the calling thread and first asserts that it is not inside a suspending
 * transaction.
 */
package com.tordanor.android.data_db.db.drmlicense

import android.database.Cursor

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement

import androidx.room.util.query
import androidx.room.util.getColumnIndexOrThrow

import com.tordanor.android.data_db.db.drmlicense.entity.DrmPersistentLicenseDb

import java.util.ArrayList
import java.util.Collections

class DrmPersistentLicenseDao_Impl(database: RoomDatabase) : DrmPersistentLicenseDao {
  private val database: RoomDatabase

  /**
   * Binds the entity fields to the three placeholders in column order: drmPsshKid, keyId,
   * expirationTime. Because of OR REPLACE, an insert that conflicts with an existing row's key
   * constraint replaces that row instead of failing.
   */
  private val insertionAdapterOfDrmPersistentLicenseDb: EntityInsertionAdapter<DrmPersistentLicenseDb>

  /**
   * Each shared statement is compiled once and reused. Every acquire must be matched by a release,
   * which the methods below do in their finally blocks.
   */
  private val preparedStmtOfClearOldDrmLicensesKeyId: SharedSQLiteStatement

  private val preparedStmtOfDeleteDrmLicensesKeyId: SharedSQLiteStatement

  private val preparedStmtOfClearAll: SharedSQLiteStatement

  init {
    this.database = database
    this.insertionAdapterOfDrmPersistentLicenseDb = object :
        EntityInsertionAdapter<DrmPersistentLicenseDb>(database) {
      public override fun createQuery(): String =
          "INSERT OR REPLACE INTO `drm_persistent_licenses` (`drmPsshKid`,`keyId`,`expirationTime`) VALUES (?,?,?)"

      public override fun bind(statement: SupportSQLiteStatement,
          entity: DrmPersistentLicenseDb) {
        // A null field is bound as SQL NULL instead of being passed to bindString or bindBlob.
        if (entity.drmPsshKid == null) {
          statement.bindNull(1)
        } else {
          statement.bindString(1, entity.drmPsshKid)
        }
        if (entity.keyId == null) {
          statement.bindNull(2)
        } else {
          statement.bindBlob(2, entity.keyId)
        }
        statement.bindLong(3, entity.expirationTime)
      }
    }
    this.preparedStmtOfClearOldDrmLicensesKeyId = object : SharedSQLiteStatement(database) {
      public override fun createQuery(): String = "DELETE FROM drm_persistent_licenses WHERE expirationTime<?"
    }
    this.preparedStmtOfDeleteDrmLicensesKeyId = object : SharedSQLiteStatement(database) {
      public override fun createQuery(): String = "DELETE FROM drm_persistent_licenses WHERE drmPsshKid=?"
    }
    this.preparedStmtOfClearAll = object : SharedSQLiteStatement(database) {
      public override fun createQuery(): String = "DELETE FROM drm_persistent_licenses"
    }
  }

  public override fun insertLicense(db: DrmPersistentLicenseDb) {
    database.assertNotSuspendingTransaction()
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // insert back.
    database.beginTransaction()
    try {
      insertionAdapterOfDrmPersistentLicenseDb.insert(db)
      database.setTransactionSuccessful()
    } finally {
      database.endTransaction()
    }
  }

  public override fun clearOldDrmLicensesKeyId(expirationTime: Long) {
    database.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = preparedStmtOfClearOldDrmLicensesKeyId.acquire()
    var _argIndex: Int = 1
    // Index 1 is the single ? in the cutoff query. The value is bound before the transaction
    // opens.
    _stmt.bindLong(_argIndex, expirationTime)
    database.beginTransaction()
    try {
      // The count of deleted rows returned here is discarded, so callers cannot tell whether any
      // row matched.
      _stmt.executeUpdateDelete()
      database.setTransactionSuccessful()
    } finally {
      database.endTransaction()
      // Release comes after endTransaction and sits in finally, so the shared statement is handed
      // back even when the delete throws.
      preparedStmtOfClearOldDrmLicensesKeyId.release(_stmt)
    }
  }

  public override fun deleteDrmLicensesKeyId(drmPsshKid: String) {
    database.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = preparedStmtOfDeleteDrmLicensesKeyId.acquire()
    var _argIndex: Int = 1
    _stmt.bindString(_argIndex, drmPsshKid)
    database.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      database.setTransactionSuccessful()
    } finally {
      database.endTransaction()
      preparedStmtOfDeleteDrmLicensesKeyId.release(_stmt)
    }
  }

  public override fun clearAll() {
    database.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = preparedStmtOfClearAll.acquire()
    database.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      database.setTransactionSuccessful()
    } finally {
      database.endTransaction()
      preparedStmtOfClearAll.release(_stmt)
    }
  }

  public override fun getLicensesList(): MutableList<DrmPersistentLicenseDb> {
    val _sql: String = "SELECT * FROM drm_persistent_licenses"
    // Borrows a pooled query object declared with zero bind arguments. The release in the finally
    // block returns it to the pool.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    database.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(database, _statement, false)
    try {
      // Columns are looked up by name, so the column order of SELECT * does not matter. A missing
      // column throws IllegalArgumentException.
      val _cursorIndexOfDrmPsshKid: Int = getColumnIndexOrThrow(_cursor, "drmPsshKid")
      val _cursorIndexOfKeyId: Int = getColumnIndexOrThrow(_cursor, "keyId")
      val _cursorIndexOfExpirationTime: Int = getColumnIndexOrThrow(_cursor, "expirationTime")
      // The list is presized to the row count. An empty table yields an empty list, not null.
      val _result: MutableList<DrmPersistentLicenseDb> = ArrayList<DrmPersistentLicenseDb>(_cursor.count)
      while(_cursor.moveToNext()) {
        val _item: DrmPersistentLicenseDb
        val _tmpDrmPsshKid: String?
        if (_cursor.isNull(_cursorIndexOfDrmPsshKid)) {
          _tmpDrmPsshKid = null
        } else {
          _tmpDrmPsshKid = _cursor.getString(_cursorIndexOfDrmPsshKid)
        }
        val _tmpKeyId: ByteArray?
        if (_cursor.isNull(_cursorIndexOfKeyId)) {
          _tmpKeyId = null
        } else {
          _tmpKeyId = _cursor.getBlob(_cursorIndexOfKeyId)
        }
        val _tmpExpirationTime: Long
        _tmpExpirationTime = _cursor.getLong(_cursorIndexOfExpirationTime)
        // A stored NULL in drmPsshKid or keyId makes the !! throw NullPointerException. That
        // aborts the whole list read after the finally cleanup has run.
        _item = DrmPersistentLicenseDb(_tmpDrmPsshKid!!,_tmpKeyId!!,_tmpExpirationTime)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  public override fun getLicense(drmPsshKid: String): DrmPersistentLicenseDb? {
    val _sql: String = "SELECT * FROM drm_persistent_licenses WHERE drmPsshKid=?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, drmPsshKid)
    database.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(database, _statement, false)
    try {
      val _cursorIndexOfDrmPsshKid: Int = getColumnIndexOrThrow(_cursor, "drmPsshKid")
      val _cursorIndexOfKeyId: Int = getColumnIndexOrThrow(_cursor, "keyId")
      val _cursorIndexOfExpirationTime: Int = getColumnIndexOrThrow(_cursor, "expirationTime")
      val _result: DrmPersistentLicenseDb?
      if(_cursor.moveToFirst()) {
        val _tmpDrmPsshKid: String?
        if (_cursor.isNull(_cursorIndexOfDrmPsshKid)) {
          _tmpDrmPsshKid = null
        } else {
          _tmpDrmPsshKid = _cursor.getString(_cursorIndexOfDrmPsshKid)
        }
        val _tmpKeyId: ByteArray?
        if (_cursor.isNull(_cursorIndexOfKeyId)) {
          _tmpKeyId = null
        } else {
          _tmpKeyId = _cursor.getBlob(_cursorIndexOfKeyId)
        }
        val _tmpExpirationTime: Long
        _tmpExpirationTime = _cursor.getLong(_cursorIndexOfExpirationTime)
        // The same NULL rule as the list read applies: a NULL drmPsshKid or keyId throws here
        // instead of returning null.
        _result = DrmPersistentLicenseDb(_tmpDrmPsshKid!!,_tmpKeyId!!,_tmpExpirationTime)
      } else {
        _result = null
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  public companion object {
    /**
     * Returns an empty list, because the three columns map to String, ByteArray and Long without
     * any type converter.
     */
    @JvmStatic
    public fun getRequiredConverters(): MutableList<Class<*>> = Collections.emptyList()
  }
}
