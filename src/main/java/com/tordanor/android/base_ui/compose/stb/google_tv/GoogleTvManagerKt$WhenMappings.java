/*
 * Builds a lookup table from each MediaStatisticsType ordinal to a case number from 1 to 5, for
 * switch statements over that enum. The array has one slot per enum constant, and any constant not
 * listed keeps the value 0.
 */
package com.tordanor.android.base_ui.compose.stb.google_tv;

import com.tordanor.android.base_core.domain.media.MediaStatisticsType;

public abstract class GoogleTvManagerKt$WhenMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[MediaStatisticsType.values().length];
        // Each assignment catches NoSuchFieldError, so a constant that is absent at runtime leaves
        // its slot at 0 instead of breaking class initialization.
        try {
            mapping[MediaStatisticsType.VOD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[MediaStatisticsType.TV.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[MediaStatisticsType.TvSHOW.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[MediaStatisticsType.LIVE_EVENT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[MediaStatisticsType.CATCHUP.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
