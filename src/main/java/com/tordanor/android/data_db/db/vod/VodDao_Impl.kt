/*
 * Keeps movies (the vods table), tv shows, seasons and episodes in a Room database as the
 * implementation of VodDao. Writes go either through four insertion adapters, which bind an
 * entity's properties to INSERT OR REPLACE statements, or through shared prepared statements for
 * updates and deletes; each write runs in its own transaction. Reads take a pooled
 * RoomSQLiteQuery, look up column positions by name and turn every cursor row into an entity,
 * mapping SQL NULL to Kotlin null and integers to booleans. The continue-watching read joins
 * episodes to seasons and then loads the parent tv shows with a second, batched query keyed by
 * show id. Three methods run VodDao's own implementations inside one transaction, so that their
 * several writes commit or roll back together.
 */
package com.tordanor.android.data_db.db.vod

import android.database.Cursor
import androidx.collection.LongSparseArray
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import androidx.room.util.query
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getColumnIndex
import com.tordanor.android.data_db.db.vod.entity.TvShowDashboardEpisodeDb
import com.tordanor.android.data_db.db.vod.entity.TvShowDb
import com.tordanor.android.data_db.db.vod.entity.TvShowEpisodeDb
import com.tordanor.android.data_db.db.vod.entity.TvShowSeasonDb
import com.tordanor.android.data_db.db.vod.entity.VodDb
import androidx.room.util.appendPlaceholders

/**
 * Needs a RoomDatabase when it is built. Every adapter and shared statement below is created once
 * against that database and reused by all later calls on this instance. Every public method runs
 * synchronously on the calling thread and returns only after the SQL has finished.
 */
@Suppress("unused")
class VodDao_Impl : VodDao {
    /**
     * The one database that every method uses for its transactions, compiled statements and cursor
     * queries. Because the adapters and shared statements are built from this same object, all of
     * them join whatever transaction is open on it at the time.
     */
    private val roomDatabase: RoomDatabase
    /**
     * Writes a VodDb with INSERT OR REPLACE. If the new row clashes with a unique constraint such
     * as the primary key, SQLite deletes the old row and inserts the new one. insertVod therefore
     * behaves as an upsert that overwrites every column, including the watched and favorite state.
     */
    private val insertionAdapterOfVodDb: EntityInsertionAdapter<VodDb>
    /**
     * Same upsert behaviour for tvshows rows. A replaced show loses any column value that the
     * passed TvShowDb does not carry, because all sixteen columns are written each time.
     */
    private val insertionAdapterOfTvShowDb: EntityInsertionAdapter<TvShowDb>
    /**
     * Upserts one row of tv_shows_seasons. The row carries seasonParentShowId, which the
     * continue-watching join uses to match seasons to episodes.
     */
    private val insertionAdapterOfTvShowSeasonDb: EntityInsertionAdapter<TvShowSeasonDb>
    /**
     * Upserts one row of tv_shows_episodes. All twenty columns are rewritten, so playback position
     * and watched time are replaced along with the descriptive fields.
     */
    private val insertionAdapterOfTvShowEpisodeDb: EntityInsertionAdapter<TvShowEpisodeDb>
    /**
     * Each SharedSQLiteStatement field wraps one fixed SQL text. A method acquires the statement,
     * binds its arguments, executes it and hands it back with release in a finally block, so the
     * compiled statement is returned even when execution throws.
     */
    private val preparedStmtOfUpdateMovieFavoriteData: SharedSQLiteStatement
    /**
     * Holds the statement that rewrites the watched flag, resume position, duration and watched
     * date of a single vods row in one UPDATE.
     */
    private val preparedStmtOfUpdateMovieWatchedData: SharedSQLiteStatement
    /**
     * Deletes exactly the vods row whose id is bound; an id with no row deletes nothing and raises
     * no error.
     */
    private val preparedStmtOfDeleteMovieFromDb: SharedSQLiteStatement
    /**
     * Takes no arguments and removes every row of vods.
     */
    private val preparedStmtOfClearAllVods: SharedSQLiteStatement
    private val preparedStmtOfClearAllTvShows: SharedSQLiteStatement
    /**
     * Removes the whole tvshows row for the bound id. Only changing the flag is done instead by
     * updateTvShowsFavoriteData.
     */
    private val preparedStmtOfDeleteTvShowFromFavorite: SharedSQLiteStatement
    /**
     * Removes every row of tv_shows_seasons. Episodes are left in place, so a later
     * continue-watching join finds no season for them.
     */
    private val preparedStmtOfClearAllSeasons: SharedSQLiteStatement
    private val preparedStmtOfClearAllEpisodes: SharedSQLiteStatement
    /**
     * Changes only isFavorite and changeFavoriteStateDate of one tvshows row; the other columns
     * are left as they are.
     */
    private val preparedStmtOfUpdateTvShowsFavoriteData: SharedSQLiteStatement

