/*
 * Updates a vod's watched flag, date, position and duration (indexes 1 to 4) for the id at 5. It
 * skips rows whose stored latestPosition equals videoDuration, and a NULL in either column also
 * fails the comparison.
 */
package com.tordanor.android.data_db.db.vod

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

internal class UpdateVodWatchedStatement(vodDao: VodDao_Impl, db: RoomDatabase) :
	SharedSQLiteStatement(db) {
	override fun createQuery(): String {
		return "UPDATE vods Set watched = ? ,watched_date = ? , latestPosition = ? , videoDuration = ? WHERE id = ? AND latestPosition!=videoDuration"
	}
}
