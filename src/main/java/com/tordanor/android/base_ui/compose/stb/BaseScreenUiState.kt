package com.tordanor.android.base_ui.compose.stb

/**
 * Parent of the Loading, Empty and Content screen states.
 */
sealed class BaseScreenUiState {
    data object Loading : BaseScreenUiState()

    data object Empty : BaseScreenUiState()

    data object Content : BaseScreenUiState()
}
