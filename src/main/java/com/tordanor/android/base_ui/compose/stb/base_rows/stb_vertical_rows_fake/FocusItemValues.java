/*
 * Immutable record of one focusable item. It holds the item's own id, the ids that focus moves to
 * in each of the four directions, and whether the item takes focus by default. equals, hashCode
 * and toString all cover the six fields in the same order.
 */
package com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake;


public final class FocusItemValues {
    public final int id;
    public final int rightFocusId;
    public final int leftFocusId;
    public final int topFocusId;
    public final int bottomFocusId;
    public final boolean isDefaultFocused;

    public FocusItemValues(int id, int rightFocusId, int leftFocusId, int topFocusId, int bottomFocusId, boolean isDefaultFocused) {
        this.id = id;
        this.rightFocusId = rightFocusId;
        this.leftFocusId = leftFocusId;
        this.topFocusId = topFocusId;
        this.bottomFocusId = bottomFocusId;
        this.isDefaultFocused = isDefaultFocused;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("FocusItemValues(id=");
        sb.append(this.id);
        sb.append(", rightFocusId=");
        sb.append(this.rightFocusId);
        sb.append(", leftFocusId=");
        sb.append(this.leftFocusId);
        sb.append(", topFocusId=");
        sb.append(this.topFocusId);
        sb.append(", bottomFocusId=");
        sb.append(this.bottomFocusId);
        sb.append(", isDefaultFocused=");
        return sb.append(this.isDefaultFocused).append(")").toString();
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FocusItemValues)) {
            return false;
        }
        FocusItemValues focusItemValues = (FocusItemValues) other;
        // Every field must match, including the default-focus flag, so two items with the same id
        // but different neighbours are not equal.
        return this.id == focusItemValues.id && this.rightFocusId == focusItemValues.rightFocusId && this.leftFocusId == focusItemValues.leftFocusId && this.topFocusId == focusItemValues.topFocusId && this.bottomFocusId == focusItemValues.bottomFocusId && this.isDefaultFocused == focusItemValues.isDefaultFocused;
    }

    public final int hashCode() {
        // Each int is folded in as h * 31 + next, starting from id, and then Boolean.hashCode adds
        // 1231 for true or 1237 for false. With id 1, all other ids 0 and the flag false, the
        // result is 31^5 + 1237 = 28629151 + 1237 = 28630388. Large ids wrap silently in int
        // arithmetic.
        return Boolean.hashCode(this.isDefaultFocused) + ((((this.id * 31 + this.rightFocusId) * 31 + this.leftFocusId) * 31 + this.topFocusId) * 31 + this.bottomFocusId) * 31;
    }
}
