/*
 * Empty marker type for the STB live events screen state.
 */
package com.tordanor.android.live_events_ui.presentation.stb.compose;

public interface StbLiveEventsUiState {
}
