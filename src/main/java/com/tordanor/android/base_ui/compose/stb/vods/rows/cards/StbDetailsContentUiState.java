/*
 * Empty base type for the Top and Mid details-content state singletons.
 */
package com.tordanor.android.base_ui.compose.stb.vods.rows.cards;

public abstract class StbDetailsContentUiState {
}
