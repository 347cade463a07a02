/*
 * Program guide specialisation of MinaBoxPositionProvider that adds no members of its own.
 */
package com.tordanor.android.epg_ui.presentation.program_guide;

import com.tordanor.android.base_ui.compose.minabox.MinaBoxPositionProvider;

public interface ProgramGuidePositionProvider extends MinaBoxPositionProvider {
}
