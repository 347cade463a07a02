/*
 * Singleton ContentState for the empty case; equals matches any instance of this type, hashCode
 * returns a fixed constant, and toString returns "EMPTY".
 */
package com.tordanor.android.base_ui.compose;

public final class ContentState$EMPTY extends ContentState {
    /**
     * Shared instance; because equals is type-based, a second instance would still compare equal
     * to it.
     */
    public static final ContentState$EMPTY INSTANCE = new ContentState$EMPTY();

    @Override // java.lang.Object
    public final String toString() {
        return "EMPTY";
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return 281855080;
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ContentState$EMPTY)) {
            return false;
        }
        return true;
    }
}
