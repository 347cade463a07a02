/*
 * Mobile view model that runs the shared TvUiStateController in its own viewModelScope and passes
 * actions straight to the use case.
 */
package com.tordanor.android.tv_ui.presentation.mobile

import androidx.lifecycle.viewModelScope
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_ui.mobile.base_controls.MobileBaseViewModel
import com.tordanor.android.tv_core.TvUseCase
import com.tordanor.android.tv_ui.presentation.TvUiState
import com.tordanor.android.tv_ui.presentation.TvUiStateController
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

class MobileTvViewModel(val tuc: TvUseCase) : MobileBaseViewModel() {

    private val controller = TvUiStateController(tuc, viewModelScope)

    /**
     * Returns the current value rather than a flow; read during composition, it still recomposes
     * the caller when the Compose state changes.
     */
    fun linkUiStateChannelsFlow(): TvUiState = controller.uiState.value

    fun linkPlayerItemStateFlow(): StateFlow<TordanorMediaObject?> = controller.playerItemStateFlow

    fun linkSpecialEventSharedFlow(): SharedFlow<Event> = controller.specialEventFlow

    fun onAction(action: Action) {
        tuc.onAction(action)
    }

    override fun onCreateLogic() {
        // The flag lets start() run once, so the streams are not collected twice and InitialAction
        // goes out once.
        if (isAlreadyCreateLogicDone) return
        isAlreadyCreateLogicDone = true
        controller.start()
    }
}
