package com.tordanor.android.live_events_ui.presentation.mobile.compose.player

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import co.appmastery.karostream.R
import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.live_events_ui.presentation.mobile.compose.MobileLiveEventsPlayerUiState
import com.tordanor.media_ui.compose.MediaItemModel
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.mobile.ItemPositionParams
import com.tordanor.media_ui.compose.mobile.MobilePlayerComponent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlin.reflect.KFunction1

/**
 * A live event played on mobile: the player with the event's name over its length; previous and
 * next go to the neighbouring events of its list, back leaves the player.
 */
@Composable
internal fun MobileLiveEventsPlayer(
    onAction: KFunction1<Action, Unit>,
    uiState: MobileLiveEventsPlayerUiState.Content,
    mediaObjectState: () -> StateFlow<TordanorMediaObject?>,
) {
    val context = LocalContext.current
    val hours = context.resources.getQuantityString(R.plurals.hour, 2)
    val minutes = context.resources.getQuantityString(R.plurals.minute, 2)
    val uiStateResult = remember { mutableStateOf<MobileLiveEventsPlayerUiState.Content?>(uiState) }
    val playerMediaItemModel = remember { mutableStateOf(uiState.formMediaItemModel(context, hours, minutes)) }
    LaunchedEffect(uiState) { updatePlayerState(uiState, context, hours, minutes, uiStateResult, playerMediaItemModel) }
    val objects = remember { MediaObjects(mediaObjectState) }
    val extendedStateController = remember { StbPLayerExtendedStateController() }
    MobilePlayerComponent(
        formatSubHeaderString = { playerMediaItemModel.value.subHeader },
        mediaItemStateFunc = objects::flow,
        onMediaAction = mediaActionHandler(uiStateResult.value ?: uiState, onAction),
        extendedStateController = extendedStateController,
        extendedStateContent = { _, _ -> },
        playerMediaItemModel = { playerMediaItemModel.value },
    )
}

/** The media objects the player plays, as the screen's state gives them. */
private class MediaObjects(private val state: () -> StateFlow<TordanorMediaObject?>) {
    fun flow(): Flow<TordanorMediaObject> = state().filterNotNull()
}

/**
 * The event neighbouring selectedItem in items (after it when next, else before it); null when
 * there is none.
 */
internal fun getNewItemForSelect(selectedItem: LiveEvent?, next: Boolean, items: com.tordanor.android.base_core.paging.PagingSource<*>): LiveEvent? {
    val events = items.dataList.filterIsInstance<LiveEvent>()
    val index = events.indexOfFirst { it.id == selectedItem?.id }
    if (index == -1) return null
    return events.getOrNull(if (next) index + 1 else index - 1)
}

/**
 * What the player shows of the event: its name, its length in hours and minutes, and whether
 * previous and next exist and it is paid.
 */
internal fun MobileLiveEventsPlayerUiState.Content.formMediaItemModel(context: Context, hours: String, minutes: String): MediaItemModel {
    val event = selectedItem
    val events = pagingSourceItems.dataList.filterIsInstance<LiveEvent>()
    val index = events.indexOfFirst { it.id == event?.id }
    val length = if (event?.startTime != null && event.endTime != null) {
        val millis = DateFormatUtils.parseFromStringToZDataFormat(event.endTime!!) - DateFormatUtils.parseFromStringToZDataFormat(event.startTime!!)
        val totalMinutes = millis / 60_000
        listOfNotNull(
            (totalMinutes / 60).toInt().takeIf { it > 0 }?.let { context.resources.getQuantityString(R.plurals.hour, it, it) },
            (totalMinutes % 60).toInt().let { context.resources.getQuantityString(R.plurals.minute, it, it) },
        ).joinToString(" ")
    } else ""
    return MediaItemModel(
        event?.id ?: -1,
        event?.name ?: "",
        length,
        ItemPositionParams(index == -1 || index == events.lastIndex, index <= 0, false, event != null && !isContentAvailable(event.free, event.purchaseInfo)),
    )
}
