/*
 * Holds five text and icon colors as packed Compose Color longs: primary, secondary, tertiary,
 * constantLight and constantDark. Its value-style equals, hashCode and toString all read the
 * fields in that order. Only primary and secondary have accessor methods, and the rest are read
 * through their public final fields.
 */
package com.tordanor.android.base_ui.compose.stb;

import androidx.camera.core.impl.Config$_CC;
import androidx.camera.core.impl.UseCaseConfig$_CC;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.unit.Density$_CC;

import kotlin.ULong;

public final class TextAndIcons {
    public final long constantDark;
    public final long constantLight;
    public final long primary;
    public final long secondary;
    public final long tertiary;

    /**
     * All five parameters are longs stored by position, so a swapped argument compiles and stores
     * the wrong color.
     */
    public TextAndIcons(long primary, long secondary, long tertiary, long constantLight, long constantDark) {
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.constantLight = constantLight;
        this.constantDark = constantDark;
    }

    /**
     * Returns the raw packed Color long unchanged, and the secondary getter below does the same
     * for its field.
     */
    public final long getPrimary_0d7_KjU() {
        return this.primary;
    }

    public final long getSecondary_0d7_KjU() {
        return this.secondary;
    }

    @Override
    public final int hashCode() {
        // Triggers Color class initialization
        int colorInit = Color.$r8$clinit;
        // primary's ULong hash times 31 seeds the chain, and secondary, tertiary and constantLight
        // each wrap it with 31. constantDark's hash is added outside the chain at the end.
        return ULong.hashCode_impl(this.constantDark) + UseCaseConfig$_CC.m(this.constantLight, UseCaseConfig$_CC.m(this.tertiary, UseCaseConfig$_CC.m(this.secondary, ULong.hashCode_impl(this.primary) * 31, 31), 31), 31);
    }

    @Override
    public final String toString() {
        String primaryText = Color.toString_impl(this.primary);
        String secondaryText = Color.toString_impl(this.secondary);
        String tertiaryText = Color.toString_impl(this.tertiary);
        String constantLightText = Color.toString_impl(this.constantLight);
        String constantDarkText = Color.toString_impl(this.constantDark);
        StringBuilder builder = UseCaseConfig$_CC.m("TextAndIcons(primary=", primaryText, ", secondary=", secondaryText, ", tertiary=");
        Density$_CC.m(builder, tertiaryText, ", constantLight=", constantLightText, ", constantDark=");
        return Config$_CC.m(builder, constantDarkText, ")");
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TextAndIcons)) {
            return false;
        }
        TextAndIcons textAndIcons = (TextAndIcons) obj;
        // Fields are compared in the same order that hashCode uses them, and evaluation stops at
        // the first mismatch.
        return Color.equals_impl0(this.primary, textAndIcons.primary) && Color.equals_impl0(this.secondary, textAndIcons.secondary) && Color.equals_impl0(this.tertiary, textAndIcons.tertiary) && Color.equals_impl0(this.constantLight, textAndIcons.constantLight) && Color.equals_impl0(this.constantDark, textAndIcons.constantDark);
    }
}
