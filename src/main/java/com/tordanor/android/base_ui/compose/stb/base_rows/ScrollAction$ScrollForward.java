/*
 * Records one forward scroll step in a row with the same three values as the backward step: the
 * target index, the first visible index and the action time.
 */
package com.tordanor.android.base_ui.compose.stb.base_rows;

import androidx.camera.core.impl.Config$_CC;

public final class ScrollAction$ScrollForward extends ScrollAction {
    public final int newIndex;
    public final int newFirstVisibleIndex;
    public final long actionTime;

    public ScrollAction$ScrollForward(int newIndex, int newFirstVisibleIndex, long actionTime) {
        // The action time is stored twice, in the base and here, and this constructor always gives
        // both the same value.
        super(actionTime);
        this.newIndex = newIndex;
        this.newFirstVisibleIndex = newFirstVisibleIndex;
        this.actionTime = actionTime;
    }

    public final String toString() {
        return Config$_CC.m(new StringBuilder("ScrollForward(newIndex=").append(this.newIndex).append(", newFirstVisibleIndex=").append(this.newFirstVisibleIndex).append(", actionTime="), this.actionTime, ")");
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // A backward step with identical numbers is never equal to this one, because the type
        // check runs before any field is compared.
        if (!(other instanceof ScrollAction$ScrollForward)) {
            return false;
        }
        ScrollAction$ScrollForward scrollForward = (ScrollAction$ScrollForward) other;
        return this.newIndex == scrollForward.newIndex && this.newFirstVisibleIndex == scrollForward.newFirstVisibleIndex && this.actionTime == scrollForward.actionTime;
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
     * The formula matches the backward step's, so the two types can share a hash code for equal
     * values while equals still tells them apart; newIndex 0, newFirstVisibleIndex 0 and
     * actionTime 7 give 7.
     */
    public final int hashCode() {
        return Long.hashCode(this.actionTime) + (Integer.hashCode(this.newIndex) * 31 + this.newFirstVisibleIndex) * 31;
    }
}
