package com.tordanor.media_ui

import androidx.compose.runtime.MonotonicFrameClock
import com.tordanor.media_ui.compose.stb.player_ui.bottom_controls.BottomControlsParams
import com.tordanor.media_ui.compose.stb.player_ui.bottom_controls.StbPlayerControlsBottomParamsProvider
import com.tordanor.media_ui.compose.stb.player_ui.bottom_controls.UpdateYPositionsAction
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The STB player's playlist and bottom controls, placed as the remote opens and closes the playlist. */
class StbPlayerPlaylistTest {
    /** A display whose frames come 16 ms apart, as fast as the animations ask for them. */
    private class Frames : MonotonicFrameClock {
        private var time = 0L
        override suspend fun <R> withFrameNanos(onFrame: (Long) -> R): R = onFrame(16_000_000L * ++time)
    }

    @Test
    fun openPlaylistLiftsItselfAndHidesTheControlsWhichComeBackWhenTheControlsAreCalled() = runBlocking(Frames()) {
        val provider = StbPlayerControlsBottomParamsProvider(this).apply {
            controlsHeight = 80
            controlsBottomPadding = 20
            targetPlaylistYAboveBottom = 40
            playlistHeight = 200
        }

        provider.paramsValues = BottomControlsParams(true, false, true)
        UpdateYPositionsAction(provider).run(this)
        // Above its offset by its height and 15 % more; the controls make way at once.
        assertEquals(-270f, provider.playlistY.value)
        assertEquals(0f, provider.controlsAlpha.value)
        assertFalse(provider.isControlsCanPlaced.value)

        provider.paramsValues = BottomControlsParams(false, true, false)
        UpdateYPositionsAction(provider).run(this)
        yield()
        assertEquals(-100f, provider.controlsY.value)
        assertEquals(1f, provider.controlsAlpha.value)
        assertTrue(provider.isControlsCanPlaced.value)
        assertEquals(0f, provider.playlistY.value)
        assertTrue(provider.isPlaylistCanPlaced.value)
    }
}
