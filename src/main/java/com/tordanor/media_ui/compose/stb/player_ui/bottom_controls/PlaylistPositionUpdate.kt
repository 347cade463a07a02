package com.tordanor.media_ui.compose.stb.player_ui.bottom_controls

import androidx.compose.animation.core.tween

internal class PlaylistPositionUpdate(
    private val provider: StbPlayerControlsBottomParamsProvider
) {
    suspend fun run() {
        val paramsValues = provider.paramsValues
        val isPlaylistCanPlaced = provider.isPlaylistCanPlaced
        when {
            //if playlist showing, as expanded with higher Y
            paramsValues.isPlaylist -> {
                if (!isPlaylistCanPlaced.value) isPlaylistCanPlaced.value = true

                val extraTarget = -provider.targetPlaylistYAboveBottom.toFloat()
                // Height plus 15%, above the offset: offset 40 and height 200 give -40 - 230 =
                // -270.
                provider.playlistY.animateTo(
                    extraTarget - (provider.playlistHeight + 0.15f * provider.playlistHeight),
                    tween(150)
                )
            }
            //if playlist showing, as compact - with higher Y, less than if expanded
            paramsValues.isPlaylistEnabled -> {
                if (!isPlaylistCanPlaced.value) isPlaylistCanPlaced.value = true

                // Compact placement uses the single offset, e.g. 40 gives -40.
                val extraTarget = -provider.targetPlaylistYAboveBottom.toFloat()
                provider.playlistY.animateTo(extraTarget, tween(150))
            }
            else -> {
                // isPlaylistCanPlaced stays true here; only the Y offset resets.
                provider.playlistY.animateTo(
                    0f, tween(150), block = CustomBottomControlsImplCallback(provider, 5)
                )
            }
        }
    }
}
