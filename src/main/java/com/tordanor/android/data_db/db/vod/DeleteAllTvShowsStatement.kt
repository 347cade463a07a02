/*
 * Deletes every row of tvshows with one Room statement that is compiled once and reused between
 * acquire and release.
 */
package com.tordanor.android.data_db.db.vod

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

internal class DeleteAllTvShowsStatement(
	private val vodDao: VodDao_Impl,
	database: RoomDatabase
) : SharedSQLiteStatement(database) {
	override fun createQuery(): String {
		return "DELETE FROM tvshows"
	}
}
