package com.tordanor.android.base_ui.compose.stb.keyboard

/**
 * The side a key press moves the focus to.
 */
enum class JumpFocus {
    LEFT,
    RIGHT,
}
