/*
 * Immutable drawing settings made of two size flags and a background color stored as a raw long,
 * with value equality over all three fields.
 */
package com.tordanor.android.epg_ui.presentation.stb;

import androidx.compose.ui.graphics.Color;

import kotlin.ULong;

public final class DrawParams {
    public final boolean isMinSize;
    public final boolean isMicroSize;
    public final long bgColor;

    public DrawParams(boolean isMinSize, boolean isMicroSize, long bgColor) {
        this.isMinSize = isMinSize;
        this.isMicroSize = isMicroSize;
        this.bgColor = bgColor;
    }

    @Override
    public int hashCode() {
        // Each boolean hashes to 1231 or 1237, as Boolean.hashCode does, and the color uses
        // Long.hashCode. The three are combined with multiplier 31 in field order.
        return ((((((this.isMinSize ? 1231 : 1237) * 31) + (this.isMicroSize ? 1231 : 1237)) * 31) +
                Long.hashCode(this.bgColor)));
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof DrawParams)) return false;
        DrawParams drawParams = (DrawParams)obj;
        if (this.isMinSize != drawParams.isMinSize) return false;
        if (this.isMicroSize != drawParams.isMicroSize) return false;
        if (this.bgColor != drawParams.bgColor) return false;
        return true;
    }

    @Override
    public String toString() {
        // The color prints as unsigned hex of the raw long, so 0xFF00000000000000L appears as
        // ff00000000000000.
        return "DrawParams(isMinSize=" + this.isMinSize + ", isMicroSize=" + this.isMicroSize + ", bgColor=" + Long.toHexString(this.bgColor) + ')';
    }
}
