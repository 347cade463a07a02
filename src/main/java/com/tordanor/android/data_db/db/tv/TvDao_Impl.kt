/*
 * Stores and reads TV channels, categories and the channels_categories_junction links between them
 * through a Room database. Batch inserts go through EntityInsertionAdapter objects, fixed deletes
 * and updates through reusable SharedSQLiteStatement objects, and id-list deletes through
 * statements compiled for each call. Each of these writes runs in its own transaction that commits
 * only after the statement has run. Reads acquire a pooled RoomSQLiteQuery, map the cursor rows
 * into entity objects, and close the cursor and release the query in finally. Four methods wrap
 * the interface's default implementations in one outer transaction so that their nested writes
 * commit or roll back together.
 */
package com.tordanor.android.data_db.db.tv

import android.database.Cursor

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement

import androidx.room.util.query
import androidx.room.util.getColumnIndexOrThrow

import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.data_db.db.tv.entity.AssignedChannelsAndCategoriesIds
import com.tordanor.android.data_db.db.tv.entity.BaseChannelDb
import com.tordanor.android.data_db.db.tv.entity.BaseChannelDbNew
import com.tordanor.android.data_db.db.tv.entity.IdTimeDtoDb
import com.tordanor.android.data_db.db.tv.entity.TvCategoryDb

import androidx.room.util.appendPlaceholders

