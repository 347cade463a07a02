package com.tordanor.android.base_ui.compose.stb.vods.rows.cards

/**
 * The details content states; the cases hold no fields.
 */
sealed class StbDetailsContentUiState {
    data object Top : StbDetailsContentUiState()

    data object Mid : StbDetailsContentUiState()
}
