/*
 * Field-less guide item whose instances carry no data beyond their type.
 */
package com.tordanor.android.epg_ui.presentation.program_guide;

public final class ProgramGuideItem$TopCorner implements ProgramGuideItem {
}
