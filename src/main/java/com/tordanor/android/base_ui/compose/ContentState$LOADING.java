/*
 * Singleton ContentState for the loading case; equals matches any instance of this type, hashCode
 * returns a fixed constant, and toString returns "LOADING".
 */
package com.tordanor.android.base_ui.compose;

public final class ContentState$LOADING extends ContentState {
    /**
     * Shared instance; because equals is type-based, a second instance would still compare equal
     * to it.
     */
    public static final ContentState$LOADING INSTANCE = new ContentState$LOADING();

    @Override // java.lang.Object
    public final String toString() {
        return "LOADING";
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return -2054700649;
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ContentState$LOADING)) {
            return false;
        }
        return true;
    }
}
