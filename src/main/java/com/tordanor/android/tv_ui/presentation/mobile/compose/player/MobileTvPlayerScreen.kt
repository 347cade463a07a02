/*
 * Loads the selected channel's guide into a remembered ChannelContentDto through
 * loadProgramsContent whenever the catch-up data or the channel changes. It finds today's airing
 * programme and builds the player's item model from the channel's place in the paged list. Player
 * actions map to use-case actions, with next and previous computed by neighbourPlayAction. In
 * portrait the date row and programme list below read the same content, with a selected day
 * remembered per channel.
 */
package com.tordanor.android.tv_ui.presentation.mobile.compose.player

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.mobile.components.MobileCircularProgress
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size14
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B18Bold
import com.tordanor.android.base_ui.compose.mobile.components.cards.isPortrait
import com.tordanor.android.base_ui.compose.stb.action_helpers.formTvPlayAction
import com.tordanor.android.tv_ui.presentation.TvPlayerUiState
import com.tordanor.android.tv_ui.presentation.mobile.compose.player.preview.ChannelContentDto
import com.tordanor.android.tv_ui.presentation.mobile.compose.player.preview.MobileTvPlayerProgramDateRowItem
import com.tordanor.android.tv_ui.presentation.mobile.compose.player.preview.centerSelectedDate
import com.tordanor.android.tv_ui.presentation.mobile.compose.player.preview.loadProgramsContent
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.MediaItemModel
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.mobile.ItemPositionParams
import com.tordanor.media_ui.compose.mobile.MobilePlayerComponent
import kotlinx.coroutines.flow.StateFlow
import kotlin.reflect.KFunction0
import kotlin.reflect.KFunction1

/**
 * The live channel on mobile: the player over the channel's programme information (the programme
 * on now, a row of days and the selected day's programmes); in landscape the player alone. The
 * player's next and previous go to the neighbouring channel of the category, back to the list.
 */
