package com.tordanor.android.mainscreen_ui.presentation.mobile.compose

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.mainscreen_ui.presentation.MainScreenViewModel

// Routes the action to the use case chosen by classId: 1 tv, 2 tv shows, 3 movies, otherwise main screen
internal class MobileMainScreenComponentActionRef( private val model: MainScreenViewModel, private val classId: Int) : Function1<Action, Unit> {
    override operator fun invoke(action: Action): Unit {
        // Any other classId, including zero or negative values, falls through to the main screen
        // use case.
        when(classId){
            3 -> model.moviesUseCase.onAction(action)
            1 -> model.tvUseCase.onAction(action)
            2 -> model.tvShowUseCase.onAction(action)
            else -> model.mainScreenUseCase.onAction(action)
        }
    }
}
