/*
 * Empties the vods table with a shared Room statement that has no placeholders, so nothing needs
 * binding.
 */
package com.tordanor.android.data_db.db.vod

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

internal class DeleteAllVodsStatement(vodDao: VodDao_Impl, db: RoomDatabase) : SharedSQLiteStatement(db) {
	override fun createQuery(): String {
		return "DELETE FROM vods"
	}
}
