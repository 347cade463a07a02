/*
 * Single-method interface mapping an item index, alignment, bounds and viewport size to an offset
 * returned as a long.
 */
package com.tordanor.android.base_ui.compose.minabox;

import androidx.compose.ui.Alignment;

public interface MinaBoxPositionProvider {
    long getOffset_FU8_E2g(int index, Alignment alignment, float x, float y, float width, float height, float viewportWidth, float viewportHeight);
}
