/*
 * Same favorite update for vods: bind isFavorite at 1, changeFavoriteStateDate at 2 and id at 3
 * before executing.
 */
package com.tordanor.android.data_db.db.vod

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

internal class UpdateVodFavoriteStatement(vodDao: VodDao_Impl, db: RoomDatabase) :
    SharedSQLiteStatement(db) {
    override fun createQuery(): String {
        return "UPDATE vods Set isFavorite = ? ,changeFavoriteStateDate = ? WHERE id = ?"
    }
}
