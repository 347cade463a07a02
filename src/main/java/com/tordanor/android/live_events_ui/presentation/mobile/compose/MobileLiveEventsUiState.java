/*
 * Empty marker type for the mobile live events screen state.
 */
package com.tordanor.android.live_events_ui.presentation.mobile.compose;

public interface MobileLiveEventsUiState {
}
