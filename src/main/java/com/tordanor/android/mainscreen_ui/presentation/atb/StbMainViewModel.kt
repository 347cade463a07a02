/*
 * Backs the STB home screen by passing its state work to a MainScreenUiStateController that runs
 * in viewModelScope. Actions go to the home use case. The controller's uiState and
 * specialEventFlow are exposed unchanged, so the screen reads the same objects the controller
 * writes. onCreateLogic starts the controller once per view model. The code shown here uses only
 * the home use case of the five it receives.
 */
package com.tordanor.android.mainscreen_ui.presentation.atb

import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_ui.stb.base_controls.StbBaseViewModel
import com.tordanor.android.catchup_core.CatchupUseCase
import com.tordanor.android.mainscreen_core.MainScreenUseCase
import com.tordanor.android.mainscreen_ui.presentation.common.MainScreenUiState
import com.tordanor.android.mainscreen_ui.presentation.common.MainScreenUiStateController
import com.tordanor.android.tv_core.TvUseCase
import com.tordanor.android.vod_core.movies.MoviesUseCase
import com.tordanor.android.vod_core.tv_show.TvShowUseCase
import kotlinx.coroutines.flow.SharedFlow

/**
 * The STB home screen. Row items open through the use case of their content.
 */
class StbMainViewModel(
    val mainScreenUseCase: MainScreenUseCase,
    val tvUseCase: TvUseCase,
    val catchupUseCase: CatchupUseCase,
    val moviesUseCase: MoviesUseCase,
    val tvShowUseCase: TvShowUseCase,
) : StbBaseViewModel() {

    /**
     * Bound to viewModelScope, so the controller's collectors are cancelled when the view model is
     * cleared.
     */
    private val controller = MainScreenUiStateController(mainScreenUseCase, viewModelScope)

    val uiState: State<MainScreenUiState> = controller.uiState
    val specialEventFlow: SharedFlow<Event> = controller.specialEventFlow

    fun onAction(action: Action) {
        // Nothing comes back from this call. Results arrive as use case events, which the
        // controller turns into uiState.
        mainScreenUseCase.onAction(action)
    }

    override fun onCreateLogic() {
        // The flag keeps start from running twice. A second run would add another pair of
        // collectors and send a second InitialAction.
        if (isAlreadyCreateLogicDone) return
        isAlreadyCreateLogicDone = true
        controller.start()
    }
}
