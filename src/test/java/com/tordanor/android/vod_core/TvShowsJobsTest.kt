/*
 * Tests the series use case through the mobile view model on a fresh ContentHarness, with series
 * 301 as the opened series. open navigates through the master brain, then starts
 * MobileTvShowViewModel, whose tvShowEnvironmentState gives the seasons and episodes as paging
 * sources. The last two tests call the VOD repository directly to check the page a category banner
 * returns and the key a row's page is stored under.
 */
package com.tordanor.android.vod_core

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.defaultBannerType
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.media.BannersContentEntity
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel
import com.tordanor.android.base_core.domain.systemTypeTvShowLastAdded
import com.tordanor.android.base_core.domain.tv_show.TvShowRequestModel
import com.tordanor.android.base_core.domain.tv_show.TvShowSort
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.defaultVodStyle
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.base_core.domain.tv_show.TvShowCategory
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowModel.GlobalTvShowModelState
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.MobileTvShowViewModel
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowPreviewUiState
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Series: a series' seasons and a season's episodes, and the next episode in the player.
 */
@RunWith(RobolectricTestRunner::class)
class TvShowsJobsTest {
    private val harness = ContentHarness()
    /**
     * The Crime category, id 20, is the source for the Preview and Player states.
     */
    private val crime = CustomSourceType.CustomCategoryType(null, TvShowCategory(name = "Crime", id = 20), CustomContentType.TvShow, defaultVodStyle)
    /**
     * Fetched when the test instance is built, right after its harness, and passed as the series
     * in every navigation.
     */
    private val harbourPolice: TvShow = runBlocking { harness.vodRepository.getTvShowSingleItem(301)!! }

    @After
    fun close() = harness.close()

    // The series feature opens as the master brain sets it up; then its screen's view model starts.
    private fun open(state: GlobalTvShowModelState, episode: TvShowEpisode?, season: TvShowSeason?): MobileTvShowViewModel {
        runBlocking {
            harness.brain.onAction(BrainAction.NavigateAction(NavigationItems.HOME, state.navItem, NavigationItems.TV_SHOW,
                TvShowAction.UpdateModelAction(state, episode, harbourPolice, season, NavigationItems.HOME), false))
        }
        return MobileTvShowViewModel(harness.tvShows).also { it.onCreateLogic() }
    }

    /**
     * Null while the source is missing or empty, so awaitValue retries until items are there.
     */
    private fun names(source: PagingSource<*>?) = source?.dataList?.map { (it as BaseNameEntity).name }?.takeIf { it.isNotEmpty() }
    /**
     * The !! fails the test if the page has no content list.
     */
    private fun names(page: Content<*>) = page.content!!.map { (it as BaseNameEntity).name }

    @Test
    fun aSeriesShowsItsSeasonsAndTheEpisodesOfTheChosenOne() {
        val viewModel = open(GlobalTvShowModelState.Preview(crime), null, null)
        // Waits for the details first, so the season and episode reads below start from a built
        // screen.
        awaitValue { viewModel.uiState.value as? TvShowPreviewUiState.Content }

        assertEquals(listOf("Season 1", "Season 2"), awaitValue { names(viewModel.tvShowEnvironmentState().value?.seasons) })
        // The first season is chosen when none was.
        assertEquals(listOf("Low Tide", "Fog", "Anchor"), awaitValue { names(viewModel.tvShowEnvironmentState().value?.episodes) })

        // Index 1 is Season 2, following the order asserted above.
        val seasonTwo = viewModel.tvShowEnvironmentState().value!!.seasons!!.dataList[1] as TvShowSeason
        viewModel.onAction(TvShowAction.SelectSeasonAction(seasonTwo))

        // The first-name check skips the first season's list, which is still in the state until
        // the second season's page arrives.
        assertEquals(listOf("Return", "Storm Warning"), awaitValue {
            names(viewModel.tvShowEnvironmentState().value?.episodes)?.takeIf { it.first() == "Return" }
        })
    }

    @Test
    fun thePlayerGoesOnToTheNextEpisode() {
        // Season 3011 of series 301, and its episode 30111, asserted below as the one playing.
        val seasonOne = runBlocking { harness.vodRepository.getTvShowSeasonSingle(301, 3011)!! }
        val lowTide = runBlocking { harness.vodRepository.getTvShowEpisodeSingle(301, 30111, 3011)!! }
        val viewModel = open(GlobalTvShowModelState.Player(crime), lowTide, seasonOne)

        val playing = awaitValue { viewModel.mediaObjectState.value }
        // Waits for the season's episodes to load before asking the media object for its next one.
        awaitValue { names(viewModel.tvShowEnvironmentState().value?.episodes) }

        // The !! fails the test if the player has no next episode.
        val next = playing.getNextMediaObject()!!
        assertEquals(30111, playing.mediaAnalyticId)
        assertEquals(30112, next.mediaAnalyticId)
        assertEquals("Fog", next.contentTitle)
    }

    @Test
    fun aSeriesCategoryBannerAsksForTheRequestedPage() {
        // A banner of type TV_SHOW_CATEGORY pointing at the Crime category, with the default
        // banner's custom data.
        val banner = CustomSourceType.CustomBannerType(BannersContentEntity(1, "Crime", "TV_SHOW_CATEGORY", crime.category), defaultBannerType.customData)
        // The request's first two arguments are 0 and 20, with no search text and empty sort
        // fields.
        val result = runBlocking { harness.vodRepository.getTvShowContent(TvShowRequestModel(0, 20, SearchData(null), TvShowSort("", "")), banner) }

        assertEquals(listOf("Harbour Police", "Cold Case Files"), names((result as DataResult<*>).data as Content<*>))
    }

    @Test
    fun aSeriesRowPageIsCachedUnderItsPageAndCount() {
        // The last-added series row, pointed at the v3 series endpoint.
        val row = systemTypeTvShowLastAdded.copy(resource = "/wbs/web/api/v3/tvshows")
        runBlocking { harness.vodRepository.getCustomTvShowData(row, BaseRequestModel(1, 20)) }

        // The key is built the way the repository is expected to build it: a request model of the
        // same 1 and 20, empty search and sort, and the row's hash, then hashed. The single-key
        // set also shows the field's earlier fetch of series 301 stored nothing here.
        val key = TvShowRequestModel(1, 20, SearchData(null), TvShowSort("", ""), row.hashCode()).hashCode()
        assertEquals(setOf(key), harness.vodRepository.tvShowStorage.keys)
    }
}
