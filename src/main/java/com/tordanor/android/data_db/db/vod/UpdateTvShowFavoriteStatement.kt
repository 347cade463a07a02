/*
 * Sets isFavorite and changeFavoriteStateDate on one tvshows row. The caller binds the flag at 1,
 * the date at 2 and the id at 3.
 */
package com.tordanor.android.data_db.db.vod

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

internal class UpdateTvShowFavoriteStatement(private val vodDao: VodDao_Impl, database: RoomDatabase) :
	SharedSQLiteStatement(database) {
    override fun createQuery(): String {
        return "UPDATE tvshows Set isFavorite = ? ,changeFavoriteStateDate = ? WHERE id = ?"
    }
}
