/*
 * Immutable value with one flag and value-based equality: two instances are equal exactly when
 * their flags match. hashCode returns 1231 for true and 1237 for false, like Boolean.hashCode, and
 * toString prints, for example, ShimmerState(isActive=true).
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.list.shimmer;

public final class ShimmerState {
    public final boolean isActive;

    public ShimmerState(boolean isActive) {
        this.isActive = isActive;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ShimmerState)) {
            return false;
        }
        return this.isActive == ((ShimmerState) obj).isActive;
    }

    @Override
    public final int hashCode() {
        return this.isActive ? 1231 : 1237;
    }

    @Override
    public final String toString() {
        return "ShimmerState(isActive=" + this.isActive + ")";
    }
}
