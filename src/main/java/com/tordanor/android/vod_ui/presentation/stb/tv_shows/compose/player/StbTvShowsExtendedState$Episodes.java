/*
 * Defines a field-less marker subclass exposed through one shared INSTANCE; equals treats every
 * object of this class as equal, matching the constant hashCode.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player;

public final class StbTvShowsExtendedState$Episodes extends StbTvShowsExtendedState {

    public static final StbTvShowsExtendedState$Episodes INSTANCE = new StbTvShowsExtendedState$Episodes();

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StbTvShowsExtendedState$Episodes)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A constant hash is consistent here because all instances compare equal.
        return -221052127;
    }

    @Override
    public final String toString() {
        return "Episodes";
    }
}
