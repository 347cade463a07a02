/*
 * Value type for a row's starting scroll position. It carries a selected index and a first visible
 * index. It has no real action time, because the base class always receives 0.
 */
package com.tordanor.android.base_ui.compose.stb.base_rows;

import androidx.camera.camera2.internal.CaptureSession$State$EnumUnboxingLocalUtility;

public final class ScrollAction$Initial extends ScrollAction {
    public final int newIndex;
    public final int newFirstVisibleIndex;

    public ScrollAction$Initial(int newIndex, int newFirstVisibleIndex) {
        // The inherited action time is fixed at 0, so an Initial never carries a timestamp and
        // equality depends on the two indices alone.
        super(0L);
        this.newIndex = newIndex;
        this.newFirstVisibleIndex = newFirstVisibleIndex;
    }

    public final String toString() {
        return CaptureSession$State$EnumUnboxingLocalUtility.m(new StringBuilder("Initial(newIndex=").append(this.newIndex).append(", newFirstVisibleIndex="), this.newFirstVisibleIndex, ")");
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ScrollAction$Initial)) {
            return false;
        }
        ScrollAction$Initial initial = (ScrollAction$Initial) other;
        return this.newIndex == initial.newIndex && this.newFirstVisibleIndex == initial.newFirstVisibleIndex;
    }

    public final int getNewFirstVisibleIndex() {
        return this.newFirstVisibleIndex;
    }

    public final int getNewIndex() {
        return this.newIndex;
    }

    /**
     * The hash is computed as 31 * newIndex + newFirstVisibleIndex, so newIndex 2 and
     * newFirstVisibleIndex 1 give 63.
     */
    public final int hashCode() {
        return Integer.hashCode(this.newFirstVisibleIndex) + (Integer.hashCode(this.newIndex) * 31);
    }
}
