/*
 * Holds seven colors as packed Compose Color longs and gives the group value semantics. The
 * constructor sets each final field once. hashCode, equals and toString all read the same seven
 * fields in the same order: yellow, red, red2, red3, green, green2, green3. Because equals
 * compares exactly the fields that hashCode uses, two instances that compare equal also hash
 * alike.
 */
package com.tordanor.android.base_ui.compose.stb;

import androidx.camera.core.impl.Config$_CC;
import androidx.camera.core.impl.UseCaseConfig$_CC;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.unit.Density$_CC;

import kotlin.ULong;

public final class Additional {
    public final long yellow;
    public final long red;
    public final long red2;
    public final long red3;
    public final long green;
    public final long green2;
    public final long green3;

    /**
     * Arguments are stored by position, and all seven are longs. Swapping two at a call site still
     * compiles but stores the wrong color in each field.
     */
    public Additional(long yellow, long red, long red2, long red3, long green, long green2, long green3) {
        this.yellow = yellow;
        this.red = red;
        this.red2 = red2;
        this.red3 = red3;
        this.green = green;
        this.green2 = green2;
        this.green3 = green3;
    }

    @Override
    public final int hashCode() {
        // Triggers Color class initialization
        int colorInit = Color.$r8$clinit;
        // yellow's ULong hash times 31 is the innermost argument, and red through green2 each wrap
        // it with 31 in field order. green3's hash stays outside the chain and is added on the
        // next line.
        int m = UseCaseConfig$_CC.m(this.green2, UseCaseConfig$_CC.m(this.green, UseCaseConfig$_CC.m(this.red3, UseCaseConfig$_CC.m(this.red2, UseCaseConfig$_CC.m(this.red, ULong.hashCode_impl(this.yellow) * 31, 31), 31), 31), 31), 31);
        return ULong.hashCode_impl(this.green3) + m;
    }

    @Override
    public final String toString() {
        String yellowText = Color.toString_impl(this.yellow);
        String redText = Color.toString_impl(this.red);
        String red2Text = Color.toString_impl(this.red2);
        String red3Text = Color.toString_impl(this.red3);
        String greenText = Color.toString_impl(this.green);
        String green2Text = Color.toString_impl(this.green2);
        String green3Text = Color.toString_impl(this.green3);
        StringBuilder builder = UseCaseConfig$_CC.m("Additional(yellow=", yellowText, ", red=", redText, ", red2=");
        Density$_CC.m(builder, red2Text, ", red3=", red3Text, ", green=");
        Density$_CC.m(builder, greenText, ", green2=", green2Text, ", green3=");
        return Config$_CC.m(builder, green3Text, ")");
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // A null argument or an object of another type fails this test, so the cast below is
        // reached only for an Additional.
        if (!(obj instanceof Additional)) {
            return false;
        }
        Additional additional = (Additional) obj;
        // Each color pair is compared with Color.equals_impl0, and the && chain stops at the first
        // difference.
        return Color.equals_impl0(this.yellow, additional.yellow) && Color.equals_impl0(this.red, additional.red) && Color.equals_impl0(this.red2, additional.red2) && Color.equals_impl0(this.red3, additional.red3) && Color.equals_impl0(this.green, additional.green) && Color.equals_impl0(this.green2, additional.green2) && Color.equals_impl0(this.green3, additional.green3);
    }
}
