/*
 * Defines a field-less marker subclass with one shared INSTANCE; equals accepts any object of this
 * class, which keeps it consistent with the fixed hashCode below.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player;

public final class StbTvShowsExtendedState$Common extends StbTvShowsExtendedState {
    public static final StbTvShowsExtendedState$Common INSTANCE = new StbTvShowsExtendedState$Common();

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // With no fields, any two objects of this class are equal.
        if (!(other instanceof StbTvShowsExtendedState$Common)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 478013812;
    }

    @Override
    public final String toString() {
        return "Common";
    }
}
