/*
 * Abstract base for the Common, Description and Rows states; it declares no members.
 */
package com.tordanor.android.vod_ui.presentation.stb.movies.compose.details;

public abstract class StbVodDetailsExpandedState {
}
