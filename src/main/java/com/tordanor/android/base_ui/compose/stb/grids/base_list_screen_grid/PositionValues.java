/*
 * Immutable pair of a height and a flag saying whether the item should be shown. Both fields take
 * part in equality, hashing and toString.
 */
package com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid;

public final class PositionValues {
    public final int height;
    public final boolean isNeedShow;

    public PositionValues(int height, boolean isNeedShow) {
        this.height = height;
        this.isNeedShow = isNeedShow;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PositionValues)) {
            return false;
        }
        PositionValues positionValues = (PositionValues) other;
        return this.height == positionValues.height && this.isNeedShow == positionValues.isNeedShow;
    }

    public final int hashCode() {
        // The hash is computed as 31 * height plus 1231 for true or 1237 for false, so height 10
        // with the flag true gives 310 + 1231 = 1541.
        return Boolean.hashCode(this.isNeedShow) + (Integer.hashCode(this.height) * 31);
    }

    public final String toString() {
        return "PositionValues(height=" + this.height + ", isNeedShow=" + this.isNeedShow + ")";
    }
}
