/*
 * Immutable set of eight float measurements for the program guide layout, with toString appending
 * .dp to each value the way Compose prints Dp sizes. Equality and hashing cover all eight fields,
 * so two instances built from identical measurements compare equal and hash alike. Adding or
 * removing a field means updating the constructor, hashCode, equals and toString together, or
 * equal objects could hash differently.
 */
package com.tordanor.android.epg_ui.presentation.program_guide;

import androidx.compose.ui.unit.Dp;

public final class ProgramGuideDimensionsNew {
    public final float twoHoursIntervalWidth;
    public final float timelineHeight;
    public final float channelWidth;
    public final float channelHeight;
    public final float currentTimeWidth;
    public final float totalTimeLineWidth;
    public final float defaultPaddingForChannelsAndPrograms;
    public final float specialForTimeLine;

    /**
     * Arguments arrive in field declaration order as raw floats, so any Dp must be unwrapped
     * before construction. Nothing is range-checked, so negative, zero or NaN sizes are stored
     * exactly as given.
     */
    public ProgramGuideDimensionsNew(float twoHoursIntervalWidth, float timelineHeight, float channelWidth,
            float channelHeight, float currentTimeWidth, float totalTimeLineWidth,
            float defaultPaddingForChannelsAndPrograms, float specialForTimeLine) {
        this.twoHoursIntervalWidth = twoHoursIntervalWidth;
        this.timelineHeight = timelineHeight;
        this.channelWidth = channelWidth;
        this.channelHeight = channelHeight;
        this.currentTimeWidth = currentTimeWidth;
        this.totalTimeLineWidth = totalTimeLineWidth;
        this.defaultPaddingForChannelsAndPrograms = defaultPaddingForChannelsAndPrograms;
        this.specialForTimeLine = specialForTimeLine;
    }

    @Override
    public int hashCode() {
        // The first field is multiplied by 31 here, and each later field is added after
        // multiplying the running total by 31 again, in declaration order. Int overflow simply
        // wraps, which is harmless for hashing.
        int floatToIntBits = Float.floatToIntBits(this.twoHoursIntervalWidth) * 31;
        int floatToIntBits2 = Float.floatToIntBits(this.timelineHeight);
        int floatToIntBits3 = Float.floatToIntBits(this.channelWidth);
        int floatToIntBits4 = Float.floatToIntBits(this.channelHeight);
        int floatToIntBits5 = Float.floatToIntBits(this.currentTimeWidth);
        int floatToIntBits6 = Float.floatToIntBits(this.totalTimeLineWidth);
        int floatToIntBits7 = Float.floatToIntBits(this.defaultPaddingForChannelsAndPrograms);
        int floatToIntBits8 = Float.floatToIntBits(this.specialForTimeLine);
        return ((((((floatToIntBits + floatToIntBits2) * 31 + floatToIntBits3) * 31 + floatToIntBits4) * 31 + floatToIntBits5) * 31 + floatToIntBits6) * 31 + floatToIntBits7) * 31 + floatToIntBits8;
    }

    @Override
    public String toString() {
        // Each value prints as the plain float followed by .dp, so a channelWidth of 120.0 appears
        // as channelWidth=120.0.dp.
        return "ProgramGuideDimensionsNew(twoHoursIntervalWidth=" + this.twoHoursIntervalWidth + ".dp" + ", timelineHeight=" + this.timelineHeight + ".dp" + ", channelWidth=" + this.channelWidth + ".dp" + ", channelHeight=" + this.channelHeight + ".dp" + ", currentTimeWidth=" + this.currentTimeWidth + ".dp" + ", totalTimeLineWidth=" + this.totalTimeLineWidth + ".dp" + ", defaultPaddingForChannelsAndPrograms=" + this.defaultPaddingForChannelsAndPrograms + ".dp" + ", specialForTimeLine=" + this.specialForTimeLine + ".dp" + ')';
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ProgramGuideDimensionsNew)) return false;
        ProgramGuideDimensionsNew programGuideDimensionsNew = (ProgramGuideDimensionsNew) obj;
        // Every field is compared with Float.compare, matching the floatToIntBits values used in
        // hashCode, and the first mismatch returns false.
        if (Float.compare(this.twoHoursIntervalWidth, programGuideDimensionsNew.twoHoursIntervalWidth) != 0) return false;
        if (Float.compare(this.timelineHeight, programGuideDimensionsNew.timelineHeight) != 0)
            return false;
        if (Float.compare(this.channelWidth, programGuideDimensionsNew.channelWidth) != 0)
            return false;
        if (Float.compare(this.channelHeight, programGuideDimensionsNew.channelHeight) != 0)
            return false;
        if (Float.compare(this.currentTimeWidth, programGuideDimensionsNew.currentTimeWidth) != 0)
            return false;
        if (Float.compare(this.totalTimeLineWidth, programGuideDimensionsNew.totalTimeLineWidth) != 0)
            return false;
        if (Float.compare(this.defaultPaddingForChannelsAndPrograms, programGuideDimensionsNew.defaultPaddingForChannelsAndPrograms) != 0)
            return false;
        if (Float.compare(this.specialForTimeLine, programGuideDimensionsNew.specialForTimeLine) != 0)
            return false;
        return true;
    }
}
