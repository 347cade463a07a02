/*
 * Immutable value holding two floats and a long timestamp, with equality, hashing and text output
 * all derived from those three fields.
 */
package com.tordanor.android.epg_ui.presentation.mobile;

public final class CurrentTimeTranslationHelper {
    public final float total;
    public final float diff;
    public final long time;

    public CurrentTimeTranslationHelper(float total, float diff, long time) {
        this.total = total;
        this.diff = diff;
        this.time = time;
    }

    @Override
    public int hashCode() {
        // The running hash starts from total times 31, adds diff, multiplies by 31 again, then
        // adds the long folded to an int by XOR of its high and low 32-bit halves, as
        // Long.hashCode does.
        int floatToIntBits = Float.floatToIntBits(this.total) * 31;
        int floatToIntBits2 = Float.floatToIntBits(this.diff);
        long time = this.time;
        return ((floatToIntBits2 + floatToIntBits) * 31) + ((int) (time ^ (time >>> 32)));
    }

    @Override
    public String toString() {
        return "CurrentTimeTranslationHelper(total=" + this.total + ", diff=" + this.diff + ", time=" + this.time + ')';
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof CurrentTimeTranslationHelper)) return false;
        CurrentTimeTranslationHelper currentTimeTranslationHelper = (CurrentTimeTranslationHelper) obj;
        // Float.compare is used rather than ==, so NaN equals NaN and 0.0 differs from -0.0, which
        // agrees with the bit-based hashCode.
        if (Float.compare(this.total, currentTimeTranslationHelper.total) != 0) return false;
        if (Float.compare(this.diff, currentTimeTranslationHelper.diff) != 0) return false;
        return this.time == currentTimeTranslationHelper.time;
    }
}
