/*
 * Deletes the vods row whose id is bound at index 1, reusing one compiled Room statement.
 */
package com.tordanor.android.data_db.db.vod

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

internal class DeleteVodByIdStatement(vodDao: VodDao_Impl, db: RoomDatabase) :
	SharedSQLiteStatement(db) {
	override fun createQuery(): String {
		return " DELETE FROM vods WHERE id =?"
	}
}
