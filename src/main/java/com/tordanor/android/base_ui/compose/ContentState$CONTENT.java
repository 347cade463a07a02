/*
 * Singleton ContentState for the content case; equals matches any instance of this type, hashCode
 * returns a fixed constant, and toString returns "CONTENT".
 */
package com.tordanor.android.base_ui.compose;

public final class ContentState$CONTENT extends ContentState {
    /**
     * Shared instance; because equals is type-based, a second instance would still compare equal
     * to it.
     */
    public static final ContentState$CONTENT INSTANCE = new ContentState$CONTENT();

    @Override // java.lang.Object
    public final String toString() {
        return "CONTENT";
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return -1439820588;
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ContentState$CONTENT)) {
            return false;
        }
        return true;
    }
}
