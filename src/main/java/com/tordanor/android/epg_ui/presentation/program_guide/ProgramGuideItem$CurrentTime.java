/*
 * Guide item marking the current time, carrying one float hour value.
 */
package com.tordanor.android.epg_ui.presentation.program_guide;

public final class ProgramGuideItem$CurrentTime implements ProgramGuideItem {
    public final float hour;

    public ProgramGuideItem$CurrentTime(float hour) {
        this.hour = hour;
    }
}
