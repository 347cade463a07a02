/*
 * Exercises catch-up under Robolectric on the shared home stack, reading results only through the
 * view model's UI state and media object. The first test goes from the channel list to a channel's
 * days, then to one programme and the URL of its stream. The second test starts in the programme
 * guide and checks that the catch-up player opens on the recording chosen there. Every read goes
 * through stack.await, which hands back the lambda's value once it is non-null, so the takeIf
 * filters make it keep waiting.
 */
package com.tordanor.android.home

import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.media.tordanor_media.ContentState
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupAction
import com.tordanor.android.catchup_core.CatchupUseCase
import com.tordanor.android.catchup_ui.presentation.common.CatchupMainUiState
import com.tordanor.android.catchup_ui.presentation.common.CatchupPlayerUiState
import com.tordanor.android.catchup_ui.presentation.mobile.MobileCatchupViewModel
import com.tordanor.android.epg_core.EpgUseCase_Factory
import com.tordanor.android.base_core.domain.getFeatureGlobalItem
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupModel
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.epg_core.EpgUseCase
import com.tordanor.android.epg_core.entity.EpgAction
import com.tordanor.android.epg_ui.presentation.EpgMainUiState
import com.tordanor.android.epg_ui.presentation.mobile.MobileEpgViewModel
import com.tordanor.android.tv_core.TvUseCase
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Catch-up through its view model and use case (built as EpgUseCase_Factory builds them) against
 * the server stand-in, which records two channels and keeps two days of their programmes.
 */
@RunWith(RobolectricTestRunner::class)
class CatchupTest {
    private val stack = HomeServerStack()
    /**
     * The cast fails while the test class is being built if the factory yields another use case
     * type; here the providers come in repository, brain, channel model order, unlike the guide's.
     */
    private val useCase = EpgUseCase_Factory(Provider { stack.tvRepository }, Provider { stack.masterBrain }, Provider { stack.channelModel }, 1).get() as CatchupUseCase
    /**
     * The view model wraps this same use case, so actions sent straight to useCase show up in
     * viewModel.uiState.
     */
    private val viewModel = MobileCatchupViewModel(useCase)

    @After
    fun close() = stack.close()

    @Test
    fun aChannelsRecordingsByDayAndOnePlayed() {
        // Routing is set before onCreateLogic so that navigation to CATCH_UP reaches this use
        // case.
        stack.route(NavigationItems.CATCH_UP to useCase)
        viewModel.onCreateLogic()
        // Content can first arrive with an empty list; takeIf keeps the wait going until the
        // channels are filled in.
        val main = stack.await { (viewModel.uiState.value as? CatchupMainUiState.Content)?.takeIf { it.catchups?.persistentList?.isNotEmpty() == true } }
        assertEquals(listOf("Daily News", "Arena Sport"), main.catchups!!.persistentList.map { it.name })

        // Selects the first channel with both trailing arguments null; the guide sends the same
        // action with the recording as its third argument.
        useCase.onAction(CatchupAction.SelectCatchupAction(main.catchups!!.persistentList.first(), null, null))
        val channel = stack.await { (viewModel.uiState.value as? CatchupMainUiState.Content)?.takeIf { it.selectedCatchupData != null } }
        val days = channel.selectedCatchupData!!.data
        // now is read after loading, so every programme already listed should have ended before
        // it.
        val now = System.currentTimeMillis()
        val programmes = days.values.flatten()

        // The archive: programmes that have ended within the last two days, under the day they start on,
        // the latest day selected.
        assertTrue(programmes.all { it.endSec <= now && it.startSec >= now - 2 * 24 * 3_600_000L - 1_800_000L })
        // Two days of half-hour programmes would be 96; requiring at least 95 leaves room for one
        // slot lost at an edge of the window, and the previous check already allows half an hour
        // of slack at the older end.
        assertTrue(programmes.size >= 95)
        // The day keys are start-of-day millis taken from startSec, so startSec holds milliseconds
        // despite its name.
        assertTrue(days.all { (day, list) -> list.all { DateFormatUtils.formatMillisToMillisOfStartDay(it.startSec) == day } })
        assertEquals(days.keys.max(), channel.selectedDate)

        // The last programme of the latest day is the most recent recording.
        val programme = days.getValue(channel.selectedDate!!).last()
        useCase.onAction(CatchupAction.SelectProgramAction(programme))
        val player = stack.await { viewModel.uiState.value as? CatchupPlayerUiState.Content }
        val mediaObject = stack.await { viewModel.linkMediaObjectStateFlow().value as? TordanorMediaObject }
        // The player keeps the content state subscribed while it plays; that asks the server for the stream.
        val scope = CoroutineScope(Dispatchers.Default)
        scope.launch { mediaObject.contentState.collect {} }
        val playing = stack.await { mediaObject.contentState.value as? ContentState.Default }
        // Cancelling once the value has arrived keeps the collector from outliving the test.
        scope.cancel()

        assertEquals(programme, player.selectedProgram)
        // The stream path carries the programme id, which ties the stream to the programme chosen
        // above.
        assertTrue(playing.playerItem.mediaUrl?.playbackUrl.orEmpty().endsWith("streams/catchup-${programme.id}/manifest.mpd"))
    }

    @Test
    fun aRecordingChosenInTheGuideOpensTheCatchUpPlayerOnIt() {
        // The guide's use case comes from the same stack and shares its brain, so the guide's
        // navigation reaches this test's catch-up use case.
        val guideUseCase = EpgUseCase_Factory(Provider { stack.tvRepository }, Provider { stack.channelModel }, Provider { stack.masterBrain }, 0).get() as EpgUseCase
        val guide = MobileEpgViewModel(guideUseCase, TvUseCase(stack.tvRepository, stack.masterBrain, stack.channelModel, stack.mediaObjectHelper))
        stack.route(NavigationItems.EPG to guideUseCase, getFeatureGlobalItem(NavigationItems.CATCH_UP_PLAYER) to useCase)
        guide.onCreateLogic()
        val content = stack.await { (guide.uiState.value as? EpgMainUiState.Content)?.takeIf { it.source?.getDataList()?.isNotEmpty() == true } }
        val news = content.source!!.getDataList().filterIsInstance<EpgItem>().first { it.name == "Daily News" }
        // The latest programme on the news channel that has a recording.
        val recorded = news.smartCatchUpProgrammeItems!!.last { it.catchupProgramme != null }

        guide.onAction(EpgAction.PlayCatchup(recorded, content.type, news))
        // The wait ends once the catch-up model has a selected programme, that is, once the
        // guide's setup has reached this use case.
        stack.await { useCase.model.selectedProgramme }
        // The catch-up screen the navigation opens starts its view model.
        viewModel.onCreateLogic()
        val player = stack.await { viewModel.uiState.value as? CatchupPlayerUiState.Content }

        assertEquals(recorded.catchupProgramme, player.selectedProgram)
        // The catch-up use case ends up in its player state, not in its list.
        assertTrue(useCase.model.globalState is CatchupModel.GlobalCatchupModelState.PLAYER)
    }
}
