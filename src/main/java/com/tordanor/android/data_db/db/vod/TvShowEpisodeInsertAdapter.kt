/*
 * Writes one TvShowEpisodeDb as a row of tv_shows_episodes through Room's EntityInsertionAdapter.
 * The adapter compiles the statement from createQuery, then calls bind to fill its twenty
 * placeholders from the entity before it runs the statement. Because the statement is INSERT OR
 * REPLACE, a row that breaks a uniqueness constraint of the table is replaced instead of making
 * the insert fail.
 */
package com.tordanor.android.data_db.db.vod

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

import com.tordanor.android.data_db.db.vod.entity.TvShowEpisodeDb

internal class TvShowEpisodeInsertAdapter(
	private val vodDao: VodDao_Impl,
	database: RoomDatabase
) : EntityInsertionAdapter<TvShowEpisodeDb>(database) {
	/**
	 * Fills placeholders 1 to 20 in the same order as the column list in createQuery, with SQLite
	 * indexes starting at 1. Each nullable field binds NULL when it is absent, never a default
	 * value.
	 */
	override fun bind(
		statement: SupportSQLiteStatement,
		db: TvShowEpisodeDb
	) {
		if (db.episodeDisplayNumber == null) {
			statement.bindNull(1)
		} else {
			statement.bindString(1, db.episodeDisplayNumber)
		}
		// The nullable flag is stored as an integer: true binds 1, false binds 0 and null binds
		// NULL, so an unknown watched state stays distinct from false.
		val _tmp: Int?
		val _tmpEpisodeWatched: Boolean? = db.episodeWatched
		if (_tmpEpisodeWatched == null) {
			_tmp = null
		} else {
			_tmp = if (_tmpEpisodeWatched) 1 else 0
		}
		if (_tmp == null) {
			statement.bindNull(2)
		} else {
			statement.bindLong(2, _tmp.toLong())
		}
		if (db.episodeReleaseTime == null) {
			statement.bindNull(3)
		} else {
			statement.bindLong(3, db.episodeReleaseTime.toLong())
		}
		if (db.episodeDirectors == null) {
			statement.bindNull(4)
		} else {
			statement.bindString(4, db.episodeDirectors)
		}
		if (db.episodeSortOrder == null) {
			statement.bindNull(5)
		} else {
			statement.bindLong(5, db.episodeSortOrder.toLong())
		}
		if (db.episodeLength == null) {
			statement.bindNull(6)
		} else {
			statement.bindString(6, db.episodeLength)
		}
		if (db.episodeName == null) {
			statement.bindNull(7)
		} else {
			statement.bindString(7, db.episodeName)
		}
		if (db.episodeDescription == null) {
			statement.bindNull(8)
		} else {
			statement.bindString(8, db.episodeDescription)
		}
		// episodeId here and episodeParentTvShowId at index 15 are bound with no null check
		// because they are non-null on the entity. episodeId sits at index 9 because it is the
		// ninth column in the insert.
		statement.bindLong(9, db.episodeId.toLong())
		if (db.episodeStars == null) {
			statement.bindNull(10)
		} else {
			statement.bindString(10, db.episodeStars)
		}
		if (db.episodeResolution == null) {
			statement.bindNull(11)
		} else {
			statement.bindString(11, db.episodeResolution)
		}
		if (db.episodeLandscapeImageUrl == null) {
			statement.bindNull(12)
		} else {
			statement.bindString(12, db.episodeLandscapeImageUrl)
		}
		if (db.episodePortraitImageUrl == null) {
			statement.bindNull(13)
		} else {
			statement.bindString(13, db.episodePortraitImageUrl)
		}
		if (db.episodeBackgroundImageUrl == null) {
			statement.bindNull(14)
		} else {
			statement.bindString(14, db.episodeBackgroundImageUrl)
		}
		statement.bindLong(15, db.episodeParentTvShowId.toLong())
		if (db.episodeParentSeasonId == null) {
			statement.bindNull(16)
		} else {
			statement.bindLong(16, db.episodeParentSeasonId.toLong())
		}
		// Watched time, duration and latest position go to bindLong without toLong because they
		// are already Long values.
		if (db.episodeWatchedTime == null) {
			statement.bindNull(17)
		} else {
			statement.bindLong(17, db.episodeWatchedTime)
		}
		if (db.episodeVideoDuration == null) {
			statement.bindNull(18)
		} else {
			statement.bindLong(18, db.episodeVideoDuration)
		}
		if (db.episodeLatestPosition == null) {
			statement.bindNull(19)
		} else {
			statement.bindLong(19, db.episodeLatestPosition)
		}
		if (db.episodeExternalId == null) {
			statement.bindNull(20)
		} else {
			statement.bindString(20, db.episodeExternalId)
		}
	}

    /**
     * This column order is the contract for bind: moving a column without moving its bind index
     * would write values into the wrong columns.
     */
    override fun createQuery(): String {
        return "INSERT OR REPLACE INTO `tv_shows_episodes` (`episodeDisplayNumber`,`episodeWatched`,`episodeReleaseTime`,`episodeDirectors`,`episodeSortOrder`,`episodeLength`,`episodeName`,`episodeDescription`,`episodeId`,`episodeStars`,`episodeResolution`,`episodeLandscapeImageUrl`,`episodePortraitImageUrl`,`episodeBackgroundImageUrl`,`episodeParentTvShowId`,`episodeParentSeasonId`,`episodeWatchedTime`,`episodeVideoDuration`,`episodeLatestPosition`,`episodeExternalId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
    }

}
