package com.tordanor.android.live_events_core

import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.generateEventSource
import com.tordanor.android.base_core.domain.live_events.LiveEventStatus
import com.tordanor.android.base_core.domain.live_events.LiveEventsAction
import com.tordanor.android.base_core.domain.live_events.LiveEventsState
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.media.tordanor_media.ContentState
import com.tordanor.android.live_events_ui.presentation.mobile.MobileLiveEventsViewModel
import com.tordanor.android.live_events_ui.presentation.mobile.compose.MobileLiveEventsPlayerUiState
import com.tordanor.android.vod_core.ContentHarness
import com.tordanor.android.vod_core.awaitValue
import com.tordanor.android.vod_core.play
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A live event watched from the live now list.
 */
@RunWith(RobolectricTestRunner::class)
class LiveEventsJobsTest {
    private val harness = ContentHarness()

    @After
    fun close() = harness.close()

    @Test
    fun anEventOnAirIsPlayedLive() {
        val marathon = runBlocking { harness.liveEventRepository.getSingleLiveEvent(401)!! }
        val state = LiveEventsState.Player(generateEventSource(LiveEventStatus.LIVE))
        runBlocking {
            harness.brain.onAction(BrainAction.NavigateAction(NavigationItems.LIVE_EVENTS_MAIN, state.navItem, NavigationItems.LIVE_EVENTS_MAIN,
                LiveEventsAction.UpdateModelAction(marathon, state, NavigationItems.LIVE_EVENTS_MAIN), false))
        }
        val viewModel = MobileLiveEventsViewModel(harness.liveEvents).also { it.onCreateLogic() }

        val player = awaitValue { viewModel.uiState.value as? MobileLiveEventsPlayerUiState.Content }
        val playing = play(awaitValue { viewModel.mediaObjectState.value }) as ContentState.Default

        assertEquals("City Marathon", player.selectedItem?.name)
        assertEquals("${harness.server.baseUrl}streams/event-401/manifest.mpd", playing.playerItem.mediaUrl?.playbackUrl)
    }
}
