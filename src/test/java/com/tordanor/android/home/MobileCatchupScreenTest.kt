package com.tordanor.android.home

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.tordanor.android.MediaEngineImpl
import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.catchup_core.CatchupUseCase
import com.tordanor.android.catchup_ui.presentation.common.CatchupMainUiState
import com.tordanor.android.catchup_ui.presentation.common.CatchupPlayerUiState
import com.tordanor.android.catchup_ui.presentation.mobile.MobileCatchupViewModel
import com.tordanor.android.catchup_ui.presentation.mobile.compose.MobileCatchupScreen
import com.tordanor.android.colors.CurrentMobileFlavorColor
import com.tordanor.android.epg_core.EpgUseCase_Factory
import com.tordanor.media_ui.MediaTestApp
import javax.inject.Provider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The mobile catch-up screen drawn from its view model and use case (built as EpgUseCase_Factory
 * builds them) against the server stand-in, the player being the app's media engine.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MediaTestApp::class)
@OptIn(ExperimentalTestApi::class)
class MobileCatchupScreenTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()
    private val stack = HomeServerStack(mapOf("getFlavourColor" to CurrentMobileFlavorColor(ApplicationProvider.getApplicationContext(), null), "isPhone" to true))
    private val useCase = EpgUseCase_Factory(Provider { stack.tvRepository }, Provider { stack.masterBrain }, Provider { stack.channelModel }, 1).get() as CatchupUseCase
    private val viewModel = MobileCatchupViewModel(useCase)
    private val engine: MediaEngineImpl = stack.mediaEngine().also { ApplicationProvider.getApplicationContext<MediaTestApp>().engine = it }

    @After
    fun close() = stack.close()

    /** The catch-up screen with the first channel's latest day of recordings open. */
    private fun openChannel(): CatchupMainUiState.Content {
        stack.route(NavigationItems.CATCH_UP to useCase)
        viewModel.onCreateLogic()
        compose.drawMobile { MobileCatchupScreen(viewModel) {} }
        stack.await { viewModel.uiState.value as? CatchupMainUiState.Content }
        compose.waitUntilAtLeastOneExists(hasText("Arena Sport"), 60_000)
        compose.onNodeWithText("Daily News").performClick()
        return stack.await { (viewModel.uiState.value as? CatchupMainUiState.Content)?.takeIf { it.selectedCatchupData != null } }
    }

    @Test
    fun aChannelsRecordingsAreListedUnderTheirDayAndAnotherDayIsPicked() {
        val channel = openChannel()
        val days = channel.selectedCatchupData!!.data
        val context = ApplicationProvider.getApplicationContext<Context>()

        compose.waitUntilAtLeastOneExists(hasText(days.getValue(channel.selectedDate!!).first().name), 30_000)
        compose.onNodeWithText(DateFormatUtils.formEpgHeaderDateStringFullMonth(context, channel.selectedDate!!), substring = true).assertExists()
        // The day cards: a tap on the earliest day lists its recordings under its header.
        val earliest = days.keys.min()
        compose.onNodeWithText(DateFormatUtils.formatMillisToDayOfWeekDayMonthSimple(earliest, "Today")).performClick()
        compose.waitUntilAtLeastOneExists(hasText(DateFormatUtils.formEpgHeaderDateStringFullMonth(context, earliest), substring = true), 30_000)
        assertEquals(earliest, (viewModel.uiState.value as CatchupMainUiState.Content).selectedDate)
    }

    @Test
    fun aRecordingTappedPlaysAndATapOnItAgainRestartsIt() {
        val channel = openChannel()
        val programme = channel.selectedCatchupData!!.data.getValue(channel.selectedDate!!).first()
        compose.waitUntilAtLeastOneExists(hasText(programme.name), 30_000)

        compose.onNodeWithText(programme.name).performClick()
        val player = stack.await { viewModel.uiState.value as? CatchupPlayerUiState.Content }
        val first = stack.await { viewModel.linkMediaObjectStateFlow().value }
        val url = stack.await { compose.waitForIdle(); engine.getPlayerInstance().playerStateProvider.playerStateFlow.value.playerItem?.mediaUrl?.playbackUrl }
        // In the player the day's recordings are listed; the one playing starts again when tapped.
        compose.onNodeWithText(programme.name).performClick()
        stack.await { viewModel.linkMediaObjectStateFlow().value?.takeIf { it !== first } }

        assertEquals(programme, player.selectedProgram)
        assertTrue(url.endsWith("streams/catchup-${programme.id}/manifest.mpd"))
        assertEquals(programme, (viewModel.uiState.value as CatchupPlayerUiState.Content).selectedProgram)
    }
}
