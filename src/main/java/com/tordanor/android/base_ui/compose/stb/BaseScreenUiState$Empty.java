/*
 * Stateless Empty case of BaseScreenUiState, shared through INSTANCE.
 */
package com.tordanor.android.base_ui.compose.stb;

public final class BaseScreenUiState$Empty extends BaseScreenUiState {
    public static final BaseScreenUiState$Empty INSTANCE = new BaseScreenUiState$Empty();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BaseScreenUiState$Empty)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is a constant independent of any state, consistent with equals, which treats
        // all instances of this class as equal.
        return 842326017;
    }

    @Override
    public final String toString() {
        return "Empty";
    }
}
