/*
 * The Rows case of the expanded-details state. Equality depends on type alone, the hash is one
 * fixed constant, and toString yields Rows, so all instances behave as one.
 */
package com.tordanor.android.vod_ui.presentation.stb.movies.compose.details;

public final class StbVodDetailsExpandedState$Rows extends StbVodDetailsExpandedState {
    public static final StbVodDetailsExpandedState$Rows INSTANCE = new StbVodDetailsExpandedState$Rows();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof StbVodDetailsExpandedState$Rows;
    }

    @Override
    public final int hashCode() {
        return -1366271144;
    }

    @Override
    public final String toString() {
        return "Rows";
    }

}
