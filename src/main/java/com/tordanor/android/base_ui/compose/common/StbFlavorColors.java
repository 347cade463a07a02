/*
 * Interface exposing a whole color palette through eight getters: accent, additional, background,
 * border, surface and text-and-icon groups, plus extended colors and static gradients. It has no
 * defaults, so each implementation must supply every group.
 */
package com.tordanor.android.base_ui.compose.common;

import com.tordanor.android.base_ui.compose.mobile.components.colors.AdditionalColors;
import com.tordanor.android.base_ui.compose.mobile.components.colors.StaticGradients;
import com.tordanor.android.base_ui.compose.stb.Accent;
import com.tordanor.android.base_ui.compose.stb.Additional;
import com.tordanor.android.base_ui.compose.stb.Background;
import com.tordanor.android.base_ui.compose.stb.Border;
import com.tordanor.android.base_ui.compose.stb.Surface;
import com.tordanor.android.base_ui.compose.stb.TextAndIcons;

public interface StbFlavorColors {
    Accent getAccent();

    Additional getAdditional();

    Background getBackground();

    Border getBorder();

    AdditionalColors getExtendedColors();

    StaticGradients getGradients();

    Surface getSurface();

    TextAndIcons getTextAndIcons();
}
