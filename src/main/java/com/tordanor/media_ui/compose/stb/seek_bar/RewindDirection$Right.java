/*
 * Represents the Right rewind direction through a shared INSTANCE; equality checks only the class,
 * so any two RewindDirection$Right objects are equal, and the hash code is constant.
 */
package com.tordanor.media_ui.compose.stb.seek_bar;

public final class RewindDirection$Right extends RewindDirection {
    public static final RewindDirection$Right INSTANCE = new RewindDirection$Right();

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof RewindDirection$Right)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return 346771022;
    }

    @Override
    public final String toString() {
        return "Right";
    }
}
