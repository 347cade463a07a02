/*
 * Marker interface with no members, usable only as a type.
 */
package com.tordanor.android.mainscreen_ui.presentation.common;

public interface MainScreenUiState {

}
