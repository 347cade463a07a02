/*
 * Hands the films use case's state, events and media objects to a MoviesUiStateHandler running on
 * the view model's scope. Screens read uiState, specialEventFlow and the media object flows, and
 * their actions go through onAction straight to the use case. The handler starts only when
 * onCreateLogic runs.
 */
package com.tordanor.android.vod_ui.presentation.mobile.movies

import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_ui.mobile.base_controls.MobileBaseViewModel
import com.tordanor.android.vod_core.movies.MoviesUseCase
import com.tordanor.android.vod_ui.presentation.stb.movies.MovieUiState
import com.tordanor.android.vod_ui.presentation.stb.movies.MoviesUiStateHandler

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.StateFlow

/**
 * The mobile films screens' view model; its states are the set-top-box ones.
 */
class MobileMoviesViewModel(private val muc: MoviesUseCase) : MobileBaseViewModel() {

    /**
     * The handler's coroutines run in viewModelScope, so they stop when the view model is cleared.
     */
    private val handler = MoviesUiStateHandler(muc, viewModelScope)

    val uiState: State<MovieUiState> get() = handler.uiState
    val specialEventFlow: SharedFlow<Event> get() = handler.specialEventFlow
    val mediaObjectState: StateFlow<TordanorMediaObject?> get() = handler.mediaObjectState

    /** The media objects the player plays, as they come. */
    fun mediaObjectFlow(): Flow<TordanorMediaObject> = handler.mediaObjectState.filterNotNull()

    fun onAction(action: Action) = muc.onAction(action)

    /**
     * The base class flag lets the handler's setup run once per view model, even if the screen
     * calls this again.
     */
    override fun onCreateLogic() {
        if (isAlreadyCreateLogicDone) return
        isAlreadyCreateLogicDone = true
        handler.onCreateLogic()
    }
}
