/*
 * Represents the Left rewind direction through a shared INSTANCE; equality checks only the class,
 * so any two RewindDirection$Left objects are equal, and the hash code is constant.
 */
package com.tordanor.media_ui.compose.stb.seek_bar;

public final class RewindDirection$Left extends RewindDirection {
    public static final RewindDirection$Left INSTANCE = new RewindDirection$Left();

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof RewindDirection$Left)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return -266091115;
    }

    @Override
    public final String toString() {
        return "Left";
    }
}
