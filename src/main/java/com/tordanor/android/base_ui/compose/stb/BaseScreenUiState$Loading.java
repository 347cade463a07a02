/*
 * Stateless Loading case of BaseScreenUiState, shared through INSTANCE.
 */
package com.tordanor.android.base_ui.compose.stb;

public final class BaseScreenUiState$Loading extends BaseScreenUiState {
    public static final BaseScreenUiState$Loading INSTANCE = new BaseScreenUiState$Loading();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BaseScreenUiState$Loading)) {
            return false;
        }
        // Equality depends only on the runtime class, so any Loading instance matches INSTANCE and
        // shares its fixed hash.
        return true;
    }

    @Override
    public final int hashCode() {
        return -313041168;
    }

    @Override
    public final String toString() {
        return "Loading";
    }
}
