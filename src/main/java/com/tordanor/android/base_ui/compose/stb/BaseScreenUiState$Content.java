/*
 * Stateless Content case of BaseScreenUiState, shared through INSTANCE.
 */
package com.tordanor.android.base_ui.compose.stb;

public final class BaseScreenUiState$Content extends BaseScreenUiState {
    public static final BaseScreenUiState$Content INSTANCE = new BaseScreenUiState$Content();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BaseScreenUiState$Content)) {
            return false;
        }
        // Every instance of this class equals every other, which matches the constant hashCode, so
        // an extra instance acts like INSTANCE in maps and sets.
        return true;
    }

    @Override
    public final int hashCode() {
        return 301838893;
    }

    @Override
    public final String toString() {
        return "Content";
    }
}
