/*
 * Immutable holder for ten color longs with value equality, hashing and a readable string. The
 * constructor stores each argument in the field of the same name, and equals, hashCode and
 * toString each go through the fields in the same order, color first, then color2 through color10.
 * Two instances are equal only when all ten color pairs match under Color.equals_impl0, so adding
 * or removing a field means updating all three methods together.
 */
package com.tordanor.android.base_ui.compose.mobile.components.colors;

import androidx.camera.core.impl.UseCaseConfig$_CC;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.unit.Density$_CC;
import androidx.media3.session.MediaSession$Callback$_CC;

import kotlin.ULong;

public final class AdditionalColors {
    /**
     * The fields are declared out of numeric order, but every method below handles them from color
     * through color10.
     */
    public final long color10;
    public final long color2;
    public final long color3;
    public final long color4;
    public final long color5;
    public final long color6;
    public final long color7;
    public final long color8;
    public final long color9;
    public final long color;

    /**
     * All ten parameters share the long type, so swapped arguments still compile; the order of the
     * arguments alone decides which field gets which color.
     */
    public AdditionalColors(long color, long color2, long color3, long color4, long color5, long color6, long color7, long color8, long color9, long color10) {
        this.color = color;
        this.color2 = color2;
        this.color3 = color3;
        this.color4 = color4;
        this.color5 = color5;
        this.color6 = color6;
        this.color7 = color7;
        this.color8 = color8;
        this.color9 = color9;
        this.color10 = color10;
    }

    public final int hashCode() {
        // Seeds the hash with color's hash times 31, then passes each of color2 through color9 to
        // the helper together with the running result and 31; color10's hash is added last with no
        // further multiplier.
        int result = ULong.hashCode_impl(this.color) * 31;
        result = UseCaseConfig$_CC.m(this.color2, result, 31);
        result = UseCaseConfig$_CC.m(this.color3, result, 31);
        result = UseCaseConfig$_CC.m(this.color4, result, 31);
        result = UseCaseConfig$_CC.m(this.color5, result, 31);
        result = UseCaseConfig$_CC.m(this.color6, result, 31);
        result = UseCaseConfig$_CC.m(this.color7, result, 31);
        result = UseCaseConfig$_CC.m(this.color8, result, 31);
        result = UseCaseConfig$_CC.m(this.color9, result, 31);
        return ULong.hashCode_impl(this.color10) + result;
    }

    public final String toString() {
        // Each color is turned into text first; the labels passed to the helpers, in order, spell
        // out AdditionalColors(color=..., color2=..., ..., color10=...) with a closing parenthesis
        // at the end.
        String strColor_impl = Color.toString_impl(this.color);
        String strColor_impl2 = Color.toString_impl(this.color2);
        String strColor_impl3 = Color.toString_impl(this.color3);
        String strColor_impl4 = Color.toString_impl(this.color4);
        String strColor_impl5 = Color.toString_impl(this.color5);
        String strColor_impl6 = Color.toString_impl(this.color6);
        String strColor_impl7 = Color.toString_impl(this.color7);
        String strColor_impl8 = Color.toString_impl(this.color8);
        String strColor_impl9 = Color.toString_impl(this.color9);
        String strColor_impl10 = Color.toString_impl(this.color10);
        StringBuilder stringBuilderM = UseCaseConfig$_CC.m("AdditionalColors(color=", strColor_impl, ", color2=", strColor_impl2, ", color3=");
        Density$_CC.m(stringBuilderM, strColor_impl3, ", color4=", strColor_impl4, ", color5=");
        Density$_CC.m(stringBuilderM, strColor_impl5, ", color6=", strColor_impl6, ", color7=");
        Density$_CC.m(stringBuilderM, strColor_impl7, ", color8=", strColor_impl8, ", color9=");
        return MediaSession$Callback$_CC.m(stringBuilderM, strColor_impl9, ", color10=", strColor_impl10, ")");
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof also rejects null, so equals(null) returns false, and because the class is
        // final no subclass can break symmetry.
        if (!(obj instanceof AdditionalColors)) {
            return false;
        }
        AdditionalColors additionalColors = (AdditionalColors) obj;
        // Keep this chain and hashCode covering the same ten fields so that equal objects keep
        // equal hashes.
        return Color.equals_impl0(this.color, additionalColors.color) && Color.equals_impl0(this.color2, additionalColors.color2) && Color.equals_impl0(this.color3, additionalColors.color3) && Color.equals_impl0(this.color4, additionalColors.color4) && Color.equals_impl0(this.color5, additionalColors.color5) && Color.equals_impl0(this.color6, additionalColors.color6) && Color.equals_impl0(this.color7, additionalColors.color7) && Color.equals_impl0(this.color8, additionalColors.color8) && Color.equals_impl0(this.color9, additionalColors.color9) && Color.equals_impl0(this.color10, additionalColors.color10);
    }
}