@Composable
fun MobileTvPlayerScreen(
    linkOnAction: KFunction1<Action, Unit>,
    state: TvPlayerUiState.UiPlayer,
    linkPlayerItemState: KFunction0<StateFlow<TordanorMediaObject?>>,
) {
    val context = LocalContext.current
    val channel = state.selectedChannel
    val portrait = isPortrait()
    // Start of today in ms, fixed at first composition; it does not move past midnight while the
    // screen stays composed.
    val currentDay = remember { DateFormatUtils.formatMillisToMillisOfStartDay(System.currentTimeMillis()) }
    // Seeded as loading for the current channel, or -1 when there is none, then handed to
    // loadProgramsContent to update.
    val programsContentData = remember { mutableStateOf(ChannelContentDto(channel?.id ?: -1, isLoading = true)) }
    // Restarts when the catch-up data or the channel id changes, cancelling the previous load.
    LaunchedEffect(state.smartCatchupData, channel?.id) {
        loadProgramsContent(state.smartCatchupData, channel, currentDay, linkPlayerItemState, programsContentData)
    }
    val content = programsContentData.value
    // The first programme of today whose [start, stop) holds the current time: with start 10:00
    // and stop 11:00, 10:30 matches but 11:00 does not. It is recomputed only on recomposition.
    val nowProgramme = content.programmes[currentDay]?.firstOrNull { System.currentTimeMillis() in it.startMillis until it.stopMillis }
    val channels = state.pagingSourceChannels.dataList
    // -1 when there is no channel or it is not in the loaded list; then neither end flag is set,
    // unless the list is empty and lastIndex is also -1.
    val index = channels.indexOfFirst { it.id == channel?.id }
    val mediaItemModel = channel?.let {
        // The first flag marks the last channel of the list and the second the first.
        MediaItemModel(it.id, it.name, nowProgramme?.title() ?: "", ItemPositionParams(index == channels.lastIndex, index == 0, true, false))
    }
    // Remembered so the same controller survives recompositions.
    val extendedStateController = remember { StbPLayerExtendedStateController() }
    val onMediaAction: (MediaAction) -> Unit = { action ->
        when (action) {
            // A null action, meaning the channel could not be placed in the list, sends nothing.
            MediaAction.Next, MediaAction.Prev -> state.neighbourPlayAction(action == MediaAction.Next)?.let(linkOnAction)
            MediaAction.Back -> linkOnAction(TvAction.OnBackAction)
            MediaAction.ClickPaid -> linkOnAction(CommonAction.CheckPaymentStateAction(channel))
            else -> {}
        }
    }

    Column(modifier = Modifier.fillMaxSize()) {
        // Portrait gives the player a full-width 16:9 strip; landscape fills the screen and sets
        // the maximize flag.
        MobilePlayerComponent(
            modifier = if (portrait) Modifier.fillMaxWidth().aspectRatio(16f / 9f) else Modifier.fillMaxSize(),
            formatSubHeaderString = { nowProgramme?.title() ?: "" },
            mediaItemStateFunc = linkPlayerItemState,
            onMediaAction = onMediaAction,
            extendedStateController = extendedStateController,
            extendedStateContent = { _, _ -> },
            isMaximizeState = !portrait,
            playerMediaItemModel = { mediaItemModel },
        )
        // The guide appears only in portrait and only with a selected channel.
        if (portrait && channel != null) {
            TextTitle1B18Bold(modifier = Modifier.padding(appDimens.value16dp), text = channel.name)
            when {
                content.isLoading -> MobileCircularProgress(true)
                // A locked channel shows nothing under its title.
                content.isLocked -> {}
                else -> {
                    // Keyed on the channel id, so switching channel resets the selected day to
                    // today.
                    val selectedDate = remember(channel.id) { mutableLongStateOf(currentDay) }
                    val datesState = rememberLazyListState()
                    // Re-centres the row on the selected day when the channel or its dates change;
                    // the check passed in reports whether the row has laid out any visible items
                    // yet.
                    LaunchedEffect(channel.id, content.dates) {
                        centerSelectedDate(content.dates, selectedDate.longValue, { datesState.layoutInfo.visibleItemsInfo.isNotEmpty() }, datesState) {}
                    }
                    LazyRow(state = datesState, contentPadding = PaddingValues(horizontal = appDimens.value8dp)) {
                        items(content.dates.size) { index ->
                            MobileTvPlayerProgramDateRowItem(index, content.dates, selectedDate.longValue, currentDay) { selectedDate.longValue = it }
                        }
                    }
                    LazyColumn(
                        contentPadding = PaddingValues(appDimens.value16dp),
                        verticalArrangement = Arrangement.spacedBy(appDimens.value8dp),
                    ) {
                        // A day with no entry in programmes shows an empty list.
                        items(content.programmes[selectedDate.longValue].orEmpty()) { programme ->
                            val isNow = programme === nowProgramme
                            // The highlight compares by identity with nowProgramme, which comes
                            // from the same map, so only today's airing entry is lit.
                            TextBodyB1Size14(
                                text = DateFormatUtils.formTimeString(context, programme.startMillis) + "  " + programme.title(),
                                color = if (isNow) appColors.textAndIcons.primary else appColors.textAndIcons.secondary,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Takes the EPG title first, then the catch-up name, then an empty string.
 */
private fun SmartCatchUpProgrammeItem.title(): String = epgProgramme?.title ?: catchupProgramme?.name ?: ""

/** Plays the channel after (or before) the selected one in its category: the channels go round, after the last comes the first. */
internal fun TvPlayerUiState.UiPlayer.neighbourPlayAction(next: Boolean): Action? {
    val channels = pagingSourceChannels.dataList
    val index = channels.indexOfFirst { it.id == selectedChannel?.id }
    // No action when the list is empty or the selected channel is not in it.
    if (channels.isEmpty() || index < 0) return null
    // Adding size before the modulo keeps the index non-negative: with 5 channels, previous from 0
    // gives (0 - 1 + 5) % 5 = 4, and next from 4 gives (4 + 1 + 5) % 5 = 0.
    return formTvPlayAction(NavigationItems.TV_PLAYER, state.type, channels[(index + (if (next) 1 else -1) + channels.size) % channels.size])
}
