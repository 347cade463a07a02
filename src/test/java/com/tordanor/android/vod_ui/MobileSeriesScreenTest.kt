/*
 * Drives the phone's series feature through its view model and drawn screen: a category list into
 * a show's details, switching seasons on the details, and the player's Next moving to the season's
 * following episode. Each test sends the navigation action that sets the shared series model, with
 * the show Harbour Police for preview and player states, then builds and starts the view model
 * before drawing or calling the player handler. Asynchronous results are awaited either with
 * awaitValue on the view model or with the compose rule's waitUntil on the drawn text.
 */
package com.tordanor.android.vod_ui

import androidx.activity.ComponentActivity
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.defaultVodStyle
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.base_core.domain.tv_show.TvShowCategory
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowModel.GlobalTvShowModelState
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.vod_core.awaitValue
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.MobileTvShowViewModel
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.MobileTvShowsScreen
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.player.MobileTvShowPlayerMediaActionHandler
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowListUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowPlayerUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowPreviewUiState
import com.tordanor.media_ui.compose.MediaAction
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The series screens on a phone, drawn with their view model on the server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class MobileSeriesScreenTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()
    /**
     * One harness per test instance, closed in close() after each test.
     */
    private val harness = phoneHarness()
    /**
     * The Crime category, id 20, as a TvShow source.
     */
    private val crime = CustomSourceType.CustomCategoryType(null, TvShowCategory(name = "Crime", id = 20), CustomContentType.TvShow, defaultVodStyle)
    /**
     * Read once per test instance at construction; the !! fails setup if show 301 is absent.
     */
    private val harbourPolice = runBlocking { harness.vodRepository.getTvShowSingleItem(301)!! }

    @After
    fun close() = harness.close()

    // The series feature opens as the master brain sets it up; then its screen's view model starts.
    private fun open(state: GlobalTvShowModelState, episode: TvShowEpisode? = null, season: TvShowSeason? = null): MobileTvShowViewModel {
        // runBlocking makes the navigation finish before the view model is built; the show goes in
        // only for preview and player states, so a list state starts with no show chosen.
        runBlocking {
            harness.brain.onAction(BrainAction.NavigateAction(NavigationItems.HOME, state.navItem, NavigationItems.TV_SHOW,
                TvShowAction.UpdateModelAction(state, episode, harbourPolice.takeIf { state !is GlobalTvShowModelState.List }, season, NavigationItems.HOME), false))
        }
        return MobileTvShowViewModel(harness.tvShows).also { it.onCreateLogic() }
    }

    @Test
    fun aCategorysSeriesOpensItsDetails() {
        val viewModel = open(GlobalTvShowModelState.List(crime))
        awaitValue { viewModel.uiState.value as? TvShowListUiState.Content }
        compose.drawPhoneScreen { MobileTvShowsScreen(viewModel) {} }

        compose.onNodeWithText("Crime").assertExists()
        // Index 1 is the first card after the header's clickable control, as on the films screen.
        compose.onAllNodes(hasClickAction())[1].performClick()

        // The click alone moves the view model to the details of Harbour Police.
        assertEquals("Harbour Police", awaitValue { (viewModel.uiState.value as? TvShowPreviewUiState.Content)?.selectedItem }.name)
    }

    @Test
    fun theDetailsListTheSeasonsAndTheEpisodesOfTheChosenOne() {
        // No season is given, so the details open on the season the model chooses; Low Tide, a
        // first-season episode, is awaited next.
        val viewModel = open(GlobalTvShowModelState.Preview(crime))
        awaitValue { viewModel.uiState.value as? TvShowPreviewUiState.Content }
        compose.drawPhoneScreen { MobileTvShowsScreen(viewModel) {} }

        // waitUntil polls for up to 15,000 ms and fails the test on timeout; substring matching
        // finds the title inside a longer label.
        compose.waitUntil(15_000) { compose.onAllNodes(androidx.compose.ui.test.hasText("Low Tide", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Harbour Police").assertExists()
        // The list may still be laid out again as the episodes arrive: the click is tried until its node stays attached.
        compose.waitUntil(15_000) { runCatching { compose.onNodeWithText("Season 2").performClick() }.isSuccess }

        // Storm Warning belongs to the second season, so its text shows that season's episodes
        // were loaded; the assert then reads selectedSeason from the view model directly.
        compose.waitUntil(15_000) { compose.onAllNodes(androidx.compose.ui.test.hasText("Storm Warning", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        assertEquals("Season 2", (viewModel.uiState.value as TvShowPreviewUiState.Content).selectedSeason?.name)
    }

    @Test
    fun thePlayersNextButtonPlaysTheSeasonsNextEpisode() {
        // Season 3011 of show 301 and its episode 30111, Low Tide, so the player starts on a known
        // first-season episode.
        val seasonOne = runBlocking { harness.vodRepository.getTvShowSeasonSingle(301, 3011)!! }
        val lowTide = runBlocking { harness.vodRepository.getTvShowEpisodeSingle(301, 30111, 3011)!! }
        val viewModel = open(GlobalTvShowModelState.Player(crime), lowTide, seasonOne)
        // The wait also requires the show environment's episode list, so Next is sent only once
        // the player state holds it.
        val playing = awaitValue { (viewModel.uiState.value as? TvShowPlayerUiState.Content)?.takeIf { it.selectedShowEnvironment?.episodes != null } }

        // The player's handler, built with the view model's onAction and a state holder seeded
        // with the playing state, is called directly with Next.
        MobileTvShowPlayerMediaActionHandler(viewModel::onAction, mutableStateOf(playing))(MediaAction.Next)

        // takeIf drops any state still on Low Tide, so the wait ends on the next episode, Fog.
        assertEquals("Fog", awaitValue { (viewModel.uiState.value as? TvShowPlayerUiState.Content)?.selectedEpisode?.takeIf { it.id != lowTide.id } }.name)
        // The media object follows the episode change: the wait skips one still carrying Low
        // Tide's id, and the new one carries analytic id 30112.
        assertEquals(30112, awaitValue { viewModel.mediaObjectState.value?.takeIf { it.mediaAnalyticId != lowTide.id } }.mediaAnalyticId)
    }
}
