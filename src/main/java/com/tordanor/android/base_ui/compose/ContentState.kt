package com.tordanor.android.base_ui.compose

/**
 * Screen content state: shown, empty or loading.
 */
sealed class ContentState {
    data object CONTENT : ContentState()

    data object EMPTY : ContentState()

    data object LOADING : ContentState()
}
