/*
 * Defines a field-less marker subclass reached through one shared INSTANCE; equals holds for any
 * object of this class, agreeing with the constant hashCode.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player;

public final class StbTvShowsExtendedState$Seasons extends StbTvShowsExtendedState {

    public static final StbTvShowsExtendedState$Seasons INSTANCE = new StbTvShowsExtendedState$Seasons();

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StbTvShowsExtendedState$Seasons)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A constant is consistent with equals because all instances are equal.
        return -1343478905;
    }

    @Override
    public final String toString() {
        return "Seasons";
    }
}
