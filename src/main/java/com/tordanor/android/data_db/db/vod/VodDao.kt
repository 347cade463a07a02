/*
 * Room access to the stored films (vods) and to the series tables of shows, seasons and episodes.
 * Single inserts replace any row with the same primary key, and the updates touch only the
 * favourite or watch columns. The @Transaction methods group several calls, so a full clear or an
 * episode stored with its season and show is applied as one unit.
 */
package com.tordanor.android.data_db.db.vod

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.tordanor.android.data_db.db.vod.entity.TvShowDashboardEpisodeDb
import com.tordanor.android.data_db.db.vod.entity.TvShowDb
import com.tordanor.android.data_db.db.vod.entity.TvShowEpisodeDb
import com.tordanor.android.data_db.db.vod.entity.TvShowSeasonDb
import com.tordanor.android.data_db.db.vod.entity.VodDb

@Dao
interface VodDao {

    /**
     * REPLACE means a movie with an existing id overwrites the whole row, including its favourite
     * and watch data.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertVod(vodDb: VodDb)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTvShow(tvShow: TvShowDb)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTvShowSeason(season: TvShowSeasonDb)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTvShowEpisode(episode: TvShowEpisodeDb)

    /**
     * The update value is stored as changeFavoriteStateDate, which orders the favourites returned
     * by getMoviesFavoriteWithRestrictedCounts.
     */
    @Query("UPDATE vods SET isFavorite = :isFavorite, changeFavoriteStateDate =:update WHERE id = :id")
    fun updateMovieFavoriteData(isFavorite: Boolean, update: Long, id: Int)

    @Query("UPDATE vods SET watched = :isWatched, latestPosition =:latestPosition, videoDuration =:videoDuration, watched_date=:watchedDate  WHERE id = :id")
    fun updateMovieWatchedData(isWatched: Boolean, latestPosition: Long, videoDuration: Long, watchedDate: Long, id: Int)

    @Query("DELETE FROM vods WHERE id = :identifier")
    fun deleteMovieFromDb(identifier: Int)

    /**
     * An empty list deletes nothing, and a null id never matches a row.
     */
    @Query(" DELETE FROM vods WHERE id IN (:idList)")
    fun deleteNotValidVods(idList: List<Int?>)

    @Query("SELECT * FROM vods ")
    fun getAllVodsFromDb(): List<VodDb>

    @Query("SELECT * FROM vods WHERE isFavorite = 1")
    fun getAllFavoriteVods(): List<VodDb>

    /**
     * Returns rows whose watched column is true, most recently watched first, at most
     * watchedMoviesLimit of them.
     */
    @Query("SELECT * FROM vods WHERE watched ORDER BY watched_date DESC LIMIT :watchedMoviesLimit")
    fun getWatchedMovies(watchedMoviesLimit: Int): List<VodDb>

    /**
     * Continue-watching films are those started (position above 0) but not played to the end. A
     * row with a null duration or position fails the comparison and is left out.
     */
    @Query("SELECT * FROM vods WHERE latestPosition > 0 AND videoDuration > latestPosition ORDER BY watched_date DESC LIMIT :watchedMoviesLimit")
    fun getLastWatchedVods(watchedMoviesLimit: Int): List<VodDb>

    /**
     * Null when no row has the id.
     */
    @Query("SELECT * FROM vods WHERE id = :identifier")
    fun getVodFromDB(identifier: Int): VodDb?

    @Query("SELECT * FROM vods WHERE isFavorite = 1 " + " ORDER BY changeFavoriteStateDate DESC LIMIT :itemsCount")
    fun getMoviesFavoriteWithRestrictedCounts(itemsCount: Int): List<VodDb>

    /**
     * Same ordering and limit as the movie favourites, on the tvshows table.
     */
    @Query("SELECT * FROM tvshows WHERE tvshows.isFavorite = 1 ORDER BY changeFavoriteStateDate DESC LIMIT :itemsCount")
    fun getTvShowFavoriteWithRestrictedCounts(itemsCount: Int): List<TvShowDb>

    @Query("SELECT * FROM tvshows WHERE tvshows.isFavorite=1 ")
    fun getAllFavoritesTvShowsFromDb(): List<TvShowDb>

    @Query("UPDATE tvshows SET isFavorite = :isFavorite, changeFavoriteStateDate =:update WHERE id = :id")
    fun updateTvShowsFavoriteData(isFavorite: Boolean, update: Long, id: Int)

    /**
     * Removes the whole show row, not only its favourite flag.
     */
    @Query("DELETE FROM tvshows WHERE id = :identifier")
    fun deleteTvShowFromFavorite(identifier: Int)

    @Query("DELETE FROM vods")
    fun clearAllVods()

    @Query("DELETE FROM tvshows")
    fun clearAllTvShows()

    @Query("DELETE FROM tv_shows_seasons")
    fun clearAllSeasons()

    @Query("DELETE FROM tv_shows_episodes")
    fun clearAllEpisodes()

    @Transaction
    @Query("SELECT tv_shows_episodes.* , tv_shows_seasons.* FROM tv_shows_episodes LEFT JOIN tv_shows_seasons ON tv_shows_episodes.episodeParentTvShowId =tv_shows_seasons.seasonParentShowId AND tv_shows_episodes.episodeParentSeasonId =tv_shows_seasons.id WHERE episodeVideoDuration>episodeLatestPosition AND episodeLatestPosition!=0 ORDER BY episodeWatchedTime DESC LIMIT 36 ")
    fun getContinueWatchingTvShows(): List<TvShowDashboardEpisodeDb>

    /**
     * A null seasonId makes the = comparison never true, so the result is an empty list, not the
     * episodes that have no season.
     */
    @Query("SELECT * from tv_shows_episodes WHERE episodeParentTvShowId =:tvShowId AND episodeParentSeasonId = :seasonId")
    fun getEpisodeByTvShowAndSeason(tvShowId: Int, seasonId: Int?): List<TvShowEpisodeDb>

    /**
     * Empties all four tables in one transaction, so a failure part-way clears none of them.
     */
    @Transaction
    fun clearAll() {
        clearAllVods()
        clearAllTvShows()
        clearAllSeasons()
        clearAllEpisodes()
    }

    /**
     * Stores the episode with its season and show, so the continue-watching row can show them.
     */
    @Transaction
    fun insertContinueWatchingEpisode(episode: TvShowEpisodeDb, season: TvShowSeasonDb?, tvShow: TvShowDb?) {
        // The episode is written first. The season and the show are written only when given, and
        // each replaces any stored row with the same id.
        insertTvShowEpisode(episode)
        season?.let { insertTvShowSeason(it) }
        tvShow?.let { insertTvShow(it) }
    }

    /**
     * With requestUpdate a stored movie keeps its row and only its watch data changes; otherwise,
     * or when the movie is not stored yet, the whole row is written.
     */
    @Transaction
    fun updateOrInsertMovie(requestUpdate: Boolean, vodDb: VodDb) {
        // Example: with requestUpdate true but no stored row for vodDb.id, the lookup gives null
        // and the full row is inserted.
        if (requestUpdate && getVodFromDB(vodDb.id) != null) {
            // A missing position, duration or date is written as 0; the favourite fields and the
            // rest of the row stay as stored.
            updateMovieWatchedData(vodDb.watched, vodDb.latestPosition ?: 0L, vodDb.videoDuration ?: 0L, vodDb.watched_date ?: 0L, vodDb.id)
        } else {
            insertVod(vodDb)
        }
    }
}
