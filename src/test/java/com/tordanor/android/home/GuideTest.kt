/*
 * Checks the programme guide on the shared home stack. openGuide routes the guide and both player
 * destinations, starts the view model and returns the first content along with the Daily News
 * channel. The tests cut a time window from the grid and match programmes to it, and they send
 * PlayCatchup for a recorded programme and for one on air to see which player the brain navigates
 * to and with what setup. One test builds a MobileEpgController directly to watch it reset the
 * focus and click state of every line. Player events land in a shared list, which the tests poll
 * through stack.await.
 */
package com.tordanor.android.home

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.getFeatureGlobalItem
import com.tordanor.android.base_core.domain.main_frame.BrainEvent
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.TvModel.GlobalTvModelState
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupAction
import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.epg_core.EpgUseCase
import com.tordanor.android.epg_core.EpgUseCase_Factory
import com.tordanor.android.epg_core.entity.EpgAction
import com.tordanor.android.epg_ui.presentation.EpgCompositeUiProgram
import com.tordanor.android.epg_ui.presentation.EpgMainUiState
import com.tordanor.android.epg_ui.presentation.formEpgProgramsForTimeIntervals
import com.tordanor.android.epg_ui.presentation.mobile.MobileEpgViewModel
import com.tordanor.android.epg_ui.presentation.mobile.environments.InitLineDataUpdateStateData
import com.tordanor.android.epg_ui.presentation.mobile.environments.MobileEpgController
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuidePxDimensions
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuideStateEpg
import com.tordanor.android.tv_core.TvUseCase
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The programme guide through its view model and use case (built as EpgUseCase_Factory builds
 * them) against the server stand-in, whose channels show half-hour programmes and keep two days
 * of recordings.
 */
@RunWith(RobolectricTestRunner::class)
class GuideTest {
    private val hour = 3_600_000L
    private val stack = HomeServerStack()
    /**
     * With factory index 0 the cast expects an EpgUseCase; here the providers come in channel
     * model, brain order.
     */
    private val useCase = EpgUseCase_Factory(Provider { stack.tvRepository }, Provider { stack.channelModel }, Provider { stack.masterBrain }, 0).get() as EpgUseCase
    private val viewModel = MobileEpgViewModel(useCase, TvUseCase(stack.tvRepository, stack.masterBrain, stack.channelModel, stack.mediaObjectHelper))
    /**
     * CopyOnWriteArrayList lets the test read the events while the brain may still be adding them
     * from another thread.
     */
    private val playerEvents = CopyOnWriteArrayList<Event>()

    @After
    fun close() = stack.close()

    private fun openGuide(): Pair<EpgMainUiState.Content, EpgItem> {
        // A single recorder stands behind both player destinations; it ignores actions and keeps
        // every brain event in order.
        val players = object : BaseUseCase {
            override fun onAction(action: Action) {}

            override suspend fun onBrainEvent(event: Event) {
                playerEvents.add(event)
            }
        }
        stack.route(NavigationItems.EPG to useCase, getFeatureGlobalItem(NavigationItems.CATCH_UP_PLAYER) to players,
            getFeatureGlobalItem(NavigationItems.TV_PLAYER) to players)
        viewModel.onCreateLogic()
        // Content can arrive before any channel does; takeIf keeps waiting until the list holds
        // data.
        val content = stack.await { (viewModel.uiState.value as? EpgMainUiState.Content)?.takeIf { it.source?.getDataList()?.isNotEmpty() == true } }
        return content to content.source!!.getDataList().filterIsInstance<EpgItem>().first { it.name == "Daily News" }
    }

    @Test
    fun aTimeWindowOfTheGridShowsTheProgrammesOnAirDuringIt() {
        val (_, news) = openGuide()
        // Integer division floors now to the hour: 10:37 becomes 10:00.
        val thisHour = System.currentTimeMillis() / hour * hour
        // The grid starts two hours back; its second interval is this hour and the next.
        val window = ProgramGuidePxDimensions(600f, gridStartPoint = thisHour - 2 * hour, gridEndPoint = thisHour + 2 * hour).intervals[1]

        // The window covers thisHour up to two hours later, so only programmes on air in that span
        // are kept.
        val shown = formEpgProgramsForTimeIntervals(news.smartCatchUpProgrammeItems!!, window)

        // Four half-hour starts, at 0, 30, 60 and 90 minutes after thisHour; the programme ending
        // exactly at thisHour is left out.
        assertEquals((0..3).map { thisHour + it * hour / 2 }, shown.map { it.startMillis })
        // The stand-in's news channel runs its four shows in turn, by half-hour slot.
        val shows = listOf("Morning Report", "World Today", "Business Hour", "Evening Headlines")
        // The slot number is startMillis divided by half an hour, taken modulo 4: slot 7 gives
        // index 3, which is Evening Headlines.
        assertEquals(shown.map { shows[(it.startMillis / (hour / 2) % 4).toInt()] }, shown.map { it.epgProgramme?.title })
    }

