/*
 * Holds four immutable position flags with value semantics: equals, hashCode and toString each
 * cover all four fields, so instances with the same flags are interchangeable, for example as map
 * keys.
 */
package com.tordanor.media_ui.compose.mobile;

public final class ItemPositionParams {
    public final boolean isLast;
    public final boolean isFirst;
    public final boolean isCircleType;
    public final boolean isPaid;

    public ItemPositionParams(boolean isLast, boolean isFirst, boolean isCircleType, boolean isPaid) {
        this.isLast = isLast;
        this.isFirst = isFirst;
        this.isCircleType = isCircleType;
        this.isPaid = isPaid;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ItemPositionParams)) {
            return false;
        }
        ItemPositionParams params = (ItemPositionParams) other;
        // Fields are compared in declaration order, and the first mismatch returns false.
        if (isLast != params.isLast) {
            return false;
        }
        if (isFirst != params.isFirst) {
            return false;
        }
        if (isCircleType != params.isCircleType) {
            return false;
        }
        return isPaid == params.isPaid;
    }

    @Override
    public final int hashCode() {
        // Folds the Boolean hash values (1231 for true, 1237 for false) with multiplier 31 in
        // field order; for example, all false gives ((1237*31+1237)*31+1237)*31+1237 = 38079808.
        return (((isLast ? 1231 : 1237) * 31 + (isFirst ? 1231 : 1237)) * 31 + (isCircleType ? 1231 : 1237)) * 31
                + (isPaid ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return "ItemPositionParams(isLast=" + isLast + ", isFirst=" + isFirst + ", isCircleType=" + isCircleType
                + ", isPaid=" + isPaid + ")";
    }
}
