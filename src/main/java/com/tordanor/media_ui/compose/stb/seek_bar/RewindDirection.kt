package com.tordanor.media_ui.compose.stb.seek_bar

/**
 * Which way the STB seek bar moves; Left, None and Right are the shared singletons of its kinds.
 */
abstract class RewindDirection {
    companion object {
        val Left: RewindDirection get() = `RewindDirection$Left`.INSTANCE
        val None: RewindDirection get() = `RewindDirection$None`.INSTANCE
        val Right: RewindDirection get() = `RewindDirection$Right`.INSTANCE
    }
}
