/*
 * Room tests of AppDataBase, one DAO per test: the TV content refresh, continue-watching episodes,
 * catch-up history, translations and DRM licences. Each test instance builds its own in-memory
 * database, so every test starts with empty tables, and the @After hook closes it.
 * allowMainThreadQueries lets the synchronous DAO calls run on the test thread without Room
 * rejecting them.
 */
package com.tordanor.android.data_db

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.tordanor.android.base_core.domain.localization.I18n
import com.tordanor.android.base_core.domain.localization.I18nBundle
import com.tordanor.android.base_core.domain.localization.Translations
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.data_db.db.AppDataBase
import com.tordanor.android.data_db.db.catchup.entity.CatchupProgrammeDb
import com.tordanor.android.data_db.db.drmlicense.entity.DrmPersistentLicenseDb
import com.tordanor.android.data_db.db.tv.entity.AssignedChannelsAndCategoriesIds
import com.tordanor.android.data_db.db.tv.entity.BaseChannelDb
import com.tordanor.android.data_db.db.tv.entity.TvCategoryDb
import com.tordanor.android.data_db.db.vod.entity.TvShowDb
import com.tordanor.android.data_db.db.vod.entity.TvShowEpisodeDb
import com.tordanor.android.data_db.db.vod.entity.TvShowSeasonDb
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The generated DAOs on Robolectric's SQLite, through the database Room builds from AppDataBase_Impl.
 */
@RunWith(RobolectricTestRunner::class)
class AppDataBaseTest {
    /**
     * In-memory, so nothing is written to disk and no data outlives the test instance.
     */
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext<Context>(), AppDataBase::class.java)
        .allowMainThreadQueries()
        .build()

    @After
    fun close() = db.close()

    @Test
    fun tvRefreshStoresChannelsPerCategoryAndUpdatesChangedOnes() {
        val dao = db.getTvDao()
        val news = TvCategoryDb(1, 1, "News")
        // First refresh: categories 1 and 2 and channels 101 and 102, with each channel assigned
        // to one category.
        dao.refreshTvContent(emptyList(), listOf(news, TvCategoryDb(2, 2, "Sports")), emptyList(),
            listOf(BaseChannelDb(101, name = "Daily News", channelNumber = 1), BaseChannelDb(102, name = "Arena", channelNumber = 2)),
            null, listOf(AssignedChannelsAndCategoriesIds(1, 101), AssignedChannelsAndCategoriesIds(2, 102)))

        // Second refresh: it passes category id 2 and channel id 102 in the id lists, only the
        // News category, a BaseChannel for 101 with a new name, and only the 101 assignment.
        dao.refreshTvContent(listOf(2), listOf(news), listOf(102), null,
            listOf(BaseChannel(101, "Daily News HD", channelNumber = 1, lastUpdatedTime = "t2")), listOf(AssignedChannelsAndCategoriesIds(1, 101)))

        // Channel 101 now carries the updated name, and categories and channels are each down to
        // one row.
        assertEquals(listOf("Daily News HD"), dao.getChannelsForCategory(1).map { it.name })
        assertEquals(listOf(1), dao.getCategories().map { it.id })
        assertEquals(1, dao.getChannelsCount())
    }

    @Test
    fun continueWatchingListsUnfinishedEpisodesWithTheirShowAndSeason() {
        val dao = db.getVodDao()
        val show = TvShowDb(name = "Harbour Police", id = 301)
        val season = TvShowSeasonDb(seasonName = "Season 1", id = 3011, seasonParentShowId = 301)
        // Episode 30111 is stored through the continue-watching insert together with its season
        // and show, at position 600 000 out of 2 400 000.
        dao.insertContinueWatchingEpisode(TvShowEpisodeDb(episodeId = 30111, episodeParentTvShowId = 301, episodeParentSeasonId = 3011,
            episodeVideoDuration = 2_400_000, episodeLatestPosition = 600_000, episodeWatchedTime = 1), season, show)
        // A second episode of the same season, with position equal to duration, inserted on its
        // own.
        dao.insertTvShowEpisode(TvShowEpisodeDb(episodeId = 30112, episodeParentTvShowId = 301, episodeParentSeasonId = 3011,
            episodeVideoDuration = 2_400_000, episodeLatestPosition = 2_400_000, episodeWatchedTime = 2))

        // single() fails unless exactly one row comes back; that row is the partly watched
        // episode, joined with the show and season stored alongside it.
        val row = dao.getContinueWatchingTvShows().single()

        assertEquals(30111, row.episode.episodeId)
        assertEquals(show, row.tvShow)
        assertEquals(season, row.season)
    }

    @Test
    fun catchupProgrammesComeBackNewestFirstUntilDeleted() {
        val dao = db.getCatchupDao()
        // Two programmes of the same channel: id 7 with lastWatchedTime 10, and id 8 with
        // lastWatchedTime 20 and the later start.
        dao.insertProgramme(CatchupProgrammeDb(1_800, 0, "Morning", 101, null, "Daily News", 1001, 7, lastWatchedTime = 10, channelNumber = 1))
        dao.insertProgramme(CatchupProgrammeDb(3_600, 1_800, "Noon", 101, null, "Daily News", 1001, 8, lastWatchedTime = 20, channelNumber = 1))

        // Id 8, the more recent on both counts, comes first. Deleting it leaves only 7.
        assertEquals(listOf(8, 7), dao.getRecentlyWatched().map { it.id })
        dao.deleteProgrammes(listOf(8))
        assertEquals(listOf(7), dao.getRecentlyWatched().map { it.id })
    }

    @Test
    fun translationsAreStoredPerLanguage() {
        val dao = db.getI18nDao()
        // A German bundle built from a default Translations(); the lookup below shows it holds an
        // about key whose value is About.
        dao.insertTranslations(I18nBundle(listOf(I18n(Translations(), Locale("de"), 1, true, 0))))

        val about = dao.getI18nTranslations("de").single { it.key == "about" }

        assertEquals("About", about.value)
        // Nothing was stored for English, so that query returns an empty list rather than failing.
        assertEquals(emptyList<Any>(), dao.getI18nTranslations("en"))
    }

    @Test
    fun drmLicensesExpiringBeforeTheCutoffAreRemoved() {
        val dao = db.getDrmPersistentLicenseDao()
        dao.insertLicense(DrmPersistentLicenseDb("old", byteArrayOf(1), 100))
        dao.insertLicense(DrmPersistentLicenseDb("edge", byteArrayOf(2), 200))

        // Cutoff 200: the licence at 100 is removed and the one at exactly 200 is kept, so only
        // values strictly below the cutoff go.
        dao.clearOldDrmLicensesKeyId(200)

        assertEquals(listOf("edge"), dao.getLicensesList().map { it.drmPsshKid })
    }
}
