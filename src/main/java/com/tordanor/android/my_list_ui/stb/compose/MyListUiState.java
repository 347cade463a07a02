/*
 * Marker interface with no members, usable only as a type.
 */
package com.tordanor.android.my_list_ui.stb.compose;

public interface MyListUiState {
}
