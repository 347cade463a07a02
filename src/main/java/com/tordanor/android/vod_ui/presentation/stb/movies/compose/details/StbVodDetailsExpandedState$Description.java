/*
 * The Description case of the expanded-details state. equals checks only the type, so every
 * instance matches INSTANCE, and hashCode returns the same constant each time. toString gives
 * Description.
 */
package com.tordanor.android.vod_ui.presentation.stb.movies.compose.details;

public final class StbVodDetailsExpandedState$Description extends StbVodDetailsExpandedState {
    public static final StbVodDetailsExpandedState$Description INSTANCE = new StbVodDetailsExpandedState$Description();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof StbVodDetailsExpandedState$Description;
    }

    @Override
    public final int hashCode() {
        return 1499057565;
    }

    @Override
    public final String toString() {
        return "Description";
    }

}
