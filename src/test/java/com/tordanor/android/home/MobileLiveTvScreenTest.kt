package com.tordanor.android.home

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.tordanor.android.MediaEngineImpl
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.TvModel.GlobalTvModelState
import com.tordanor.android.base_core.domain.tv_core.TvType
import com.tordanor.android.colors.CurrentMobileFlavorColor
import com.tordanor.android.tv_core.TvUseCase
import com.tordanor.android.tv_ui.presentation.TvPlayerUiState
import com.tordanor.android.tv_ui.presentation.mobile.MobileTvViewModel
import com.tordanor.android.tv_ui.presentation.mobile.compose.MobileTvScreen
import com.tordanor.media_ui.MediaTestApp
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The mobile live TV screen drawn from its view model and use case against the server stand-in,
 * the player being the app's media engine.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MediaTestApp::class)
@OptIn(ExperimentalTestApi::class)
class MobileLiveTvScreenTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()
    private fun stack(newTvMain: Boolean) = HomeServerStack(mapOf("getFlavourColor" to CurrentMobileFlavorColor(ApplicationProvider.getApplicationContext(), null),
        "isPhone" to true, "isEnableNewTvMain" to newTvMain)).also { stack = it }
    private lateinit var stack: HomeServerStack
    private lateinit var engine: MediaEngineImpl

    @After
    fun close() = stack.close()

    private fun open(stack: HomeServerStack): MobileTvViewModel {
        engine = stack.mediaEngine()
        (ApplicationProvider.getApplicationContext<MediaTestApp>()).engine = engine
        val tvUseCase = TvUseCase(stack.tvRepository, stack.masterBrain, stack.channelModel, engine)
        val viewModel = MobileTvViewModel(tvUseCase)
        stack.route(NavigationItems.TV_MAIN_SCREEN to tvUseCase)
        viewModel.onCreateLogic()
        compose.drawMobile { MobileTvScreen(viewModel) {} }
        return viewModel
    }

    @Test
    fun theGridShowsTheChannelsOfTheCategoryTapped() {
        open(stack(newTvMain = true))
        compose.waitUntilAtLeastOneExists(hasText("Sports"), 30_000)

        compose.onNodeWithText("Sports").performClick()
        compose.waitUntilAtLeastOneExists(hasText("Arena Sport"), 30_000)

        compose.onNodeWithText("Daily News").assertDoesNotExist()
    }

    @Test
    fun aCategoryListShowsItsChannelsAndATapPlaysOneOverItsProgrammes() {
        val stack = stack(newTvMain = false)
        val viewModel = open(stack)
        val news = runBlocking { stack.tvRepository.getTypesForTvMainScreen(true, true, true, false, TvType.Live) }.first { it.typeId == 1 }
        // What the row's "see all" sends.
        viewModel.onAction(TvAction.UpdateModelAction(GlobalTvModelState.LIST(news), null, NavigationItems.TV_MAIN_SCREEN, false))
        compose.waitUntilAtLeastOneExists(hasText("Info 24"), 30_000)
        compose.onNodeWithText("Arena Sport").assertDoesNotExist()

        compose.onNodeWithText("Daily News").performClick()
        val player = stack.await { viewModel.linkUiStateChannelsFlow() as? TvPlayerUiState.UiPlayer }
        // The player screen plays the channel's stream and lists its programmes by day, today's shown.
        stack.await { (viewModel.linkUiStateChannelsFlow() as? TvPlayerUiState.UiPlayer)?.smartCatchupData }
        compose.waitUntilAtLeastOneExists(hasText("Today", substring = true), 30_000)
        val playing = stack.await { engine.getPlayerInstance().playerStateProvider.playerStateFlow.value.playerItem?.mediaUrl?.playbackUrl }

        assertEquals("Daily News", player.selectedChannel?.name)
        assertTrue(playing.endsWith("streams/channel-101/manifest.mpd"))
        compose.onNodeWithText("Daily News").assertExists()
    }
}
