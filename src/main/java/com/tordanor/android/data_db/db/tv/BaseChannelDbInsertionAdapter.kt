/*
 * Writes one channel entity into the channels table as a prepared INSERT OR IGNORE, which
 * EntityInsertionAdapter runs once for each entity it is given. createQuery supplies SQL with
 * twenty placeholders and bind fills them by position, so the column list and the bind indices
 * must always change together. Nullable values become SQL NULL, Booleans are stored as 1 or 0, and
 * numbers are bound as longs.
 */
package com.tordanor.android.data_db.db.tv

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

import com.tordanor.android.data_db.db.tv.entity.BaseChannelDb

/**
 * TvDao_Impl's init builds this adapter with the DAO and its database. The database goes to
 * EntityInsertionAdapter, which compiles createQuery's SQL and reuses it across the entities of an
 * insert.
 */
class BaseChannelDbInsertionAdapter(
        private val tvDao_Impl: TvDao_Impl, database: RoomDatabase
) : EntityInsertionAdapter<BaseChannelDb>(database) {
    override fun bind(statement: SupportSQLiteStatement, entity: BaseChannelDb) {
        statement.bindLong(1, entity.id.toLong())
        if (entity.orderType == null) {
            statement.bindNull(2)
        } else {
            statement.bindString(2, entity.orderType)
        }
        if (entity.epgId == null) {
            statement.bindNull(3)
        } else {
            statement.bindString(3, entity.epgId)
        }
        if (entity.channelNumber == null) {
            statement.bindNull(4)
        } else {
            statement.bindLong(4, entity.channelNumber.toLong())
        }
        // A nullable Boolean keeps three states: null binds NULL, true binds 1 and false binds 0.
        // For example liveRewind = false stores 0, not NULL.
        val _tmp: Int? = if (entity.liveRewind == null) null else if (entity.liveRewind!!) 1 else 0
        if (_tmp == null) {
            statement.bindNull(5)
        } else {
            statement.bindLong(5, _tmp.toLong())
        }
        if (entity.name == null) {
            statement.bindNull(6)
        } else {
            statement.bindString(6, entity.name)
        }
        val _tmp_1: Int? = if (entity.locked == null) null else if (entity.locked!!) 1 else 0
        if (_tmp_1 == null) {
            statement.bindNull(7)
        } else {
            statement.bindLong(7, _tmp_1.toLong())
        }
        if (entity.resolution == null) {
            statement.bindNull(8)
        } else {
            statement.bindString(8, entity.resolution)
        }
        if (entity.logoUrl == null) {
            statement.bindNull(9)
        } else {
            statement.bindString(9, entity.logoUrl)
        }
        // watchEnd and watchAllTime are non-null Longs and are bound directly, so a new row starts
        // with whatever counters the entity carries. The DAO's watch updates later overwrite or
        // add to them.
        statement.bindLong(10, entity.watchEnd)
        statement.bindLong(11, entity.watchAllTime)
        val _tmp_2: Int = if (entity.isChatAllowed) 1 else 0
        statement.bindLong(12, _tmp_2.toLong())
        if (entity.lastUpdatedTime == null) {
            statement.bindNull(13)
        } else {
            statement.bindString(13, entity.lastUpdatedTime)
        }
        val _tmp_3: Int = if (entity.isBlockedByAcl) 1 else 0
        statement.bindLong(14, _tmp_3.toLong())
        val _tmp_4: Int = if (entity.free) 1 else 0
        statement.bindLong(15, _tmp_4.toLong())
        if (entity.priceSettings == null) {
            statement.bindNull(16)
        } else {
            statement.bindString(16, entity.priceSettings!!)
        }
        if (entity.purchaseInfo == null) {
            statement.bindNull(17)
        } else {
            statement.bindString(17, entity.purchaseInfo!!)
        }
        val _tmp_5: Int = if (entity.isFavorite) 1 else 0
        statement.bindLong(18, _tmp_5.toLong())
        if (entity.externalId == null) {
            statement.bindNull(19)
        } else {
            statement.bindString(19, entity.externalId)
        }
        if (entity.lastUpdatedTimeString == null) {
            statement.bindNull(20)
        } else {
            statement.bindString(20, entity.lastUpdatedTimeString)
        }
    }

    override fun createQuery(): String {
        // OR IGNORE skips, without error, any row that breaks a uniqueness constraint. A channel
        // that is already stored therefore keeps its values, watch counters included, and changes
        // to it go through the DAO's UPDATE statements.
        return "INSERT OR IGNORE INTO `channels` (`id`,`orderType`,`epgId`,`channelNumber`,`liveRewind`,`name`,`locked`,`resolution`,`logoUrl`,`watchEnd`,`watchAllTime`,`isChatAllowed`,`lastUpdatedTime`,`isBlockedByAcl`,`free`,`priceSettings`,`purchaseInfo`,`isFavorite`,`externalId`,`lastUpdatedTimeString`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
    }
}
