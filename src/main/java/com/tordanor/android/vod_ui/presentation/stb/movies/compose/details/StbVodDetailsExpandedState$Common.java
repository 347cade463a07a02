/*
 * The Common case of the expanded-details state. Any two instances are equal by type alone,
 * hashCode is one fixed constant, and toString gives Common. A newly built instance therefore
 * still equals INSTANCE.
 */
package com.tordanor.android.vod_ui.presentation.stb.movies.compose.details;

public final class StbVodDetailsExpandedState$Common extends StbVodDetailsExpandedState {
    public static final StbVodDetailsExpandedState$Common INSTANCE = new StbVodDetailsExpandedState$Common();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof StbVodDetailsExpandedState$Common;
    }

    @Override
    public final int hashCode() {
        return 843685802;
    }

    @Override
    public final String toString() {
        return "Common";
    }
}
