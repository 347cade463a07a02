/*
 * Deletes every row of tv_shows_seasons through a reusable Room statement that needs no bound
 * arguments.
 */
package com.tordanor.android.data_db.db.vod

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

internal class DeleteTvShowsSeasonsStatement(
	private val vodDao: VodDao_Impl,
	database: RoomDatabase
) : SharedSQLiteStatement(database) {
	override fun createQuery(): String {
		return "DELETE FROM tv_shows_seasons"
	}
}
