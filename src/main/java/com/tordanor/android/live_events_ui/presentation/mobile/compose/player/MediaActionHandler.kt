/*
 * Builds the callback that turns player media controls into live-event actions. Next and Prev ask
 * getNewItemForSelect for a neighbouring item in the paged items and emit SelectItemAction. Back
 * emits OnBackAction(false), and every other MediaAction is ignored.
 */
package com.tordanor.android.live_events_ui.presentation.mobile.compose.player

import com.tordanor.android.base_core.domain.live_events.LiveEventsAction
import com.tordanor.android.live_events_ui.presentation.mobile.compose.MobileLiveEventsPlayerUiState
import com.tordanor.media_ui.compose.MediaAction
import kotlin.reflect.KFunction

fun mediaActionHandler(
    uiState: MobileLiveEventsPlayerUiState.Content,
    onActionFunc: KFunction<Unit>
): (MediaAction) -> Unit {
    return { action ->
        val onAction = onActionFunc as (LiveEventsAction) -> Unit
        when (action) {
            MediaAction.Next -> {
                // Nothing is sent when the lookup returns null or returns an item with the
                // selected item's id.
                getNewItemForSelect(
                    selectedItem = uiState.selectedItem,
                    next = true,
                    items = uiState.pagingSourceItems
                )?.let { newLiveEvent ->
                    if (newLiveEvent.id != uiState.selectedItem?.id) {
                        onAction(LiveEventsAction.SelectItemAction(newLiveEvent))
                    }
                }
            }
            MediaAction.Prev -> {
                getNewItemForSelect(
                    selectedItem = uiState.selectedItem,
                    next = false,
                    items = uiState.pagingSourceItems
                )?.let { newLiveEvent ->
                    if (newLiveEvent.id != uiState.selectedItem?.id) {
                        onAction(LiveEventsAction.SelectItemAction(newLiveEvent))
                    }
                }
            }
            // Back always sends false to OnBackAction, whatever the player state.
            MediaAction.Back -> onAction(LiveEventsAction.OnBackAction(false))
            else -> Unit
        }
    }
}
