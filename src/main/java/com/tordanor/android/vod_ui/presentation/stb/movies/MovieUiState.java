/*
 * Empty interface with no methods for implementers to provide.
 */
package com.tordanor.android.vod_ui.presentation.stb.movies;

public interface MovieUiState {

}
