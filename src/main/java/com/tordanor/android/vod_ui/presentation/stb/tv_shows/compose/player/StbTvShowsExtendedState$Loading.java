/*
 * Defines a field-less marker subclass with a single shared INSTANCE; equals accepts any object of
 * this class, so it agrees with the constant hashCode.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player;

public final class StbTvShowsExtendedState$Loading extends StbTvShowsExtendedState {
    public static final StbTvShowsExtendedState$Loading INSTANCE = new StbTvShowsExtendedState$Loading();

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StbTvShowsExtendedState$Loading)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A fixed value suffices, since every instance is equal to every other.
        return 1319768787;
    }

    @Override
    public final String toString() {
        return "Loading";
    }
}
