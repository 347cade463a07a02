/*
 * Represents the None rewind direction through a shared INSTANCE; equality checks only the class,
 * so any two RewindDirection$None objects are equal, and the hash code is constant.
 */
package com.tordanor.media_ui.compose.stb.seek_bar;

public final class RewindDirection$None extends RewindDirection {
    public static final RewindDirection$None INSTANCE = new RewindDirection$None();

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof RewindDirection$None)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return -266021690;
    }

    @Override
    public final String toString() {
        return "None";
    }
}
