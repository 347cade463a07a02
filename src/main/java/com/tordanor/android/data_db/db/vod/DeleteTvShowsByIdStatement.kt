/*
 * Deletes the tvshows rows whose id matches the value the caller binds at index 1; the IN list
 * holds a single placeholder.
 */
package com.tordanor.android.data_db.db.vod

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

internal class DeleteTvShowsByIdStatement(
    private val vodDao: VodDao_Impl,
    database: RoomDatabase
) : SharedSQLiteStatement(database) {
    override fun createQuery(): String {
        return " DELETE FROM tvshows WHERE id IN (?)"
    }
}
