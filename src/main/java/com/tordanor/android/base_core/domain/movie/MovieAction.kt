package com.tordanor.android.base_core.domain.movie

import com.tordanor.android.base_core.domain.BaseAction
import com.tordanor.android.base_core.domain.NavigationItems

sealed class MovieAction : BaseAction() {
    /**
     * Sent once by a films view model when it starts collecting: loads the current state.
     */
    object InitialAction : MovieAction()

    /**
     * Open the films feature in `state` with movie selected; back goes to backStateForStack.
     * isTrailerActive plays the film's trailer; isNeedNavigate goes to the state's screen through
     * the master brain.
     */
    data class UpdateModelState(
        val state: MoviesModel.GlobalMoviesModelState,
        val movie: Movie?,
        val backStateForStack: NavigationItems?,
        val isTrailerActive: Boolean = false,
        val isNeedNavigate: Boolean = false,
    ) : MovieAction()

    data class SelectMovieAction(val movie: Movie?, val playImmediately: Boolean = false) : MovieAction()

    data class OnBackAction(val movie: Movie? = null) : MovieAction()

    data class UpdateScreenState(val navigationItem: NavigationItems) : MovieAction()
}
