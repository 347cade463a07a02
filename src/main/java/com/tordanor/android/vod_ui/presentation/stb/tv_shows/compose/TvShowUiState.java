/*
 * Declares an empty interface, so it serves only as a shared marker type.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose;

public interface TvShowUiState {
}