/**
 * The suppression only silences compiler warnings for the class and has no effect at runtime.
 * Every adapter and shared statement built in init is tied to the one database passed in here.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
class TvDao_Impl(private val __db: RoomDatabase) : TvDao {
    /**
     * Writes BaseChannelDb rows with INSERT OR IGNORE. It is built by
     * BaseChannelDbInsertionAdapter in init.
     */
    private val __insertionAdapterOfBaseChannelDb: EntityInsertionAdapter<BaseChannelDb>
    /**
     * Writes rows into categories and skips any row that breaks a uniqueness constraint.
     */
    private val __insertionAdapterOfTvCategoryDb: EntityInsertionAdapter<TvCategoryDb>
    /**
     * Writes channelId/categoryId pairs into the junction table, also with OR IGNORE. A pair that
     * breaks a uniqueness constraint is skipped instead of failing the whole batch.
     */
    private val __insertionAdapterOfAssignedChannelsAndCategoriesIds: EntityInsertionAdapter<AssignedChannelsAndCategoriesIds>
    /**
     * A shared statement is compiled once and handed out by acquire. Each caller releases it
     * afterwards so the next acquire reuses the compiled form instead of compiling a new one. This
     * one deletes every junction row.
     */
    private val __preparedStmtOfClearAssignedChannel: SharedSQLiteStatement
    /**
     * Holds a DELETE with no WHERE clause on channels.
     */
    private val __preparedStmtOfClearChannels: SharedSQLiteStatement
    /**
     * Deletes one channel by id. Its single placeholder is rebound on every call.
     */
    private val __preparedStmtOfRemoveChannelById: SharedSQLiteStatement
    /**
     * Holds a DELETE with no WHERE clause on categories.
     */
    private val __preparedStmtOfClearCategory: SharedSQLiteStatement
    /**
     * Overwrites fifteen channel columns for one id. watchEnd, watchAllTime, isChatAllowed and
     * lastUpdatedTime are not in its SET list, so an update never changes them.
     */
    private val __preparedStmtOfUpdateTvChannel: SharedSQLiteStatement
    /**
     * Sets watchEnd alone for one id.
     */
    private val __preparedStmtOfUpdateWatchEndTime: SharedSQLiteStatement
    /**
     * Adds to watchAllTime and replaces watchEnd for one id in a single statement.
     */
    private val __preparedStmtOfUpdateChannelWatchedData: SharedSQLiteStatement
    /**
     * Inserts the whole list in one transaction. If any insert throws, none of the rows stay
     * written. An empty list opens and commits an empty transaction.
     */
    override fun insertChannels(tvChannelDb: List<BaseChannelDb>) {
        // Room throws here if the call comes from a coroutine context carried over from a
        // suspending Room transaction, rather than letting a blocking transaction start in that
        // context.
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            __insertionAdapterOfBaseChannelDb.insert(tvChannelDb)
            // The success mark is what makes endTransaction commit. If insert throws, this line is
            // skipped and endTransaction rolls the batch back.
            __db.setTransactionSuccessful()
        } finally {
            // Runs in finally so the transaction is closed even after an exception, and later work
            // on the connection does not inherit it.
            __db.endTransaction()
        }
    }

    /**
     * Uses the same transaction pattern as insertChannels, for categories. A row that collides
     * with a stored one leaves the stored name and sortOrder as they were.
     */
    override fun insertCategory(tvCategoryDbList: List<TvCategoryDb>) {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            __insertionAdapterOfTvCategoryDb.insert(tvCategoryDbList)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Writes the channel-to-category links in one transaction. Links that break a uniqueness
     * constraint are skipped silently.
     */
    override fun insertAssignedChannel(list: List<AssignedChannelsAndCategoriesIds>) {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            __insertionAdapterOfAssignedChannelsAndCategoriesIds.insert(list)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Empties the junction table. The statement is acquired before the transaction begins and
     * released only in finally, after the transaction ends, so it goes back to the shared slot on
     * success and on failure.
     */
    override fun clearAssignedChannel() {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = __preparedStmtOfClearAssignedChannel.acquire()
        __db.beginTransaction()
        try {
            // executeUpdateDelete returns the number of rows removed, and this method discards it.
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            // Release must follow every acquire. Without it, later calls would each compile a
            // fresh statement instead of reusing this one.
            __preparedStmtOfClearAssignedChannel.release(_stmt)
        }
    }

    /**
     * Removes every channel row in one transaction. The categories table and the junction
     * statement are not part of this call.
     */
    override fun clearChannels() {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = __preparedStmtOfClearChannels.acquire()
        __db.beginTransaction()
        try {
            // For an already empty table this deletes nothing and still commits.
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            __preparedStmtOfClearChannels.release(_stmt)
        }
    }

    /**
     * The id is bound to the single placeholder before the transaction opens. An id with no
     * matching row deletes nothing and does not throw.
     */
    override fun removeChannelById(id: Int) {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = __preparedStmtOfRemoveChannelById.acquire()
        // _argIndex is the 1-based position of the placeholder in the statement.
        var _argIndex = 1
        _stmt.bindLong(_argIndex, id.toLong())
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            // The bound id stays on the shared statement until the next caller rebinds it.
            __preparedStmtOfRemoveChannelById.release(_stmt)
        }
    }

    /**
     * Removes every category row in one transaction. Junction rows are cleared separately by
     * clearAssignedChannel.
     */
    override fun clearCategory() {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = __preparedStmtOfClearCategory.acquire()
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            __preparedStmtOfClearCategory.release(_stmt)
        }
    }

    /**
     * Binds the fifteen SET values in the order of the UPDATE's placeholders, then id as the
     * sixteenth for the WHERE clause, and runs the statement in a transaction. If no row has that
     * id nothing changes, because the call updates but never inserts.
     */
    override fun updateTvChannel(
        orderType: String?,
        epgId: String?,
        channelNumber: Int?,
        liveRewind: Boolean?,
        name: String?,
        locked: Boolean?,
        resolution: String?,
        logoUrl: String?,
        lastUpdatedTime: String?,
        isBlockedByAcl: Boolean,
        id: Int,
        free: Boolean,
        priceSettings: String?,
        purchaseInfo: String?,
        isFavorite: Boolean,
        externalId: String?
    ) {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdateTvChannel.acquire()
        // Each nullable argument becomes SQL NULL when it is null. Passing null therefore clears
        // that column instead of keeping the stored value.
        var _argIndex = 1
        if (orderType == null) {
            _stmt.bindNull(_argIndex)
        } else {
            _stmt.bindString(_argIndex, orderType)
        }
        _argIndex = 2
        if (epgId == null) {
            _stmt.bindNull(_argIndex)
        } else {
            _stmt.bindString(_argIndex, epgId)
        }
        // channelNumber is bound as a long, and null clears the stored number.
        _argIndex = 3
        if (channelNumber == null) {
            _stmt.bindNull(_argIndex)
        } else {
            _stmt.bindLong(_argIndex, channelNumber.toLong())
        }
        _argIndex = 4
        // liveRewind keeps three states: null binds NULL, true binds 1 and false binds 0.
        val _tmp: Int?
        if (liveRewind == null) {
            _tmp = null
        } else {
            _tmp = if (liveRewind) 1 else 0
        }
        if (_tmp == null) {
            _stmt.bindNull(_argIndex)
        } else {
            _stmt.bindLong(_argIndex, _tmp.toLong())
        }
        _argIndex = 5
        if (name == null) {
            _stmt.bindNull(_argIndex)
        } else {
            _stmt.bindString(_argIndex, name)
        }
        _argIndex = 6
        // locked follows the same three-state encoding. Storing NULL here also keeps the channel
        // out of getRecentlyWatched and getMostWatched, whose filter is locked=0.
        val _tmp_1: Int?
        if (locked == null) {
            _tmp_1 = null
        } else {
            _tmp_1 = if (locked) 1 else 0
        }
        if (_tmp_1 == null) {
            _stmt.bindNull(_argIndex)
        } else {
            _stmt.bindLong(_argIndex, _tmp_1.toLong())
        }
        _argIndex = 7
        if (resolution == null) {
            _stmt.bindNull(_argIndex)
        } else {
            _stmt.bindString(_argIndex, resolution)
        }
        _argIndex = 8
        if (logoUrl == null) {
            _stmt.bindNull(_argIndex)
        } else {
            _stmt.bindString(_argIndex, logoUrl)
        }
        // The ninth placeholder is lastUpdatedTimeString in the SET list, so the lastUpdatedTime
        // argument is written to that column. The lastUpdatedTime column itself is not in this
        // statement.
        _argIndex = 9
        if (lastUpdatedTime == null) {
            _stmt.bindNull(_argIndex)
        } else {
            _stmt.bindString(_argIndex, lastUpdatedTime)
        }
        _argIndex = 10
        // Non-null Booleans always bind as 1 or 0, never as NULL.
        val _tmp_2: Int = if (isBlockedByAcl) 1 else 0
        _stmt.bindLong(_argIndex, _tmp_2.toLong())
        _argIndex = 11
        val _tmp_3: Int = if (free) 1 else 0
        _stmt.bindLong(_argIndex, _tmp_3.toLong())
        // priceSettings and purchaseInfo are stored as strings, or as NULL when absent.
        _argIndex = 12
        if (priceSettings == null) {
            _stmt.bindNull(_argIndex)
        } else {
            _stmt.bindString(_argIndex, priceSettings)
        }
        _argIndex = 13
        if (purchaseInfo == null) {
            _stmt.bindNull(_argIndex)
        } else {
            _stmt.bindString(_argIndex, purchaseInfo)
        }
        _argIndex = 14
        val _tmp_4: Int = if (isFavorite) 1 else 0
        _stmt.bindLong(_argIndex, _tmp_4.toLong())
        _argIndex = 15
        if (externalId == null) {
            _stmt.bindNull(_argIndex)
        } else {
            _stmt.bindString(_argIndex, externalId)
        }
        // id is bound last because the WHERE placeholder comes after every SET placeholder. With
        // id 42, placeholders 1 to 15 carry the new values and placeholder 16 carries 42.
        _argIndex = 16
        _stmt.bindLong(_argIndex, id.toLong())
        // The transaction opens only after all sixteen values are bound. A bind that throws leaves
        // nothing to roll back, although the statement is then never released.
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            __preparedStmtOfUpdateTvChannel.release(_stmt)
        }
    }

    /**
     * Overwrites watchEnd for one channel, and a null watchEnd binds NULL. A stored NULL or 0
     * keeps the channel out of getRecentlyWatched, whose filter is watchEnd>0.
     */
    override fun updateWatchEndTime(watchEnd: Long?, id: Int) {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdateWatchEndTime.acquire()
        var _argIndex = 1
        if (watchEnd == null) {
            _stmt.bindNull(_argIndex)
        } else {
            // watchEnd is already a Long and is bound without conversion.
            _stmt.bindLong(_argIndex, watchEnd)
        }
        _argIndex = 2
        // Position 2 is the id in the WHERE clause. An unknown id updates no row.
        _stmt.bindLong(_argIndex, id.toLong())
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            __preparedStmtOfUpdateWatchEndTime.release(_stmt)
        }
    }

    /**
     * Adds addedWatchTime to the stored watchAllTime and replaces watchEnd, all in one UPDATE so
     * the addition happens inside SQLite rather than as a separate read and write. A stored 1200
     * plus an addedWatchTime of 300 gives 1500, and a negative addedWatchTime lowers the total.
     */
    override fun updateChannelWatchedData(
        addedWatchTime: Long,
        watchEnd: Long,
        id: Int
    ) {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdateChannelWatchedData.acquire()
        var _argIndex = 1
        // Position 1 is the amount added to watchAllTime, 2 the new watchEnd and 3 the id in the
        // WHERE clause.
        _stmt.bindLong(_argIndex, addedWatchTime)
        _argIndex = 2
        _stmt.bindLong(_argIndex, watchEnd)
        _argIndex = 3
        _stmt.bindLong(_argIndex, id.toLong())
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            __preparedStmtOfUpdateChannelWatchedData.release(_stmt)
        }
    }

    /**
     * Reads every category ordered by sortOrder into a new mutable list, and no rows give an empty
     * list. In ascending order SQLite puts NULL sortOrder values before all numbers.
     */
    override fun getCategories(): MutableList<TvCategoryDb> {
        val _sql: String = "SELECT * FROM categories ORDER BY sortOrder"
        // Takes a pooled query object sized for zero bound arguments. It is released in finally so
        // the pool can reuse it.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        __db.assertNotSuspendingTransaction()
        // The cursor returned by query must be closed, and the finally block does that even when
        // mapping throws.
        val _cursor: Cursor = query(__db, _statement, false)
        try {
            // Each column position is looked up by name once for the query. getColumnIndexOrThrow
            // throws if the result lacks the column.
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfSortOrder: Int = getColumnIndexOrThrow(_cursor, "sortOrder")
            val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
            // getCount presizes the list to the row count, so the list does not grow while rows
            // are added.
            val _result: MutableList<TvCategoryDb> = ArrayList<TvCategoryDb>(_cursor.getCount())
            while(_cursor.moveToNext()) {
                val _item: TvCategoryDb
                val _tmpId: Int
                _tmpId = _cursor.getInt(_cursorIndexOfId)
                // getInt cannot report NULL, so isNull first decides whether the sort order is
                // absent or an actual number such as 0.
                val _tmpSortOrder: Int?
                if (_cursor.isNull(_cursorIndexOfSortOrder)) {
                    _tmpSortOrder = null
                } else {
                    _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder)
                }
                val _tmpName: String?
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName)
                }
                // The arguments follow TvCategoryDb's constructor order: id, sortOrder, name.
                _item = TvCategoryDb(_tmpId,_tmpSortOrder,_tmpName)
                _result.add(_item)
            }
            return _result
        } finally {
            // The cursor is closed before the query object goes back to the pool.
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Builds DELETE FROM categories WHERE id IN (?,...,?) with one placeholder per list element,
     * compiles it for this call and binds each element in list order. For [4, 7] the SQL ends id
     * IN (?,?), with 4 bound to position 1 and 7 to position 2. The ids are matched against the id
     * column.
     */
    override fun deleteOldCategories(tvCategoryExternalIdsToDelete: List<Int>) {
        __db.assertNotSuspendingTransaction()
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("DELETE FROM categories WHERE id IN (")
        val _inputSize: Int = tvCategoryExternalIdsToDelete.size
        // appendPlaceholders writes the given number of question marks separated by commas, so a
        // size of 3 gives ?,?,?.
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        // A new statement is compiled on each call because the placeholder count follows the list
        // size, and one shared statement could not serve every size.
        val _stmt: SupportSQLiteStatement = __db.compileStatement(_sql)
        var _argIndex: Int = 1
        // Each element advances _argIndex by one, so the bound values line up with the
        // placeholders appended above. A null element would bind NULL, and NULL matches no id in
        // an IN test.
        for (_item: Int? in tvCategoryExternalIdsToDelete) {
            if (_item == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindLong(_argIndex, _item.toLong())
            }
            _argIndex++
        }
        // The delete runs in a transaction and commits only once executeUpdateDelete has returned.
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Builds the statement the same way as deleteOldCategories, but against channels. For [10, 11,
     * 12] the SQL ends id IN (?,?,?), and the three ids bind to positions 1 to 3. Only channel
     * rows are deleted, and junction rows are not named in the statement.
     */
    override fun deleteTvChannelsFromDbById(tvChannelExternalIdsToDelete: List<Int>) {
        __db.assertNotSuspendingTransaction()
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("DELETE FROM channels WHERE id IN (")
        val _inputSize: Int = tvChannelExternalIdsToDelete.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        // The statement is compiled on every call because the SQL text depends on the length of
        // the list.
        val _stmt: SupportSQLiteStatement = __db.compileStatement(_sql)
        var _argIndex: Int = 1
        for (_item: Int? in tvChannelExternalIdsToDelete) {
            if (_item == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindLong(_argIndex, _item.toLong())
            }
            _argIndex++
        }
        __db.beginTransaction()
        try {
            // Ids with no matching channel are skipped, and the call deletes only the rows that
            // exist.
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    // The following methods run the interface's default implementation inside one transaction.
    override fun clearTvDb() {
        // The outer transaction opens before the interface default runs. Writes the default makes
        // through this DAO open nested transactions, and on Android a nested transaction that ends
        // without success makes the outer one roll back as well.
        __db.beginTransaction()
        try {
            // If the default implementation throws, the success flag is never set and
            // endTransaction undoes everything it wrote.
            super.clearTvDb()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    override fun deleteTVChannelsByParts(tvChannelIdsToDelete: List<Int>) {
        // The default implementation receives the same id list. All the deletes it issues share
        // this one transaction, so a failure partway through leaves every row in place.
        __db.beginTransaction()
        try {
            super.deleteTVChannelsByParts(tvChannelIdsToDelete)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Runs the interface's refresh with all six arguments passed through unchanged. The deletes,
     * inserts and updates it performs therefore commit together or not at all.
     */
    override fun refreshTvContent(
        categoryIdsToDelete: List<Int>,
        categories: List<TvCategoryDb>,
        channelIdsToDelete: List<Int>,
        channelsToInsert: List<BaseChannelDb>?,
        channelsToUpdate: List<BaseChannel>?,
        assignedChannels: List<AssignedChannelsAndCategoriesIds>
    ) {
        __db.beginTransaction()
        try {
            super.refreshTvContent(categoryIdsToDelete, categories, channelIdsToDelete, channelsToInsert, channelsToUpdate, assignedChannels)
            // Success is marked only after the whole refresh has returned. An exception from any
            // inner step rolls back the category and channel changes made before it.
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    override fun removeChannelsByIds(ids: List<Int>) {
        // The transaction is opened and committed whatever the list holds, even when the default
        // implementation writes nothing.
        __db.beginTransaction()
        try {
            super.removeChannelsByIds(ids)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Reads sixteen columns of every channel into BaseChannelDbNew, leaving out watchEnd,
     * watchAllTime, isChatAllowed and lastUpdatedTime. Columns are read by fixed position, so the
     * order of the SELECT list and the cursor indices 0 to 15 must change together.
     */
    override fun getAllChannels(): MutableList<BaseChannelDbNew> {
        // logourl matches the logoUrl column because SQLite compares column names without regard
        // to case.
        val _sql: String = "SELECT " +
                " id,orderType,epgId,channelNumber,liveRewind,name,locked,resolution,logourl,lastUpdatedTimeString,isBlockedByAcl,free,priceSettings,purchaseInfo,isFavorite,externalId" +
                " FROM channels "
        // The query has no ORDER BY, so the rows come back in whatever order SQLite returns them.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(__db, _statement, false)
        try {
            val _result: MutableList<BaseChannelDbNew> = ArrayList<BaseChannelDbNew>(_cursor.getCount())
            while(_cursor.moveToNext()) {
                val _item: BaseChannelDbNew
                val _tmpId: Int
                // Position 0 is id, read without a NULL check as a non-null Int.
                _tmpId = _cursor.getInt(0)
                val _tmpOrderType: String?
                if (_cursor.isNull(1)) {
                    _tmpOrderType = null
                } else {
                    _tmpOrderType = _cursor.getString(1)
                }
                val _tmpEpgId: String?
                if (_cursor.isNull(2)) {
                    _tmpEpgId = null
                } else {
                    _tmpEpgId = _cursor.getString(2)
                }
                val _tmpChannelNumber: Int?
                if (_cursor.isNull(3)) {
                    _tmpChannelNumber = null
                } else {
                    _tmpChannelNumber = _cursor.getInt(3)
                }
                val _tmpLiveRewind: Boolean?
                val _tmp: Int?
                if (_cursor.isNull(4)) {
                    _tmp = null
                } else {
                    _tmp = _cursor.getInt(4)
                }
                // A stored integer becomes a Boolean by a non-zero test: 0 gives false, 1 or any
                // other non-zero value gives true, and NULL stays null.
                _tmpLiveRewind = if (_tmp == null) null else _tmp != 0
                val _tmpName: String?
                if (_cursor.isNull(5)) {
                    _tmpName = null
                } else {
                    _tmpName = _cursor.getString(5)
                }
                val _tmpLocked: Boolean?
                val _tmp_1: Int?
                if (_cursor.isNull(6)) {
                    _tmp_1 = null
                } else {
                    _tmp_1 = _cursor.getInt(6)
                }
                _tmpLocked = if (_tmp_1 == null) null else _tmp_1 != 0
                val _tmpResolution: String?
                if (_cursor.isNull(7)) {
                    _tmpResolution = null
                } else {
                    _tmpResolution = _cursor.getString(7)
                }
                val _tmpLogoUrl: String?
                if (_cursor.isNull(8)) {
                    _tmpLogoUrl = null
                } else {
                    _tmpLogoUrl = _cursor.getString(8)
                }
                val _tmpLastUpdatedTimeString: String?
                if (_cursor.isNull(9)) {
                    _tmpLastUpdatedTimeString = null
                } else {
                    _tmpLastUpdatedTimeString = _cursor.getString(9)
                }
                // isBlockedByAcl, free and isFavorite are read without isNull checks, as non-null
                // Booleans.
                val _tmpIsBlockedByAcl: Boolean
                val _tmp_2: Int
                _tmp_2 = _cursor.getInt(10)
                _tmpIsBlockedByAcl = _tmp_2 != 0
                val _tmpFree: Boolean
                val _tmp_3: Int
                _tmp_3 = _cursor.getInt(11)
                _tmpFree = _tmp_3 != 0
                // Positions 12 and 13 carry priceSettings and purchaseInfo as strings, and NULL
                // becomes null.
                val _tmpPriceSettings: String?
                if (_cursor.isNull(12)) {
                    _tmpPriceSettings = null
                } else {
                    _tmpPriceSettings = _cursor.getString(12)
                }
                val _tmpPurchaseInfo: String?
                if (_cursor.isNull(13)) {
                    _tmpPurchaseInfo = null
                } else {
                    _tmpPurchaseInfo = _cursor.getString(13)
                }
                val _tmpIsFavorite: Boolean
                val _tmp_4: Int
                _tmp_4 = _cursor.getInt(14)
                _tmpIsFavorite = _tmp_4 != 0
                val _tmpExternalId: String?
                if (_cursor.isNull(15)) {
                    _tmpExternalId = null
                } else {
                    _tmpExternalId = _cursor.getString(15)
                }
                // lastUpdatedTimeString is forced non-null with !!. A row with NULL in that column
                // throws NullPointerException and ends the whole read, while finally still closes
                // the cursor.
                _item = BaseChannelDbNew(_tmpId,_tmpOrderType,_tmpEpgId,_tmpChannelNumber,_tmpLiveRewind,_tmpName,_tmpLocked,_tmpResolution,_tmpLogoUrl,_tmpLastUpdatedTimeString!!,_tmpIsBlockedByAcl,_tmpFree,_tmpPriceSettings,_tmpPurchaseInfo,_tmpIsFavorite,_tmpExternalId)
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Joins channels to the junction table and keeps the rows linked to categoryId. A channel
     * appears once for each matching junction row. The query has no ORDER BY, so the rows come
     * back in whatever order SQLite returns them.
     */
    override fun getChannelsForCategory(categoryId: Int): MutableList<BaseChannelDb> {
        // SELECT * also returns the junction table's columns. The mapping looks columns up by
        // name, so those extra columns are never read.
        val _sql: String = "SELECT * FROM channels INNER JOIN channels_categories_junction  ON channelId == id  WHERE categoryId ==?"
        // The query has one bound argument, categoryId at position 1.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        _statement.bindLong(_argIndex, categoryId.toLong())
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(__db, _statement, false)
        try {
            // One name lookup is done for each of the twenty BaseChannelDb constructor arguments,
            // before the row loop starts.
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfOrderType: Int = getColumnIndexOrThrow(_cursor, "orderType")
            val _cursorIndexOfEpgId: Int = getColumnIndexOrThrow(_cursor, "epgId")
            val _cursorIndexOfChannelNumber: Int = getColumnIndexOrThrow(_cursor, "channelNumber")
            val _cursorIndexOfLiveRewind: Int = getColumnIndexOrThrow(_cursor, "liveRewind")
            val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfLocked: Int = getColumnIndexOrThrow(_cursor, "locked")
            val _cursorIndexOfResolution: Int = getColumnIndexOrThrow(_cursor, "resolution")
            val _cursorIndexOfLogoUrl: Int = getColumnIndexOrThrow(_cursor, "logoUrl")
            val _cursorIndexOfWatchEnd: Int = getColumnIndexOrThrow(_cursor, "watchEnd")
            val _cursorIndexOfWatchAllTime: Int = getColumnIndexOrThrow(_cursor, "watchAllTime")
            val _cursorIndexOfIsChatAllowed: Int = getColumnIndexOrThrow(_cursor, "isChatAllowed")
            val _cursorIndexOfLastUpdatedTime: Int = getColumnIndexOrThrow(_cursor, "lastUpdatedTime")
            val _cursorIndexOfIsBlockedByAcl: Int = getColumnIndexOrThrow(_cursor, "isBlockedByAcl")
            val _cursorIndexOfFree: Int = getColumnIndexOrThrow(_cursor, "free")
            val _cursorIndexOfPriceSettings: Int = getColumnIndexOrThrow(_cursor, "priceSettings")
            val _cursorIndexOfPurchaseInfo: Int = getColumnIndexOrThrow(_cursor, "purchaseInfo")
            val _cursorIndexOfIsFavorite: Int = getColumnIndexOrThrow(_cursor, "isFavorite")
            val _cursorIndexOfExternalId: Int = getColumnIndexOrThrow(_cursor, "externalId")
            val _cursorIndexOfLastUpdatedTimeString: Int = getColumnIndexOrThrow(_cursor, "lastUpdatedTimeString")
            // A category with no linked channels gives an empty list, not null.
            val _result: MutableList<BaseChannelDb> = ArrayList<BaseChannelDb>(_cursor.getCount())
            while(_cursor.moveToNext()) {
                val _item: BaseChannelDb
                val _tmpId: Int
                _tmpId = _cursor.getInt(_cursorIndexOfId)
                val _tmpOrderType: String?
                if (_cursor.isNull(_cursorIndexOfOrderType)) {
                    _tmpOrderType = null
                } else {
                    _tmpOrderType = _cursor.getString(_cursorIndexOfOrderType)
                }
                val _tmpEpgId: String?
                if (_cursor.isNull(_cursorIndexOfEpgId)) {
                    _tmpEpgId = null
                } else {
                    _tmpEpgId = _cursor.getString(_cursorIndexOfEpgId)
                }
                val _tmpChannelNumber: Int?
                if (_cursor.isNull(_cursorIndexOfChannelNumber)) {
                    _tmpChannelNumber = null
                } else {
                    _tmpChannelNumber = _cursor.getInt(_cursorIndexOfChannelNumber)
                }
                // liveRewind and locked decode to nullable Booleans, so NULL stays distinct from
                // false.
                val _tmpLiveRewind: Boolean?
                val _tmp: Int?
                if (_cursor.isNull(_cursorIndexOfLiveRewind)) {
                    _tmp = null
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfLiveRewind)
                }
                _tmpLiveRewind = if (_tmp == null) null else _tmp != 0
                val _tmpName: String?
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName)
                }
                val _tmpLocked: Boolean?
                val _tmp_1: Int?
                if (_cursor.isNull(_cursorIndexOfLocked)) {
                    _tmp_1 = null
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfLocked)
                }
                _tmpLocked = if (_tmp_1 == null) null else _tmp_1 != 0
                val _tmpResolution: String?
                if (_cursor.isNull(_cursorIndexOfResolution)) {
                    _tmpResolution = null
                } else {
                    _tmpResolution = _cursor.getString(_cursorIndexOfResolution)
                }
                val _tmpLogoUrl: String?
                if (_cursor.isNull(_cursorIndexOfLogoUrl)) {
                    _tmpLogoUrl = null
                } else {
                    _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl)
                }
                // watchEnd and watchAllTime are non-null Longs and are read directly.
                val _tmpWatchEnd: Long
                _tmpWatchEnd = _cursor.getLong(_cursorIndexOfWatchEnd)
                val _tmpWatchAllTime: Long
                _tmpWatchAllTime = _cursor.getLong(_cursorIndexOfWatchAllTime)
                val _tmpIsChatAllowed: Boolean
                val _tmp_2: Int
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsChatAllowed)
                _tmpIsChatAllowed = _tmp_2 != 0
                val _tmpLastUpdatedTime: String?
                if (_cursor.isNull(_cursorIndexOfLastUpdatedTime)) {
                    _tmpLastUpdatedTime = null
                } else {
                    _tmpLastUpdatedTime = _cursor.getString(_cursorIndexOfLastUpdatedTime)
                }
                val _tmpIsBlockedByAcl: Boolean
                val _tmp_3: Int
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsBlockedByAcl)
                _tmpIsBlockedByAcl = _tmp_3 != 0
                val _tmpFree: Boolean
                val _tmp_4: Int
                _tmp_4 = _cursor.getInt(_cursorIndexOfFree)
                _tmpFree = _tmp_4 != 0
                val _tmpPriceSettings: String?
                if (_cursor.isNull(_cursorIndexOfPriceSettings)) {
                    _tmpPriceSettings = null
                } else {
                    _tmpPriceSettings = _cursor.getString(_cursorIndexOfPriceSettings)
                }
                val _tmpPurchaseInfo: String?
                if (_cursor.isNull(_cursorIndexOfPurchaseInfo)) {
                    _tmpPurchaseInfo = null
                } else {
                    _tmpPurchaseInfo = _cursor.getString(_cursorIndexOfPurchaseInfo)
                }
                val _tmpIsFavorite: Boolean
                val _tmp_5: Int
                _tmp_5 = _cursor.getInt(_cursorIndexOfIsFavorite)
                _tmpIsFavorite = _tmp_5 != 0
                val _tmpExternalId: String?
                if (_cursor.isNull(_cursorIndexOfExternalId)) {
                    _tmpExternalId = null
                } else {
                    _tmpExternalId = _cursor.getString(_cursorIndexOfExternalId)
                }
                val _tmpLastUpdatedTimeString: String?
                if (_cursor.isNull(_cursorIndexOfLastUpdatedTimeString)) {
                    _tmpLastUpdatedTimeString = null
                } else {
                    _tmpLastUpdatedTimeString = _cursor.getString(_cursorIndexOfLastUpdatedTimeString)
                }
                // Both lastUpdatedTime and lastUpdatedTimeString are forced non-null, so NULL in
                // either column throws NullPointerException for the whole call. The arguments
                // follow BaseChannelDb's constructor order, which matches the insert adapter's
                // column order.
                _item = BaseChannelDb(_tmpId,_tmpOrderType,_tmpEpgId,_tmpChannelNumber,_tmpLiveRewind,_tmpName,_tmpLocked,_tmpResolution,_tmpLogoUrl,_tmpWatchEnd,_tmpWatchAllTime,_tmpIsChatAllowed,_tmpLastUpdatedTime!!,_tmpIsBlockedByAcl,_tmpFree,_tmpPriceSettings,_tmpPurchaseInfo,_tmpIsFavorite,_tmpExternalId,_tmpLastUpdatedTimeString!!)
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Works like getChannelsForCategory but also requires the name or the channel number to match
     * search with SQL LIKE. No % is added here, so without wildcards the search must match the
     * whole value. For search "12" a channel numbered 12 matches, because LIKE compares the number
     * as text. "%News%" matches any name containing News, with ASCII case ignored.
     */
    override fun getChannelsForCategoryWithSearch(categoryId: Int, search: String): MutableList<BaseChannelDb> {
        // The parentheses keep the OR inside the category filter. Without them, channels from
        // other categories whose channel number matched would also be returned.
        val _sql: String = "SELECT * FROM channels INNER JOIN channels_categories_junction  ON channelId == id  WHERE categoryId ==? AND (channels.name LIKE ? OR channels.channelNumber LIKE ?)"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 3)
        var _argIndex: Int = 1
        _statement.bindLong(_argIndex, categoryId.toLong())
        // Position 2 is the name pattern and position 3 the channel-number pattern, and both
        // receive search as given.
        _argIndex = 2
        if (search == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, search)
        }
        _argIndex = 3
        if (search == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, search)
        }
        // The three arguments are all bound before the query runs. A pooled query keeps its
        // bindings only until release clears it for reuse.
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(__db, _statement, false)
        try {
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfOrderType: Int = getColumnIndexOrThrow(_cursor, "orderType")
            val _cursorIndexOfEpgId: Int = getColumnIndexOrThrow(_cursor, "epgId")
            val _cursorIndexOfChannelNumber: Int = getColumnIndexOrThrow(_cursor, "channelNumber")
            val _cursorIndexOfLiveRewind: Int = getColumnIndexOrThrow(_cursor, "liveRewind")
            val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfLocked: Int = getColumnIndexOrThrow(_cursor, "locked")
            val _cursorIndexOfResolution: Int = getColumnIndexOrThrow(_cursor, "resolution")
            val _cursorIndexOfLogoUrl: Int = getColumnIndexOrThrow(_cursor, "logoUrl")
            val _cursorIndexOfWatchEnd: Int = getColumnIndexOrThrow(_cursor, "watchEnd")
            val _cursorIndexOfWatchAllTime: Int = getColumnIndexOrThrow(_cursor, "watchAllTime")
            val _cursorIndexOfIsChatAllowed: Int = getColumnIndexOrThrow(_cursor, "isChatAllowed")
            val _cursorIndexOfLastUpdatedTime: Int = getColumnIndexOrThrow(_cursor, "lastUpdatedTime")
            val _cursorIndexOfIsBlockedByAcl: Int = getColumnIndexOrThrow(_cursor, "isBlockedByAcl")
            val _cursorIndexOfFree: Int = getColumnIndexOrThrow(_cursor, "free")
            val _cursorIndexOfPriceSettings: Int = getColumnIndexOrThrow(_cursor, "priceSettings")
            val _cursorIndexOfPurchaseInfo: Int = getColumnIndexOrThrow(_cursor, "purchaseInfo")
            val _cursorIndexOfIsFavorite: Int = getColumnIndexOrThrow(_cursor, "isFavorite")
            val _cursorIndexOfExternalId: Int = getColumnIndexOrThrow(_cursor, "externalId")
            val _cursorIndexOfLastUpdatedTimeString: Int = getColumnIndexOrThrow(_cursor, "lastUpdatedTimeString")
            // No match in the category gives an empty list.
            val _result: MutableList<BaseChannelDb> = ArrayList<BaseChannelDb>(_cursor.getCount())
            while(_cursor.moveToNext()) {
                val _item: BaseChannelDb
                val _tmpId: Int
                _tmpId = _cursor.getInt(_cursorIndexOfId)
                val _tmpOrderType: String?
                if (_cursor.isNull(_cursorIndexOfOrderType)) {
                    _tmpOrderType = null
                } else {
                    _tmpOrderType = _cursor.getString(_cursorIndexOfOrderType)
                }
                val _tmpEpgId: String?
                if (_cursor.isNull(_cursorIndexOfEpgId)) {
                    _tmpEpgId = null
                } else {
                    _tmpEpgId = _cursor.getString(_cursorIndexOfEpgId)
                }
                val _tmpChannelNumber: Int?
                if (_cursor.isNull(_cursorIndexOfChannelNumber)) {
                    _tmpChannelNumber = null
                } else {
                    _tmpChannelNumber = _cursor.getInt(_cursorIndexOfChannelNumber)
                }
                val _tmpLiveRewind: Boolean?
                val _tmp: Int?
                if (_cursor.isNull(_cursorIndexOfLiveRewind)) {
                    _tmp = null
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfLiveRewind)
                }
                _tmpLiveRewind = if (_tmp == null) null else _tmp != 0
                val _tmpName: String?
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName)
                }
                val _tmpLocked: Boolean?
                val _tmp_1: Int?
                if (_cursor.isNull(_cursorIndexOfLocked)) {
                    _tmp_1 = null
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfLocked)
                }
                _tmpLocked = if (_tmp_1 == null) null else _tmp_1 != 0
                val _tmpResolution: String?
                if (_cursor.isNull(_cursorIndexOfResolution)) {
                    _tmpResolution = null
                } else {
                    _tmpResolution = _cursor.getString(_cursorIndexOfResolution)
                }
                val _tmpLogoUrl: String?
                if (_cursor.isNull(_cursorIndexOfLogoUrl)) {
                    _tmpLogoUrl = null
                } else {
                    _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl)
                }
                val _tmpWatchEnd: Long
                _tmpWatchEnd = _cursor.getLong(_cursorIndexOfWatchEnd)
                val _tmpWatchAllTime: Long
                _tmpWatchAllTime = _cursor.getLong(_cursorIndexOfWatchAllTime)
                val _tmpIsChatAllowed: Boolean
                val _tmp_2: Int
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsChatAllowed)
                _tmpIsChatAllowed = _tmp_2 != 0
                val _tmpLastUpdatedTime: String?
                if (_cursor.isNull(_cursorIndexOfLastUpdatedTime)) {
                    _tmpLastUpdatedTime = null
                } else {
                    _tmpLastUpdatedTime = _cursor.getString(_cursorIndexOfLastUpdatedTime)
                }
                val _tmpIsBlockedByAcl: Boolean
                val _tmp_3: Int
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsBlockedByAcl)
                _tmpIsBlockedByAcl = _tmp_3 != 0
                val _tmpFree: Boolean
                val _tmp_4: Int
                _tmp_4 = _cursor.getInt(_cursorIndexOfFree)
                _tmpFree = _tmp_4 != 0
                val _tmpPriceSettings: String?
                if (_cursor.isNull(_cursorIndexOfPriceSettings)) {
                    _tmpPriceSettings = null
                } else {
                    _tmpPriceSettings = _cursor.getString(_cursorIndexOfPriceSettings)
                }
                val _tmpPurchaseInfo: String?
                if (_cursor.isNull(_cursorIndexOfPurchaseInfo)) {
                    _tmpPurchaseInfo = null
                } else {
                    _tmpPurchaseInfo = _cursor.getString(_cursorIndexOfPurchaseInfo)
                }
                val _tmpIsFavorite: Boolean
                val _tmp_5: Int
                _tmp_5 = _cursor.getInt(_cursorIndexOfIsFavorite)
                _tmpIsFavorite = _tmp_5 != 0
                val _tmpExternalId: String?
                if (_cursor.isNull(_cursorIndexOfExternalId)) {
                    _tmpExternalId = null
                } else {
                    _tmpExternalId = _cursor.getString(_cursorIndexOfExternalId)
                }
                val _tmpLastUpdatedTimeString: String?
                if (_cursor.isNull(_cursorIndexOfLastUpdatedTimeString)) {
                    _tmpLastUpdatedTimeString = null
                } else {
                    _tmpLastUpdatedTimeString = _cursor.getString(_cursorIndexOfLastUpdatedTimeString)
                }
                // The construction matches the other full channel reads, so NULL in either
                // timestamp column fails the whole search.
                _item = BaseChannelDb(_tmpId,_tmpOrderType,_tmpEpgId,_tmpChannelNumber,_tmpLiveRewind,_tmpName,_tmpLocked,_tmpResolution,_tmpLogoUrl,_tmpWatchEnd,_tmpWatchAllTime,_tmpIsChatAllowed,_tmpLastUpdatedTime!!,_tmpIsBlockedByAcl,_tmpFree,_tmpPriceSettings,_tmpPurchaseInfo,_tmpIsFavorite,_tmpExternalId,_tmpLastUpdatedTimeString!!)
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Returns up to 36 unlocked channels whose watchEnd is above 0, newest watchEnd first.
     * locked=0 also drops rows whose locked is NULL, because a comparison with NULL is not true in
     * SQL. The watchEnd values this ordering uses come from updateWatchEndTime and
     * updateChannelWatchedData.
     */
    override fun getRecentlyWatched(): MutableList<BaseChannelDb> {
        val _sql: String = "SELECT * FROM channels  WHERE locked=0 AND watchEnd>0" +
                " ORDER BY watchEnd DESC " +
                " LIMIT 36"
        // The query has no bound arguments, since the filter, order and limit are all written into
        // the SQL.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        __db.assertNotSuspendingTransaction()
        // Columns are looked up by name as in getChannelsForCategory, so SELECT * from a single
        // table maps the same way.
        val _cursor: Cursor = query(__db, _statement, false)
        try {
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfOrderType: Int = getColumnIndexOrThrow(_cursor, "orderType")
            val _cursorIndexOfEpgId: Int = getColumnIndexOrThrow(_cursor, "epgId")
            val _cursorIndexOfChannelNumber: Int = getColumnIndexOrThrow(_cursor, "channelNumber")
            val _cursorIndexOfLiveRewind: Int = getColumnIndexOrThrow(_cursor, "liveRewind")
            val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfLocked: Int = getColumnIndexOrThrow(_cursor, "locked")
            val _cursorIndexOfResolution: Int = getColumnIndexOrThrow(_cursor, "resolution")
            val _cursorIndexOfLogoUrl: Int = getColumnIndexOrThrow(_cursor, "logoUrl")
            val _cursorIndexOfWatchEnd: Int = getColumnIndexOrThrow(_cursor, "watchEnd")
            val _cursorIndexOfWatchAllTime: Int = getColumnIndexOrThrow(_cursor, "watchAllTime")
            val _cursorIndexOfIsChatAllowed: Int = getColumnIndexOrThrow(_cursor, "isChatAllowed")
            val _cursorIndexOfLastUpdatedTime: Int = getColumnIndexOrThrow(_cursor, "lastUpdatedTime")
            val _cursorIndexOfIsBlockedByAcl: Int = getColumnIndexOrThrow(_cursor, "isBlockedByAcl")
            val _cursorIndexOfFree: Int = getColumnIndexOrThrow(_cursor, "free")
            val _cursorIndexOfPriceSettings: Int = getColumnIndexOrThrow(_cursor, "priceSettings")
            val _cursorIndexOfPurchaseInfo: Int = getColumnIndexOrThrow(_cursor, "purchaseInfo")
            val _cursorIndexOfIsFavorite: Int = getColumnIndexOrThrow(_cursor, "isFavorite")
            val _cursorIndexOfExternalId: Int = getColumnIndexOrThrow(_cursor, "externalId")
            val _cursorIndexOfLastUpdatedTimeString: Int = getColumnIndexOrThrow(_cursor, "lastUpdatedTimeString")
            // With no watched channels the list is empty. It never holds more than 36 entries.
            val _result: MutableList<BaseChannelDb> = ArrayList<BaseChannelDb>(_cursor.getCount())
            while(_cursor.moveToNext()) {
                val _item: BaseChannelDb
                val _tmpId: Int
                _tmpId = _cursor.getInt(_cursorIndexOfId)
                val _tmpOrderType: String?
                if (_cursor.isNull(_cursorIndexOfOrderType)) {
                    _tmpOrderType = null
                } else {
                    _tmpOrderType = _cursor.getString(_cursorIndexOfOrderType)
                }
                val _tmpEpgId: String?
                if (_cursor.isNull(_cursorIndexOfEpgId)) {
                    _tmpEpgId = null
                } else {
                    _tmpEpgId = _cursor.getString(_cursorIndexOfEpgId)
                }
                val _tmpChannelNumber: Int?
                if (_cursor.isNull(_cursorIndexOfChannelNumber)) {
                    _tmpChannelNumber = null
                } else {
                    _tmpChannelNumber = _cursor.getInt(_cursorIndexOfChannelNumber)
                }
                val _tmpLiveRewind: Boolean?
                val _tmp: Int?
                if (_cursor.isNull(_cursorIndexOfLiveRewind)) {
                    _tmp = null
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfLiveRewind)
                }
                _tmpLiveRewind = if (_tmp == null) null else _tmp != 0
                val _tmpName: String?
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName)
                }
                val _tmpLocked: Boolean?
                val _tmp_1: Int?
                if (_cursor.isNull(_cursorIndexOfLocked)) {
                    _tmp_1 = null
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfLocked)
                }
                _tmpLocked = if (_tmp_1 == null) null else _tmp_1 != 0
                val _tmpResolution: String?
                if (_cursor.isNull(_cursorIndexOfResolution)) {
                    _tmpResolution = null
                } else {
                    _tmpResolution = _cursor.getString(_cursorIndexOfResolution)
                }
                val _tmpLogoUrl: String?
                if (_cursor.isNull(_cursorIndexOfLogoUrl)) {
                    _tmpLogoUrl = null
                } else {
                    _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl)
                }
                val _tmpWatchEnd: Long
                _tmpWatchEnd = _cursor.getLong(_cursorIndexOfWatchEnd)
                val _tmpWatchAllTime: Long
                _tmpWatchAllTime = _cursor.getLong(_cursorIndexOfWatchAllTime)
                val _tmpIsChatAllowed: Boolean
                val _tmp_2: Int
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsChatAllowed)
                _tmpIsChatAllowed = _tmp_2 != 0
                val _tmpLastUpdatedTime: String?
                if (_cursor.isNull(_cursorIndexOfLastUpdatedTime)) {
                    _tmpLastUpdatedTime = null
                } else {
                    _tmpLastUpdatedTime = _cursor.getString(_cursorIndexOfLastUpdatedTime)
                }
                val _tmpIsBlockedByAcl: Boolean
                val _tmp_3: Int
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsBlockedByAcl)
                _tmpIsBlockedByAcl = _tmp_3 != 0
                val _tmpFree: Boolean
                val _tmp_4: Int
                _tmp_4 = _cursor.getInt(_cursorIndexOfFree)
                _tmpFree = _tmp_4 != 0
                val _tmpPriceSettings: String?
                if (_cursor.isNull(_cursorIndexOfPriceSettings)) {
                    _tmpPriceSettings = null
                } else {
                    _tmpPriceSettings = _cursor.getString(_cursorIndexOfPriceSettings)
                }
                val _tmpPurchaseInfo: String?
                if (_cursor.isNull(_cursorIndexOfPurchaseInfo)) {
                    _tmpPurchaseInfo = null
                } else {
                    _tmpPurchaseInfo = _cursor.getString(_cursorIndexOfPurchaseInfo)
                }
                val _tmpIsFavorite: Boolean
                val _tmp_5: Int
                _tmp_5 = _cursor.getInt(_cursorIndexOfIsFavorite)
                _tmpIsFavorite = _tmp_5 != 0
                val _tmpExternalId: String?
                if (_cursor.isNull(_cursorIndexOfExternalId)) {
                    _tmpExternalId = null
                } else {
                    _tmpExternalId = _cursor.getString(_cursorIndexOfExternalId)
                }
                val _tmpLastUpdatedTimeString: String?
                if (_cursor.isNull(_cursorIndexOfLastUpdatedTimeString)) {
                    _tmpLastUpdatedTimeString = null
                } else {
                    _tmpLastUpdatedTimeString = _cursor.getString(_cursorIndexOfLastUpdatedTimeString)
                }
                // A NULL timestamp in any one of the up to 36 rows throws and discards the rows
                // already mapped.
                _item = BaseChannelDb(_tmpId,_tmpOrderType,_tmpEpgId,_tmpChannelNumber,_tmpLiveRewind,_tmpName,_tmpLocked,_tmpResolution,_tmpLogoUrl,_tmpWatchEnd,_tmpWatchAllTime,_tmpIsChatAllowed,_tmpLastUpdatedTime!!,_tmpIsBlockedByAcl,_tmpFree,_tmpPriceSettings,_tmpPurchaseInfo,_tmpIsFavorite,_tmpExternalId,_tmpLastUpdatedTimeString!!)
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Returns up to 10 unlocked channels ranked by accumulated watchAllTime, highest first.
     * Unwatched channels are not filtered out, so when fewer than ten channels have been watched
     * the list is filled with those having the lowest totals. Ties come back in no fixed order.
     */
    override fun getMostWatched(): MutableList<BaseChannelDb> {
        val _sql: String = "SELECT * FROM channels WHERE locked=0 ORDER BY watchAllTime DESC " +
                " LIMIT 10"
        // The query has no bound arguments, since the limit of 10 is written into the SQL.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(__db, _statement, false)
        try {
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfOrderType: Int = getColumnIndexOrThrow(_cursor, "orderType")
            val _cursorIndexOfEpgId: Int = getColumnIndexOrThrow(_cursor, "epgId")
            val _cursorIndexOfChannelNumber: Int = getColumnIndexOrThrow(_cursor, "channelNumber")
            val _cursorIndexOfLiveRewind: Int = getColumnIndexOrThrow(_cursor, "liveRewind")
            val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfLocked: Int = getColumnIndexOrThrow(_cursor, "locked")
            val _cursorIndexOfResolution: Int = getColumnIndexOrThrow(_cursor, "resolution")
            val _cursorIndexOfLogoUrl: Int = getColumnIndexOrThrow(_cursor, "logoUrl")
            val _cursorIndexOfWatchEnd: Int = getColumnIndexOrThrow(_cursor, "watchEnd")
            val _cursorIndexOfWatchAllTime: Int = getColumnIndexOrThrow(_cursor, "watchAllTime")
            val _cursorIndexOfIsChatAllowed: Int = getColumnIndexOrThrow(_cursor, "isChatAllowed")
            val _cursorIndexOfLastUpdatedTime: Int = getColumnIndexOrThrow(_cursor, "lastUpdatedTime")
            val _cursorIndexOfIsBlockedByAcl: Int = getColumnIndexOrThrow(_cursor, "isBlockedByAcl")
            val _cursorIndexOfFree: Int = getColumnIndexOrThrow(_cursor, "free")
            val _cursorIndexOfPriceSettings: Int = getColumnIndexOrThrow(_cursor, "priceSettings")
            val _cursorIndexOfPurchaseInfo: Int = getColumnIndexOrThrow(_cursor, "purchaseInfo")
            val _cursorIndexOfIsFavorite: Int = getColumnIndexOrThrow(_cursor, "isFavorite")
            val _cursorIndexOfExternalId: Int = getColumnIndexOrThrow(_cursor, "externalId")
            val _cursorIndexOfLastUpdatedTimeString: Int = getColumnIndexOrThrow(_cursor, "lastUpdatedTimeString")
            // The list is presized from getCount, which is at most 10 because of the LIMIT.
            val _result: MutableList<BaseChannelDb> = ArrayList<BaseChannelDb>(_cursor.getCount())
            while(_cursor.moveToNext()) {
                val _item: BaseChannelDb
                val _tmpId: Int
                _tmpId = _cursor.getInt(_cursorIndexOfId)
                val _tmpOrderType: String?
                if (_cursor.isNull(_cursorIndexOfOrderType)) {
                    _tmpOrderType = null
                } else {
                    _tmpOrderType = _cursor.getString(_cursorIndexOfOrderType)
                }
                val _tmpEpgId: String?
                if (_cursor.isNull(_cursorIndexOfEpgId)) {
                    _tmpEpgId = null
                } else {
                    _tmpEpgId = _cursor.getString(_cursorIndexOfEpgId)
                }
                val _tmpChannelNumber: Int?
                if (_cursor.isNull(_cursorIndexOfChannelNumber)) {
                    _tmpChannelNumber = null
                } else {
                    _tmpChannelNumber = _cursor.getInt(_cursorIndexOfChannelNumber)
                }
                val _tmpLiveRewind: Boolean?
                val _tmp: Int?
                if (_cursor.isNull(_cursorIndexOfLiveRewind)) {
                    _tmp = null
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfLiveRewind)
                }
                _tmpLiveRewind = if (_tmp == null) null else _tmp != 0
                val _tmpName: String?
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName)
                }
                val _tmpLocked: Boolean?
                val _tmp_1: Int?
                if (_cursor.isNull(_cursorIndexOfLocked)) {
                    _tmp_1 = null
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfLocked)
                }
                _tmpLocked = if (_tmp_1 == null) null else _tmp_1 != 0
                val _tmpResolution: String?
                if (_cursor.isNull(_cursorIndexOfResolution)) {
                    _tmpResolution = null
                } else {
                    _tmpResolution = _cursor.getString(_cursorIndexOfResolution)
                }
                val _tmpLogoUrl: String?
                if (_cursor.isNull(_cursorIndexOfLogoUrl)) {
                    _tmpLogoUrl = null
                } else {
                    _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl)
                }
                val _tmpWatchEnd: Long
                _tmpWatchEnd = _cursor.getLong(_cursorIndexOfWatchEnd)
                val _tmpWatchAllTime: Long
                _tmpWatchAllTime = _cursor.getLong(_cursorIndexOfWatchAllTime)
                val _tmpIsChatAllowed: Boolean
                val _tmp_2: Int
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsChatAllowed)
                _tmpIsChatAllowed = _tmp_2 != 0
                val _tmpLastUpdatedTime: String?
                if (_cursor.isNull(_cursorIndexOfLastUpdatedTime)) {
                    _tmpLastUpdatedTime = null
                } else {
                    _tmpLastUpdatedTime = _cursor.getString(_cursorIndexOfLastUpdatedTime)
                }
                val _tmpIsBlockedByAcl: Boolean
                val _tmp_3: Int
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsBlockedByAcl)
                _tmpIsBlockedByAcl = _tmp_3 != 0
                val _tmpFree: Boolean
                val _tmp_4: Int
                _tmp_4 = _cursor.getInt(_cursorIndexOfFree)
                _tmpFree = _tmp_4 != 0
                val _tmpPriceSettings: String?
                if (_cursor.isNull(_cursorIndexOfPriceSettings)) {
                    _tmpPriceSettings = null
                } else {
                    _tmpPriceSettings = _cursor.getString(_cursorIndexOfPriceSettings)
                }
                val _tmpPurchaseInfo: String?
                if (_cursor.isNull(_cursorIndexOfPurchaseInfo)) {
                    _tmpPurchaseInfo = null
                } else {
                    _tmpPurchaseInfo = _cursor.getString(_cursorIndexOfPurchaseInfo)
                }
                val _tmpIsFavorite: Boolean
                val _tmp_5: Int
                _tmp_5 = _cursor.getInt(_cursorIndexOfIsFavorite)
                _tmpIsFavorite = _tmp_5 != 0
                val _tmpExternalId: String?
                if (_cursor.isNull(_cursorIndexOfExternalId)) {
                    _tmpExternalId = null
                } else {
                    _tmpExternalId = _cursor.getString(_cursorIndexOfExternalId)
                }
                val _tmpLastUpdatedTimeString: String?
                if (_cursor.isNull(_cursorIndexOfLastUpdatedTimeString)) {
                    _tmpLastUpdatedTimeString = null
                } else {
                    _tmpLastUpdatedTimeString = _cursor.getString(_cursorIndexOfLastUpdatedTimeString)
                }
                // Mapping matches getRecentlyWatched, including the NullPointerException on NULL
                // timestamps.
                _item = BaseChannelDb(_tmpId,_tmpOrderType,_tmpEpgId,_tmpChannelNumber,_tmpLiveRewind,_tmpName,_tmpLocked,_tmpResolution,_tmpLogoUrl,_tmpWatchEnd,_tmpWatchAllTime,_tmpIsChatAllowed,_tmpLastUpdatedTime!!,_tmpIsBlockedByAcl,_tmpFree,_tmpPriceSettings,_tmpPurchaseInfo,_tmpIsFavorite,_tmpExternalId,_tmpLastUpdatedTimeString!!)
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Returns the channel with this id, or null when no row matches. Only the first row is read,
     * so the method never yields more than one channel.
     */
    override fun getChannelById(id: Int): BaseChannelDb? {
        val _sql: String = "SELECT * FROM channels  WHERE id=?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        // The id is bound as a long at position 1.
        _statement.bindLong(_argIndex, id.toLong())
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(__db, _statement, false)
        try {
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfOrderType: Int = getColumnIndexOrThrow(_cursor, "orderType")
            val _cursorIndexOfEpgId: Int = getColumnIndexOrThrow(_cursor, "epgId")
            val _cursorIndexOfChannelNumber: Int = getColumnIndexOrThrow(_cursor, "channelNumber")
            val _cursorIndexOfLiveRewind: Int = getColumnIndexOrThrow(_cursor, "liveRewind")
            val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfLocked: Int = getColumnIndexOrThrow(_cursor, "locked")
            val _cursorIndexOfResolution: Int = getColumnIndexOrThrow(_cursor, "resolution")
            val _cursorIndexOfLogoUrl: Int = getColumnIndexOrThrow(_cursor, "logoUrl")
            val _cursorIndexOfWatchEnd: Int = getColumnIndexOrThrow(_cursor, "watchEnd")
            val _cursorIndexOfWatchAllTime: Int = getColumnIndexOrThrow(_cursor, "watchAllTime")
            val _cursorIndexOfIsChatAllowed: Int = getColumnIndexOrThrow(_cursor, "isChatAllowed")
            val _cursorIndexOfLastUpdatedTime: Int = getColumnIndexOrThrow(_cursor, "lastUpdatedTime")
            val _cursorIndexOfIsBlockedByAcl: Int = getColumnIndexOrThrow(_cursor, "isBlockedByAcl")
            val _cursorIndexOfFree: Int = getColumnIndexOrThrow(_cursor, "free")
            val _cursorIndexOfPriceSettings: Int = getColumnIndexOrThrow(_cursor, "priceSettings")
            val _cursorIndexOfPurchaseInfo: Int = getColumnIndexOrThrow(_cursor, "purchaseInfo")
            val _cursorIndexOfIsFavorite: Int = getColumnIndexOrThrow(_cursor, "isFavorite")
            val _cursorIndexOfExternalId: Int = getColumnIndexOrThrow(_cursor, "externalId")
            val _cursorIndexOfLastUpdatedTimeString: Int = getColumnIndexOrThrow(_cursor, "lastUpdatedTimeString")
            // moveToFirst is false on an empty result, and that selects the null branch.
            val _result: BaseChannelDb?
            if(_cursor.moveToFirst()) {
                val _tmpId: Int
                _tmpId = _cursor.getInt(_cursorIndexOfId)
                val _tmpOrderType: String?
                if (_cursor.isNull(_cursorIndexOfOrderType)) {
                    _tmpOrderType = null
                } else {
                    _tmpOrderType = _cursor.getString(_cursorIndexOfOrderType)
                }
                val _tmpEpgId: String?
                if (_cursor.isNull(_cursorIndexOfEpgId)) {
                    _tmpEpgId = null
                } else {
                    _tmpEpgId = _cursor.getString(_cursorIndexOfEpgId)
                }
                val _tmpChannelNumber: Int?
                if (_cursor.isNull(_cursorIndexOfChannelNumber)) {
                    _tmpChannelNumber = null
                } else {
                    _tmpChannelNumber = _cursor.getInt(_cursorIndexOfChannelNumber)
                }
                val _tmpLiveRewind: Boolean?
                val _tmp: Int?
                if (_cursor.isNull(_cursorIndexOfLiveRewind)) {
                    _tmp = null
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfLiveRewind)
                }
                _tmpLiveRewind = if (_tmp == null) null else _tmp != 0
                val _tmpName: String?
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName)
                }
                val _tmpLocked: Boolean?
                val _tmp_1: Int?
                if (_cursor.isNull(_cursorIndexOfLocked)) {
                    _tmp_1 = null
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfLocked)
                }
                _tmpLocked = if (_tmp_1 == null) null else _tmp_1 != 0
                val _tmpResolution: String?
                if (_cursor.isNull(_cursorIndexOfResolution)) {
                    _tmpResolution = null
                } else {
                    _tmpResolution = _cursor.getString(_cursorIndexOfResolution)
                }
                val _tmpLogoUrl: String?
                if (_cursor.isNull(_cursorIndexOfLogoUrl)) {
                    _tmpLogoUrl = null
                } else {
                    _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl)
                }
                val _tmpWatchEnd: Long
                _tmpWatchEnd = _cursor.getLong(_cursorIndexOfWatchEnd)
                val _tmpWatchAllTime: Long
                _tmpWatchAllTime = _cursor.getLong(_cursorIndexOfWatchAllTime)
                val _tmpIsChatAllowed: Boolean
                val _tmp_2: Int
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsChatAllowed)
                _tmpIsChatAllowed = _tmp_2 != 0
                val _tmpLastUpdatedTime: String?
                if (_cursor.isNull(_cursorIndexOfLastUpdatedTime)) {
                    _tmpLastUpdatedTime = null
                } else {
                    _tmpLastUpdatedTime = _cursor.getString(_cursorIndexOfLastUpdatedTime)
                }
                val _tmpIsBlockedByAcl: Boolean
                val _tmp_3: Int
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsBlockedByAcl)
                _tmpIsBlockedByAcl = _tmp_3 != 0
                val _tmpFree: Boolean
                val _tmp_4: Int
                _tmp_4 = _cursor.getInt(_cursorIndexOfFree)
                _tmpFree = _tmp_4 != 0
                val _tmpPriceSettings: String?
                if (_cursor.isNull(_cursorIndexOfPriceSettings)) {
                    _tmpPriceSettings = null
                } else {
                    _tmpPriceSettings = _cursor.getString(_cursorIndexOfPriceSettings)
                }
                val _tmpPurchaseInfo: String?
                if (_cursor.isNull(_cursorIndexOfPurchaseInfo)) {
                    _tmpPurchaseInfo = null
                } else {
                    _tmpPurchaseInfo = _cursor.getString(_cursorIndexOfPurchaseInfo)
                }
                val _tmpIsFavorite: Boolean
                val _tmp_5: Int
                _tmp_5 = _cursor.getInt(_cursorIndexOfIsFavorite)
                _tmpIsFavorite = _tmp_5 != 0
                val _tmpExternalId: String?
                if (_cursor.isNull(_cursorIndexOfExternalId)) {
                    _tmpExternalId = null
                } else {
                    _tmpExternalId = _cursor.getString(_cursorIndexOfExternalId)
                }
                val _tmpLastUpdatedTimeString: String?
                if (_cursor.isNull(_cursorIndexOfLastUpdatedTimeString)) {
                    _tmpLastUpdatedTimeString = null
                } else {
                    _tmpLastUpdatedTimeString = _cursor.getString(_cursorIndexOfLastUpdatedTimeString)
                }
                // NULL in lastUpdatedTime or lastUpdatedTimeString throws here instead of
                // returning null. The method returns null only when no row exists.
                _result = BaseChannelDb(_tmpId,_tmpOrderType,_tmpEpgId,_tmpChannelNumber,_tmpLiveRewind,_tmpName,_tmpLocked,_tmpResolution,_tmpLogoUrl,_tmpWatchEnd,_tmpWatchAllTime,_tmpIsChatAllowed,_tmpLastUpdatedTime!!,_tmpIsBlockedByAcl,_tmpFree,_tmpPriceSettings,_tmpPurchaseInfo,_tmpIsFavorite,_tmpExternalId,_tmpLastUpdatedTimeString!!)
            } else {
                _result = null
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Looks up a channel by channelNumber, which the query does not require to be unique. If
     * several channels share a number, only the first row SQLite returns is mapped, and with no
     * ORDER BY which row that is is not fixed. No match gives null.
     */
    override fun getChannelByNumber(channelNumber: Int): BaseChannelDb? {
        val _sql: String = "SELECT * FROM channels  WHERE channelNumber=?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        // A NULL channelNumber never equals the bound value, so channels without a number cannot
        // be found here.
        _statement.bindLong(_argIndex, channelNumber.toLong())
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(__db, _statement, false)
        try {
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfOrderType: Int = getColumnIndexOrThrow(_cursor, "orderType")
            val _cursorIndexOfEpgId: Int = getColumnIndexOrThrow(_cursor, "epgId")
            val _cursorIndexOfChannelNumber: Int = getColumnIndexOrThrow(_cursor, "channelNumber")
            val _cursorIndexOfLiveRewind: Int = getColumnIndexOrThrow(_cursor, "liveRewind")
            val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfLocked: Int = getColumnIndexOrThrow(_cursor, "locked")
            val _cursorIndexOfResolution: Int = getColumnIndexOrThrow(_cursor, "resolution")
            val _cursorIndexOfLogoUrl: Int = getColumnIndexOrThrow(_cursor, "logoUrl")
            val _cursorIndexOfWatchEnd: Int = getColumnIndexOrThrow(_cursor, "watchEnd")
            val _cursorIndexOfWatchAllTime: Int = getColumnIndexOrThrow(_cursor, "watchAllTime")
            val _cursorIndexOfIsChatAllowed: Int = getColumnIndexOrThrow(_cursor, "isChatAllowed")
            val _cursorIndexOfLastUpdatedTime: Int = getColumnIndexOrThrow(_cursor, "lastUpdatedTime")
            val _cursorIndexOfIsBlockedByAcl: Int = getColumnIndexOrThrow(_cursor, "isBlockedByAcl")
            val _cursorIndexOfFree: Int = getColumnIndexOrThrow(_cursor, "free")
            val _cursorIndexOfPriceSettings: Int = getColumnIndexOrThrow(_cursor, "priceSettings")
            val _cursorIndexOfPurchaseInfo: Int = getColumnIndexOrThrow(_cursor, "purchaseInfo")
            val _cursorIndexOfIsFavorite: Int = getColumnIndexOrThrow(_cursor, "isFavorite")
            val _cursorIndexOfExternalId: Int = getColumnIndexOrThrow(_cursor, "externalId")
            val _cursorIndexOfLastUpdatedTimeString: Int = getColumnIndexOrThrow(_cursor, "lastUpdatedTimeString")
            // Only the first row is mapped, and any further rows are ignored.
            val _result: BaseChannelDb?
            if(_cursor.moveToFirst()) {
                val _tmpId: Int
                _tmpId = _cursor.getInt(_cursorIndexOfId)
                val _tmpOrderType: String?
                if (_cursor.isNull(_cursorIndexOfOrderType)) {
                    _tmpOrderType = null
                } else {
                    _tmpOrderType = _cursor.getString(_cursorIndexOfOrderType)
                }
                val _tmpEpgId: String?
                if (_cursor.isNull(_cursorIndexOfEpgId)) {
                    _tmpEpgId = null
                } else {
                    _tmpEpgId = _cursor.getString(_cursorIndexOfEpgId)
                }
                val _tmpChannelNumber: Int?
                if (_cursor.isNull(_cursorIndexOfChannelNumber)) {
                    _tmpChannelNumber = null
                } else {
                    _tmpChannelNumber = _cursor.getInt(_cursorIndexOfChannelNumber)
                }
                val _tmpLiveRewind: Boolean?
                val _tmp: Int?
                if (_cursor.isNull(_cursorIndexOfLiveRewind)) {
                    _tmp = null
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfLiveRewind)
                }
                _tmpLiveRewind = if (_tmp == null) null else _tmp != 0
                val _tmpName: String?
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName)
                }
                val _tmpLocked: Boolean?
                val _tmp_1: Int?
                if (_cursor.isNull(_cursorIndexOfLocked)) {
                    _tmp_1 = null
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfLocked)
                }
                _tmpLocked = if (_tmp_1 == null) null else _tmp_1 != 0
                val _tmpResolution: String?
                if (_cursor.isNull(_cursorIndexOfResolution)) {
                    _tmpResolution = null
                } else {
                    _tmpResolution = _cursor.getString(_cursorIndexOfResolution)
                }
                val _tmpLogoUrl: String?
                if (_cursor.isNull(_cursorIndexOfLogoUrl)) {
                    _tmpLogoUrl = null
                } else {
                    _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl)
                }
                val _tmpWatchEnd: Long
                _tmpWatchEnd = _cursor.getLong(_cursorIndexOfWatchEnd)
                val _tmpWatchAllTime: Long
                _tmpWatchAllTime = _cursor.getLong(_cursorIndexOfWatchAllTime)
                val _tmpIsChatAllowed: Boolean
                val _tmp_2: Int
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsChatAllowed)
                _tmpIsChatAllowed = _tmp_2 != 0
                val _tmpLastUpdatedTime: String?
                if (_cursor.isNull(_cursorIndexOfLastUpdatedTime)) {
                    _tmpLastUpdatedTime = null
                } else {
                    _tmpLastUpdatedTime = _cursor.getString(_cursorIndexOfLastUpdatedTime)
                }
                val _tmpIsBlockedByAcl: Boolean
                val _tmp_3: Int
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsBlockedByAcl)
                _tmpIsBlockedByAcl = _tmp_3 != 0
                val _tmpFree: Boolean
                val _tmp_4: Int
                _tmp_4 = _cursor.getInt(_cursorIndexOfFree)
                _tmpFree = _tmp_4 != 0
                val _tmpPriceSettings: String?
                if (_cursor.isNull(_cursorIndexOfPriceSettings)) {
                    _tmpPriceSettings = null
                } else {
                    _tmpPriceSettings = _cursor.getString(_cursorIndexOfPriceSettings)
                }
                val _tmpPurchaseInfo: String?
                if (_cursor.isNull(_cursorIndexOfPurchaseInfo)) {
                    _tmpPurchaseInfo = null
                } else {
                    _tmpPurchaseInfo = _cursor.getString(_cursorIndexOfPurchaseInfo)
                }
                val _tmpIsFavorite: Boolean
                val _tmp_5: Int
                _tmp_5 = _cursor.getInt(_cursorIndexOfIsFavorite)
                _tmpIsFavorite = _tmp_5 != 0
                val _tmpExternalId: String?
                if (_cursor.isNull(_cursorIndexOfExternalId)) {
                    _tmpExternalId = null
                } else {
                    _tmpExternalId = _cursor.getString(_cursorIndexOfExternalId)
                }
                val _tmpLastUpdatedTimeString: String?
                if (_cursor.isNull(_cursorIndexOfLastUpdatedTimeString)) {
                    _tmpLastUpdatedTimeString = null
                } else {
                    _tmpLastUpdatedTimeString = _cursor.getString(_cursorIndexOfLastUpdatedTimeString)
                }
                // The same non-null assertions as getChannelById apply to the row found.
                _result = BaseChannelDb(_tmpId,_tmpOrderType,_tmpEpgId,_tmpChannelNumber,_tmpLiveRewind,_tmpName,_tmpLocked,_tmpResolution,_tmpLogoUrl,_tmpWatchEnd,_tmpWatchAllTime,_tmpIsChatAllowed,_tmpLastUpdatedTime!!,_tmpIsBlockedByAcl,_tmpFree,_tmpPriceSettings,_tmpPurchaseInfo,_tmpIsFavorite,_tmpExternalId,_tmpLastUpdatedTimeString!!)
            } else {
                _result = null
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * COUNT(*) yields exactly one row, so the result is the number of channels, and 0 for an empty
     * table. The else branch returning 0 covers a cursor that has no row.
     */
    override fun getChannelsCount(): Int {
        val _sql: String = "SELECT COUNT(*) FROM channels"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(__db, _statement, false)
        try {
            val _result: Int
            if(_cursor.moveToFirst()) {
                // The count sits at position 0 of the single result row.
                _result = _cursor.getInt(0)
            } else {
                _result = 0
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Returns the id and lastUpdatedTimeString of each channel, read by positions 0 and 1. Unlike
     * the full channel reads, a NULL lastUpdatedTimeString is passed on as null instead of
     * throwing.
     */
    override fun getIdTimeChannels(): MutableList<IdTimeDtoDb> {
        val _sql: String = "SELECT id,lastUpdatedTimeString FROM channels"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(__db, _statement, false)
        try {
            // An empty channels table gives an empty list.
            val _result: MutableList<IdTimeDtoDb> = ArrayList<IdTimeDtoDb>(_cursor.getCount())
            while(_cursor.moveToNext()) {
                val _item: IdTimeDtoDb
                val _tmpId: Int
                _tmpId = _cursor.getInt(0)
                val _tmpLastUpdatedTimeString: String?
                if (_cursor.isNull(1)) {
                    _tmpLastUpdatedTimeString = null
                } else {
                    _tmpLastUpdatedTimeString = _cursor.getString(1)
                }
                _item = IdTimeDtoDb(_tmpId,_tmpLastUpdatedTimeString)
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * getRequiredConverters returns an empty list, because the mappings in this class use no
     * converter classes.
     */
    companion object {
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }

    /**
     * init runs during construction and assigns every adapter and statement field. The fields have
     * no initializers, so these assignments are what make them usable before any method call. Each
     * object holds its SQL here, and compiling happens when the statement is first acquired.
     */
    init {
        // The channel adapter receives this DAO while the DAO is still under construction,
        // together with the shared database.
        this.__insertionAdapterOfBaseChannelDb = BaseChannelDbInsertionAdapter(this, __db)
        this.__insertionAdapterOfTvCategoryDb = object : EntityInsertionAdapter<TvCategoryDb>(__db) {
            // With OR IGNORE, a category row that breaks a uniqueness constraint is skipped. A
            // stored category then keeps its name and sortOrder through insertCategory.
            override fun createQuery(): String = "INSERT OR IGNORE INTO `categories` (`id`,`sortOrder`,`name`) VALUES (?,?,?)"

            // Binds id, then sortOrder and name, each as NULL when absent. The positions follow
            // the column list in createQuery.
            override fun bind(stmt: SupportSQLiteStatement, value: TvCategoryDb) {
                stmt.bindLong(1, value.id.toLong())
                if (value.sortOrder == null) {
                    stmt.bindNull(2)
                } else {
                    stmt.bindLong(2, value.sortOrder.toLong())
                }
                if (value.name == null) {
                    stmt.bindNull(3)
                } else {
                    stmt.bindString(3, value.name)
                }
            }
        }
        this.__insertionAdapterOfAssignedChannelsAndCategoriesIds = object : EntityInsertionAdapter<AssignedChannelsAndCategoriesIds>(__db) {
            // Both ids are non-null Ints and bind as integers at positions 1 and 2.
            override fun createQuery(): String = "INSERT OR IGNORE INTO `channels_categories_junction` (`channelId`,`categoryId`) VALUES (?,?)"

            override fun bind(stmt: SupportSQLiteStatement, value: AssignedChannelsAndCategoriesIds) {
                stmt.bindLong(1, value.channelId.toLong())
                stmt.bindLong(2, value.categoryId.toLong())
            }
        }
        this.__preparedStmtOfClearAssignedChannel = object : SharedSQLiteStatement(__db) {
            override fun createQuery(): String {
                // With no WHERE clause, this removes every junction row.
                val _query: String = "DELETE FROM channels_categories_junction "
                return _query
            }
        }
        this.__preparedStmtOfClearChannels = object : SharedSQLiteStatement(__db) {
            override fun createQuery(): String {
                // With no WHERE clause, this removes every channel row.
                val _query: String = "DELETE FROM channels "
                return _query
            }
        }
        this.__preparedStmtOfRemoveChannelById = object : SharedSQLiteStatement(__db) {
            override fun createQuery(): String {
                // == is SQLite's equality operator and works the same as =.
                val _query: String = "DELETE FROM channels WHERE id==? "
                return _query
            }
        }
        this.__preparedStmtOfClearCategory = object : SharedSQLiteStatement(__db) {
            override fun createQuery(): String {
                // With no WHERE clause, this removes every category row.
                val _query: String = "DELETE FROM categories "
                return _query
            }
        }
        this.__preparedStmtOfUpdateTvChannel = object : SharedSQLiteStatement(__db) {
            override fun createQuery(): String {
                // Placeholders 1 to 15 are the SET values and 16 is id, and updateTvChannel binds
                // them in this order. Adding a column here means shifting the id binding as well.
                val _query: String = "UPDATE channels SET orderType=? , epgId=? , channelNumber=? , liveRewind=? , name=? , locked=? , resolution=? , logoUrl=? ,lastUpdatedTimeString=? , isBlockedByAcl=? , free =?,priceSettings =?,purchaseInfo = ? ,isFavorite = ?, externalId = ? WHERE id=? "
                return _query
            }
        }
        this.__preparedStmtOfUpdateWatchEndTime = object : SharedSQLiteStatement(__db) {
            override fun createQuery(): String {
                // Only watchEnd is set, and every other channel field stays as stored.
                val _query: String = "UPDATE channels Set watchEnd = ? WHERE id = ?"
                return _query
            }
        }
        this.__preparedStmtOfUpdateChannelWatchedData = object : SharedSQLiteStatement(__db) {
            override fun createQuery(): String {
                // The right side reads the row's current watchAllTime, so the addition happens
                // inside SQLite. A NULL watchAllTime stays NULL, because NULL plus a number is
                // NULL in SQL.
                val _query: String = "UPDATE channels Set watchAllTime = watchAllTime + ? ,watchEnd =  ? WHERE id = ?"
                return _query
            }
        }
    }
}
