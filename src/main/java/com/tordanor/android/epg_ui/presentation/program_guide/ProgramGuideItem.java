/*
 * Empty marker interface implemented by the channel, current time, block, timeline and corner
 * items.
 */
package com.tordanor.android.epg_ui.presentation.program_guide;

public interface ProgramGuideItem {
}
