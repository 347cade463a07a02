package com.tordanor.android.vod_ui.presentation.mobile.movies.compose.player

import androidx.compose.runtime.MutableState
import com.tordanor.android.vod_ui.presentation.stb.movies.MoviePlayerUiState
import com.tordanor.media_ui.compose.MediaItemModel

// Stores the new ui state and rebuilds the player item only when the selected movie changed.
internal fun syncPlayerState(
    uiState: MoviePlayerUiState.Content, uiStateResult: MutableState<MoviePlayerUiState.Content>, playerMediaItemModel: MutableState<MediaItemModel>
) {
    // The state is stored even when the player item is kept below.
    uiStateResult.value = uiState
    val selectedItem = uiState.selectedItem
    // A matching id keeps the player item; a null selection always rebuilds it.
    if (selectedItem != null && playerMediaItemModel.value.id == selectedItem.id) {
        return
    }
    playerMediaItemModel.value = uiState.formMediaItemModel()
}
