/*
 * The mobile home screen's view model exposes the state and one-shot events of a
 * MainScreenUiStateController, which is built on the home use case, and starts that controller
 * only once per instance.
 */
package com.tordanor.android.mainscreen_ui.presentation

import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_ui.mobile.base_controls.MobileBaseViewModel
import com.tordanor.android.mainscreen_core.MainScreenUseCase
import com.tordanor.android.mainscreen_ui.presentation.common.MainScreenUiState
import com.tordanor.android.mainscreen_ui.presentation.common.MainScreenUiStateController
import com.tordanor.android.tv_core.TvUseCase
import com.tordanor.android.vod_core.movies.MoviesUseCase
import com.tordanor.android.vod_core.tv_show.TvShowUseCase
import kotlinx.coroutines.flow.SharedFlow

/**
 * The mobile home screen. Row items open through the use case of their content.
 */
class MainScreenViewModel(
    val mainScreenUseCase: MainScreenUseCase,
    val tvUseCase: TvUseCase,
    val moviesUseCase: MoviesUseCase,
    val tvShowUseCase: TvShowUseCase,
) : MobileBaseViewModel() {

    /**
     * The controller runs in viewModelScope, so its coroutines are cancelled when this view model
     * is cleared.
     */
    private val controller = MainScreenUiStateController(mainScreenUseCase, viewModelScope)

    val uiState: State<MainScreenUiState> = controller.uiState
    val specialEventFlow: SharedFlow<Event> = controller.specialEventFlow

    /**
     * The base-class flag makes repeat calls return early, so the controller's start runs only on
     * the first call.
     */
    override fun onCreateLogic() {
        if (isAlreadyCreateLogicDone) return
        isAlreadyCreateLogicDone = true
        controller.start()
    }
}
