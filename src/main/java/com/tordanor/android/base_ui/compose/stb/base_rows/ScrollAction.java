/*
 * Base for row scroll steps. It stores the action time and requires each subtype to report the new
 * selected index and the first visible index.
 */
package com.tordanor.android.base_ui.compose.stb.base_rows;

public abstract class ScrollAction {
    public final long actionTime;

    public ScrollAction(long actionTime) {
        this.actionTime = actionTime;
    }

    public long getActionTime() {
        return actionTime;
    }

    public abstract int getNewFirstVisibleIndex();

    public abstract int getNewIndex();
}
