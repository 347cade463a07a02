/*
 * Drives live TV end to end on one HomeServerStack per test. A TvUseCase and a MobileTvViewModel
 * share the stack's repository, MasterBrain and ChannelModel. Each test registers its use cases
 * with route before it acts, then uses await to wait until the view model's state reaches the
 * expected screen. The first two tests open the news list and play a channel from it. The third
 * starts playback through an EpgUseCase's PlayLive and checks the player's catch-up days and
 * programmes.
 */
package com.tordanor.android.home

import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_core.domain.getFeatureGlobalItem
import com.tordanor.android.base_core.domain.main_frame.BrainEvent
import com.tordanor.android.epg_core.EpgUseCase
import com.tordanor.android.epg_core.EpgUseCase_Factory
import com.tordanor.android.epg_core.entity.EpgAction
import com.tordanor.android.tv_ui.presentation.mobile.compose.player.preview.formContentData
import javax.inject.Provider
import com.tordanor.android.base_core.domain.media.tordanor_media.ContentState
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.TvModel.GlobalTvModelState
import com.tordanor.android.base_core.domain.tv_core.TvType
import com.tordanor.android.base_ui.compose.stb.action_helpers.formTvPlayAction
import com.tordanor.android.tv_core.TvUseCase
import com.tordanor.android.tv_ui.presentation.TvListUiState
import com.tordanor.android.tv_ui.presentation.TvMainUiState
import com.tordanor.android.tv_ui.presentation.TvPlayerUiState
import com.tordanor.android.tv_ui.presentation.mobile.MobileTvViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Live TV through its view model and use case (built as TvUseCase_Factory builds it) against the
 * server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class LiveTvTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own server, database and
     * login, and the After method closes them.
     */
    private val stack = HomeServerStack()
    private val tvUseCase = TvUseCase(stack.tvRepository, stack.masterBrain, stack.channelModel, stack.mediaObjectHelper)
    private val viewModel = MobileTvViewModel(tvUseCase)
    /**
     * Picks the category with typeId 90000001 from the loaded types. first throws if the server's
     * types don't include it, which fails every test before it starts.
     */
    private val news = runBlocking { stack.tvRepository.getTypesForTvMainScreen(true, true, true, false, TvType.Live) }.first { it.typeId == 90000001 }

    @After
    fun close() = stack.close()

    private fun openNewsList(): TvListUiState.Content {
        // Routed before onCreateLogic, so the use case already gets the brain's events when the
        // view model starts.
        stack.route(NavigationItems.TV_MAIN_SCREEN to tvUseCase)
        viewModel.onCreateLogic()
        // The row screen has to arrive before the model is switched to the list. The cast keeps
        // await polling until it does.
        stack.await { viewModel.linkUiStateChannelsFlow() as? TvMainUiState.ContentRowType }
        viewModel.onAction(TvAction.UpdateModelAction(GlobalTvModelState.LIST(news), null, NavigationItems.TV_MAIN_SCREEN))
        // A Content state whose channel page is still empty keeps await waiting, because takeIf
        // turns it into null.
        return stack.await { (viewModel.linkUiStateChannelsFlow() as? TvListUiState.Content)?.takeIf { it.pagingSourceChannels.dataList.isNotEmpty() } }
    }

    @Test
    fun aCategoryListsItsChannels() {
        val list = openNewsList()

        assertEquals(news, list.state.type)
        // The names come in the order the server lists the category's channels.
        assertEquals(listOf("Daily News", "Info 24"), list.pagingSourceChannels.dataList.map { it.name })
    }

    @Test
    fun playingAChannelHandsItsStreamToThePlayer() {
        val channel = openNewsList().pagingSourceChannels.dataList.first()

        // The play action is formed as from the TV list screen, with the category and the channel
        // chosen there.
        viewModel.onAction(formTvPlayAction(NavigationItems.TV_LIST, news, channel))
        val player = stack.await { viewModel.linkUiStateChannelsFlow() as? TvPlayerUiState.UiPlayer }
        // Waits until the view model holds a non-null player item.
        val mediaObject = stack.await { viewModel.linkPlayerItemStateFlow().value }
        // The player keeps the content state subscribed while it plays; that asks the server for the stream.
        val scope = CoroutineScope(Dispatchers.Default)
        scope.launch { mediaObject.contentState.collect {} }
        val playing = stack.await { mediaObject.contentState.value as? ContentState.Default }
        // Cancelled once the stream has arrived, so the collector doesn't outlive the test.
        scope.cancel()

        assertEquals(channel, player.selectedChannel)
        assertEquals(channel.id, mediaObject.mediaAnalyticId)
        // orEmpty turns a missing URL into an empty string, so the check fails the assertion
        // instead of throwing.
        assertTrue(playing.playerItem.mediaUrl?.playbackUrl.orEmpty().endsWith("streams/channel-101/manifest.mpd"))
    }

    @Test
    fun aChannelWatchedFromTheGuidePlaysWithItsProgrammesByDay() {
        // The factory receives the stack's own repository, channel model and brain, so the guide
        // and tvUseCase share their state.
        val guide = EpgUseCase_Factory(Provider { stack.tvRepository }, Provider { stack.channelModel }, Provider { stack.masterBrain }, 0).get() as EpgUseCase
        // The TV player's feature item is routed to tvUseCase, so the navigation that PlayLive
        // sends reaches the same use case that the view model reads.
        stack.route(NavigationItems.EPG to guide, getFeatureGlobalItem(NavigationItems.TV_PLAYER) to tvUseCase)
        val channel = runBlocking { stack.tvRepository.getTvChannels(news) }.data!!.first()
        // The guide row of the news category's first channel, taken from the repository as the
        // guide would load it.
        val guideRow = runBlocking { stack.tvRepository.getEpgItemsByBaseChannels(listOf(channel.channel)) }.data!!.first()

        guide.onAction(EpgAction.PlayLive(guideRow))
        // Waits for the navigation to reach CORE, which route records in coreEvents.
        stack.await { stack.coreEvents.filterIsInstance<BrainEvent.NavigateEvent>().firstOrNull() }
        // The live TV screen the navigation opens starts its view model.
        viewModel.onCreateLogic()
        // Earlier player states can lack smartCatchupData, so await keeps polling until a state
        // that has it arrives.
        val player = stack.await { (viewModel.linkUiStateChannelsFlow() as? TvPlayerUiState.UiPlayer)?.takeIf { it.smartCatchupData != null } }

        assertEquals(channel, player.selectedChannel)
        assertEquals(channel.id, viewModel.linkPlayerItemStateFlow().value?.mediaAnalyticId)
        // Under the video: the channel's days (the archive's two, today, the guide's next ones) and today's programmes.
        val today = DateFormatUtils.formatMillisToMillisOfStartDay(System.currentTimeMillis())
        val content = formContentData(channel, today, channel.id, false, player.smartCatchupData)
        assertTrue(content.dates.size >= 3 && today in content.dates)
        // getValue throws if today has no entry. until excludes stopMillis, so a programme that
        // ends exactly now doesn't count as on air.
        assertTrue(content.programmes.getValue(today).any { System.currentTimeMillis() in it.startMillis until it.stopMillis })
    }
}
