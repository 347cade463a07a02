/*
 * Holds the STB live TV state controller in the view model's scope. It exposes the controller's ui
 * state, player item and special events, and sends actions straight to the use case. The
 * controller is started once, on the first onCreateLogic call.
 */
package com.tordanor.android.tv_ui.presentation.stb

import androidx.lifecycle.viewModelScope
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_ui.stb.base_controls.StbBaseViewModel
import com.tordanor.android.tv_core.TvUseCase
import com.tordanor.android.tv_ui.presentation.TvUiState
import com.tordanor.android.tv_ui.presentation.TvUiStateController
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

class StbTvViewModel(val tuc: TvUseCase) : StbBaseViewModel() {

    /**
     * Bound to viewModelScope, so work launched in that scope ends when the view model is cleared.
     */
    private val controller = TvUiStateController(tuc, viewModelScope)

    fun linkUiStateChannelsFlow(): TvUiState = controller.uiState.value

    fun linkPlayerItemStateFlow(): StateFlow<TordanorMediaObject?> = controller.playerItemStateFlow

    fun linkSpecialEventSharedFlow(): SharedFlow<Event> = controller.specialEventFlow

    fun onAction(action: Action) {
        tuc.onAction(action)
    }

    override fun onCreateLogic() {
        // The flag turns repeated calls into no-ops, so start() runs only once for each view
        // model.
        if (isAlreadyCreateLogicDone) return
        isAlreadyCreateLogicDone = true
        controller.start()
    }
}
