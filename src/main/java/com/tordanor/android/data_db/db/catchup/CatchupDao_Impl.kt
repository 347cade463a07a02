/*
 * Implements CatchupDao directly on RoomDatabase with SQLite statements. The init block builds an
 * insertion adapter that binds the ten columns of catchups_programmes, plus one shared DELETE
 * statement for clearAll. deleteProgrammes compiles a new statement on each call, because its
 * placeholder count depends on the id list. Every write marks the transaction successful only
 * after its statement returns, so an exception reaches endTransaction unmarked and the change is
 * rolled back. The read maps each cursor row to CatchupProgrammeDb by looking up columns by name.
 */
package com.tordanor.android.data_db.db.catchup

import android.database.Cursor
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import com.tordanor.android.data_db.db.catchup.entity.CatchupProgrammeDb
import java.util.ArrayList
import java.util.Collections

/**
 * Each write runs in its own transaction and each read without one, like the other DAOs.
 */
class CatchupDao_Impl(database: RoomDatabase) : CatchupDao {
  private val database: RoomDatabase

  /**
   * Built once; its insert acquires the statement, binds the entity, runs it and releases it.
   */
  private val insertionAdapterOfCatchupProgrammeDb: EntityInsertionAdapter<CatchupProgrammeDb>

  /**
   * Reused across clearAll calls via acquire and release, so this DELETE is compiled once rather
   * than on each call.
   */
  private val preparedStmtOfClearAll: SharedSQLiteStatement

