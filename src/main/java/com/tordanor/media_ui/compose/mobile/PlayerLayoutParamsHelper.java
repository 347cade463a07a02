/*
 * Builds a LayoutParams from height, widthPoint and value60: two ranges on either side of
 * widthPoint, each kept value60 away from it, plus a range inset 15% of height from both ends.
 */
package com.tordanor.media_ui.compose.mobile;

import kotlin.ranges.ClosedFloatRange;

public final class PlayerLayoutParamsHelper {
    public float height;
    public float widthPoint;
    public final float value60;
    public LayoutParams layoutParams;

    public PlayerLayoutParamsHelper(float value60) {
        this.value60 = value60;
        // Height and widthPoint are still 0 here; for example, value60 = 60 yields the empty
        // ranges 0..-60 and 60..0, and 0..0.
        layoutParams = formLayoutParams(height, widthPoint, value60);
    }

    public static LayoutParams formLayoutParams(float height, float widthPoint, float h60) {
        // For example, height 200, widthPoint 100 and h60 60 give margins 30, preloader 0..40,
        // replay10 160..200 and vod 30..170.
        float margins = 0.15F * height;
        ClosedFloatRange preloaderRange = new ClosedFloatRange(0.0F, widthPoint - h60);
        ClosedFloatRange replay10Range = new ClosedFloatRange(h60 + widthPoint, widthPoint * 2);
        ClosedFloatRange vodRange = new ClosedFloatRange(margins, height - margins);
        return new LayoutParams(replay10Range, preloaderRange, vodRange);
    }
}
