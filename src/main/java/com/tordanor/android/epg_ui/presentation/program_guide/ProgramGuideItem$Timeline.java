/*
 * Guide item for the timeline, holding only the float x position where it starts.
 */
package com.tordanor.android.epg_ui.presentation.program_guide;

public final class ProgramGuideItem$Timeline implements ProgramGuideItem {
    public final float xStartValue;

    public ProgramGuideItem$Timeline(float xStartValue) {
        this.xStartValue = xStartValue;
    }
}
