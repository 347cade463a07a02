/*
 * Exposes the handler's UI state, special events and media object to the films screens, and sends
 * each screen action straight to the movies use case. The handler runs in viewModelScope and
 * starts its work only through onCreateLogic.
 */
package com.tordanor.android.vod_ui.presentation.stb.movies

import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_ui.stb.base_controls.StbBaseViewModel
import com.tordanor.android.vod_core.movies.MoviesUseCase

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The set-top-box films screens' view model.
 */
class StbMoviesViewModel(private val muc: MoviesUseCase) : StbBaseViewModel() {

    /**
     * Built on viewModelScope, so the handler's coroutines end when the view model is cleared.
     */
    private val handler = MoviesUiStateHandler(muc, viewModelScope)

    /**
     * These getters read the handler's values on each access rather than storing copies.
     */
    val uiState: State<MovieUiState> get() = handler.uiState
    val specialEventFlow: SharedFlow<Event> get() = handler.specialEventFlow
    val mediaObjectState: StateFlow<TordanorMediaObject?> get() = handler.mediaObjectState

    /**
     * Actions skip the handler and go to the use case directly.
     */
    fun onAction(action: Action) = muc.onAction(action)

    override fun onCreateLogic() {
        // Guards against a second set of collectors on repeated calls.
        if (isAlreadyCreateLogicDone) return
        isAlreadyCreateLogicDone = true
        handler.onCreateLogic()
    }
}
