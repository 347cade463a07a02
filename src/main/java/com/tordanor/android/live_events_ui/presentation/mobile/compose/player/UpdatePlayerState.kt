/*
 * Stores the latest player UI state and rebuilds the player's MediaItemModel only when the
 * selection is empty or has changed.
 */
package com.tordanor.android.live_events_ui.presentation.mobile.compose.player

import android.content.Context
import androidx.compose.runtime.MutableState
import com.tordanor.android.live_events_ui.presentation.mobile.compose.MobileLiveEventsPlayerUiState
import com.tordanor.media_ui.compose.MediaItemModel

fun updatePlayerState(
    uiState: MobileLiveEventsPlayerUiState.Content,
    context: Context,
    hours: String,
    minutes: String,
    uiStateResult: MutableState<MobileLiveEventsPlayerUiState.Content?>,
    playerMediaItemModel: MutableState<MediaItemModel>
) {
    // The UI state is stored on every call, even when the media model is kept.
    uiStateResult.value = uiState

    val selectedItem = uiState.selectedItem

    // A matching id keeps the existing model object. A null selection always rebuilds it.
    if (selectedItem == null || playerMediaItemModel.value.id != selectedItem.id) {
        playerMediaItemModel.value =
            uiState.formMediaItemModel(context, hours, minutes)
    }
}
