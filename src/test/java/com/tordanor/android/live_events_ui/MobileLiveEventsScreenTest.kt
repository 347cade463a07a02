/*
 * Checks that a live event on air is played from its details on a phone. The harness opens the
 * event's preview, and the view model is started and awaited to its preview Content before the
 * screen is drawn. A click on Play then moves it to the player state, and the media object it
 * exposes goes through play to reach the stream's address under the test server's base URL.
 */
package com.tordanor.android.live_events_ui

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.tordanor.android.base_core.domain.media.tordanor_media.ContentState
import com.tordanor.android.live_events_ui.presentation.mobile.MobileLiveEventsViewModel
import com.tordanor.android.live_events_ui.presentation.mobile.compose.MobileLiveEventsPlayerUiState
import com.tordanor.android.live_events_ui.presentation.mobile.compose.MobileLiveEventsPreviewUiState
import com.tordanor.android.live_events_ui.presentation.mobile.compose.MobileLiveEventsScreen
import com.tordanor.android.vod_core.awaitValue
import com.tordanor.android.vod_core.play
import com.tordanor.android.vod_ui.drawPhoneScreen
import com.tordanor.android.vod_ui.phoneHarness
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The live events screens on a phone, drawn with their view model on the server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class MobileLiveEventsScreenTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()
    private val harness = phoneHarness()

    @After
    fun close() = harness.close()

    @Test
    fun anEventOnAirIsPlayedFromItsDetails() {
        harness.openLiveEventPreview()
        val viewModel = MobileLiveEventsViewModel(harness.liveEvents).also { it.onCreateLogic() }
        awaitValue { viewModel.uiState.value as? MobileLiveEventsPreviewUiState.Content }
        compose.drawPhoneScreen { MobileLiveEventsScreen(viewModel) {} }

        compose.onAllNodesWithText("City Marathon")[0].assertExists()
        compose.onNodeWithText("Play").performClick()

        // The player state's selected item is the event whose details were open.
        assertEquals("City Marathon", awaitValue { viewModel.uiState.value as? MobileLiveEventsPlayerUiState.Content }.selectedItem?.name)
        val playing = play(awaitValue { viewModel.mediaObjectState.value }) as ContentState.Default
        // The address is built from the server's base URL and the event's id.
        assertEquals("${harness.server.baseUrl}streams/event-401/manifest.mpd", playing.playerItem.mediaUrl?.playbackUrl)
    }
}