    /**
     * Builds every adapter and shared statement up front as anonymous subclasses. Each subclass
     * supplies its SQL through createQuery and, for adapters, binds entity values through bind.
     * Nothing is executed here; the SQL runs only when the methods below use these objects.
     */
    constructor(__db: RoomDatabase) : super() {
        this.roomDatabase = __db
        this.insertionAdapterOfVodDb = object : EntityInsertionAdapter<VodDb>(__db) {
            override fun createQuery(): String {
                // The order of this column list fixes the bind positions: id is 1, name is 2 and
                // so on up to changeFavoriteStateDate at 22. bind() below must use the same
                // positions. `update` is wrapped in backticks because UPDATE is an SQL keyword.
                return ("INSERT OR REPLACE INTO `vods` (`id`,`name`,`orderType`,`year`,`directors`,`length`,`description`,`stars`,`resolution`,`watched`,`price`,`imageUrl`,`ageRatings`,`trailerPresent`,`latestPosition`,`videoDuration`,`update`,`watched_date`,`isFavorite`,`imageBackgroundUrl`,`imageHorisontalUrl`,`changeFavoriteStateDate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)")
            }

            // Each nullable property is split into bindNull or a typed bind, because the typed
            // binders take only non-null values. Booleans are stored as the integers 1 and 0.
            override fun bind(statement: SupportSQLiteStatement, value: VodDb) {
                // id is a non-null Int and is widened to Long, the only integer type the binder
                // takes.
                statement.bindLong(1, value.id.toLong())
                if (value.name == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, value.name)
                }
                if (value.orderType == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindString(3, value.orderType)
                }
                if (value.year == null) {
                    statement.bindNull(4)
                } else {
                    // year is an Int? that is widened after the null check, so a year of 2019 is
                    // bound as the long 2019.
                    statement.bindLong(4, value.year.toLong())
                }
                if (value.directors == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindString(5, value.directors)
                }
                if (value.length == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindString(6, value.length)
                }
                if (value.description == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindString(7, value.description)
                }
                if (value.stars == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindString(8, value.stars)
                }
                if (value.resolution == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindString(9, value.resolution)
                }
                // watched cannot be null: true binds 1 and false binds 0, and the readers below
                // turn any non-zero value back into true.
                statement.bindLong(10, (if (value.watched) 1 else 0).toLong())
                if (value.price == null) {
                    statement.bindNull(11)
                } else {
                    // price is bound as a REAL. A null price stays NULL rather than 0.0, so a
                    // missing price and a zero price stay distinct when read back.
                    statement.bindDouble(11, value.price)
                }
                if (value.imageUrl == null) {
                    statement.bindNull(12)
                } else {
                    statement.bindString(12, value.imageUrl)
                }
                if (value.ageRatings == null) {
                    statement.bindNull(13)
                } else {
                    statement.bindString(13, value.ageRatings)
                }
                // trailerPresent is a non-null Boolean stored as 1 or 0, the same as watched.
                statement.bindLong(14, (if (value.trailerPresent) 1 else 0).toLong())
                if (value.latestPosition == null) {
                    statement.bindNull(15)
                } else {
                    // latestPosition, videoDuration, update and watched_date are nullable Longs.
                    // getLastWatchedVods and getWatchedMovies filter and sort on some of them, so
                    // a null here keeps a movie out of those results or puts it last.
                    statement.bindLong(15, value.latestPosition)
                }
                if (value.videoDuration == null) {
                    statement.bindNull(16)
                } else {
                    statement.bindLong(16, value.videoDuration)
                }
                if (value.update == null) {
                    statement.bindNull(17)
                } else {
                    statement.bindLong(17, value.update)
                }
                if (value.watched_date == null) {
                    statement.bindNull(18)
                } else {
                    statement.bindLong(18, value.watched_date)
                }
                // isFavorite is written as exactly 1 or 0. getAllFavoriteVods and the other
                // favorite queries compare it with = 1, so every row this adapter marks as a
                // favorite matches.
                statement.bindLong(19, (if (value.isFavorite) 1 else 0).toLong())
                if (value.imageBackgroundUrl == null) {
                    statement.bindNull(20)
                } else {
                    statement.bindString(20, value.imageBackgroundUrl)
                }
                if (value.imageHorisontalUrl == null) {
                    statement.bindNull(21)
                } else {
                    statement.bindString(21, value.imageHorisontalUrl)
                }
                // changeFavoriteStateDate is a non-null Long, so every stored vod has a value to
                // sort on in getMoviesFavoriteWithRestrictedCounts.
                statement.bindLong(22, value.changeFavoriteStateDate)
            }
        }
        this.insertionAdapterOfTvShowDb = object : EntityInsertionAdapter<TvShowDb>(__db) {
            override fun createQuery(): String {
                // In this column list id is at position 9 and the three non-null count and date
                // fields are at 14 to 16. bind() follows this order exactly.
                return ("INSERT OR REPLACE INTO `tvshows` (`landscapeImageUrl`,`isTrailerExists`,`year`,`portraitImageUrl`,`directors`,`name`,`description`,`ageRatings`,`id`,`stars`,`isWithSeason`,`backgroundImageUrl`,`isFavorite`,`changeFavoriteStateDate`,`seasonCount`,`episodeCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)")
            }

            // Binds a TvShowDb. Unlike VodDb, the flags isTrailerExists and isWithSeason are
            // nullable and may be stored as NULL.
            override fun bind(statement: SupportSQLiteStatement, value: TvShowDb) {
                if (value.landscapeImageUrl == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindString(1, value.landscapeImageUrl)
                }
                // A nullable Boolean has three stored forms: null becomes NULL, true becomes 1 and
                // false becomes 0. The readers below reverse this, so a null flag comes back as
                // null and not as false.
                val tmp: Int? = value.isTrailerExists?.let { if (it) 1 else 0 }
                if (tmp == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindLong(2, tmp.toLong())
                }
                if (value.year == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindLong(3, value.year.toLong())
                }
                if (value.portraitImageUrl == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindString(4, value.portraitImageUrl)
                }
                if (value.directors == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindString(5, value.directors)
                }
                if (value.name == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindString(6, value.name)
                }
                if (value.description == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindString(7, value.description)
                }
                if (value.ageRatings == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindString(8, value.ageRatings)
                }
                // The non-null show id sits in the middle of the column list at position 9,
                // matching the INSERT text above.
                statement.bindLong(9, value.id.toLong())
                if (value.stars == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindString(10, value.stars)
                }
                // isWithSeason uses the same three-state encoding as isTrailerExists.
                val tmp_1: Int? = value.isWithSeason?.let { if (it) 1 else 0 }
                if (tmp_1 == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindLong(11, tmp_1.toLong())
                }
                if (value.backgroundImageUrl == null) {
                    statement.bindNull(12)
                } else {
                    statement.bindString(12, value.backgroundImageUrl)
                }
                // isFavorite, changeFavoriteStateDate, seasonCount and episodeCount have no null
                // branch, so a stored show always has values for them.
                statement.bindLong(13, (if (value.isFavorite) 1 else 0).toLong())
                statement.bindLong(14, value.changeFavoriteStateDate)
                statement.bindLong(15, value.seasonCount.toLong())
                statement.bindLong(16, value.episodeCount.toLong())
            }
        }
        this.insertionAdapterOfTvShowSeasonDb = object : EntityInsertionAdapter<TvShowSeasonDb>(__db) {
            override fun createQuery(): String {
                // seasonName is listed fifth. The continue-watching read asserts that it is
                // non-null for every matched season.
                return ("INSERT OR REPLACE INTO `tv_shows_seasons` (`seasonDisplayNumber`,`seasonYear`,`seasonDirectors`,`seasonSortOrder`,`seasonName`,`seasonDescription`,`id`,`seasonStars`,`seasonParentShowId`) VALUES (?,?,?,?,?,?,?,?,?)")
            }

            // Binds one season. Only id and seasonParentShowId are non-null, and together they are
            // what the continue-watching join compares against.
            override fun bind(statement: SupportSQLiteStatement, value: TvShowSeasonDb) {
                if (value.seasonDisplayNumber == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindString(1, value.seasonDisplayNumber)
                }
                if (value.seasonYear == null) {
                    statement.bindNull(2)
                } else {
                    // seasonYear and seasonSortOrder are Int? and are widened to Long only after
                    // the null check.
                    statement.bindLong(2, value.seasonYear.toLong())
                }
                if (value.seasonDirectors == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindString(3, value.seasonDirectors)
                }
                if (value.seasonSortOrder == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindLong(4, value.seasonSortOrder.toLong())
                }
                if (value.seasonName == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindString(5, value.seasonName)
                }
                if (value.seasonDescription == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindString(6, value.seasonDescription)
                }
                statement.bindLong(7, value.id.toLong())
                if (value.seasonStars == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindString(8, value.seasonStars)
                }
                // The parent show id is always written, so a season that the join matches never
                // has all nine columns NULL. That difference is how the reader tells a matched
                // season from a missing one.
                statement.bindLong(9, value.seasonParentShowId.toLong())
            }
        }
        this.insertionAdapterOfTvShowEpisodeDb = object : EntityInsertionAdapter<TvShowEpisodeDb>(__db) {
            override fun createQuery(): String {
                // episodeId at position 9 is the episode's own identifier. The plain name id in
                // the joined result therefore refers to the season, not to the episode.
                return ("INSERT OR REPLACE INTO `tv_shows_episodes` (`episodeDisplayNumber`,`episodeWatched`,`episodeReleaseTime`,`episodeDirectors`,`episodeSortOrder`,`episodeLength`,`episodeName`,`episodeDescription`,`episodeId`,`episodeStars`,`episodeResolution`,`episodeLandscapeImageUrl`,`episodePortraitImageUrl`,`episodeBackgroundImageUrl`,`episodeParentTvShowId`,`episodeParentSeasonId`,`episodeWatchedTime`,`episodeVideoDuration`,`episodeLatestPosition`,`episodeExternalId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)")
            }

            // Binds one episode. The parent show id is non-null and the parent season id may be
            // NULL.
            override fun bind(statement: SupportSQLiteStatement, value: TvShowEpisodeDb) {
                if (value.episodeDisplayNumber == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindString(1, value.episodeDisplayNumber)
                }
                // episodeWatched follows the same null, 1 or 0 encoding as the nullable show
                // flags.
                val tmp: Int? = value.episodeWatched?.let { if (it) 1 else 0 }
                if (tmp == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindLong(2, tmp.toLong())
                }
                if (value.episodeReleaseTime == null) {
                    statement.bindNull(3)
                } else {
                    // episodeReleaseTime is an Int? widened to Long, so release times are kept
                    // within Int range.
                    statement.bindLong(3, value.episodeReleaseTime.toLong())
                }
                if (value.episodeDirectors == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindString(4, value.episodeDirectors)
                }
                if (value.episodeSortOrder == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindLong(5, value.episodeSortOrder.toLong())
                }
                if (value.episodeLength == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindString(6, value.episodeLength)
                }
                if (value.episodeName == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindString(7, value.episodeName)
                }
                if (value.episodeDescription == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindString(8, value.episodeDescription)
                }
                // episodeId is non-null and widened from Int to Long.
                statement.bindLong(9, value.episodeId.toLong())
                if (value.episodeStars == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindString(10, value.episodeStars)
                }
                if (value.episodeResolution == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindString(11, value.episodeResolution)
                }
                if (value.episodeLandscapeImageUrl == null) {
                    statement.bindNull(12)
                } else {
                    statement.bindString(12, value.episodeLandscapeImageUrl)
                }
                if (value.episodePortraitImageUrl == null) {
                    statement.bindNull(13)
                } else {
                    statement.bindString(13, value.episodePortraitImageUrl)
                }
                if (value.episodeBackgroundImageUrl == null) {
                    statement.bindNull(14)
                } else {
                    statement.bindString(14, value.episodeBackgroundImageUrl)
                }
                // The parent show id is always bound. getContinueWatchingTvShows reads it back as
                // the key for loading the owning TvShowDb.
                statement.bindLong(15, value.episodeParentTvShowId.toLong())
                // A NULL parent season id never equals any season id in the LEFT JOIN, because
                // comparisons with NULL are not true in SQL. Such an episode comes back with a
                // null season.
                if (value.episodeParentSeasonId == null) {
                    statement.bindNull(16)
                } else {
                    statement.bindLong(16, value.episodeParentSeasonId.toLong())
                }
                // episodeWatchedTime sets the order of the continue-watching list. A NULL here
                // sorts last under DESC, because SQLite treats NULL as smaller than any value.
                if (value.episodeWatchedTime == null) {
                    statement.bindNull(17)
                } else {
                    statement.bindLong(17, value.episodeWatchedTime)
                }
                // Duration and latest position decide whether the episode counts as partly
                // watched: the continue-watching filter needs duration greater than position and a
                // position that is not 0.
                if (value.episodeVideoDuration == null) {
                    statement.bindNull(18)
                } else {
                    statement.bindLong(18, value.episodeVideoDuration)
                }
                if (value.episodeLatestPosition == null) {
                    statement.bindNull(19)
                } else {
                    statement.bindLong(19, value.episodeLatestPosition)
                }
                if (value.episodeExternalId == null) {
                    statement.bindNull(20)
                } else {
                    statement.bindString(20, value.episodeExternalId)
                }
            }
        }
        this.preparedStmtOfUpdateMovieFavoriteData = object : SharedSQLiteStatement(__db) {
            override fun createQuery(): String {
                // Placeholder 1 is the new flag as 1 or 0, placeholder 2 is the change date and
                // placeholder 3 picks the row by id.
                val _query: String = "UPDATE vods SET isFavorite = ?, changeFavoriteStateDate =? WHERE id = ?"
                return _query
            }
        }
        this.preparedStmtOfUpdateMovieWatchedData = object : SharedSQLiteStatement(__db) {
            override fun createQuery(): String {
                // The five placeholders run in order: watched flag, latestPosition, videoDuration,
                // watched_date and then the id in the WHERE clause.
                val _query: String =
                    "UPDATE vods SET watched = ?, latestPosition =?, videoDuration =?, watched_date=?  WHERE id = ?"
                return _query
            }
        }
        this.preparedStmtOfDeleteMovieFromDb = object : SharedSQLiteStatement(__db) {
            override fun createQuery(): String {
                // A single placeholder for the id; only matching rows are removed.
                val _query: String = "DELETE FROM vods WHERE id = ?"
                return _query
            }
        }
        this.preparedStmtOfClearAllVods = object : SharedSQLiteStatement(__db) {
            override fun createQuery(): String {
                // No WHERE clause, so every vods row is removed whenever this runs.
                val _query: String = "DELETE FROM vods"
                return _query
            }
        }
        this.preparedStmtOfClearAllTvShows = object : SharedSQLiteStatement(__db) {
            override fun createQuery(): String {
                // Empties tvshows. Episodes and seasons are kept; the continue-watching read then
                // finds no show for their parent ids and returns null shows.
                val _query: String = "DELETE FROM tvshows"
                return _query
            }
        }
        this.preparedStmtOfDeleteTvShowFromFavorite = object : SharedSQLiteStatement(__db) {
            override fun createQuery(): String {
                // Deletes the row for the bound id outright instead of only resetting isFavorite.
                val _query: String = "DELETE FROM tvshows WHERE id = ?"
                return _query
            }
        }
        this.preparedStmtOfClearAllSeasons = object : SharedSQLiteStatement(__db) {
            override fun createQuery(): String {
                // Empties tv_shows_seasons without touching episodes.
                val _query: String = "DELETE FROM tv_shows_seasons"
                return _query
            }
        }
        this.preparedStmtOfClearAllEpisodes = object : SharedSQLiteStatement(__db) {
            override fun createQuery(): String {
                // Empties tv_shows_episodes, which also empties the continue-watching list.
                val _query: String = "DELETE FROM tv_shows_episodes"
                return _query
            }
        }
        this.preparedStmtOfUpdateTvShowsFavoriteData = object : SharedSQLiteStatement(__db) {
            override fun createQuery(): String {
                // The favorite update for shows: placeholder 1 is the flag as 1 or 0, placeholder
                // 2 the date and placeholder 3 the id.
                val _query: String =
                    "UPDATE tvshows SET isFavorite = ?, changeFavoriteStateDate =? WHERE id = ?"
                return _query
            }
        }
    }

    /**
     * Runs the upsert inside a transaction. If insert throws, setTransactionSuccessful is skipped
     * and endTransaction rolls the change back.
     */
    override fun insertVod(vodDb: VodDb) {
        // Throws if the call comes from inside a suspending transaction, where mixing it with a
        // blocking transaction could misbehave; the same guard opens most methods here.
        roomDatabase.assertNotSuspendingTransaction()
        roomDatabase.beginTransaction()
        try {
            // The adapter acquires its statement, binds vodDb through bind() above and executes
            // the INSERT OR REPLACE.
            insertionAdapterOfVodDb.insert(vodDb)
            roomDatabase.setTransactionSuccessful()
        } finally {
            roomDatabase.endTransaction()
        }
    }

    /**
     * Same transaction pattern as insertVod, writing a single tvshows row.
     */
    override fun insertTvShow(tvShow: TvShowDb) {
        roomDatabase.assertNotSuspendingTransaction()
        roomDatabase.beginTransaction()
        try {
            insertionAdapterOfTvShowDb.insert(tvShow)
            roomDatabase.setTransactionSuccessful()
        } finally {
            roomDatabase.endTransaction()
        }
    }

    /**
     * Same pattern for a season row; it fails only if the database rejects the row.
     */
    override fun insertTvShowSeason(season: TvShowSeasonDb) {
        roomDatabase.assertNotSuspendingTransaction()
        roomDatabase.beginTransaction()
        try {
            insertionAdapterOfTvShowSeasonDb.insert(season)
            roomDatabase.setTransactionSuccessful()
        } finally {
            roomDatabase.endTransaction()
        }
    }

    /**
     * Same pattern for an episode row. insertContinueWatchingEpisode is a likely caller, through
     * VodDao's own body.
     */
    override fun insertTvShowEpisode(episode: TvShowEpisodeDb) {
        roomDatabase.assertNotSuspendingTransaction()
        roomDatabase.beginTransaction()
        try {
            insertionAdapterOfTvShowEpisodeDb.insert(episode)
            roomDatabase.setTransactionSuccessful()
        } finally {
            roomDatabase.endTransaction()
        }
    }

    /**
     * Sets the favorite flag and its change date for one movie. An id with no row changes zero
     * rows without an error, and no row is created.
     */
    override fun updateMovieFavoriteData(
        isFavorite: Boolean,
        update: Long,
        id: Int
    ) {
        roomDatabase.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = preparedStmtOfUpdateMovieFavoriteData.acquire()
        var _argIndex: Int = 1
        // true binds 1 and false binds 0, the same encoding the vods adapter writes, so the = 1
        // favorite queries keep matching.
        _stmt.bindLong(_argIndex, (if (isFavorite) 1 else 0).toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, update)
        _argIndex = 3
        _stmt.bindLong(_argIndex, id.toLong())
        // All arguments are bound before the transaction opens. The UPDATE itself runs inside it,
        // so a failure rolls back cleanly.
        roomDatabase.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            roomDatabase.setTransactionSuccessful()
        } finally {
            roomDatabase.endTransaction()
            // release runs after endTransaction in the same finally block, so the shared statement
            // is handed back whether the update succeeded or threw.
            preparedStmtOfUpdateMovieFavoriteData.release(_stmt)
        }
    }

    /**
     * Records playback progress for one movie. For example, isWatched=false, latestPosition=600,
     * videoDuration=5400 and watchedDate=T on id 7 makes movie 7 eligible for getLastWatchedVods,
     * because 0 < 600 < 5400.
     */
    override fun updateMovieWatchedData(
        isWatched: Boolean,
        latestPosition: Long,
        videoDuration: Long,
        watchedDate: Long,
        id: Int
    ) {
        roomDatabase.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = preparedStmtOfUpdateMovieWatchedData.acquire()
        var _argIndex: Int = 1
        // The watched flag comes first and the id last, matching the placeholder order in the
        // UPDATE text.
        _stmt.bindLong(_argIndex, (if (isWatched) 1 else 0).toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, latestPosition)
        _argIndex = 3
        _stmt.bindLong(_argIndex, videoDuration)
        _argIndex = 4
        _stmt.bindLong(_argIndex, watchedDate)
        _argIndex = 5
        _stmt.bindLong(_argIndex, id.toLong())
        roomDatabase.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            roomDatabase.setTransactionSuccessful()
        } finally {
            roomDatabase.endTransaction()
            preparedStmtOfUpdateMovieWatchedData.release(_stmt)
        }
    }

    /**
     * Deletes one movie by id inside a transaction. A missing id is not an error.
     */
    override fun deleteMovieFromDb(identifier: Int) {
        roomDatabase.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = preparedStmtOfDeleteMovieFromDb.acquire()
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, identifier.toLong())
        roomDatabase.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            roomDatabase.setTransactionSuccessful()
        } finally {
            roomDatabase.endTransaction()
            preparedStmtOfDeleteMovieFromDb.release(_stmt)
        }
    }

    /**
     * Deletes every vods row whose id appears in idList. The SQL text depends on the list length,
     * so it is built and compiled on each call instead of being shared.
     */
    override fun deleteNotValidVods(idList: List<Int?>) {
        roomDatabase.assertNotSuspendingTransaction()
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append(" DELETE FROM vods WHERE id IN (")
        val _inputSize: Int = idList.size
        // Writes one question mark per element, separated by commas: three ids produce "?,?,?".
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        // Compiled directly on the database rather than through a SharedSQLiteStatement, because
        // the placeholder count changes from call to call.
        val _stmt: SupportSQLiteStatement = roomDatabase.compileStatement(_sql)
        var _argIndex: Int = 1
        // Binds the elements in list order starting at position 1. For [3, null, 7], positions 1
        // to 3 receive 3, NULL and 7.
        for (_item: Int? in idList) {
            // A null element binds NULL. id IN (..., NULL, ...) is never true because of that
            // NULL, so null elements never cause a row to be deleted.
            if (_item == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindLong(_argIndex, _item.toLong())
            }
            _argIndex++
        }
        // The single DELETE runs in a transaction, so on failure none of the listed rows are
        // removed.
        roomDatabase.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            roomDatabase.setTransactionSuccessful()
        } finally {
            roomDatabase.endTransaction()
        }
    }

    /**
     * Returns every stored movie. There is no ORDER BY, so the SQL does not define the order of
     * the rows.
     */
    override fun getAllVodsFromDb(): List<VodDb> {
        val _sql: String = "SELECT * FROM vods "
        // Takes a query object from Room's pool sized for zero arguments. The release in the
        // finally block hands it back once the cursor is finished.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        roomDatabase.assertNotSuspendingTransaction()
        // Opens the cursor. The try right after it makes sure the cursor is closed even if the row
        // mapping throws.
        val _cursor: Cursor = query(roomDatabase, _statement, false)
        try {
            // Column positions are looked up by name once per call, because SELECT * gives no
            // order in the code. A missing column makes getColumnIndexOrThrow throw before any row
            // is read.
            val _cursorIndexOfId: Int =
                getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfName: Int =
                getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfOrderType: Int =
                getColumnIndexOrThrow(_cursor, "orderType")
            val _cursorIndexOfYear: Int =
                getColumnIndexOrThrow(_cursor, "year")
            val _cursorIndexOfDirectors: Int =
                getColumnIndexOrThrow(_cursor, "directors")
            val _cursorIndexOfLength: Int =
                getColumnIndexOrThrow(_cursor, "length")
            val _cursorIndexOfDescription: Int =
                getColumnIndexOrThrow(_cursor, "description")
            val _cursorIndexOfStars: Int =
                getColumnIndexOrThrow(_cursor, "stars")
            val _cursorIndexOfResolution: Int =
                getColumnIndexOrThrow(_cursor, "resolution")
            val _cursorIndexOfWatched: Int =
                getColumnIndexOrThrow(_cursor, "watched")
            val _cursorIndexOfPrice: Int =
                getColumnIndexOrThrow(_cursor, "price")
            val _cursorIndexOfImageUrl: Int =
                getColumnIndexOrThrow(_cursor, "imageUrl")
            val _cursorIndexOfAgeRatings: Int =
                getColumnIndexOrThrow(_cursor, "ageRatings")
            val _cursorIndexOfTrailerPresent: Int =
                getColumnIndexOrThrow(_cursor, "trailerPresent")
            val _cursorIndexOfLatestPosition: Int =
                getColumnIndexOrThrow(_cursor, "latestPosition")
            val _cursorIndexOfVideoDuration: Int =
                getColumnIndexOrThrow(_cursor, "videoDuration")
            val _cursorIndexOfUpdate: Int =
                getColumnIndexOrThrow(_cursor, "update")
            val _cursorIndexOfWatchedDate: Int =
                getColumnIndexOrThrow(_cursor, "watched_date")
            val _cursorIndexOfIsFavorite: Int =
                getColumnIndexOrThrow(_cursor, "isFavorite")
            val _cursorIndexOfImageBackgroundUrl: Int =
                getColumnIndexOrThrow(_cursor, "imageBackgroundUrl")
            val _cursorIndexOfImageHorisontalUrl: Int =
                getColumnIndexOrThrow(_cursor, "imageHorisontalUrl")
            val _cursorIndexOfChangeFavoriteStateDate: Int =
                getColumnIndexOrThrow(_cursor, "changeFavoriteStateDate")
            // The list is presized to the row count, so adding rows does not trigger reallocation.
            val _result: MutableList<VodDb> = ArrayList<VodDb>(_cursor.getCount())
            while (_cursor.moveToNext()) {
                val _item: VodDb
                val _tmpId: Int
                // id is read without a null check because the entity field is non-null; the column
                // is expected never to hold NULL.
                _tmpId = _cursor.getInt(_cursorIndexOfId)
                val _tmpName: String?
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName)
                }
                val _tmpOrderType: String?
                if (_cursor.isNull(_cursorIndexOfOrderType)) {
                    _tmpOrderType = null
                } else {
                    _tmpOrderType = _cursor.getString(_cursorIndexOfOrderType)
                }
                val _tmpYear: Int?
                if (_cursor.isNull(_cursorIndexOfYear)) {
                    _tmpYear = null
                } else {
                    _tmpYear = _cursor.getInt(_cursorIndexOfYear)
                }
                val _tmpDirectors: String?
                if (_cursor.isNull(_cursorIndexOfDirectors)) {
                    _tmpDirectors = null
                } else {
                    _tmpDirectors = _cursor.getString(_cursorIndexOfDirectors)
                }
                val _tmpLength: String?
                if (_cursor.isNull(_cursorIndexOfLength)) {
                    _tmpLength = null
                } else {
                    _tmpLength = _cursor.getString(_cursorIndexOfLength)
                }
                val _tmpDescription: String?
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _tmpDescription = null
                } else {
                    _tmpDescription = _cursor.getString(_cursorIndexOfDescription)
                }
                val _tmpStars: String?
                if (_cursor.isNull(_cursorIndexOfStars)) {
                    _tmpStars = null
                } else {
                    _tmpStars = _cursor.getString(_cursorIndexOfStars)
                }
                val _tmpResolution: String?
                if (_cursor.isNull(_cursorIndexOfResolution)) {
                    _tmpResolution = null
                } else {
                    _tmpResolution = _cursor.getString(_cursorIndexOfResolution)
                }
                val _tmpWatched: Boolean
                val _tmp: Int
                _tmp = _cursor.getInt(_cursorIndexOfWatched)
                // Any non-zero integer reads as true, so a stored 1 gives true and 0 gives false.
                _tmpWatched = _tmp != 0
                val _tmpPrice: Double?
                if (_cursor.isNull(_cursorIndexOfPrice)) {
                    _tmpPrice = null
                } else {
                    // price comes back as a Double, or as null when the stored value is NULL.
                    _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice)
                }
                val _tmpImageUrl: String?
                if (_cursor.isNull(_cursorIndexOfImageUrl)) {
                    _tmpImageUrl = null
                } else {
                    _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl)
                }
                val _tmpAgeRatings: String?
                if (_cursor.isNull(_cursorIndexOfAgeRatings)) {
                    _tmpAgeRatings = null
                } else {
                    _tmpAgeRatings = _cursor.getString(_cursorIndexOfAgeRatings)
                }
                val _tmpTrailerPresent: Boolean
                val _tmp_1: Int
                _tmp_1 = _cursor.getInt(_cursorIndexOfTrailerPresent)
                _tmpTrailerPresent = _tmp_1 != 0
                val _tmpLatestPosition: Long?
                if (_cursor.isNull(_cursorIndexOfLatestPosition)) {
                    _tmpLatestPosition = null
                } else {
                    _tmpLatestPosition = _cursor.getLong(_cursorIndexOfLatestPosition)
                }
                val _tmpVideoDuration: Long?
                if (_cursor.isNull(_cursorIndexOfVideoDuration)) {
                    _tmpVideoDuration = null
                } else {
                    _tmpVideoDuration = _cursor.getLong(_cursorIndexOfVideoDuration)
                }
                val _tmpUpdate: Long?
                if (_cursor.isNull(_cursorIndexOfUpdate)) {
                    _tmpUpdate = null
                } else {
                    _tmpUpdate = _cursor.getLong(_cursorIndexOfUpdate)
                }
                val _tmpWatched_date: Long?
                if (_cursor.isNull(_cursorIndexOfWatchedDate)) {
                    _tmpWatched_date = null
                } else {
                    _tmpWatched_date = _cursor.getLong(_cursorIndexOfWatchedDate)
                }
                val _tmpIsFavorite: Boolean
                val _tmp_2: Int
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsFavorite)
                _tmpIsFavorite = _tmp_2 != 0
                val _tmpImageBackgroundUrl: String?
                if (_cursor.isNull(_cursorIndexOfImageBackgroundUrl)) {
                    _tmpImageBackgroundUrl = null
                } else {
                    _tmpImageBackgroundUrl = _cursor.getString(_cursorIndexOfImageBackgroundUrl)
                }
                val _tmpImageHorisontalUrl: String?
                if (_cursor.isNull(_cursorIndexOfImageHorisontalUrl)) {
                    _tmpImageHorisontalUrl = null
                } else {
                    _tmpImageHorisontalUrl = _cursor.getString(_cursorIndexOfImageHorisontalUrl)
                }
                val _tmpChangeFavoriteStateDate: Long
                // changeFavoriteStateDate is read with no null check; the adapter always writes
                // it.
                _tmpChangeFavoriteStateDate = _cursor.getLong(_cursorIndexOfChangeFavoriteStateDate)
                // The name is asserted non-null. A row whose name is NULL throws
                // NullPointerException here and makes the whole call fail instead of skipping that
                // row.
                _item = VodDb(
                    _tmpId,
                    _tmpName!!,
                    _tmpOrderType,
                    _tmpYear,
                    _tmpDirectors,
                    _tmpLength,
                    _tmpDescription,
                    _tmpStars,
                    _tmpResolution,
                    _tmpWatched,
                    _tmpPrice,
                    _tmpImageUrl,
                    _tmpAgeRatings,
                    _tmpTrailerPresent,
                    _tmpLatestPosition,
                    _tmpVideoDuration,
                    _tmpUpdate,
                    _tmpWatched_date,
                    _tmpIsFavorite,
                    _tmpImageBackgroundUrl,
                    _tmpImageHorisontalUrl,
                    _tmpChangeFavoriteStateDate
                )
                _result.add(_item)
            }
            // The list is returned first and the finally block runs afterwards, closing the cursor
            // and releasing the pooled query.
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Same row mapping as getAllVodsFromDb, limited to rows whose isFavorite is exactly 1, which
     * is the value every writer in this class stores for true.
     */
    override fun getAllFavoriteVods(): List<VodDb> {
        // No ORDER BY and no LIMIT. getMoviesFavoriteWithRestrictedCounts is the ordered and
        // capped version.
        val _sql: String = "SELECT * FROM vods WHERE isFavorite = 1"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        roomDatabase.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(roomDatabase, _statement, false)
        try {
            val _cursorIndexOfId: Int =
                getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfName: Int =
                getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfOrderType: Int =
                getColumnIndexOrThrow(_cursor, "orderType")
            val _cursorIndexOfYear: Int =
                getColumnIndexOrThrow(_cursor, "year")
            val _cursorIndexOfDirectors: Int =
                getColumnIndexOrThrow(_cursor, "directors")
            val _cursorIndexOfLength: Int =
                getColumnIndexOrThrow(_cursor, "length")
            val _cursorIndexOfDescription: Int =
                getColumnIndexOrThrow(_cursor, "description")
            val _cursorIndexOfStars: Int =
                getColumnIndexOrThrow(_cursor, "stars")
            val _cursorIndexOfResolution: Int =
                getColumnIndexOrThrow(_cursor, "resolution")
            val _cursorIndexOfWatched: Int =
                getColumnIndexOrThrow(_cursor, "watched")
            val _cursorIndexOfPrice: Int =
                getColumnIndexOrThrow(_cursor, "price")
            val _cursorIndexOfImageUrl: Int =
                getColumnIndexOrThrow(_cursor, "imageUrl")
            val _cursorIndexOfAgeRatings: Int =
                getColumnIndexOrThrow(_cursor, "ageRatings")
            val _cursorIndexOfTrailerPresent: Int =
                getColumnIndexOrThrow(_cursor, "trailerPresent")
            val _cursorIndexOfLatestPosition: Int =
                getColumnIndexOrThrow(_cursor, "latestPosition")
            val _cursorIndexOfVideoDuration: Int =
                getColumnIndexOrThrow(_cursor, "videoDuration")
            val _cursorIndexOfUpdate: Int =
                getColumnIndexOrThrow(_cursor, "update")
            val _cursorIndexOfWatchedDate: Int =
                getColumnIndexOrThrow(_cursor, "watched_date")
            val _cursorIndexOfIsFavorite: Int =
                getColumnIndexOrThrow(_cursor, "isFavorite")
            val _cursorIndexOfImageBackgroundUrl: Int =
                getColumnIndexOrThrow(_cursor, "imageBackgroundUrl")
            val _cursorIndexOfImageHorisontalUrl: Int =
                getColumnIndexOrThrow(_cursor, "imageHorisontalUrl")
            val _cursorIndexOfChangeFavoriteStateDate: Int =
                getColumnIndexOrThrow(_cursor, "changeFavoriteStateDate")
            val _result: MutableList<VodDb> = ArrayList<VodDb>(_cursor.getCount())
            while (_cursor.moveToNext()) {
                val _item: VodDb
                val _tmpId: Int
                _tmpId = _cursor.getInt(_cursorIndexOfId)
                val _tmpName: String?
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName)
                }
                val _tmpOrderType: String?
                if (_cursor.isNull(_cursorIndexOfOrderType)) {
                    _tmpOrderType = null
                } else {
                    _tmpOrderType = _cursor.getString(_cursorIndexOfOrderType)
                }
                val _tmpYear: Int?
                if (_cursor.isNull(_cursorIndexOfYear)) {
                    _tmpYear = null
                } else {
                    _tmpYear = _cursor.getInt(_cursorIndexOfYear)
                }
                val _tmpDirectors: String?
                if (_cursor.isNull(_cursorIndexOfDirectors)) {
                    _tmpDirectors = null
                } else {
                    _tmpDirectors = _cursor.getString(_cursorIndexOfDirectors)
                }
                val _tmpLength: String?
                if (_cursor.isNull(_cursorIndexOfLength)) {
                    _tmpLength = null
                } else {
                    _tmpLength = _cursor.getString(_cursorIndexOfLength)
                }
                val _tmpDescription: String?
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _tmpDescription = null
                } else {
                    _tmpDescription = _cursor.getString(_cursorIndexOfDescription)
                }
                val _tmpStars: String?
                if (_cursor.isNull(_cursorIndexOfStars)) {
                    _tmpStars = null
                } else {
                    _tmpStars = _cursor.getString(_cursorIndexOfStars)
                }
                val _tmpResolution: String?
                if (_cursor.isNull(_cursorIndexOfResolution)) {
                    _tmpResolution = null
                } else {
                    _tmpResolution = _cursor.getString(_cursorIndexOfResolution)
                }
                val _tmpWatched: Boolean
                val _tmp: Int
                _tmp = _cursor.getInt(_cursorIndexOfWatched)
                _tmpWatched = _tmp != 0
                val _tmpPrice: Double?
                if (_cursor.isNull(_cursorIndexOfPrice)) {
                    _tmpPrice = null
                } else {
                    _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice)
                }
                val _tmpImageUrl: String?
                if (_cursor.isNull(_cursorIndexOfImageUrl)) {
                    _tmpImageUrl = null
                } else {
                    _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl)
                }
                val _tmpAgeRatings: String?
                if (_cursor.isNull(_cursorIndexOfAgeRatings)) {
                    _tmpAgeRatings = null
                } else {
                    _tmpAgeRatings = _cursor.getString(_cursorIndexOfAgeRatings)
                }
                val _tmpTrailerPresent: Boolean
                val _tmp_1: Int
                _tmp_1 = _cursor.getInt(_cursorIndexOfTrailerPresent)
                _tmpTrailerPresent = _tmp_1 != 0
                val _tmpLatestPosition: Long?
                if (_cursor.isNull(_cursorIndexOfLatestPosition)) {
                    _tmpLatestPosition = null
                } else {
                    _tmpLatestPosition = _cursor.getLong(_cursorIndexOfLatestPosition)
                }
                val _tmpVideoDuration: Long?
                if (_cursor.isNull(_cursorIndexOfVideoDuration)) {
                    _tmpVideoDuration = null
                } else {
                    _tmpVideoDuration = _cursor.getLong(_cursorIndexOfVideoDuration)
                }
                val _tmpUpdate: Long?
                if (_cursor.isNull(_cursorIndexOfUpdate)) {
                    _tmpUpdate = null
                } else {
                    _tmpUpdate = _cursor.getLong(_cursorIndexOfUpdate)
                }
                val _tmpWatched_date: Long?
                if (_cursor.isNull(_cursorIndexOfWatchedDate)) {
                    _tmpWatched_date = null
                } else {
                    _tmpWatched_date = _cursor.getLong(_cursorIndexOfWatchedDate)
                }
                val _tmpIsFavorite: Boolean
                val _tmp_2: Int
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsFavorite)
                _tmpIsFavorite = _tmp_2 != 0
                val _tmpImageBackgroundUrl: String?
                if (_cursor.isNull(_cursorIndexOfImageBackgroundUrl)) {
                    _tmpImageBackgroundUrl = null
                } else {
                    _tmpImageBackgroundUrl = _cursor.getString(_cursorIndexOfImageBackgroundUrl)
                }
                val _tmpImageHorisontalUrl: String?
                if (_cursor.isNull(_cursorIndexOfImageHorisontalUrl)) {
                    _tmpImageHorisontalUrl = null
                } else {
                    _tmpImageHorisontalUrl = _cursor.getString(_cursorIndexOfImageHorisontalUrl)
                }
                val _tmpChangeFavoriteStateDate: Long
                _tmpChangeFavoriteStateDate = _cursor.getLong(_cursorIndexOfChangeFavoriteStateDate)
                _item = VodDb(
                    _tmpId,
                    _tmpName!!,
                    _tmpOrderType,
                    _tmpYear,
                    _tmpDirectors,
                    _tmpLength,
                    _tmpDescription,
                    _tmpStars,
                    _tmpResolution,
                    _tmpWatched,
                    _tmpPrice,
                    _tmpImageUrl,
                    _tmpAgeRatings,
                    _tmpTrailerPresent,
                    _tmpLatestPosition,
                    _tmpVideoDuration,
                    _tmpUpdate,
                    _tmpWatched_date,
                    _tmpIsFavorite,
                    _tmpImageBackgroundUrl,
                    _tmpImageHorisontalUrl,
                    _tmpChangeFavoriteStateDate
                )
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Returns at most watchedMoviesLimit movies whose watched flag is non-zero, newest
     * watched_date first. Rows with a NULL watched_date sort last under DESC.
     */
    override fun getWatchedMovies(watchedMoviesLimit: Int): List<VodDb> {
        // WHERE watched is true for any non-zero integer. For example, with limit 10 and three
        // watched movies, three rows come back.
        val _sql: String = "SELECT * FROM vods WHERE watched ORDER BY watched_date DESC LIMIT ?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        // The limit is the only argument. A negative value means no limit in SQLite, so every
        // watched movie is returned.
        _statement.bindLong(_argIndex, watchedMoviesLimit.toLong())
        roomDatabase.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(roomDatabase, _statement, false)
        try {
            val _cursorIndexOfId: Int =
                getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfName: Int =
                getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfOrderType: Int =
                getColumnIndexOrThrow(_cursor, "orderType")
            val _cursorIndexOfYear: Int =
                getColumnIndexOrThrow(_cursor, "year")
            val _cursorIndexOfDirectors: Int =
                getColumnIndexOrThrow(_cursor, "directors")
            val _cursorIndexOfLength: Int =
                getColumnIndexOrThrow(_cursor, "length")
            val _cursorIndexOfDescription: Int =
                getColumnIndexOrThrow(_cursor, "description")
            val _cursorIndexOfStars: Int =
                getColumnIndexOrThrow(_cursor, "stars")
            val _cursorIndexOfResolution: Int =
                getColumnIndexOrThrow(_cursor, "resolution")
            val _cursorIndexOfWatched: Int =
                getColumnIndexOrThrow(_cursor, "watched")
            val _cursorIndexOfPrice: Int =
                getColumnIndexOrThrow(_cursor, "price")
            val _cursorIndexOfImageUrl: Int =
                getColumnIndexOrThrow(_cursor, "imageUrl")
            val _cursorIndexOfAgeRatings: Int =
                getColumnIndexOrThrow(_cursor, "ageRatings")
            val _cursorIndexOfTrailerPresent: Int =
                getColumnIndexOrThrow(_cursor, "trailerPresent")
            val _cursorIndexOfLatestPosition: Int =
                getColumnIndexOrThrow(_cursor, "latestPosition")
            val _cursorIndexOfVideoDuration: Int =
                getColumnIndexOrThrow(_cursor, "videoDuration")
            val _cursorIndexOfUpdate: Int =
                getColumnIndexOrThrow(_cursor, "update")
            val _cursorIndexOfWatchedDate: Int =
                getColumnIndexOrThrow(_cursor, "watched_date")
            val _cursorIndexOfIsFavorite: Int =
                getColumnIndexOrThrow(_cursor, "isFavorite")
            val _cursorIndexOfImageBackgroundUrl: Int =
                getColumnIndexOrThrow(_cursor, "imageBackgroundUrl")
            val _cursorIndexOfImageHorisontalUrl: Int =
                getColumnIndexOrThrow(_cursor, "imageHorisontalUrl")
            val _cursorIndexOfChangeFavoriteStateDate: Int =
                getColumnIndexOrThrow(_cursor, "changeFavoriteStateDate")
            val _result: MutableList<VodDb> = ArrayList<VodDb>(_cursor.getCount())
            while (_cursor.moveToNext()) {
                val _item: VodDb
                val _tmpId: Int
                _tmpId = _cursor.getInt(_cursorIndexOfId)
                val _tmpName: String?
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName)
                }
                val _tmpOrderType: String?
                if (_cursor.isNull(_cursorIndexOfOrderType)) {
                    _tmpOrderType = null
                } else {
                    _tmpOrderType = _cursor.getString(_cursorIndexOfOrderType)
                }
                val _tmpYear: Int?
                if (_cursor.isNull(_cursorIndexOfYear)) {
                    _tmpYear = null
                } else {
                    _tmpYear = _cursor.getInt(_cursorIndexOfYear)
                }
                val _tmpDirectors: String?
                if (_cursor.isNull(_cursorIndexOfDirectors)) {
                    _tmpDirectors = null
                } else {
                    _tmpDirectors = _cursor.getString(_cursorIndexOfDirectors)
                }
                val _tmpLength: String?
                if (_cursor.isNull(_cursorIndexOfLength)) {
                    _tmpLength = null
                } else {
                    _tmpLength = _cursor.getString(_cursorIndexOfLength)
                }
                val _tmpDescription: String?
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _tmpDescription = null
                } else {
                    _tmpDescription = _cursor.getString(_cursorIndexOfDescription)
                }
                val _tmpStars: String?
                if (_cursor.isNull(_cursorIndexOfStars)) {
                    _tmpStars = null
                } else {
                    _tmpStars = _cursor.getString(_cursorIndexOfStars)
                }
                val _tmpResolution: String?
                if (_cursor.isNull(_cursorIndexOfResolution)) {
                    _tmpResolution = null
                } else {
                    _tmpResolution = _cursor.getString(_cursorIndexOfResolution)
                }
                val _tmpWatched: Boolean
                val _tmp: Int
                _tmp = _cursor.getInt(_cursorIndexOfWatched)
                _tmpWatched = _tmp != 0
                val _tmpPrice: Double?
                if (_cursor.isNull(_cursorIndexOfPrice)) {
                    _tmpPrice = null
                } else {
                    _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice)
                }
                val _tmpImageUrl: String?
                if (_cursor.isNull(_cursorIndexOfImageUrl)) {
                    _tmpImageUrl = null
                } else {
                    _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl)
                }
                val _tmpAgeRatings: String?
                if (_cursor.isNull(_cursorIndexOfAgeRatings)) {
                    _tmpAgeRatings = null
                } else {
                    _tmpAgeRatings = _cursor.getString(_cursorIndexOfAgeRatings)
                }
                val _tmpTrailerPresent: Boolean
                val _tmp_1: Int
                _tmp_1 = _cursor.getInt(_cursorIndexOfTrailerPresent)
                _tmpTrailerPresent = _tmp_1 != 0
                val _tmpLatestPosition: Long?
                if (_cursor.isNull(_cursorIndexOfLatestPosition)) {
                    _tmpLatestPosition = null
                } else {
                    _tmpLatestPosition = _cursor.getLong(_cursorIndexOfLatestPosition)
                }
                val _tmpVideoDuration: Long?
                if (_cursor.isNull(_cursorIndexOfVideoDuration)) {
                    _tmpVideoDuration = null
                } else {
                    _tmpVideoDuration = _cursor.getLong(_cursorIndexOfVideoDuration)
                }
                val _tmpUpdate: Long?
                if (_cursor.isNull(_cursorIndexOfUpdate)) {
                    _tmpUpdate = null
                } else {
                    _tmpUpdate = _cursor.getLong(_cursorIndexOfUpdate)
                }
                val _tmpWatched_date: Long?
                if (_cursor.isNull(_cursorIndexOfWatchedDate)) {
                    _tmpWatched_date = null
                } else {
                    _tmpWatched_date = _cursor.getLong(_cursorIndexOfWatchedDate)
                }
                val _tmpIsFavorite: Boolean
                val _tmp_2: Int
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsFavorite)
                _tmpIsFavorite = _tmp_2 != 0
                val _tmpImageBackgroundUrl: String?
                if (_cursor.isNull(_cursorIndexOfImageBackgroundUrl)) {
                    _tmpImageBackgroundUrl = null
                } else {
                    _tmpImageBackgroundUrl = _cursor.getString(_cursorIndexOfImageBackgroundUrl)
                }
                val _tmpImageHorisontalUrl: String?
                if (_cursor.isNull(_cursorIndexOfImageHorisontalUrl)) {
                    _tmpImageHorisontalUrl = null
                } else {
                    _tmpImageHorisontalUrl = _cursor.getString(_cursorIndexOfImageHorisontalUrl)
                }
                val _tmpChangeFavoriteStateDate: Long
                _tmpChangeFavoriteStateDate = _cursor.getLong(_cursorIndexOfChangeFavoriteStateDate)
                _item = VodDb(
                    _tmpId,
                    _tmpName!!,
                    _tmpOrderType,
                    _tmpYear,
                    _tmpDirectors,
                    _tmpLength,
                    _tmpDescription,
                    _tmpStars,
                    _tmpResolution,
                    _tmpWatched,
                    _tmpPrice,
                    _tmpImageUrl,
                    _tmpAgeRatings,
                    _tmpTrailerPresent,
                    _tmpLatestPosition,
                    _tmpVideoDuration,
                    _tmpUpdate,
                    _tmpWatched_date,
                    _tmpIsFavorite,
                    _tmpImageBackgroundUrl,
                    _tmpImageHorisontalUrl,
                    _tmpChangeFavoriteStateDate
                )
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Returns movies that have been started but not finished, most recently watched first, up to
     * the given limit.
     */
    override fun getLastWatchedVods(watchedMoviesLimit: Int): List<VodDb> {
        // With position 600 and duration 5400 the row qualifies. With position 5400 and duration
        // 5400, or position 0, it does not. A NULL in either column makes the comparison not true,
        // so such rows are left out.
        val _sql: String =
            "SELECT * FROM vods WHERE latestPosition > 0 AND videoDuration > latestPosition ORDER BY watched_date DESC LIMIT ?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        // Binds the cap the same way getWatchedMovies does; a negative value removes the cap.
        _statement.bindLong(_argIndex, watchedMoviesLimit.toLong())
        roomDatabase.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(roomDatabase, _statement, false)
        try {
            val _cursorIndexOfId: Int =
                getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfName: Int =
                getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfOrderType: Int =
                getColumnIndexOrThrow(_cursor, "orderType")
            val _cursorIndexOfYear: Int =
                getColumnIndexOrThrow(_cursor, "year")
            val _cursorIndexOfDirectors: Int =
                getColumnIndexOrThrow(_cursor, "directors")
            val _cursorIndexOfLength: Int =
                getColumnIndexOrThrow(_cursor, "length")
            val _cursorIndexOfDescription: Int =
                getColumnIndexOrThrow(_cursor, "description")
            val _cursorIndexOfStars: Int =
                getColumnIndexOrThrow(_cursor, "stars")
            val _cursorIndexOfResolution: Int =
                getColumnIndexOrThrow(_cursor, "resolution")
            val _cursorIndexOfWatched: Int =
                getColumnIndexOrThrow(_cursor, "watched")
            val _cursorIndexOfPrice: Int =
                getColumnIndexOrThrow(_cursor, "price")
            val _cursorIndexOfImageUrl: Int =
                getColumnIndexOrThrow(_cursor, "imageUrl")
            val _cursorIndexOfAgeRatings: Int =
                getColumnIndexOrThrow(_cursor, "ageRatings")
            val _cursorIndexOfTrailerPresent: Int =
                getColumnIndexOrThrow(_cursor, "trailerPresent")
            val _cursorIndexOfLatestPosition: Int =
                getColumnIndexOrThrow(_cursor, "latestPosition")
            val _cursorIndexOfVideoDuration: Int =
                getColumnIndexOrThrow(_cursor, "videoDuration")
            val _cursorIndexOfUpdate: Int =
                getColumnIndexOrThrow(_cursor, "update")
            val _cursorIndexOfWatchedDate: Int =
                getColumnIndexOrThrow(_cursor, "watched_date")
            val _cursorIndexOfIsFavorite: Int =
                getColumnIndexOrThrow(_cursor, "isFavorite")
            val _cursorIndexOfImageBackgroundUrl: Int =
                getColumnIndexOrThrow(_cursor, "imageBackgroundUrl")
            val _cursorIndexOfImageHorisontalUrl: Int =
                getColumnIndexOrThrow(_cursor, "imageHorisontalUrl")
            val _cursorIndexOfChangeFavoriteStateDate: Int =
                getColumnIndexOrThrow(_cursor, "changeFavoriteStateDate")
            val _result: MutableList<VodDb> = ArrayList<VodDb>(_cursor.getCount())
            while (_cursor.moveToNext()) {
                val _item: VodDb
                val _tmpId: Int
                _tmpId = _cursor.getInt(_cursorIndexOfId)
                val _tmpName: String?
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName)
                }
                val _tmpOrderType: String?
                if (_cursor.isNull(_cursorIndexOfOrderType)) {
                    _tmpOrderType = null
                } else {
                    _tmpOrderType = _cursor.getString(_cursorIndexOfOrderType)
                }
                val _tmpYear: Int?
                if (_cursor.isNull(_cursorIndexOfYear)) {
                    _tmpYear = null
                } else {
                    _tmpYear = _cursor.getInt(_cursorIndexOfYear)
                }
                val _tmpDirectors: String?
                if (_cursor.isNull(_cursorIndexOfDirectors)) {
                    _tmpDirectors = null
                } else {
                    _tmpDirectors = _cursor.getString(_cursorIndexOfDirectors)
                }
                val _tmpLength: String?
                if (_cursor.isNull(_cursorIndexOfLength)) {
                    _tmpLength = null
                } else {
                    _tmpLength = _cursor.getString(_cursorIndexOfLength)
                }
                val _tmpDescription: String?
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _tmpDescription = null
                } else {
                    _tmpDescription = _cursor.getString(_cursorIndexOfDescription)
                }
                val _tmpStars: String?
                if (_cursor.isNull(_cursorIndexOfStars)) {
                    _tmpStars = null
                } else {
                    _tmpStars = _cursor.getString(_cursorIndexOfStars)
                }
                val _tmpResolution: String?
                if (_cursor.isNull(_cursorIndexOfResolution)) {
                    _tmpResolution = null
                } else {
                    _tmpResolution = _cursor.getString(_cursorIndexOfResolution)
                }
                val _tmpWatched: Boolean
                val _tmp: Int
                _tmp = _cursor.getInt(_cursorIndexOfWatched)
                _tmpWatched = _tmp != 0
                val _tmpPrice: Double?
                if (_cursor.isNull(_cursorIndexOfPrice)) {
                    _tmpPrice = null
                } else {
                    _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice)
                }
                val _tmpImageUrl: String?
                if (_cursor.isNull(_cursorIndexOfImageUrl)) {
                    _tmpImageUrl = null
                } else {
                    _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl)
                }
                val _tmpAgeRatings: String?
                if (_cursor.isNull(_cursorIndexOfAgeRatings)) {
                    _tmpAgeRatings = null
                } else {
                    _tmpAgeRatings = _cursor.getString(_cursorIndexOfAgeRatings)
                }
                val _tmpTrailerPresent: Boolean
                val _tmp_1: Int
                _tmp_1 = _cursor.getInt(_cursorIndexOfTrailerPresent)
                _tmpTrailerPresent = _tmp_1 != 0
                val _tmpLatestPosition: Long?
                if (_cursor.isNull(_cursorIndexOfLatestPosition)) {
                    _tmpLatestPosition = null
                } else {
                    _tmpLatestPosition = _cursor.getLong(_cursorIndexOfLatestPosition)
                }
                val _tmpVideoDuration: Long?
                if (_cursor.isNull(_cursorIndexOfVideoDuration)) {
                    _tmpVideoDuration = null
                } else {
                    _tmpVideoDuration = _cursor.getLong(_cursorIndexOfVideoDuration)
                }
                val _tmpUpdate: Long?
                if (_cursor.isNull(_cursorIndexOfUpdate)) {
                    _tmpUpdate = null
                } else {
                    _tmpUpdate = _cursor.getLong(_cursorIndexOfUpdate)
                }
                val _tmpWatched_date: Long?
                if (_cursor.isNull(_cursorIndexOfWatchedDate)) {
                    _tmpWatched_date = null
                } else {
                    _tmpWatched_date = _cursor.getLong(_cursorIndexOfWatchedDate)
                }
                val _tmpIsFavorite: Boolean
                val _tmp_2: Int
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsFavorite)
                _tmpIsFavorite = _tmp_2 != 0
                val _tmpImageBackgroundUrl: String?
                if (_cursor.isNull(_cursorIndexOfImageBackgroundUrl)) {
                    _tmpImageBackgroundUrl = null
                } else {
                    _tmpImageBackgroundUrl = _cursor.getString(_cursorIndexOfImageBackgroundUrl)
                }
                val _tmpImageHorisontalUrl: String?
                if (_cursor.isNull(_cursorIndexOfImageHorisontalUrl)) {
                    _tmpImageHorisontalUrl = null
                } else {
                    _tmpImageHorisontalUrl = _cursor.getString(_cursorIndexOfImageHorisontalUrl)
                }
                val _tmpChangeFavoriteStateDate: Long
                _tmpChangeFavoriteStateDate = _cursor.getLong(_cursorIndexOfChangeFavoriteStateDate)
                _item = VodDb(
                    _tmpId,
                    _tmpName!!,
                    _tmpOrderType,
                    _tmpYear,
                    _tmpDirectors,
                    _tmpLength,
                    _tmpDescription,
                    _tmpStars,
                    _tmpResolution,
                    _tmpWatched,
                    _tmpPrice,
                    _tmpImageUrl,
                    _tmpAgeRatings,
                    _tmpTrailerPresent,
                    _tmpLatestPosition,
                    _tmpVideoDuration,
                    _tmpUpdate,
                    _tmpWatched_date,
                    _tmpIsFavorite,
                    _tmpImageBackgroundUrl,
                    _tmpImageHorisontalUrl,
                    _tmpChangeFavoriteStateDate
                )
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Looks up one movie by id and returns null when no row matches.
     */
    override fun getVodFromDB(identifier: Int): VodDb? {
        val _sql: String = "SELECT * FROM vods WHERE id = ?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        // The id is bound as a long to the single placeholder.
        _statement.bindLong(_argIndex, identifier.toLong())
        roomDatabase.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(roomDatabase, _statement, false)
        try {
            val _cursorIndexOfId: Int =
                getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfName: Int =
                getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfOrderType: Int =
                getColumnIndexOrThrow(_cursor, "orderType")
            val _cursorIndexOfYear: Int =
                getColumnIndexOrThrow(_cursor, "year")
            val _cursorIndexOfDirectors: Int =
                getColumnIndexOrThrow(_cursor, "directors")
            val _cursorIndexOfLength: Int =
                getColumnIndexOrThrow(_cursor, "length")
            val _cursorIndexOfDescription: Int =
                getColumnIndexOrThrow(_cursor, "description")
            val _cursorIndexOfStars: Int =
                getColumnIndexOrThrow(_cursor, "stars")
            val _cursorIndexOfResolution: Int =
                getColumnIndexOrThrow(_cursor, "resolution")
            val _cursorIndexOfWatched: Int =
                getColumnIndexOrThrow(_cursor, "watched")
            val _cursorIndexOfPrice: Int =
                getColumnIndexOrThrow(_cursor, "price")
            val _cursorIndexOfImageUrl: Int =
                getColumnIndexOrThrow(_cursor, "imageUrl")
            val _cursorIndexOfAgeRatings: Int =
                getColumnIndexOrThrow(_cursor, "ageRatings")
            val _cursorIndexOfTrailerPresent: Int =
                getColumnIndexOrThrow(_cursor, "trailerPresent")
            val _cursorIndexOfLatestPosition: Int =
                getColumnIndexOrThrow(_cursor, "latestPosition")
            val _cursorIndexOfVideoDuration: Int =
                getColumnIndexOrThrow(_cursor, "videoDuration")
            val _cursorIndexOfUpdate: Int =
                getColumnIndexOrThrow(_cursor, "update")
            val _cursorIndexOfWatchedDate: Int =
                getColumnIndexOrThrow(_cursor, "watched_date")
            val _cursorIndexOfIsFavorite: Int =
                getColumnIndexOrThrow(_cursor, "isFavorite")
            val _cursorIndexOfImageBackgroundUrl: Int =
                getColumnIndexOrThrow(_cursor, "imageBackgroundUrl")
            val _cursorIndexOfImageHorisontalUrl: Int =
                getColumnIndexOrThrow(_cursor, "imageHorisontalUrl")
            val _cursorIndexOfChangeFavoriteStateDate: Int =
                getColumnIndexOrThrow(_cursor, "changeFavoriteStateDate")
            // Only the first row is mapped. If several rows shared an id, the rest would be
            // ignored.
            val _result: VodDb?
            if (_cursor.moveToFirst()) {
                val _tmpId: Int
                _tmpId = _cursor.getInt(_cursorIndexOfId)
                val _tmpName: String?
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName)
                }
                val _tmpOrderType: String?
                if (_cursor.isNull(_cursorIndexOfOrderType)) {
                    _tmpOrderType = null
                } else {
                    _tmpOrderType = _cursor.getString(_cursorIndexOfOrderType)
                }
                val _tmpYear: Int?
                if (_cursor.isNull(_cursorIndexOfYear)) {
                    _tmpYear = null
                } else {
                    _tmpYear = _cursor.getInt(_cursorIndexOfYear)
                }
                val _tmpDirectors: String?
                if (_cursor.isNull(_cursorIndexOfDirectors)) {
                    _tmpDirectors = null
                } else {
                    _tmpDirectors = _cursor.getString(_cursorIndexOfDirectors)
                }
                val _tmpLength: String?
                if (_cursor.isNull(_cursorIndexOfLength)) {
                    _tmpLength = null
                } else {
                    _tmpLength = _cursor.getString(_cursorIndexOfLength)
                }
                val _tmpDescription: String?
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _tmpDescription = null
                } else {
                    _tmpDescription = _cursor.getString(_cursorIndexOfDescription)
                }
                val _tmpStars: String?
                if (_cursor.isNull(_cursorIndexOfStars)) {
                    _tmpStars = null
                } else {
                    _tmpStars = _cursor.getString(_cursorIndexOfStars)
                }
                val _tmpResolution: String?
                if (_cursor.isNull(_cursorIndexOfResolution)) {
                    _tmpResolution = null
                } else {
                    _tmpResolution = _cursor.getString(_cursorIndexOfResolution)
                }
                val _tmpWatched: Boolean
                val _tmp: Int
                _tmp = _cursor.getInt(_cursorIndexOfWatched)
                _tmpWatched = _tmp != 0
                val _tmpPrice: Double?
                if (_cursor.isNull(_cursorIndexOfPrice)) {
                    _tmpPrice = null
                } else {
                    _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice)
                }
                val _tmpImageUrl: String?
                if (_cursor.isNull(_cursorIndexOfImageUrl)) {
                    _tmpImageUrl = null
                } else {
                    _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl)
                }
                val _tmpAgeRatings: String?
                if (_cursor.isNull(_cursorIndexOfAgeRatings)) {
                    _tmpAgeRatings = null
                } else {
                    _tmpAgeRatings = _cursor.getString(_cursorIndexOfAgeRatings)
                }
                val _tmpTrailerPresent: Boolean
                val _tmp_1: Int
                _tmp_1 = _cursor.getInt(_cursorIndexOfTrailerPresent)
                _tmpTrailerPresent = _tmp_1 != 0
                val _tmpLatestPosition: Long?
                if (_cursor.isNull(_cursorIndexOfLatestPosition)) {
                    _tmpLatestPosition = null
                } else {
                    _tmpLatestPosition = _cursor.getLong(_cursorIndexOfLatestPosition)
                }
                val _tmpVideoDuration: Long?
                if (_cursor.isNull(_cursorIndexOfVideoDuration)) {
                    _tmpVideoDuration = null
                } else {
                    _tmpVideoDuration = _cursor.getLong(_cursorIndexOfVideoDuration)
                }
                val _tmpUpdate: Long?
                if (_cursor.isNull(_cursorIndexOfUpdate)) {
                    _tmpUpdate = null
                } else {
                    _tmpUpdate = _cursor.getLong(_cursorIndexOfUpdate)
                }
                val _tmpWatched_date: Long?
                if (_cursor.isNull(_cursorIndexOfWatchedDate)) {
                    _tmpWatched_date = null
                } else {
                    _tmpWatched_date = _cursor.getLong(_cursorIndexOfWatchedDate)
                }
                val _tmpIsFavorite: Boolean
                val _tmp_2: Int
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsFavorite)
                _tmpIsFavorite = _tmp_2 != 0
                val _tmpImageBackgroundUrl: String?
                if (_cursor.isNull(_cursorIndexOfImageBackgroundUrl)) {
                    _tmpImageBackgroundUrl = null
                } else {
                    _tmpImageBackgroundUrl = _cursor.getString(_cursorIndexOfImageBackgroundUrl)
                }
                val _tmpImageHorisontalUrl: String?
                if (_cursor.isNull(_cursorIndexOfImageHorisontalUrl)) {
                    _tmpImageHorisontalUrl = null
                } else {
                    _tmpImageHorisontalUrl = _cursor.getString(_cursorIndexOfImageHorisontalUrl)
                }
                val _tmpChangeFavoriteStateDate: Long
                _tmpChangeFavoriteStateDate = _cursor.getLong(_cursorIndexOfChangeFavoriteStateDate)
                // Builds the movie with the same argument order as the list readers, including the
                // non-null assertion on name.
                _result = VodDb(
                    _tmpId,
                    _tmpName!!,
                    _tmpOrderType,
                    _tmpYear,
                    _tmpDirectors,
                    _tmpLength,
                    _tmpDescription,
                    _tmpStars,
                    _tmpResolution,
                    _tmpWatched,
                    _tmpPrice,
                    _tmpImageUrl,
                    _tmpAgeRatings,
                    _tmpTrailerPresent,
                    _tmpLatestPosition,
                    _tmpVideoDuration,
                    _tmpUpdate,
                    _tmpWatched_date,
                    _tmpIsFavorite,
                    _tmpImageBackgroundUrl,
                    _tmpImageHorisontalUrl,
                    _tmpChangeFavoriteStateDate
                )
            } else {
                // A missing id yields null instead of an exception.
                _result = null
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Returns up to itemsCount favorite movies, the one with the newest changeFavoriteStateDate
     * first.
     */
    override fun getMoviesFavoriteWithRestrictedCounts(itemsCount: Int): List<VodDb> {
        // The two string parts join with a doubled space before ORDER BY, which SQL ignores.
        val _sql: String =
            "SELECT * FROM vods WHERE isFavorite = 1 " +
                " ORDER BY changeFavoriteStateDate DESC LIMIT ?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        // itemsCount fills the LIMIT placeholder. For example, 5 with 8 favorites returns the 5
        // with the newest change dates.
        _statement.bindLong(_argIndex, itemsCount.toLong())
        roomDatabase.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(roomDatabase, _statement, false)
        try {
            val _cursorIndexOfId: Int =
                getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfName: Int =
                getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfOrderType: Int =
                getColumnIndexOrThrow(_cursor, "orderType")
            val _cursorIndexOfYear: Int =
                getColumnIndexOrThrow(_cursor, "year")
            val _cursorIndexOfDirectors: Int =
                getColumnIndexOrThrow(_cursor, "directors")
            val _cursorIndexOfLength: Int =
                getColumnIndexOrThrow(_cursor, "length")
            val _cursorIndexOfDescription: Int =
                getColumnIndexOrThrow(_cursor, "description")
            val _cursorIndexOfStars: Int =
                getColumnIndexOrThrow(_cursor, "stars")
            val _cursorIndexOfResolution: Int =
                getColumnIndexOrThrow(_cursor, "resolution")
            val _cursorIndexOfWatched: Int =
                getColumnIndexOrThrow(_cursor, "watched")
            val _cursorIndexOfPrice: Int =
                getColumnIndexOrThrow(_cursor, "price")
            val _cursorIndexOfImageUrl: Int =
                getColumnIndexOrThrow(_cursor, "imageUrl")
            val _cursorIndexOfAgeRatings: Int =
                getColumnIndexOrThrow(_cursor, "ageRatings")
            val _cursorIndexOfTrailerPresent: Int =
                getColumnIndexOrThrow(_cursor, "trailerPresent")
            val _cursorIndexOfLatestPosition: Int =
                getColumnIndexOrThrow(_cursor, "latestPosition")
            val _cursorIndexOfVideoDuration: Int =
                getColumnIndexOrThrow(_cursor, "videoDuration")
            val _cursorIndexOfUpdate: Int =
                getColumnIndexOrThrow(_cursor, "update")
            val _cursorIndexOfWatchedDate: Int =
                getColumnIndexOrThrow(_cursor, "watched_date")
            val _cursorIndexOfIsFavorite: Int =
                getColumnIndexOrThrow(_cursor, "isFavorite")
            val _cursorIndexOfImageBackgroundUrl: Int =
                getColumnIndexOrThrow(_cursor, "imageBackgroundUrl")
            val _cursorIndexOfImageHorisontalUrl: Int =
                getColumnIndexOrThrow(_cursor, "imageHorisontalUrl")
            val _cursorIndexOfChangeFavoriteStateDate: Int =
                getColumnIndexOrThrow(_cursor, "changeFavoriteStateDate")
            val _result: MutableList<VodDb> = ArrayList<VodDb>(_cursor.getCount())
            while (_cursor.moveToNext()) {
                val _item: VodDb
                val _tmpId: Int
                _tmpId = _cursor.getInt(_cursorIndexOfId)
                val _tmpName: String?
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName)
                }
                val _tmpOrderType: String?
                if (_cursor.isNull(_cursorIndexOfOrderType)) {
                    _tmpOrderType = null
                } else {
                    _tmpOrderType = _cursor.getString(_cursorIndexOfOrderType)
                }
                val _tmpYear: Int?
                if (_cursor.isNull(_cursorIndexOfYear)) {
                    _tmpYear = null
                } else {
                    _tmpYear = _cursor.getInt(_cursorIndexOfYear)
                }
                val _tmpDirectors: String?
                if (_cursor.isNull(_cursorIndexOfDirectors)) {
                    _tmpDirectors = null
                } else {
                    _tmpDirectors = _cursor.getString(_cursorIndexOfDirectors)
                }
                val _tmpLength: String?
                if (_cursor.isNull(_cursorIndexOfLength)) {
                    _tmpLength = null
                } else {
                    _tmpLength = _cursor.getString(_cursorIndexOfLength)
                }
                val _tmpDescription: String?
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _tmpDescription = null
                } else {
                    _tmpDescription = _cursor.getString(_cursorIndexOfDescription)
                }
                val _tmpStars: String?
                if (_cursor.isNull(_cursorIndexOfStars)) {
                    _tmpStars = null
                } else {
                    _tmpStars = _cursor.getString(_cursorIndexOfStars)
                }
                val _tmpResolution: String?
                if (_cursor.isNull(_cursorIndexOfResolution)) {
                    _tmpResolution = null
                } else {
                    _tmpResolution = _cursor.getString(_cursorIndexOfResolution)
                }
                val _tmpWatched: Boolean
                val _tmp: Int
                _tmp = _cursor.getInt(_cursorIndexOfWatched)
                _tmpWatched = _tmp != 0
                val _tmpPrice: Double?
                if (_cursor.isNull(_cursorIndexOfPrice)) {
                    _tmpPrice = null
                } else {
                    _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice)
                }
                val _tmpImageUrl: String?
                if (_cursor.isNull(_cursorIndexOfImageUrl)) {
                    _tmpImageUrl = null
                } else {
                    _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl)
                }
                val _tmpAgeRatings: String?
                if (_cursor.isNull(_cursorIndexOfAgeRatings)) {
                    _tmpAgeRatings = null
                } else {
                    _tmpAgeRatings = _cursor.getString(_cursorIndexOfAgeRatings)
                }
                val _tmpTrailerPresent: Boolean
                val _tmp_1: Int
                _tmp_1 = _cursor.getInt(_cursorIndexOfTrailerPresent)
                _tmpTrailerPresent = _tmp_1 != 0
                val _tmpLatestPosition: Long?
                if (_cursor.isNull(_cursorIndexOfLatestPosition)) {
                    _tmpLatestPosition = null
                } else {
                    _tmpLatestPosition = _cursor.getLong(_cursorIndexOfLatestPosition)
                }
                val _tmpVideoDuration: Long?
                if (_cursor.isNull(_cursorIndexOfVideoDuration)) {
                    _tmpVideoDuration = null
                } else {
                    _tmpVideoDuration = _cursor.getLong(_cursorIndexOfVideoDuration)
                }
                val _tmpUpdate: Long?
                if (_cursor.isNull(_cursorIndexOfUpdate)) {
                    _tmpUpdate = null
                } else {
                    _tmpUpdate = _cursor.getLong(_cursorIndexOfUpdate)
                }
                val _tmpWatched_date: Long?
                if (_cursor.isNull(_cursorIndexOfWatchedDate)) {
                    _tmpWatched_date = null
                } else {
                    _tmpWatched_date = _cursor.getLong(_cursorIndexOfWatchedDate)
                }
                val _tmpIsFavorite: Boolean
                val _tmp_2: Int
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsFavorite)
                _tmpIsFavorite = _tmp_2 != 0
                val _tmpImageBackgroundUrl: String?
                if (_cursor.isNull(_cursorIndexOfImageBackgroundUrl)) {
                    _tmpImageBackgroundUrl = null
                } else {
                    _tmpImageBackgroundUrl = _cursor.getString(_cursorIndexOfImageBackgroundUrl)
                }
                val _tmpImageHorisontalUrl: String?
                if (_cursor.isNull(_cursorIndexOfImageHorisontalUrl)) {
                    _tmpImageHorisontalUrl = null
                } else {
                    _tmpImageHorisontalUrl = _cursor.getString(_cursorIndexOfImageHorisontalUrl)
                }
                val _tmpChangeFavoriteStateDate: Long
                _tmpChangeFavoriteStateDate = _cursor.getLong(_cursorIndexOfChangeFavoriteStateDate)
                _item = VodDb(
                    _tmpId,
                    _tmpName!!,
                    _tmpOrderType,
                    _tmpYear,
                    _tmpDirectors,
                    _tmpLength,
                    _tmpDescription,
                    _tmpStars,
                    _tmpResolution,
                    _tmpWatched,
                    _tmpPrice,
                    _tmpImageUrl,
                    _tmpAgeRatings,
                    _tmpTrailerPresent,
                    _tmpLatestPosition,
                    _tmpVideoDuration,
                    _tmpUpdate,
                    _tmpWatched_date,
                    _tmpIsFavorite,
                    _tmpImageBackgroundUrl,
                    _tmpImageHorisontalUrl,
                    _tmpChangeFavoriteStateDate
                )
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Returns up to itemsCount favorite tv shows, the most recently changed first, mapped into
     * TvShowDb.
     */
    override fun getTvShowFavoriteWithRestrictedCounts(itemsCount: Int): List<TvShowDb> {
        // The isFavorite column is qualified with the table name; that changes nothing here
        // because only tvshows is queried.
        val _sql: String =
            "SELECT * FROM tvshows WHERE tvshows.isFavorite = 1 ORDER BY changeFavoriteStateDate DESC LIMIT ?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        _statement.bindLong(_argIndex, itemsCount.toLong())
        roomDatabase.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(roomDatabase, _statement, false)
        try {
            // tvshows columns are resolved by name. These positions are unrelated to the fixed
            // positions used by the batched show loader further down.
            val _cursorIndexOfLandscapeImageUrl: Int =
                getColumnIndexOrThrow(_cursor, "landscapeImageUrl")
            val _cursorIndexOfIsTrailerExists: Int =
                getColumnIndexOrThrow(_cursor, "isTrailerExists")
            val _cursorIndexOfYear: Int =
                getColumnIndexOrThrow(_cursor, "year")
            val _cursorIndexOfPortraitImageUrl: Int =
                getColumnIndexOrThrow(_cursor, "portraitImageUrl")
            val _cursorIndexOfDirectors: Int =
                getColumnIndexOrThrow(_cursor, "directors")
            val _cursorIndexOfName: Int =
                getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfDescription: Int =
                getColumnIndexOrThrow(_cursor, "description")
            val _cursorIndexOfAgeRatings: Int =
                getColumnIndexOrThrow(_cursor, "ageRatings")
            val _cursorIndexOfId: Int =
                getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfStars: Int =
                getColumnIndexOrThrow(_cursor, "stars")
            val _cursorIndexOfIsWithSeason: Int =
                getColumnIndexOrThrow(_cursor, "isWithSeason")
            val _cursorIndexOfBackgroundImageUrl: Int =
                getColumnIndexOrThrow(_cursor, "backgroundImageUrl")
            val _cursorIndexOfIsFavorite: Int =
                getColumnIndexOrThrow(_cursor, "isFavorite")
            val _cursorIndexOfChangeFavoriteStateDate: Int =
                getColumnIndexOrThrow(_cursor, "changeFavoriteStateDate")
            val _cursorIndexOfSeasonCount: Int =
                getColumnIndexOrThrow(_cursor, "seasonCount")
            val _cursorIndexOfEpisodeCount: Int =
                getColumnIndexOrThrow(_cursor, "episodeCount")
            val _result: MutableList<TvShowDb> = ArrayList<TvShowDb>(_cursor.getCount())
            while (_cursor.moveToNext()) {
                val _item: TvShowDb
                val _tmpLandscapeImageUrl: String?
                if (_cursor.isNull(_cursorIndexOfLandscapeImageUrl)) {
                    _tmpLandscapeImageUrl = null
                } else {
                    _tmpLandscapeImageUrl = _cursor.getString(_cursorIndexOfLandscapeImageUrl)
                }
                // Reads the nullable trailer flag in three states. NULL gives null, 0 gives false
                // and any other integer gives true.
                val _tmpIsTrailerExists: Boolean?
                val _tmp: Int?
                if (_cursor.isNull(_cursorIndexOfIsTrailerExists)) {
                    _tmp = null
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfIsTrailerExists)
                }
                // The let runs only for a non-null integer, so a NULL column stays null instead of
                // turning into false.
                _tmpIsTrailerExists = _tmp?.let { it != 0 }
                val _tmpYear: Int?
                if (_cursor.isNull(_cursorIndexOfYear)) {
                    _tmpYear = null
                } else {
                    _tmpYear = _cursor.getInt(_cursorIndexOfYear)
                }
                val _tmpPortraitImageUrl: String?
                if (_cursor.isNull(_cursorIndexOfPortraitImageUrl)) {
                    _tmpPortraitImageUrl = null
                } else {
                    _tmpPortraitImageUrl = _cursor.getString(_cursorIndexOfPortraitImageUrl)
                }
                val _tmpDirectors: String?
                if (_cursor.isNull(_cursorIndexOfDirectors)) {
                    _tmpDirectors = null
                } else {
                    _tmpDirectors = _cursor.getString(_cursorIndexOfDirectors)
                }
                val _tmpName: String?
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName)
                }
                val _tmpDescription: String?
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _tmpDescription = null
                } else {
                    _tmpDescription = _cursor.getString(_cursorIndexOfDescription)
                }
                val _tmpAgeRatings: String?
                if (_cursor.isNull(_cursorIndexOfAgeRatings)) {
                    _tmpAgeRatings = null
                } else {
                    _tmpAgeRatings = _cursor.getString(_cursorIndexOfAgeRatings)
                }
                val _tmpId: Int
                // The show id is read without a null check because the adapter always binds it.
                _tmpId = _cursor.getInt(_cursorIndexOfId)
                val _tmpStars: String?
                if (_cursor.isNull(_cursorIndexOfStars)) {
                    _tmpStars = null
                } else {
                    _tmpStars = _cursor.getString(_cursorIndexOfStars)
                }
                val _tmpIsWithSeason: Boolean?
                val _tmp_1: Int?
                if (_cursor.isNull(_cursorIndexOfIsWithSeason)) {
                    _tmp_1 = null
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfIsWithSeason)
                }
                // isWithSeason is mapped the same way, so its null state survives a round trip
                // through the database.
                _tmpIsWithSeason = _tmp_1?.let { it != 0 }
                val _tmpBackgroundImageUrl: String?
                if (_cursor.isNull(_cursorIndexOfBackgroundImageUrl)) {
                    _tmpBackgroundImageUrl = null
                } else {
                    _tmpBackgroundImageUrl = _cursor.getString(_cursorIndexOfBackgroundImageUrl)
                }
                val _tmpIsFavorite: Boolean
                val _tmp_2: Int
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsFavorite)
                _tmpIsFavorite = _tmp_2 != 0
                val _tmpChangeFavoriteStateDate: Long
                // The change date and the two counts are non-null columns and are read directly.
                _tmpChangeFavoriteStateDate = _cursor.getLong(_cursorIndexOfChangeFavoriteStateDate)
                val _tmpSeasonCount: Int
                _tmpSeasonCount = _cursor.getInt(_cursorIndexOfSeasonCount)
                val _tmpEpisodeCount: Int
                _tmpEpisodeCount = _cursor.getInt(_cursorIndexOfEpisodeCount)
                // The name is asserted non-null. A show row with a NULL name throws and fails the
                // whole list.
                _item = TvShowDb(
                    _tmpLandscapeImageUrl,
                    _tmpIsTrailerExists,
                    _tmpYear,
                    _tmpPortraitImageUrl,
                    _tmpDirectors,
                    _tmpName!!,
                    _tmpDescription,
                    _tmpAgeRatings,
                    _tmpId,
                    _tmpStars,
                    _tmpIsWithSeason,
                    _tmpBackgroundImageUrl,
                    _tmpIsFavorite,
                    _tmpChangeFavoriteStateDate,
                    _tmpSeasonCount,
                    _tmpEpisodeCount
                )
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Returns every favorite tv show without ordering or a cap. The mapping is the same as in the
     * limited version.
     */
    override fun getAllFavoritesTvShowsFromDb(): List<TvShowDb> {
        val _sql: String = "SELECT * FROM tvshows WHERE tvshows.isFavorite=1 "
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        roomDatabase.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(roomDatabase, _statement, false)
        try {
            val _cursorIndexOfLandscapeImageUrl: Int =
                getColumnIndexOrThrow(_cursor, "landscapeImageUrl")
            val _cursorIndexOfIsTrailerExists: Int =
                getColumnIndexOrThrow(_cursor, "isTrailerExists")
            val _cursorIndexOfYear: Int =
                getColumnIndexOrThrow(_cursor, "year")
            val _cursorIndexOfPortraitImageUrl: Int =
                getColumnIndexOrThrow(_cursor, "portraitImageUrl")
            val _cursorIndexOfDirectors: Int =
                getColumnIndexOrThrow(_cursor, "directors")
            val _cursorIndexOfName: Int =
                getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfDescription: Int =
                getColumnIndexOrThrow(_cursor, "description")
            val _cursorIndexOfAgeRatings: Int =
                getColumnIndexOrThrow(_cursor, "ageRatings")
            val _cursorIndexOfId: Int =
                getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfStars: Int =
                getColumnIndexOrThrow(_cursor, "stars")
            val _cursorIndexOfIsWithSeason: Int =
                getColumnIndexOrThrow(_cursor, "isWithSeason")
            val _cursorIndexOfBackgroundImageUrl: Int =
                getColumnIndexOrThrow(_cursor, "backgroundImageUrl")
            val _cursorIndexOfIsFavorite: Int =
                getColumnIndexOrThrow(_cursor, "isFavorite")
            val _cursorIndexOfChangeFavoriteStateDate: Int =
                getColumnIndexOrThrow(_cursor, "changeFavoriteStateDate")
            val _cursorIndexOfSeasonCount: Int =
                getColumnIndexOrThrow(_cursor, "seasonCount")
            val _cursorIndexOfEpisodeCount: Int =
                getColumnIndexOrThrow(_cursor, "episodeCount")
            val _result: MutableList<TvShowDb> = ArrayList<TvShowDb>(_cursor.getCount())
            while (_cursor.moveToNext()) {
                val _item: TvShowDb
                val _tmpLandscapeImageUrl: String?
                if (_cursor.isNull(_cursorIndexOfLandscapeImageUrl)) {
                    _tmpLandscapeImageUrl = null
                } else {
                    _tmpLandscapeImageUrl = _cursor.getString(_cursorIndexOfLandscapeImageUrl)
                }
                val _tmpIsTrailerExists: Boolean?
                val _tmp: Int?
                if (_cursor.isNull(_cursorIndexOfIsTrailerExists)) {
                    _tmp = null
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfIsTrailerExists)
                }
                _tmpIsTrailerExists = _tmp?.let { it != 0 }
                val _tmpYear: Int?
                if (_cursor.isNull(_cursorIndexOfYear)) {
                    _tmpYear = null
                } else {
                    _tmpYear = _cursor.getInt(_cursorIndexOfYear)
                }
                val _tmpPortraitImageUrl: String?
                if (_cursor.isNull(_cursorIndexOfPortraitImageUrl)) {
                    _tmpPortraitImageUrl = null
                } else {
                    _tmpPortraitImageUrl = _cursor.getString(_cursorIndexOfPortraitImageUrl)
                }
                val _tmpDirectors: String?
                if (_cursor.isNull(_cursorIndexOfDirectors)) {
                    _tmpDirectors = null
                } else {
                    _tmpDirectors = _cursor.getString(_cursorIndexOfDirectors)
                }
                val _tmpName: String?
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName)
                }
                val _tmpDescription: String?
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _tmpDescription = null
                } else {
                    _tmpDescription = _cursor.getString(_cursorIndexOfDescription)
                }
                val _tmpAgeRatings: String?
                if (_cursor.isNull(_cursorIndexOfAgeRatings)) {
                    _tmpAgeRatings = null
                } else {
                    _tmpAgeRatings = _cursor.getString(_cursorIndexOfAgeRatings)
                }
                val _tmpId: Int
                _tmpId = _cursor.getInt(_cursorIndexOfId)
                val _tmpStars: String?
                if (_cursor.isNull(_cursorIndexOfStars)) {
                    _tmpStars = null
                } else {
                    _tmpStars = _cursor.getString(_cursorIndexOfStars)
                }
                val _tmpIsWithSeason: Boolean?
                val _tmp_1: Int?
                if (_cursor.isNull(_cursorIndexOfIsWithSeason)) {
                    _tmp_1 = null
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfIsWithSeason)
                }
                _tmpIsWithSeason = _tmp_1?.let { it != 0 }
                val _tmpBackgroundImageUrl: String?
                if (_cursor.isNull(_cursorIndexOfBackgroundImageUrl)) {
                    _tmpBackgroundImageUrl = null
                } else {
                    _tmpBackgroundImageUrl = _cursor.getString(_cursorIndexOfBackgroundImageUrl)
                }
                val _tmpIsFavorite: Boolean
                val _tmp_2: Int
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsFavorite)
                _tmpIsFavorite = _tmp_2 != 0
                val _tmpChangeFavoriteStateDate: Long
                _tmpChangeFavoriteStateDate = _cursor.getLong(_cursorIndexOfChangeFavoriteStateDate)
                val _tmpSeasonCount: Int
                _tmpSeasonCount = _cursor.getInt(_cursorIndexOfSeasonCount)
                val _tmpEpisodeCount: Int
                _tmpEpisodeCount = _cursor.getInt(_cursorIndexOfEpisodeCount)
                _item = TvShowDb(
                    _tmpLandscapeImageUrl,
                    _tmpIsTrailerExists,
                    _tmpYear,
                    _tmpPortraitImageUrl,
                    _tmpDirectors,
                    _tmpName!!,
                    _tmpDescription,
                    _tmpAgeRatings,
                    _tmpId,
                    _tmpStars,
                    _tmpIsWithSeason,
                    _tmpBackgroundImageUrl,
                    _tmpIsFavorite,
                    _tmpChangeFavoriteStateDate,
                    _tmpSeasonCount,
                    _tmpEpisodeCount
                )
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Sets a show's favorite flag and change date by id. A missing id updates nothing and inserts
     * nothing.
     */
    override fun updateTvShowsFavoriteData(
        isFavorite: Boolean,
        update: Long,
        id: Int
    ) {
        roomDatabase.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = preparedStmtOfUpdateTvShowsFavoriteData.acquire()
        var _argIndex: Int = 1
        // The flag is stored as 1 or 0 so the tvshows favorite queries, which compare with = 1,
        // keep matching.
        _stmt.bindLong(_argIndex, (if (isFavorite) 1 else 0).toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, update)
        _argIndex = 3
        _stmt.bindLong(_argIndex, id.toLong())
        roomDatabase.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            roomDatabase.setTransactionSuccessful()
        } finally {
            roomDatabase.endTransaction()
            // The shared statement is released after the transaction ends, on success and on
            // failure alike.
            preparedStmtOfUpdateTvShowsFavoriteData.release(_stmt)
        }
    }

    /**
     * Deletes the tvshows row with this id inside a transaction. Its seasons and episodes are not
     * touched.
     */
    override fun deleteTvShowFromFavorite(identifier: Int) {
        roomDatabase.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = preparedStmtOfDeleteTvShowFromFavorite.acquire()
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, identifier.toLong())
        roomDatabase.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            roomDatabase.setTransactionSuccessful()
        } finally {
            roomDatabase.endTransaction()
            preparedStmtOfDeleteTvShowFromFavorite.release(_stmt)
        }
    }

    /**
     * Empties vods inside a transaction. There is nothing to bind, so the shared statement is
     * acquired and run directly.
     */
    override fun clearAllVods() {
        roomDatabase.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = preparedStmtOfClearAllVods.acquire()
        roomDatabase.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            roomDatabase.setTransactionSuccessful()
        } finally {
            roomDatabase.endTransaction()
            preparedStmtOfClearAllVods.release(_stmt)
        }
    }

    /**
     * Empties tvshows. Continue-watching entries for those shows then come back with a null show.
     */
    override fun clearAllTvShows() {
        roomDatabase.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = preparedStmtOfClearAllTvShows.acquire()
        roomDatabase.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            roomDatabase.setTransactionSuccessful()
        } finally {
            roomDatabase.endTransaction()
            preparedStmtOfClearAllTvShows.release(_stmt)
        }
    }

    /**
     * Empties tv_shows_seasons. Joined episodes then come back with a null season.
     */
    override fun clearAllSeasons() {
        roomDatabase.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = preparedStmtOfClearAllSeasons.acquire()
        roomDatabase.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            roomDatabase.setTransactionSuccessful()
        } finally {
            roomDatabase.endTransaction()
            preparedStmtOfClearAllSeasons.release(_stmt)
        }
    }

    /**
     * Empties tv_shows_episodes, after which getContinueWatchingTvShows returns an empty list.
     */
    override fun clearAllEpisodes() {
        roomDatabase.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = preparedStmtOfClearAllEpisodes.acquire()
        roomDatabase.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            roomDatabase.setTransactionSuccessful()
        } finally {
            roomDatabase.endTransaction()
            preparedStmtOfClearAllEpisodes.release(_stmt)
        }
    }

    /**
     * Builds the continue-watching list. One joined query returns each partly watched episode
     * together with its season, a second batched query loads the owning tv shows, and each row
     * becomes a TvShowDashboardEpisodeDb holding the episode, its show or null, and its season or
     * null.
     */
    override fun getContinueWatchingTvShows(): List<TvShowDashboardEpisodeDb> {
        // The LEFT JOIN keeps episodes that have no matching season. A match needs both the show
        // id and the season id to agree. Only episodes with duration greater than position and a
        // position that is not 0 are kept, newest episodeWatchedTime first, capped at 36 rows.
        val _sql: String =
            "SELECT tv_shows_episodes.* , tv_shows_seasons.* FROM tv_shows_episodes LEFT JOIN tv_shows_seasons ON tv_shows_episodes.episodeParentTvShowId =tv_shows_seasons.seasonParentShowId AND tv_shows_episodes.episodeParentSeasonId =tv_shows_seasons.id WHERE episodeVideoDuration>episodeLatestPosition AND episodeLatestPosition!=0 ORDER BY episodeWatchedTime DESC LIMIT 36 "
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        roomDatabase.assertNotSuspendingTransaction()
        // Both queries run in one transaction, so the show lookup sees the same data as the
        // episode query.
        roomDatabase.beginTransaction()
        try {
            // Only this query passes true as the third argument to query(); the other reads pass
            // false.
            val _cursor: Cursor = query(roomDatabase, _statement, true)
            try {
                val _cursorIndexOfEpisodeDisplayNumber: Int =
                    getColumnIndexOrThrow(_cursor, "episodeDisplayNumber")
                val _cursorIndexOfEpisodeWatched: Int =
                    getColumnIndexOrThrow(_cursor, "episodeWatched")
                val _cursorIndexOfEpisodeReleaseTime: Int =
                    getColumnIndexOrThrow(_cursor, "episodeReleaseTime")
                val _cursorIndexOfEpisodeDirectors: Int =
                    getColumnIndexOrThrow(_cursor, "episodeDirectors")
                val _cursorIndexOfEpisodeSortOrder: Int =
                    getColumnIndexOrThrow(_cursor, "episodeSortOrder")
                val _cursorIndexOfEpisodeLength: Int =
                    getColumnIndexOrThrow(_cursor, "episodeLength")
                val _cursorIndexOfEpisodeName: Int =
                    getColumnIndexOrThrow(_cursor, "episodeName")
                val _cursorIndexOfEpisodeDescription: Int =
                    getColumnIndexOrThrow(_cursor, "episodeDescription")
                val _cursorIndexOfEpisodeId: Int =
                    getColumnIndexOrThrow(_cursor, "episodeId")
                val _cursorIndexOfEpisodeStars: Int =
                    getColumnIndexOrThrow(_cursor, "episodeStars")
                val _cursorIndexOfEpisodeResolution: Int =
                    getColumnIndexOrThrow(_cursor, "episodeResolution")
                val _cursorIndexOfEpisodeLandscapeImageUrl: Int =
                    getColumnIndexOrThrow(_cursor, "episodeLandscapeImageUrl")
                val _cursorIndexOfEpisodePortraitImageUrl: Int =
                    getColumnIndexOrThrow(_cursor, "episodePortraitImageUrl")
                val _cursorIndexOfEpisodeBackgroundImageUrl: Int =
                    getColumnIndexOrThrow(_cursor, "episodeBackgroundImageUrl")
                val _cursorIndexOfEpisodeParentTvShowId: Int =
                    getColumnIndexOrThrow(_cursor, "episodeParentTvShowId")
                val _cursorIndexOfEpisodeParentSeasonId: Int =
                    getColumnIndexOrThrow(_cursor, "episodeParentSeasonId")
                val _cursorIndexOfEpisodeWatchedTime: Int =
                    getColumnIndexOrThrow(_cursor, "episodeWatchedTime")
                val _cursorIndexOfEpisodeVideoDuration: Int =
                    getColumnIndexOrThrow(_cursor, "episodeVideoDuration")
                val _cursorIndexOfEpisodeLatestPosition: Int =
                    getColumnIndexOrThrow(_cursor, "episodeLatestPosition")
                val _cursorIndexOfEpisodeExternalId: Int =
                    getColumnIndexOrThrow(_cursor, "episodeExternalId")
                val _cursorIndexOfSeasonDisplayNumber: Int =
                    getColumnIndexOrThrow(_cursor, "seasonDisplayNumber")
                val _cursorIndexOfSeasonYear: Int =
                    getColumnIndexOrThrow(_cursor, "seasonYear")
                val _cursorIndexOfSeasonDirectors: Int =
                    getColumnIndexOrThrow(_cursor, "seasonDirectors")
                val _cursorIndexOfSeasonSortOrder: Int =
                    getColumnIndexOrThrow(_cursor, "seasonSortOrder")
                val _cursorIndexOfSeasonName: Int =
                    getColumnIndexOrThrow(_cursor, "seasonName")
                val _cursorIndexOfSeasonDescription: Int =
                    getColumnIndexOrThrow(_cursor, "seasonDescription")
                // The bare column id comes from the season table, since the episode table names
                // its key episodeId. This index therefore reads the season's id, which is NULL
                // when no season matched.
                val _cursorIndexOfId: Int =
                    getColumnIndexOrThrow(_cursor, "id")
                val _cursorIndexOfSeasonStars: Int =
                    getColumnIndexOrThrow(_cursor, "seasonStars")
                val _cursorIndexOfSeasonParentShowId: Int =
                    getColumnIndexOrThrow(_cursor, "seasonParentShowId")
                // Keyed by parent show id. Values start as null and are filled in by the batched
                // loader before the second pass over the cursor.
                val _collectionTvShows: LongSparseArray<TvShowDb?> = LongSparseArray<TvShowDb?>()
                while (_cursor.moveToNext()) {
                    val _tmpKey: Long
                    // The first pass collects show ids. Putting the same key again keeps a single
                    // entry, so five episodes of show 12 produce one key, 12.
                    _tmpKey = _cursor.getLong(_cursorIndexOfEpisodeParentTvShowId)
                    _collectionTvShows.put(_tmpKey, null)
                }
                // Rewinds to before the first row so the second while loop visits every row again.
                _cursor.moveToPosition(-1)
                // Replaces the null values with the matching TvShowDb objects. Ids that have no
                // tvshows row keep their null value.
                __fetchRelationshipTvShowsAscomTordanorAndroidData_dbDbTvShowsTvShowDb(_collectionTvShows)
                val _result: MutableList<TvShowDashboardEpisodeDb> =
                    ArrayList<TvShowDashboardEpisodeDb>(_cursor.getCount())
                while (_cursor.moveToNext()) {
                    val _item: TvShowDashboardEpisodeDb
                    val _tmpTvShowEpisodeDb: TvShowEpisodeDb
                    val _tmpEpisodeDisplayNumber: String?
                    if (_cursor.isNull(_cursorIndexOfEpisodeDisplayNumber)) {
                        _tmpEpisodeDisplayNumber = null
                    } else {
                        _tmpEpisodeDisplayNumber = _cursor.getString(_cursorIndexOfEpisodeDisplayNumber)
                    }
                    val _tmpEpisodeWatched: Boolean?
                    val _tmp: Int?
                    if (_cursor.isNull(_cursorIndexOfEpisodeWatched)) {
                        _tmp = null
                    } else {
                        _tmp = _cursor.getInt(_cursorIndexOfEpisodeWatched)
                    }
                    _tmpEpisodeWatched = _tmp?.let { it != 0 }
                    val _tmpEpisodeReleaseTime: Int?
                    if (_cursor.isNull(_cursorIndexOfEpisodeReleaseTime)) {
                        _tmpEpisodeReleaseTime = null
                    } else {
                        _tmpEpisodeReleaseTime = _cursor.getInt(_cursorIndexOfEpisodeReleaseTime)
                    }
                    val _tmpEpisodeDirectors: String?
                    if (_cursor.isNull(_cursorIndexOfEpisodeDirectors)) {
                        _tmpEpisodeDirectors = null
                    } else {
                        _tmpEpisodeDirectors = _cursor.getString(_cursorIndexOfEpisodeDirectors)
                    }
                    val _tmpEpisodeSortOrder: Int?
                    if (_cursor.isNull(_cursorIndexOfEpisodeSortOrder)) {
                        _tmpEpisodeSortOrder = null
                    } else {
                        _tmpEpisodeSortOrder = _cursor.getInt(_cursorIndexOfEpisodeSortOrder)
                    }
                    val _tmpEpisodeLength: String?
                    if (_cursor.isNull(_cursorIndexOfEpisodeLength)) {
                        _tmpEpisodeLength = null
                    } else {
                        _tmpEpisodeLength = _cursor.getString(_cursorIndexOfEpisodeLength)
                    }
                    val _tmpEpisodeName: String?
                    if (_cursor.isNull(_cursorIndexOfEpisodeName)) {
                        _tmpEpisodeName = null
                    } else {
                        _tmpEpisodeName = _cursor.getString(_cursorIndexOfEpisodeName)
                    }
                    val _tmpEpisodeDescription: String?
                    if (_cursor.isNull(_cursorIndexOfEpisodeDescription)) {
                        _tmpEpisodeDescription = null
                    } else {
                        _tmpEpisodeDescription = _cursor.getString(_cursorIndexOfEpisodeDescription)
                    }
                    val _tmpEpisodeId: Int
                    _tmpEpisodeId = _cursor.getInt(_cursorIndexOfEpisodeId)
                    val _tmpEpisodeStars: String?
                    if (_cursor.isNull(_cursorIndexOfEpisodeStars)) {
                        _tmpEpisodeStars = null
                    } else {
                        _tmpEpisodeStars = _cursor.getString(_cursorIndexOfEpisodeStars)
                    }
                    val _tmpEpisodeResolution: String?
                    if (_cursor.isNull(_cursorIndexOfEpisodeResolution)) {
                        _tmpEpisodeResolution = null
                    } else {
                        _tmpEpisodeResolution = _cursor.getString(_cursorIndexOfEpisodeResolution)
                    }
                    val _tmpEpisodeLandscapeImageUrl: String?
                    if (_cursor.isNull(_cursorIndexOfEpisodeLandscapeImageUrl)) {
                        _tmpEpisodeLandscapeImageUrl = null
                    } else {
                        _tmpEpisodeLandscapeImageUrl = _cursor.getString(_cursorIndexOfEpisodeLandscapeImageUrl)
                    }
                    val _tmpEpisodePortraitImageUrl: String?
                    if (_cursor.isNull(_cursorIndexOfEpisodePortraitImageUrl)) {
                        _tmpEpisodePortraitImageUrl = null
                    } else {
                        _tmpEpisodePortraitImageUrl = _cursor.getString(_cursorIndexOfEpisodePortraitImageUrl)
                    }
                    val _tmpEpisodeBackgroundImageUrl: String?
                    if (_cursor.isNull(_cursorIndexOfEpisodeBackgroundImageUrl)) {
                        _tmpEpisodeBackgroundImageUrl = null
                    } else {
                        _tmpEpisodeBackgroundImageUrl = _cursor.getString(_cursorIndexOfEpisodeBackgroundImageUrl)
                    }
                    val _tmpEpisodeParentTvShowId: Int
                    _tmpEpisodeParentTvShowId = _cursor.getInt(_cursorIndexOfEpisodeParentTvShowId)
                    val _tmpEpisodeParentSeasonId: Int?
                    if (_cursor.isNull(_cursorIndexOfEpisodeParentSeasonId)) {
                        _tmpEpisodeParentSeasonId = null
                    } else {
                        _tmpEpisodeParentSeasonId = _cursor.getInt(_cursorIndexOfEpisodeParentSeasonId)
                    }
                    val _tmpEpisodeWatchedTime: Long?
                    if (_cursor.isNull(_cursorIndexOfEpisodeWatchedTime)) {
                        _tmpEpisodeWatchedTime = null
                    } else {
                        _tmpEpisodeWatchedTime = _cursor.getLong(_cursorIndexOfEpisodeWatchedTime)
                    }
                    val _tmpEpisodeVideoDuration: Long?
                    if (_cursor.isNull(_cursorIndexOfEpisodeVideoDuration)) {
                        _tmpEpisodeVideoDuration = null
                    } else {
                        _tmpEpisodeVideoDuration = _cursor.getLong(_cursorIndexOfEpisodeVideoDuration)
                    }
                    val _tmpEpisodeLatestPosition: Long?
                    if (_cursor.isNull(_cursorIndexOfEpisodeLatestPosition)) {
                        _tmpEpisodeLatestPosition = null
                    } else {
                        _tmpEpisodeLatestPosition = _cursor.getLong(_cursorIndexOfEpisodeLatestPosition)
                    }
                    val _tmpEpisodeExternalId: String?
                    if (_cursor.isNull(_cursorIndexOfEpisodeExternalId)) {
                        _tmpEpisodeExternalId = null
                    } else {
                        _tmpEpisodeExternalId = _cursor.getString(_cursorIndexOfEpisodeExternalId)
                    }
                    // The episode is always built, because the query starts from tv_shows_episodes
                    // and the LEFT JOIN never drops an episode row.
                    _tmpTvShowEpisodeDb = TvShowEpisodeDb(_tmpEpisodeDisplayNumber,_tmpEpisodeWatched,_tmpEpisodeReleaseTime,_tmpEpisodeDirectors,_tmpEpisodeSortOrder,_tmpEpisodeLength,_tmpEpisodeName,_tmpEpisodeDescription,_tmpEpisodeId,_tmpEpisodeStars,_tmpEpisodeResolution,_tmpEpisodeLandscapeImageUrl,_tmpEpisodePortraitImageUrl,_tmpEpisodeBackgroundImageUrl,_tmpEpisodeParentTvShowId,_tmpEpisodeParentSeasonId,_tmpEpisodeWatchedTime,_tmpEpisodeVideoDuration,_tmpEpisodeLatestPosition,_tmpEpisodeExternalId)
                    val _tmpTvShowSeasonDb: TvShowSeasonDb?
                    if (_cursor.isNull(_cursorIndexOfSeasonDisplayNumber) && _cursor.isNull(_cursorIndexOfSeasonYear) && _cursor.isNull(_cursorIndexOfSeasonDirectors) && _cursor.isNull(_cursorIndexOfSeasonSortOrder) && _cursor.isNull(_cursorIndexOfSeasonName) && _cursor.isNull(_cursorIndexOfSeasonDescription) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfSeasonStars) && _cursor.isNull(_cursorIndexOfSeasonParentShowId)) {
                        _tmpTvShowSeasonDb = null
                    } else {
                        val _tmpSeasonDisplayNumber: String?
                        if (_cursor.isNull(_cursorIndexOfSeasonDisplayNumber)) {
                            _tmpSeasonDisplayNumber = null
                        } else {
                            _tmpSeasonDisplayNumber = _cursor.getString(_cursorIndexOfSeasonDisplayNumber)
                        }
                        val _tmpSeasonYear: Int?
                        if (_cursor.isNull(_cursorIndexOfSeasonYear)) {
                            _tmpSeasonYear = null
                        } else {
                            _tmpSeasonYear = _cursor.getInt(_cursorIndexOfSeasonYear)
                        }
                        val _tmpSeasonDirectors: String?
                        if (_cursor.isNull(_cursorIndexOfSeasonDirectors)) {
                            _tmpSeasonDirectors = null
                        } else {
                            _tmpSeasonDirectors = _cursor.getString(_cursorIndexOfSeasonDirectors)
                        }
                        val _tmpSeasonSortOrder: Int?
                        if (_cursor.isNull(_cursorIndexOfSeasonSortOrder)) {
                            _tmpSeasonSortOrder = null
                        } else {
                            _tmpSeasonSortOrder = _cursor.getInt(_cursorIndexOfSeasonSortOrder)
                        }
                        val _tmpSeasonName: String?
                        if (_cursor.isNull(_cursorIndexOfSeasonName)) {
                            _tmpSeasonName = null
                        } else {
                            _tmpSeasonName = _cursor.getString(_cursorIndexOfSeasonName)
                        }
                        val _tmpSeasonDescription: String?
                        if (_cursor.isNull(_cursorIndexOfSeasonDescription)) {
                            _tmpSeasonDescription = null
                        } else {
                            _tmpSeasonDescription = _cursor.getString(_cursorIndexOfSeasonDescription)
                        }
                        val _tmpId: Int
                        // id here is the season's id from the joined row, not the episode's.
                        _tmpId = _cursor.getInt(_cursorIndexOfId)
                        val _tmpSeasonStars: String?
                        if (_cursor.isNull(_cursorIndexOfSeasonStars)) {
                            _tmpSeasonStars = null
                        } else {
                            _tmpSeasonStars = _cursor.getString(_cursorIndexOfSeasonStars)
                        }
                        val _tmpSeasonParentShowId: Int
                        _tmpSeasonParentShowId = _cursor.getInt(_cursorIndexOfSeasonParentShowId)
                        // seasonName is asserted non-null. A matched season stored with a NULL
                        // name makes the whole call throw.
                        _tmpTvShowSeasonDb = TvShowSeasonDb(_tmpSeasonDisplayNumber,_tmpSeasonYear,_tmpSeasonDirectors,_tmpSeasonSortOrder,_tmpSeasonName!!,_tmpSeasonDescription,_tmpId,_tmpSeasonStars,_tmpSeasonParentShowId)
                    }
                    val _tmpTvShowDb: TvShowDb?
                    val _tmpKey_1: Long
                    // The same parent show id is read again, this time to look up the loaded show.
                    _tmpKey_1 = _cursor.getLong(_cursorIndexOfEpisodeParentTvShowId)
                    // containsKey holds for every collected id. For an id with no tvshows row, get
                    // returns the null that was put in the first pass, so both branches can yield
                    // null.
                    _tmpTvShowDb = if (_collectionTvShows.containsKey(_tmpKey_1)) {
                        _collectionTvShows.get(_tmpKey_1)
                    } else {
                        null
                    }
                    _item = TvShowDashboardEpisodeDb(_tmpTvShowEpisodeDb,_tmpTvShowDb,_tmpTvShowSeasonDb)
                    _result.add(_item)
                }
                // The transaction is marked successful before returning. A failure anywhere above
                // skips this line, and endTransaction then rolls back.
                roomDatabase.setTransactionSuccessful()
                return _result
            } finally {
                _cursor.close()
                _statement.release()
            }
        } finally {
            roomDatabase.endTransaction()
        }
    }

    /**
     * Returns the episodes of one show and one season, in no defined order.
     */
    override fun getEpisodeByTvShowAndSeason(
        tvShowId: Int,
        seasonId: Int?
    ): List<TvShowEpisodeDb> {
        val _sql: String =
            "SELECT * from tv_shows_episodes WHERE episodeParentTvShowId =? AND episodeParentSeasonId = ?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
        var _argIndex: Int = 1
        _statement.bindLong(_argIndex, tvShowId.toLong())
        _argIndex = 2
        // A null seasonId is bound as SQL NULL; a non-null one is widened to Long.
        if (seasonId == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindLong(_argIndex, seasonId.toLong())
        }
        roomDatabase.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(roomDatabase, _statement, false)
        try {
            val _cursorIndexOfEpisodeDisplayNumber: Int =
                getColumnIndexOrThrow(_cursor, "episodeDisplayNumber")
            val _cursorIndexOfEpisodeWatched: Int =
                getColumnIndexOrThrow(_cursor, "episodeWatched")
            val _cursorIndexOfEpisodeReleaseTime: Int =
                getColumnIndexOrThrow(_cursor, "episodeReleaseTime")
            val _cursorIndexOfEpisodeDirectors: Int =
                getColumnIndexOrThrow(_cursor, "episodeDirectors")
            val _cursorIndexOfEpisodeSortOrder: Int =
                getColumnIndexOrThrow(_cursor, "episodeSortOrder")
            val _cursorIndexOfEpisodeLength: Int =
                getColumnIndexOrThrow(_cursor, "episodeLength")
            val _cursorIndexOfEpisodeName: Int =
                getColumnIndexOrThrow(_cursor, "episodeName")
            val _cursorIndexOfEpisodeDescription: Int =
                getColumnIndexOrThrow(_cursor, "episodeDescription")
            val _cursorIndexOfEpisodeId: Int =
                getColumnIndexOrThrow(_cursor, "episodeId")
            val _cursorIndexOfEpisodeStars: Int =
                getColumnIndexOrThrow(_cursor, "episodeStars")
            val _cursorIndexOfEpisodeResolution: Int =
                getColumnIndexOrThrow(_cursor, "episodeResolution")
            val _cursorIndexOfEpisodeLandscapeImageUrl: Int =
                getColumnIndexOrThrow(_cursor, "episodeLandscapeImageUrl")
            val _cursorIndexOfEpisodePortraitImageUrl: Int =
                getColumnIndexOrThrow(_cursor, "episodePortraitImageUrl")
            val _cursorIndexOfEpisodeBackgroundImageUrl: Int =
                getColumnIndexOrThrow(_cursor, "episodeBackgroundImageUrl")
            val _cursorIndexOfEpisodeParentTvShowId: Int =
                getColumnIndexOrThrow(_cursor, "episodeParentTvShowId")
            val _cursorIndexOfEpisodeParentSeasonId: Int =
                getColumnIndexOrThrow(_cursor, "episodeParentSeasonId")
            val _cursorIndexOfEpisodeWatchedTime: Int =
                getColumnIndexOrThrow(_cursor, "episodeWatchedTime")
            val _cursorIndexOfEpisodeVideoDuration: Int =
                getColumnIndexOrThrow(_cursor, "episodeVideoDuration")
            val _cursorIndexOfEpisodeLatestPosition: Int =
                getColumnIndexOrThrow(_cursor, "episodeLatestPosition")
            val _cursorIndexOfEpisodeExternalId: Int =
                getColumnIndexOrThrow(_cursor, "episodeExternalId")
            val _result: MutableList<TvShowEpisodeDb> = ArrayList<TvShowEpisodeDb>(_cursor.getCount())
            while (_cursor.moveToNext()) {
                val _item: TvShowEpisodeDb
                val _tmpEpisodeDisplayNumber: String?
                if (_cursor.isNull(_cursorIndexOfEpisodeDisplayNumber)) {
                    _tmpEpisodeDisplayNumber = null
                } else {
                    _tmpEpisodeDisplayNumber = _cursor.getString(_cursorIndexOfEpisodeDisplayNumber)
                }
                val _tmpEpisodeWatched: Boolean?
                val _tmp: Int?
                if (_cursor.isNull(_cursorIndexOfEpisodeWatched)) {
                    _tmp = null
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfEpisodeWatched)
                }
                _tmpEpisodeWatched = _tmp?.let { it != 0 }
                val _tmpEpisodeReleaseTime: Int?
                if (_cursor.isNull(_cursorIndexOfEpisodeReleaseTime)) {
                    _tmpEpisodeReleaseTime = null
                } else {
                    _tmpEpisodeReleaseTime = _cursor.getInt(_cursorIndexOfEpisodeReleaseTime)
                }
                val _tmpEpisodeDirectors: String?
                if (_cursor.isNull(_cursorIndexOfEpisodeDirectors)) {
                    _tmpEpisodeDirectors = null
                } else {
                    _tmpEpisodeDirectors = _cursor.getString(_cursorIndexOfEpisodeDirectors)
                }
                val _tmpEpisodeSortOrder: Int?
                if (_cursor.isNull(_cursorIndexOfEpisodeSortOrder)) {
                    _tmpEpisodeSortOrder = null
                } else {
                    _tmpEpisodeSortOrder = _cursor.getInt(_cursorIndexOfEpisodeSortOrder)
                }
                val _tmpEpisodeLength: String?
                if (_cursor.isNull(_cursorIndexOfEpisodeLength)) {
                    _tmpEpisodeLength = null
                } else {
                    _tmpEpisodeLength = _cursor.getString(_cursorIndexOfEpisodeLength)
                }
                val _tmpEpisodeName: String?
                if (_cursor.isNull(_cursorIndexOfEpisodeName)) {
                    _tmpEpisodeName = null
                } else {
                    _tmpEpisodeName = _cursor.getString(_cursorIndexOfEpisodeName)
                }
                val _tmpEpisodeDescription: String?
                if (_cursor.isNull(_cursorIndexOfEpisodeDescription)) {
                    _tmpEpisodeDescription = null
                } else {
                    _tmpEpisodeDescription = _cursor.getString(_cursorIndexOfEpisodeDescription)
                }
                val _tmpEpisodeId: Int
                _tmpEpisodeId = _cursor.getInt(_cursorIndexOfEpisodeId)
                val _tmpEpisodeStars: String?
                if (_cursor.isNull(_cursorIndexOfEpisodeStars)) {
                    _tmpEpisodeStars = null
                } else {
                    _tmpEpisodeStars = _cursor.getString(_cursorIndexOfEpisodeStars)
                }
                val _tmpEpisodeResolution: String?
                if (_cursor.isNull(_cursorIndexOfEpisodeResolution)) {
                    _tmpEpisodeResolution = null
                } else {
                    _tmpEpisodeResolution = _cursor.getString(_cursorIndexOfEpisodeResolution)
                }
                val _tmpEpisodeLandscapeImageUrl: String?
                if (_cursor.isNull(_cursorIndexOfEpisodeLandscapeImageUrl)) {
                    _tmpEpisodeLandscapeImageUrl = null
                } else {
                    _tmpEpisodeLandscapeImageUrl = _cursor.getString(_cursorIndexOfEpisodeLandscapeImageUrl)
                }
                val _tmpEpisodePortraitImageUrl: String?
                if (_cursor.isNull(_cursorIndexOfEpisodePortraitImageUrl)) {
                    _tmpEpisodePortraitImageUrl = null
                } else {
                    _tmpEpisodePortraitImageUrl = _cursor.getString(_cursorIndexOfEpisodePortraitImageUrl)
                }
                val _tmpEpisodeBackgroundImageUrl: String?
                if (_cursor.isNull(_cursorIndexOfEpisodeBackgroundImageUrl)) {
                    _tmpEpisodeBackgroundImageUrl = null
                } else {
                    _tmpEpisodeBackgroundImageUrl = _cursor.getString(_cursorIndexOfEpisodeBackgroundImageUrl)
                }
                val _tmpEpisodeParentTvShowId: Int
                _tmpEpisodeParentTvShowId = _cursor.getInt(_cursorIndexOfEpisodeParentTvShowId)
                val _tmpEpisodeParentSeasonId: Int?
                if (_cursor.isNull(_cursorIndexOfEpisodeParentSeasonId)) {
                    _tmpEpisodeParentSeasonId = null
                } else {
                    _tmpEpisodeParentSeasonId = _cursor.getInt(_cursorIndexOfEpisodeParentSeasonId)
                }
                val _tmpEpisodeWatchedTime: Long?
                if (_cursor.isNull(_cursorIndexOfEpisodeWatchedTime)) {
                    _tmpEpisodeWatchedTime = null
                } else {
                    _tmpEpisodeWatchedTime = _cursor.getLong(_cursorIndexOfEpisodeWatchedTime)
                }
                val _tmpEpisodeVideoDuration: Long?
                if (_cursor.isNull(_cursorIndexOfEpisodeVideoDuration)) {
                    _tmpEpisodeVideoDuration = null
                } else {
                    _tmpEpisodeVideoDuration = _cursor.getLong(_cursorIndexOfEpisodeVideoDuration)
                }
                val _tmpEpisodeLatestPosition: Long?
                if (_cursor.isNull(_cursorIndexOfEpisodeLatestPosition)) {
                    _tmpEpisodeLatestPosition = null
                } else {
                    _tmpEpisodeLatestPosition = _cursor.getLong(_cursorIndexOfEpisodeLatestPosition)
                }
                val _tmpEpisodeExternalId: String?
                if (_cursor.isNull(_cursorIndexOfEpisodeExternalId)) {
                    _tmpEpisodeExternalId = null
                } else {
                    _tmpEpisodeExternalId = _cursor.getString(_cursorIndexOfEpisodeExternalId)
                }
                _item = TvShowEpisodeDb(_tmpEpisodeDisplayNumber,_tmpEpisodeWatched,_tmpEpisodeReleaseTime,_tmpEpisodeDirectors,_tmpEpisodeSortOrder,_tmpEpisodeLength,_tmpEpisodeName,_tmpEpisodeDescription,_tmpEpisodeId,_tmpEpisodeStars,_tmpEpisodeResolution,_tmpEpisodeLandscapeImageUrl,_tmpEpisodePortraitImageUrl,_tmpEpisodeBackgroundImageUrl,_tmpEpisodeParentTvShowId,_tmpEpisodeParentSeasonId,_tmpEpisodeWatchedTime,_tmpEpisodeVideoDuration,_tmpEpisodeLatestPosition,_tmpEpisodeExternalId)
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Runs VodDao's own clearAll body inside one transaction. The DAO calls it makes open
     * transactions that nest inside this one, so none of their changes is committed until this one
     * ends successfully, and a failure in any of them discards them all.
     */
    override fun clearAll() {
        roomDatabase.beginTransaction()
        try {
            // super refers to VodDao's implementation. Its calls come back into the overridden
            // methods of this class.
            super.clearAll()
            roomDatabase.setTransactionSuccessful()
        } finally {
            roomDatabase.endTransaction()
        }
    }

    /**
     * Runs VodDao's insertContinueWatchingEpisode inside one transaction. The episode, season and
     * show that it writes land together or not at all.
     */
    override fun insertContinueWatchingEpisode(
        episode: TvShowEpisodeDb,
        season: TvShowSeasonDb?,
        tvShow: TvShowDb?
    ) {
        roomDatabase.beginTransaction()
        try {
            super.insertContinueWatchingEpisode(episode, season, tvShow)
            roomDatabase.setTransactionSuccessful()
        } finally {
            roomDatabase.endTransaction()
        }
    }

    /**
     * Runs VodDao's updateOrInsertMovie inside one transaction, so whatever reads and writes it
     * makes for requestUpdate and vodDb act as a single unit.
     */
    override fun updateOrInsertMovie(
        requestUpdate: Boolean,
        vodDb: VodDb
    ) {
        roomDatabase.beginTransaction()
        try {
            super.updateOrInsertMovie(requestUpdate, vodDb)
            roomDatabase.setTransactionSuccessful()
        } finally {
            roomDatabase.endTransaction()
        }
    }

    // Fills the array with the tv shows whose ids are its keys, querying at most 999 ids at a time
    private fun __fetchRelationshipTvShowsAscomTordanorAndroidData_dbDbTvShowsTvShowDb(
        tvShowsIds: LongSparseArray<TvShowDb?>
    ) {
        // An empty array leads to no query at all, because there would be no id to place inside
        // the IN list.
        if (tvShowsIds.isEmpty()) {
            return
        }
        // Batches above 999 are split, because 999 is SQLite's long-standing default limit on
        // bound parameters per statement. For example, 2500 keys run as chunks of 999, 999 and
        // 502.
        if (tvShowsIds.size() > 999) {
            var _tmpInnerMap: LongSparseArray<TvShowDb?> = LongSparseArray<TvShowDb?>(999)
            var _mapIndex: Int = 0
            var _tmpIndex: Int = 0
            while (_mapIndex < tvShowsIds.size()) {
                // Copies keys into the current chunk in array order, with null values, counting
                // how many the chunk holds.
                _tmpInnerMap.put(tvShowsIds.keyAt(_mapIndex), null)
                _mapIndex++
                _tmpIndex++
                if (_tmpIndex == 999) {
                    // A full chunk of exactly 999 keys takes the direct query path on the
                    // recursive call, because 999 is not greater than 999.
                    __fetchRelationshipTvShowsAscomTordanorAndroidData_dbDbTvShowsTvShowDb(_tmpInnerMap)
                    // Copies the values the chunk fetched back into the caller's array under the
                    // same keys.
                    tvShowsIds.putAll(_tmpInnerMap)
                    // A new chunk is started, so the next 999 keys are sent in a separate query.
                    _tmpInnerMap = LongSparseArray<TvShowDb?>(999)
                    _tmpIndex = 0
                }
            }
            // Queries the leftover keys after the loop. With 2500 keys, that is the last 502.
            if (_tmpIndex > 0) {
                __fetchRelationshipTvShowsAscomTordanorAndroidData_dbDbTvShowsTvShowDb(_tmpInnerMap)
                tvShowsIds.putAll(_tmpInnerMap)
            }
            return
        }
        val _stringBuilder: StringBuilder = StringBuilder()
        // The columns are named explicitly, so their positions are fixed and the indices below can
        // be constants.
        _stringBuilder.append("SELECT `landscapeImageUrl`,`isTrailerExists`,`year`,`portraitImageUrl`,`directors`,`name`,`description`,`ageRatings`,`id`,`stars`,`isWithSeason`,`backgroundImageUrl`,`isFavorite`,`changeFavoriteStateDate`,`seasonCount`,`episodeCount` FROM `tvshows` WHERE `id` IN (")
        val _inputSize: Int = tvShowsIds.size()
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        // One argument per id and no other placeholders, so the pooled query is sized to exactly
        // the number of keys.
        val _argCount: Int = 0 + _inputSize
        val _stmt: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
        var _argIndex: Int = 1
        var _item: Int = 0
        while (_item < tvShowsIds.size()) {
            // Binds keys in the array's own order. LongSparseArray keeps its keys sorted, so the
            // ids are bound in ascending order.
            val _item_1: Long = tvShowsIds.keyAt(_item)
            _stmt.bindLong(_argIndex, _item_1)
            _argIndex++
            _item++
        }
        // No transaction is opened here. When getContinueWatchingTvShows calls this method, its
        // transaction is already open.
        val _cursor: Cursor = query(roomDatabase, _stmt, false)
        try {
            // _itemKeyIndex -1 means '`id`' was not part of projection columns in the method
            // return value
            val _itemKeyIndex: Int = getColumnIndex(_cursor, "id")
            if (_itemKeyIndex == -1) {
                return
            }
            // These constants match the SELECT list above, from landscapeImageUrl at 0 to
            // episodeCount at 15.
            val _cursorIndexOfLandscapeImageUrl: Int = 0
            val _cursorIndexOfIsTrailerExists: Int = 1
            val _cursorIndexOfYear: Int = 2
            val _cursorIndexOfPortraitImageUrl: Int = 3
            val _cursorIndexOfDirectors: Int = 4
            val _cursorIndexOfName: Int = 5
            val _cursorIndexOfDescription: Int = 6
            val _cursorIndexOfAgeRatings: Int = 7
            val _cursorIndexOfId: Int = 8
            val _cursorIndexOfStars: Int = 9
            val _cursorIndexOfIsWithSeason: Int = 10
            val _cursorIndexOfBackgroundImageUrl: Int = 11
            val _cursorIndexOfIsFavorite: Int = 12
            val _cursorIndexOfChangeFavoriteStateDate: Int = 13
            val _cursorIndexOfSeasonCount: Int = 14
            val _cursorIndexOfEpisodeCount: Int = 15
            while (_cursor.moveToNext()) {
                val _key: Long
                _key = _cursor.getLong(_itemKeyIndex)
                // Keeps only rows whose id was asked for, then stores the built show under that
                // id, replacing the null placeholder.
                if (tvShowsIds.containsKey(_key)) {
                    val _item_2: TvShowDb?
                    val _tmpLandscapeImageUrl: String?
                    if (_cursor.isNull(_cursorIndexOfLandscapeImageUrl)) {
                        _tmpLandscapeImageUrl = null
                    } else {
                        _tmpLandscapeImageUrl = _cursor.getString(_cursorIndexOfLandscapeImageUrl)
                    }
                    val _tmpIsTrailerExists: Boolean?
                    val _tmp: Int?
                    if (_cursor.isNull(_cursorIndexOfIsTrailerExists)) {
                        _tmp = null
                    } else {
                        _tmp = _cursor.getInt(_cursorIndexOfIsTrailerExists)
                    }
                    _tmpIsTrailerExists = _tmp?.let { it != 0 }
                    val _tmpYear: Int?
                    if (_cursor.isNull(_cursorIndexOfYear)) {
                        _tmpYear = null
                    } else {
                        _tmpYear = _cursor.getInt(_cursorIndexOfYear)
                    }
                    val _tmpPortraitImageUrl: String?
                    if (_cursor.isNull(_cursorIndexOfPortraitImageUrl)) {
                        _tmpPortraitImageUrl = null
                    } else {
                        _tmpPortraitImageUrl = _cursor.getString(_cursorIndexOfPortraitImageUrl)
                    }
                    val _tmpDirectors: String?
                    if (_cursor.isNull(_cursorIndexOfDirectors)) {
                        _tmpDirectors = null
                    } else {
                        _tmpDirectors = _cursor.getString(_cursorIndexOfDirectors)
                    }
                    val _tmpName: String?
                    if (_cursor.isNull(_cursorIndexOfName)) {
                        _tmpName = null
                    } else {
                        _tmpName = _cursor.getString(_cursorIndexOfName)
                    }
                    val _tmpDescription: String?
                    if (_cursor.isNull(_cursorIndexOfDescription)) {
                        _tmpDescription = null
                    } else {
                        _tmpDescription = _cursor.getString(_cursorIndexOfDescription)
                    }
                    val _tmpAgeRatings: String?
                    if (_cursor.isNull(_cursorIndexOfAgeRatings)) {
                        _tmpAgeRatings = null
                    } else {
                        _tmpAgeRatings = _cursor.getString(_cursorIndexOfAgeRatings)
                    }
                    val _tmpId: Int
                    _tmpId = _cursor.getInt(_cursorIndexOfId)
                    val _tmpStars: String?
                    if (_cursor.isNull(_cursorIndexOfStars)) {
                        _tmpStars = null
                    } else {
                        _tmpStars = _cursor.getString(_cursorIndexOfStars)
                    }
                    val _tmpIsWithSeason: Boolean?
                    val _tmp_1: Int?
                    if (_cursor.isNull(_cursorIndexOfIsWithSeason)) {
                        _tmp_1 = null
                    } else {
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsWithSeason)
                    }
                    _tmpIsWithSeason = _tmp_1?.let { it != 0 }
                    val _tmpBackgroundImageUrl: String?
                    if (_cursor.isNull(_cursorIndexOfBackgroundImageUrl)) {
                        _tmpBackgroundImageUrl = null
                    } else {
                        _tmpBackgroundImageUrl = _cursor.getString(_cursorIndexOfBackgroundImageUrl)
                    }
                    val _tmpIsFavorite: Boolean
                    val _tmp_2: Int
                    _tmp_2 = _cursor.getInt(_cursorIndexOfIsFavorite)
                    _tmpIsFavorite = _tmp_2 != 0
                    val _tmpChangeFavoriteStateDate: Long
                    _tmpChangeFavoriteStateDate = _cursor.getLong(_cursorIndexOfChangeFavoriteStateDate)
                    val _tmpSeasonCount: Int
                    _tmpSeasonCount = _cursor.getInt(_cursorIndexOfSeasonCount)
                    val _tmpEpisodeCount: Int
                    _tmpEpisodeCount = _cursor.getInt(_cursorIndexOfEpisodeCount)
                    // The name is asserted non-null. A referenced show with a NULL name makes the
                    // whole continue-watching call throw.
                    _item_2 = TvShowDb(_tmpLandscapeImageUrl,_tmpIsTrailerExists,_tmpYear,_tmpPortraitImageUrl,_tmpDirectors,_tmpName!!,_tmpDescription,_tmpAgeRatings,_tmpId,_tmpStars,_tmpIsWithSeason,_tmpBackgroundImageUrl,_tmpIsFavorite,_tmpChangeFavoriteStateDate,_tmpSeasonCount,_tmpEpisodeCount)
                    tvShowsIds.put(_key, _item_2)
                }
            }
        } finally {
            // The cursor is closed on every path, including the early return above when the id
            // column is missing.
            _cursor.close()
        }
    }

    companion object {
        /**
         * Reports that these queries need no type converters, which is why the list is empty.
         */
        @JvmStatic
        public fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
