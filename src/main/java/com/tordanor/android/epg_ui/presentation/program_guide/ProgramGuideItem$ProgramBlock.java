/*
 * Guide item for a program block, holding an int vertical index and a float horizontal start
 * coordinate.
 */
package com.tordanor.android.epg_ui.presentation.program_guide;

public final class ProgramGuideItem$ProgramBlock implements ProgramGuideItem {
    public final int verticalIndex;
    public final float startX;

    public ProgramGuideItem$ProgramBlock(int verticalIndex, float startX) {
        this.verticalIndex = verticalIndex;
        this.startX = startX;
    }
}
