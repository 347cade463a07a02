/*
 * Bundles eleven surface colors as packed Compose Color longs: four dark shades, a constant light,
 * three light opacities and three dark opacities. equals, hashCode and toString each walk all
 * eleven fields in constructor order, so equal instances hash alike and print identically. Every
 * field is final and set once by the constructor.
 */
package com.tordanor.android.base_ui.compose.stb;

import androidx.camera.core.impl.Config$_CC;
import androidx.camera.core.impl.UseCaseConfig$_CC;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.unit.Density$_CC;

import kotlin.ULong;

public final class Surface {
    public final long constantLight;
    public final long dark;
    public final long dark1;
    public final long dark2;
    public final long dark3;
    public final long opacityDark50;
    public final long opacityDark60;
    public final long opacityDark80;
    public final long opacityLight10;
    public final long opacityLight20;
    public final long opacityLight60;

    /**
     * All eleven parameters are longs stored by position. The dark opacities arrive as 60, 80 and
     * then 50, not in ascending order. A caller passing them in ascending order would store the 50
     * value in opacityDark60 without any compile error.
     */
    public Surface(long dark, long dark1, long dark2, long dark3, long constantLight, long opacityLight10, long opacityLight20, long opacityLight60, long opacityDark60, long opacityDark80, long opacityDark50) {
        this.dark = dark;
        this.dark1 = dark1;
        this.dark2 = dark2;
        this.dark3 = dark3;
        this.constantLight = constantLight;
        this.opacityLight10 = opacityLight10;
        this.opacityLight20 = opacityLight20;
        this.opacityLight60 = opacityLight60;
        this.opacityDark60 = opacityDark60;
        this.opacityDark80 = opacityDark80;
        this.opacityDark50 = opacityDark50;
    }

    @Override
    public final int hashCode() {
        // Triggers Color class initialization
        int colorInit = Color.$r8$clinit;
        // dark's ULong hash times 31 is the innermost argument. dark1 through opacityDark80 each
        // wrap it in constructor order, one call per field, with 31. opacityDark50 is left out of
        // the chain and its hash is added on the next line.
        int m = UseCaseConfig$_CC.m(this.opacityDark80, UseCaseConfig$_CC.m(this.opacityDark60, UseCaseConfig$_CC.m(this.opacityLight60, UseCaseConfig$_CC.m(this.opacityLight20, UseCaseConfig$_CC.m(this.opacityLight10, UseCaseConfig$_CC.m(this.constantLight, UseCaseConfig$_CC.m(this.dark3, UseCaseConfig$_CC.m(this.dark2, UseCaseConfig$_CC.m(this.dark1, ULong.hashCode_impl(this.dark) * 31, 31), 31), 31), 31), 31), 31), 31), 31), 31);
        return ULong.hashCode_impl(this.opacityDark50) + m;
    }

    @Override
    public final String toString() {
        String darkText = Color.toString_impl(this.dark);
        String dark1Text = Color.toString_impl(this.dark1);
        String dark2Text = Color.toString_impl(this.dark2);
        String dark3Text = Color.toString_impl(this.dark3);
        String constantLightText = Color.toString_impl(this.constantLight);
        String opacityLight10Text = Color.toString_impl(this.opacityLight10);
        String opacityLight20Text = Color.toString_impl(this.opacityLight20);
        String opacityLight60Text = Color.toString_impl(this.opacityLight60);
        String opacityDark60Text = Color.toString_impl(this.opacityDark60);
        String opacityDark80Text = Color.toString_impl(this.opacityDark80);
        String opacityDark50Text = Color.toString_impl(this.opacityDark50);
        // The label literals follow constructor order, so opacityDark50 prints after
        // opacityDark80. Any added field needs its label in this chain as well as entries in
        // equals and hashCode.
        StringBuilder builder = UseCaseConfig$_CC.m("Surface(dark=", darkText, ", dark1=", dark1Text, ", dark2=");
        Density$_CC.m(builder, dark2Text, ", dark3=", dark3Text, ", constantLight=");
        Density$_CC.m(builder, constantLightText, ", opacityLight10=", opacityLight10Text, ", opacityLight20=");
        Density$_CC.m(builder, opacityLight20Text, ", opacityLight60=", opacityLight60Text, ", opacityDark60=");
        Density$_CC.m(builder, opacityDark60Text, ", opacityDark80=", opacityDark80Text, ", opacityDark50=");
        return Config$_CC.m(builder, opacityDark50Text, ")");
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Surface)) {
            return false;
        }
        Surface surface = (Surface) obj;
        // All eleven colors must match through Color.equals_impl0, and the && chain stops at the
        // first differing field. A null argument or one of another type has already been rejected
        // above.
        return Color.equals_impl0(this.dark, surface.dark) && Color.equals_impl0(this.dark1, surface.dark1) && Color.equals_impl0(this.dark2, surface.dark2) && Color.equals_impl0(this.dark3, surface.dark3) && Color.equals_impl0(this.constantLight, surface.constantLight) && Color.equals_impl0(this.opacityLight10, surface.opacityLight10) && Color.equals_impl0(this.opacityLight20, surface.opacityLight20) && Color.equals_impl0(this.opacityLight60, surface.opacityLight60) && Color.equals_impl0(this.opacityDark60, surface.opacityDark60) && Color.equals_impl0(this.opacityDark80, surface.opacityDark80) && Color.equals_impl0(this.opacityDark50, surface.opacityDark50);
    }
}
