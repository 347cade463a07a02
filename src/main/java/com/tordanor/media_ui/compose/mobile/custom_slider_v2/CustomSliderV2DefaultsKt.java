/*
 * Holds the slider's size constants, set once at class load.
 */
package com.tordanor.media_ui.compose.mobile.custom_slider_v2;

import unnamed.StbVodComponentsKt;

public abstract class CustomSliderV2DefaultsKt {
    public static final float ThumbWidth;
    public static final long ThumbSize;
    public static final float ThumbDefaultElevation;
    public static final float ThumbPressedElevation;
    public static final float TrackHeight;

    static {
        ThumbWidth = 12.0F;
        // Both sides come from ThumbWidth, so changing it resizes the thumb square.
        ThumbSize = StbVodComponentsKt.DpSize_YgX7TsA(ThumbWidth, ThumbWidth);
        ThumbDefaultElevation = 1;
        ThumbPressedElevation = 6;
        // TrackHeight copies ThumbPressedElevation (6), so editing that value also changes the
        // track height.
        TrackHeight = ThumbPressedElevation;
    }
}
