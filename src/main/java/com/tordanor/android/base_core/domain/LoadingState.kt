package com.tordanor.android.base_core.domain

/**
 * Load state of a lazily loaded part (a category's channels, a channel's programmes): not asked
 * yet, loading, or loaded / found empty at `time` (ms).
 */
sealed class LoadingState {
    object ReadyForLoading : LoadingState()
    object LOADING : LoadingState()
    data class LOADED(val time: Long) : LoadingState()
    data class EMPTY(val time: Long) : LoadingState()
}
