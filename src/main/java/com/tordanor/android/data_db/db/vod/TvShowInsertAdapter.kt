/*
 * Writes one TvShowDb as a row of tvshows. Room's EntityInsertionAdapter compiles the INSERT OR
 * REPLACE from createQuery, calls bind to fill its sixteen placeholders from the entity, and then
 * runs it, so a row that conflicts on a uniqueness constraint is replaced.
 */
package com.tordanor.android.data_db.db.vod

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

import com.tordanor.android.data_db.db.vod.entity.TvShowDb

internal class TvShowInsertAdapter(private val vodDao: VodDao_Impl, database: RoomDatabase) :
    EntityInsertionAdapter<TvShowDb>(database) {
    /**
     * Binds in the order of the column list in createQuery, starting at index 1. Nullable text and
     * number fields bind NULL when they are absent.
     */
    override fun bind(
        statement: SupportSQLiteStatement,
        db: TvShowDb
    ) {
        if (db.landscapeImageUrl == null) {
            statement.bindNull(1)
        } else {
            statement.bindString(1, db.landscapeImageUrl)
        }
        // isTrailerExists is a nullable Boolean that becomes 1, 0 or NULL. The same steps run
        // again for isWithSeason at index 11.
        val __tmp: Int?
        val _tmpIsTrailerExists: Boolean? = db.isTrailerExists
        if (_tmpIsTrailerExists == null) {
            __tmp = null
        } else {
            __tmp = if (_tmpIsTrailerExists) 1 else 0
        }
        if (__tmp == null) {
            statement.bindNull(2)
        } else {
            statement.bindLong(2, __tmp.toLong())
        }
        if (db.year == null) {
            statement.bindNull(3)
        } else {
            statement.bindLong(3, db.year.toLong())
        }
        if (db.portraitImageUrl == null) {
            statement.bindNull(4)
        } else {
            statement.bindString(4, db.portraitImageUrl)
        }
        if (db.directors == null) {
            statement.bindNull(5)
        } else {
            statement.bindString(5, db.directors)
        }
        if (db.name == null) {
            statement.bindNull(6)
        } else {
            statement.bindString(6, db.name)
        }
        if (db.description == null) {
            statement.bindNull(7)
        } else {
            statement.bindString(7, db.description)
        }
        if (db.ageRatings == null) {
            statement.bindNull(8)
        } else {
            statement.bindString(8, db.ageRatings)
        }
        // id is non-null and is bound at index 9 because it is the ninth column in the insert.
        statement.bindLong(9, db.id.toLong())
        if (db.stars == null) {
            statement.bindNull(10)
        } else {
            statement.bindString(10, db.stars)
        }
        val _tmp: Int?
        val _tmpIsWithSeason: Boolean? = db.isWithSeason
        if (_tmpIsWithSeason == null) {
            _tmp = null
        } else {
            _tmp = if (_tmpIsWithSeason) 1 else 0
        }
        if (_tmp == null) {
            statement.bindNull(11)
        } else {
            statement.bindLong(11, _tmp.toLong())
        }
        if (db.backgroundImageUrl == null) {
            statement.bindNull(12)
        } else {
            statement.bindString(12, db.backgroundImageUrl)
        }
        // Indexes 13 to 16 have no null checks. isFavorite becomes 1L or 0L, so true binds 1.
        // changeFavoriteStateDate is already a Long, and the two counts are widened with toLong.
        statement.bindLong(13, if (db.isFavorite) 1L else 0L)
        statement.bindLong(14, db.changeFavoriteStateDate)
        statement.bindLong(15, db.seasonCount.toLong())
        statement.bindLong(16, db.episodeCount.toLong())
    }

    /**
     * Any column added to this list needs a matching bind call at the same position, and the
     * number of placeholders must stay equal to the number of columns, sixteen now.
     */
    override fun createQuery(): String {
        return "INSERT OR REPLACE INTO `tvshows` (`landscapeImageUrl`,`isTrailerExists`,`year`,`portraitImageUrl`,`directors`,`name`,`description`,`ageRatings`,`id`,`stars`,`isWithSeason`,`backgroundImageUrl`,`isFavorite`,`changeFavoriteStateDate`,`seasonCount`,`episodeCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
    }
}
