/*
 * Plays a live channel on the mobile player and seeks ten minutes back to check that the player
 * switches to the channel's rewind stream. The TV use case runs on the home server stack's
 * repository, brain, channel model and media object helper, and the mobile TV view model runs on
 * that use case. The test opens the main TV screen, picks the type with id 90000001 and opens its
 * channel list. It asks to play the first channel and hands the resulting media object to a
 * MobilePlayerStateHandler on the stack's media engine.
 */
package com.tordanor.media_ui

import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.TvModel.GlobalTvModelState
import com.tordanor.android.base_core.domain.tv_core.TvType
import com.tordanor.android.base_ui.compose.stb.action_helpers.formTvPlayAction
import com.tordanor.android.home.HomeServerStack
import com.tordanor.android.tv_core.TvUseCase
import com.tordanor.android.tv_ui.presentation.TvListUiState
import com.tordanor.android.tv_ui.presentation.TvMainUiState
import com.tordanor.android.tv_ui.presentation.mobile.MobileTvViewModel
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A live channel in the player, from the server stand-in through the TV use case. */
@RunWith(RobolectricTestRunner::class)
class LivePlayerTest {
    private val stack = HomeServerStack()
    private val tvUseCase = TvUseCase(stack.tvRepository, stack.masterBrain, stack.channelModel, stack.mediaObjectHelper)
    private val viewModel = MobileTvViewModel(tvUseCase)

    /**
     * The stack is closed after each test.
     */
    @After
    fun close() = stack.close()

    /**
     * The handler's stream of further media objects is empty, so it gets no object after the one
     * it is built with.
     */
    private fun noObjects(): Flow<TordanorMediaObject> = emptyFlow()

    @Test
    fun aSeekBackOnALiveChannelPlaysItsRewindStream() {
        // The first call yields the live types of the main TV screen; first throws if none has id
        // 90000001.
        val news = runBlocking { stack.tvRepository.getTypesForTvMainScreen(true, true, true, false, TvType.Live) }.first { it.typeId == 90000001 }
        // The use case is registered for TV_MAIN_SCREEN before the view model starts its logic.
        stack.route(NavigationItems.TV_MAIN_SCREEN to tvUseCase)
        viewModel.onCreateLogic()
        // Waits for the main screen in row form before the list state is set.
        stack.await { viewModel.linkUiStateChannelsFlow() as? TvMainUiState.ContentRowType }
        // Switches the model to the LIST state of the chosen type, whose channels then arrive as
        // paged data.
        viewModel.onAction(TvAction.UpdateModelAction(GlobalTvModelState.LIST(news), null, NavigationItems.TV_MAIN_SCREEN))
        val channel = stack.await { (viewModel.linkUiStateChannelsFlow() as? TvListUiState.Content)?.pagingSourceChannels?.dataList?.firstOrNull() }
        viewModel.onAction(formTvPlayAction(NavigationItems.TV_LIST, news, channel))
        // Waits for the media object the play action produced.
        val mediaObject = stack.await { viewModel.linkPlayerItemStateFlow().value }

        val engine = stack.mediaEngine()
        val player = engine.getPlayerInstance()
        val handler = MobilePlayerStateHandler(CoroutineScope(Dispatchers.Main), player, ::noObjects, {}, engine, mediaObject)
        // Starting the handler loads the object into the engine's player; its first item is the
        // live stream, not a rewind one.
        handler.start()
        val live = stack.await { player.playerStateProvider.playerStateFlow.value.playerItem }
        assertFalse(live.isRewind)

        // Ten minutes back from the live edge: the channel loads its rewind stream and the player plays it.
        handler.doMediaAction(MediaAction.SwitchVideoSeekTime(-600_000L, false))
        val rewind = stack.await { player.playerStateProvider.playerStateFlow.value.playerItem?.takeIf { it.isRewind } }
        // The rewind item carries the channel's id as its analytics id, so it belongs to the same
        // channel.
        assertEquals(channel.id, rewind.mediaAnalyticId)
        // No restart of the missing stream is left pending for the next test.
        player.reset()
    }
}
