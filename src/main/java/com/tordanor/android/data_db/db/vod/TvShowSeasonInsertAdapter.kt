/*
 * Writes one TvShowSeasonDb as a row of tv_shows_seasons through Room's EntityInsertionAdapter.
 * The adapter compiles createQuery once and calls bind to fill the nine placeholders on each
 * insert. INSERT OR REPLACE replaces any row that conflicts on a uniqueness constraint.
 */
package com.tordanor.android.data_db.db.vod

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

import com.tordanor.android.data_db.db.vod.entity.TvShowSeasonDb

internal class TvShowSeasonInsertAdapter(
	private val vodDao: VodDao_Impl,
	database: RoomDatabase
) : EntityInsertionAdapter<TvShowSeasonDb>(database) {

	/**
	 * Index order follows the column list. Optional text and numbers bind NULL when missing, while
	 * id at 7 and seasonParentShowId at 9 are bound as numbers with no null check.
	 */
	override fun bind(
		statement: SupportSQLiteStatement,
		db: TvShowSeasonDb
	) {
		if (db.seasonDisplayNumber == null) {
			statement.bindNull(1)
		} else {
			statement.bindString(1, db.seasonDisplayNumber)
		}
		if (db.seasonYear == null) {
			statement.bindNull(2)
		} else {
			statement.bindLong(2, db.seasonYear.toLong())
		}
		if (db.seasonDirectors == null) {
			statement.bindNull(3)
		} else {
			statement.bindString(3, db.seasonDirectors)
		}
		if (db.seasonSortOrder == null) {
			statement.bindNull(4)
		} else {
			statement.bindLong(4, db.seasonSortOrder.toLong())
		}
		if (db.seasonName == null) {
			statement.bindNull(5)
		} else {
			statement.bindString(5, db.seasonName)
		}
		if (db.seasonDescription == null) {
			statement.bindNull(6)
		} else {
			statement.bindString(6, db.seasonDescription)
		}
		statement.bindLong(7, db.id.toLong())
		if (db.seasonStars == null) {
			statement.bindNull(8)
		} else {
			statement.bindString(8, db.seasonStars)
		}
		statement.bindLong(9, db.seasonParentShowId.toLong())
	}

    /**
     * Nine columns match nine placeholders, and bind depends on this exact order.
     */
    override fun createQuery(): String {
        return "INSERT OR REPLACE INTO `tv_shows_seasons` (`seasonDisplayNumber`,`seasonYear`,`seasonDirectors`,`seasonSortOrder`,`seasonName`,`seasonDescription`,`id`,`seasonStars`,`seasonParentShowId`) VALUES (?,?,?,?,?,?,?,?,?)"
    }

}
