/*
 * Groups five border colors as packed Compose Color longs, with value-style equals, hashCode and
 * toString. All three methods read the fields in constructor order: primary, secondary,
 * opacityLight20, opacityLight10, constantLight. That order differs from the order in which the
 * fields are declared.
 */
package com.tordanor.android.base_ui.compose.stb;

import androidx.camera.core.impl.Config$_CC;
import androidx.camera.core.impl.UseCaseConfig$_CC;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.unit.Density$_CC;

import kotlin.ULong;

public final class Border {
    public final long constantLight;
    public final long opacityLight10;
    public final long opacityLight20;
    public final long primary;
    public final long secondary;

    /**
     * opacityLight20 comes before opacityLight10 here, so callers passing arguments by position
     * must follow this order and not the field list above. A swap compiles silently because every
     * parameter is a long.
     */
    public Border(long primary, long secondary, long opacityLight20, long opacityLight10, long constantLight) {
        this.primary = primary;
        this.secondary = secondary;
        this.opacityLight20 = opacityLight20;
        this.opacityLight10 = opacityLight10;
        this.constantLight = constantLight;
    }

    @Override
    public final int hashCode() {
        // Triggers Color class initialization
        int colorInit = Color.$r8$clinit;
        // primary's ULong hash times 31 seeds the innermost call, and secondary, opacityLight20
        // and opacityLight10 wrap it in turn with 31. constantLight's hash is added last, outside
        // the chain.
        return ULong.hashCode_impl(this.constantLight) + UseCaseConfig$_CC.m(this.opacityLight10, UseCaseConfig$_CC.m(this.opacityLight20, UseCaseConfig$_CC.m(this.secondary, ULong.hashCode_impl(this.primary) * 31, 31), 31), 31);
    }

    @Override
    public final String toString() {
        String primaryText = Color.toString_impl(this.primary);
        String secondaryText = Color.toString_impl(this.secondary);
        String opacityLight20Text = Color.toString_impl(this.opacityLight20);
        String opacityLight10Text = Color.toString_impl(this.opacityLight10);
        String constantLightText = Color.toString_impl(this.constantLight);
        StringBuilder builder = UseCaseConfig$_CC.m("Border(primary=", primaryText, ", secondary=", secondaryText, ", opacityLight20=");
        Density$_CC.m(builder, opacityLight20Text, ", opacityLight10=", opacityLight10Text, ", constantLight=");
        return Config$_CC.m(builder, constantLightText, ")");
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Border)) {
            return false;
        }
        Border border = (Border) obj;
        // Each pair is compared with Color.equals_impl0, stopping at the first mismatch. These are
        // the same five fields that hashCode reads, which keeps equals and hashCode consistent.
        return Color.equals_impl0(this.primary, border.primary) && Color.equals_impl0(this.secondary, border.secondary) && Color.equals_impl0(this.opacityLight20, border.opacityLight20) && Color.equals_impl0(this.opacityLight10, border.opacityLight10) && Color.equals_impl0(this.constantLight, border.constantLight);
    }
}
