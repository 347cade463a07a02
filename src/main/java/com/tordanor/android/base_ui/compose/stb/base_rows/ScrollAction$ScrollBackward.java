/*
 * Records one backward scroll step in a row: the selected index and first visible index after the
 * move, plus the time of the action. That time is also handed to the base class.
 */
package com.tordanor.android.base_ui.compose.stb.base_rows;

import androidx.camera.core.impl.Config$_CC;

public final class ScrollAction$ScrollBackward extends ScrollAction {
    public final int newIndex;
    public final int newFirstVisibleIndex;
    public final long actionTime;

    public ScrollAction$ScrollBackward(int newIndex, int newFirstVisibleIndex, long actionTime) {
        // The same time goes into the base field and into this class's own field, so the base
        // getter and the local getter report one value.
        super(actionTime);
        this.newIndex = newIndex;
        this.newFirstVisibleIndex = newFirstVisibleIndex;
        this.actionTime = actionTime;
    }

    public final String toString() {
        return Config$_CC.m(new StringBuilder("ScrollBackward(newIndex=").append(this.newIndex).append(", newFirstVisibleIndex=").append(this.newFirstVisibleIndex).append(", actionTime="), this.actionTime, ")");
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ScrollAction$ScrollBackward)) {
            return false;
        }
        ScrollAction$ScrollBackward scrollBackward = (ScrollAction$ScrollBackward) other;
        // Two steps with equal indices but different times are not equal.
        return this.newIndex == scrollBackward.newIndex && this.newFirstVisibleIndex == scrollBackward.newFirstVisibleIndex && this.actionTime == scrollBackward.actionTime;
    }

    public final long getActionTime() {
        return this.actionTime;
    }

    public final int getNewFirstVisibleIndex() {
        return this.newFirstVisibleIndex;
    }

    public final int getNewIndex() {
        return this.newIndex;
    }

    /**
     * The hash is computed as (31 * newIndex + newFirstVisibleIndex) * 31 +
     * Long.hashCode(actionTime); newIndex 2, newFirstVisibleIndex 1 and actionTime 5 give 63 * 31
     * + 5 = 1958.
     */
    public final int hashCode() {
        return Long.hashCode(this.actionTime) + (Integer.hashCode(this.newIndex) * 31 + this.newFirstVisibleIndex) * 31;
    }
}
