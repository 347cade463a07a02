package com.tordanor.media_ui.compose.stb.player_ui.top_controls

/**
 * This can be passed wherever an (Int) -> Int function is expected.
 */
class StbPlayerControlsTopNoOpFunction : (Int) -> Int {

    // Always yields zero, whatever the input.
    override fun invoke(value: Int): Int {
        return 0
    }
}
