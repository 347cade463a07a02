package com.tordanor.android.base_ui.compose.stb.keyboard

/**
 * The layouts of the STB on-screen keyboard: the full one, digits only, and the one for profile
 * names.
 */
enum class KeyboardType {
    FULL,
    NUMS,
    PROFILE,
}