    @Test
    fun aRecordedProgrammePlaysInTheCatchUpPlayerOneOnAirInTheLivePlayer() {
        val (content, news) = openGuide()
        val now = System.currentTimeMillis()
        val programmes = news.smartCatchUpProgrammeItems!!
        // The latest programme that ended at least an hour ago, well inside the archive.
        val recorded = programmes.last { it.stopMillis <= now - hour }
        val onAir = programmes.first { it.startMillis <= now && now < it.stopMillis }
        // It ended more than three days ago, outside the two-day archive.
        val beforeTheArchive = programmes.last { it.stopMillis < now - 3 * 24 * hour }

        // Only programmes that have ended, within the archive's two days, have a recording.
        assertNotNull(recorded.catchupProgramme)
        // The recording's startSec equals the guide item's startMillis, so both use the same
        // millisecond scale.
        assertEquals(recorded.startMillis, recorded.catchupProgramme!!.startSec)
        assertNull(onAir.catchupProgramme)
        assertNull(beforeTheArchive.catchupProgramme)

        viewModel.onAction(EpgAction.PlayCatchup(recorded, content.type, news))
        // The first NavigateEvent on the core side belongs to the catch-up request; the second
        // call below reads index 1.
        val toCatchup = stack.await { stack.coreEvents.filterIsInstance<BrainEvent.NavigateEvent>().firstOrNull() }
        val catchupSetup = stack.await { playerEvents.filterIsInstance<BrainEvent.PreNavigationSetupEvent>().firstOrNull() }

        assertEquals(NavigationItems.CATCH_UP_PLAYER, toCatchup.to)
        // The catch-up setup carries the channel's catch-up and the recording, with the middle
        // argument null.
        assertEquals(CatchupAction.SelectCatchupAction(news.tvChannel.catchupItem!!.catchup, null, recorded.catchupProgramme), catchupSetup.action)

        // The same action on a programme still on air goes to the live player instead.
        viewModel.onAction(EpgAction.PlayCatchup(onAir, content.type, news))
        val toLive = stack.await { stack.coreEvents.filterIsInstance<BrainEvent.NavigateEvent>().getOrNull(1) }
        val liveSetup = stack.await { playerEvents.filterIsInstance<BrainEvent.PreNavigationSetupEvent>().getOrNull(1) }

        assertEquals(NavigationItems.TV_PLAYER, toLive.to)
        // The live setup asks for the TV player state with the guide's content type, the news
        // channel, EPG as the origin, and false.
        assertEquals(TvAction.UpdateModelAction(GlobalTvModelState.PLAYER(content.type), news.tvChannel, NavigationItems.EPG, false), liveSetup.action)
    }

    @Test
    fun withTheChannelListShownTheLinesOfEveryChannelAreResetAndKept() {
        val now = System.currentTimeMillis()
        // The programme starts out clicked, so the controller's reset can be seen on it.
        val program = EpgCompositeUiProgram.Program(SmartCatchUpProgrammeItem(now, null, null, now, now + hour)).apply { isClicked = true }
        // Every line starts focused, with a single interval that holds the clicked programme.
        fun line(channelId: Int) = InitLineDataUpdateStateData.RemoteOnProgressUpdate(InitLineDataUpdateStateData.UiEpgChannelData(channelId),
            listOf(InitLineDataUpdateStateData.LineData(mutableStateOf(true), true, listOf(InitLineDataUpdateStateData.IntervalPrograms(listOf(program))))))
        val lines = mutableListOf(line(101), line(102))
        // The lines are given to the gesture store as its initial data before the controller
        // exists.
        val state = ProgramGuideStateEpg { Offset.Zero }.apply { gestureStore.initialLinesData = InitLineDataUpdateStateData(lines) }
        val scope = CoroutineScope(Job())
        // Building the controller is enough to start its work on the scope; nothing is called on
        // it afterwards.
        MobileEpgController(0, scope, Offset.Zero, state, null, HashMap(), ProgramGuidePxDimensions(600f, gridStartPoint = now, gridEndPoint = now + hour), now)

        // The wait ends once every line has lost its focus.
        stack.await { lines.takeIf { it.all { line -> !line.data.single().isFocused.value } } }
        // Cancelling the job ends the controller's coroutines before the assertions.
        scope.cancel()
        // The reset keeps both lines, in their order.
        assertEquals(listOf(101, 102), lines.map { it.uiEpgChannelData.channelId })
        assertEquals(false, program.isClicked)
    }
}
