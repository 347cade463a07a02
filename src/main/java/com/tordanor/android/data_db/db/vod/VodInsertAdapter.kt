/*
 * Writes one VodDb as a row of vods. Room's EntityInsertionAdapter compiles the INSERT OR REPLACE
 * from createQuery and calls bind to fill all twenty-two placeholders from the entity, so a row
 * that conflicts on a uniqueness constraint is replaced.
 */
package com.tordanor.android.data_db.db.vod

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

import com.tordanor.android.data_db.db.vod.entity.VodDb

internal class VodInsertAdapter(private val vodDao: VodDao_Impl, database: RoomDatabase) :
	EntityInsertionAdapter<VodDb>(database) {
	/**
	 * Unlike the show adapters, id comes first here to match the vods column list. Every bind
	 * index must line up with its column in createQuery.
	 */
	override fun bind(
		statement: SupportSQLiteStatement,
		db: VodDb
	) {
		statement.bindLong(1, db.id.toLong())
		if (db.name == null) {
			statement.bindNull(2)
		} else {
			statement.bindString(2, db.name)
		}
		if (db.orderType == null) {
			statement.bindNull(3)
		} else {
			statement.bindString(3, db.orderType)
		}
		if (db.year == null) {
			statement.bindNull(4)
		} else {
			statement.bindLong(4, db.year.toLong())
		}
		if (db.directors == null) {
			statement.bindNull(5)
		} else {
			statement.bindString(5, db.directors)
		}
		if (db.length == null) {
			statement.bindNull(6)
		} else {
			statement.bindString(6, db.length)
		}
		if (db.description == null) {
			statement.bindNull(7)
		} else {
			statement.bindString(7, db.description)
		}
		if (db.stars == null) {
			statement.bindNull(8)
		} else {
			statement.bindString(8, db.stars)
		}
		if (db.resolution == null) {
			statement.bindNull(9)
		} else {
			statement.bindString(9, db.resolution)
		}
		// watched, trailerPresent (14) and isFavorite (19) are non-null Booleans stored as 1 or 0,
		// so false binds 0, not NULL.
		statement.bindLong(10, if (db.watched) 1L else 0L)
		if (db.price == null) {
			statement.bindNull(11)
		} else {
			// price is the only value in this adapter that is bound as a floating-point number.
			statement.bindDouble(11, db.price)
		}
		if (db.imageUrl == null) {
			statement.bindNull(12)
		} else {
			statement.bindString(12, db.imageUrl)
		}
		if (db.ageRatings == null) {
			statement.bindNull(13)
		} else {
			statement.bindString(13, db.ageRatings)
		}
		statement.bindLong(14, if (db.trailerPresent) 1L else 0L)
		// latestPosition and videoDuration are the pair that UpdateVodWatchedStatement compares,
		// so a NULL stored in either one stops that update from matching the row.
		if (db.latestPosition == null) {
			statement.bindNull(15)
		} else {
			statement.bindLong(15, db.latestPosition)
		}
		if (db.videoDuration == null) {
			statement.bindNull(16)
		} else {
			statement.bindLong(16, db.videoDuration)
		}
		if (db.update == null) {
			statement.bindNull(17)
		} else {
			statement.bindLong(17, db.update)
		}
		if (db.watched_date == null) {
			statement.bindNull(18)
		} else {
			statement.bindLong(18, db.watched_date)
		}
		statement.bindLong(19, if (db.isFavorite) 1L else 0L)
		if (db.imageBackgroundUrl == null) {
			statement.bindNull(20)
		} else {
			statement.bindString(20, db.imageBackgroundUrl)
		}
		if (db.imageHorisontalUrl == null) {
			statement.bindNull(21)
		} else {
			statement.bindString(21, db.imageHorisontalUrl)
		}
		// changeFavoriteStateDate is a non-null Long, so it is bound without a null check.
		statement.bindLong(22, db.changeFavoriteStateDate)
	}

    /**
     * Backticks quote every column name, including `update`, which is also an SQL keyword.
     */
    override fun createQuery(): String {
        return "INSERT OR REPLACE INTO `vods` (`id`,`name`,`orderType`,`year`,`directors`,`length`,`description`,`stars`,`resolution`,`watched`,`price`,`imageUrl`,`ageRatings`,`trailerPresent`,`latestPosition`,`videoDuration`,`update`,`watched_date`,`isFavorite`,`imageBackgroundUrl`,`imageHorisontalUrl`,`changeFavoriteStateDate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
    }

}