  init {
    this.database = database
    this.insertionAdapterOfCatchupProgrammeDb = object :
        EntityInsertionAdapter<CatchupProgrammeDb>(database) {
      // The column order here fixes bind indexes 1 to 10 in bind below; the two must change
      // together.
      public override fun createQuery(): String =
          "INSERT OR REPLACE INTO `catchups_programmes` (`endSec`,`startSec`,`name`,`catchupChannelId`,`catchupChannelLogo`,`catchupChannelName`,`catchupId`,`id`,`lastWatchedTime`,`channelNumber`) VALUES (?,?,?,?,?,?,?,?,?,?)"

      // The nullable strings go through bindNull, because bindString takes no null. Int fields are
      // widened with toLong, since SQLite binds integers as longs.
      public override fun bind(statement: SupportSQLiteStatement, entity: CatchupProgrammeDb) {
        statement.bindLong(1, entity.endSec)
        statement.bindLong(2, entity.startSec)
        if (entity.name == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, entity.name)
        }
        statement.bindLong(4, entity.catchupChannelId.toLong())
        if (entity.catchupChannelLogo == null) {
          statement.bindNull(5)
        } else {
          statement.bindString(5, entity.catchupChannelLogo)
        }
        if (entity.catchupChannelName == null) {
          statement.bindNull(6)
        } else {
          statement.bindString(6, entity.catchupChannelName)
        }
        statement.bindLong(7, entity.catchupId.toLong())
        statement.bindLong(8, entity.id.toLong())
        statement.bindLong(9, entity.lastWatchedTime)
        statement.bindLong(10, entity.channelNumber.toLong())
      }
    }
    this.preparedStmtOfClearAll = object : SharedSQLiteStatement(database) {
      public override fun createQuery(): String = "DELETE FROM catchups_programmes"
    }
  }

  public override fun insertProgramme(programme: CatchupProgrammeDb) {
    // Fails if called while a suspending Room transaction is active on this thread; these calls
    // block.
    database.assertNotSuspendingTransaction()
    database.beginTransaction()
    try {
      // If insert throws, setTransactionSuccessful is skipped and endTransaction in finally rolls
      // the write back.
      insertionAdapterOfCatchupProgrammeDb.insert(programme)
      database.setTransactionSuccessful()
    } finally {
      database.endTransaction()
    }
  }

  public override fun deleteProgrammes(programmeIds: List<Int>) {
    database.assertNotSuspendingTransaction()
    // The IN list is built per call, one placeholder per id. For example, ids [4, 9, 15] give IN
    // (?,?,?), with 4, 9 and 15 bound at indexes 1, 2 and 3.
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM catchups_programmes WHERE id IN (")
    appendPlaceholders(_stringBuilder, programmeIds.size)
    _stringBuilder.append(")")
    val _stmt: SupportSQLiteStatement = database.compileStatement(_stringBuilder.toString())
    var _argIndex: Int = 1
    // SQLite bind indexes start at 1, so _argIndex starts there and advances once per id.
    for (_item: Int in programmeIds) {
      _stmt.bindLong(_argIndex, _item.toLong())
      _argIndex++
    }
    database.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      database.setTransactionSuccessful()
    } finally {
      database.endTransaction()
    }
  }

  public override fun clearAll() {
    database.assertNotSuspendingTransaction()
    // acquire hands out the shared compiled statement; release in finally returns it even if the
    // delete throws.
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

  /**
   * The read opens no transaction and runs on the calling thread.
   */
  public override fun getRecentlyWatched(): List<CatchupProgrammeDb> {
    val _sql: String = "SELECT * FROM catchups_programmes ORDER BY lastWatchedTime DESC"
    // Zero arguments, since this SQL has no placeholders.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    database.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(database, _statement, false)
    try {
      // Each index is looked up once by name, so the column order of SELECT * does not matter; a
      // missing column throws.
      val _cursorIndexOfEndSec: Int = getColumnIndexOrThrow(_cursor, "endSec")
      val _cursorIndexOfStartSec: Int = getColumnIndexOrThrow(_cursor, "startSec")
      val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
      val _cursorIndexOfCatchupChannelId: Int = getColumnIndexOrThrow(_cursor, "catchupChannelId")
      val _cursorIndexOfCatchupChannelLogo: Int = getColumnIndexOrThrow(_cursor, "catchupChannelLogo")
      val _cursorIndexOfCatchupChannelName: Int = getColumnIndexOrThrow(_cursor, "catchupChannelName")
      val _cursorIndexOfCatchupId: Int = getColumnIndexOrThrow(_cursor, "catchupId")
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfLastWatchedTime: Int = getColumnIndexOrThrow(_cursor, "lastWatchedTime")
      val _cursorIndexOfChannelNumber: Int = getColumnIndexOrThrow(_cursor, "channelNumber")
      // The list is sized from the cursor's row count before the loop.
      val _result: MutableList<CatchupProgrammeDb> = ArrayList<CatchupProgrammeDb>(_cursor.count)
      while (_cursor.moveToNext()) {
        // Only the three text columns are checked for NULL; the other columns are read directly as
        // numbers.
        val _tmpName: String? = if (_cursor.isNull(_cursorIndexOfName)) null else _cursor.getString(_cursorIndexOfName)
        val _tmpLogo: String? = if (_cursor.isNull(_cursorIndexOfCatchupChannelLogo)) null else _cursor.getString(_cursorIndexOfCatchupChannelLogo)
        val _tmpChannelName: String? = if (_cursor.isNull(_cursorIndexOfCatchupChannelName)) null else _cursor.getString(_cursorIndexOfCatchupChannelName)
        // The arguments follow the entity constructor order, which matches the INSERT column order
        // above.
        _result.add(CatchupProgrammeDb(_cursor.getLong(_cursorIndexOfEndSec), _cursor.getLong(_cursorIndexOfStartSec), _tmpName,
            _cursor.getInt(_cursorIndexOfCatchupChannelId), _tmpLogo, _tmpChannelName, _cursor.getInt(_cursorIndexOfCatchupId),
            _cursor.getInt(_cursorIndexOfId), _cursor.getLong(_cursorIndexOfLastWatchedTime), _cursor.getInt(_cursorIndexOfChannelNumber)))
      }
      return _result
    } finally {
      // The cursor is closed and the query object released back to Room even when mapping throws.
      _cursor.close()
      _statement.release()
    }
  }

  public companion object {
    @JvmStatic
    public fun getRequiredConverters(): MutableList<Class<*>> = Collections.emptyList()
  }
}
