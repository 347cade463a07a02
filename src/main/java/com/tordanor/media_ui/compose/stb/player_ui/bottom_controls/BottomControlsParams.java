/*
 * Holds three immutable bottom-control flags with value semantics: equals and hashCode use every
 * field, so instances with equal flags are interchangeable, and toString prints all three.
 */
package com.tordanor.media_ui.compose.stb.player_ui.bottom_controls;

public final class BottomControlsParams {
    public final boolean isPlaylist;
    public final boolean isControlsEnabled;
    public final boolean isPlaylistEnabled;

    public BottomControlsParams(boolean isPlaylist, boolean isControlsEnabled, boolean isPlaylistEnabled) {
        this.isPlaylist = isPlaylist;
        this.isControlsEnabled = isControlsEnabled;
        this.isPlaylistEnabled = isPlaylistEnabled;
    }

    @Override
    public final String toString() {
        // Builds the text with a StringBuilder; for example, all true gives
        // BottomControlsParams(isPlaylist=true, isControlsEnabled=true, isPlaylistEnabled=true).
        return new StringBuilder("BottomControlsParams(isPlaylist=").append(isPlaylist)
                .append(", isControlsEnabled=").append(isControlsEnabled).append(", isPlaylistEnabled=")
                .append(isPlaylistEnabled).append(")").toString();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BottomControlsParams)) {
            return false;
        }
        BottomControlsParams params = (BottomControlsParams) other;
        // Fields are compared in declaration order, and the first mismatch returns false.
        if (isPlaylist != params.isPlaylist) {
            return false;
        }
        if (isControlsEnabled != params.isControlsEnabled) {
            return false;
        }
        return isPlaylistEnabled == params.isPlaylistEnabled;
    }

    @Override
    public final int hashCode() {
        // Folds the Boolean hash values (1231 true, 1237 false) with multiplier 31; for example,
        // true, false, true gives (1231*31+1237)*31+1231 = 1222569.
        return ((isPlaylist ? 1231 : 1237) * 31 + (isControlsEnabled ? 1231 : 1237)) * 31
                + (isPlaylistEnabled ? 1231 : 1237);
    }
}
