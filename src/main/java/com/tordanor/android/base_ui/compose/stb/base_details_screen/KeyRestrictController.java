/*
 * Holds a single mutable timestamp of the last key press and has no logic of its own.
 */
package com.tordanor.android.base_ui.compose.stb.base_details_screen;

public final class KeyRestrictController {
    public long lastKeyTimePressed;
}
