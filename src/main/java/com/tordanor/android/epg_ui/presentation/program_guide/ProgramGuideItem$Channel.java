/*
 * Guide item for a channel cell, identified only by an int index.
 */
package com.tordanor.android.epg_ui.presentation.program_guide;

public final class ProgramGuideItem$Channel implements ProgramGuideItem {
    public final int index;

    public ProgramGuideItem$Channel(int index) {
        this.index = index;
    }
}
