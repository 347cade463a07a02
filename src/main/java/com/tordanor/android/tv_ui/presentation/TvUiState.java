/*
 * Marker interface with no members, so implementing it adds no methods.
 */
package com.tordanor.android.tv_ui.presentation;

public interface TvUiState {

}
