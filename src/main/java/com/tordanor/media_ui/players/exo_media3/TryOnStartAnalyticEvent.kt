package com.tordanor.media_ui.players.exo_media3

import com.tordanor.android.base_core.TimerStates
import com.tordanor.android.base_core.qa.SPlog

/**
 * Runs when the start timer of a new item ends. If the initial play event could not be sent at
 * prepare time, the next start of playback sends it; an item not playing by then reports its failed start
 * with the player's error code.
 */
class TryOnStartAnalyticEvent(
    private val playerStateHelper: PlayerStateHelper,
    private val isInitialEventSent: Boolean,
    private val errorCode: String,
) : TimerStates {
    override fun onTick(millisUntilFinished: Long) {}

    override fun onEnd() {
        if (!isInitialEventSent) {
            SPlog.d("Analytics", "initial play event pending, error $errorCode")
            playerStateHelper.isInitialAnalyticsEventNeeded = true
            if (playerStateHelper.playerStateFlow.value.isPlaying) {
                playerStateHelper.onStartEndAnalyticsEvent(true)
            } else {
                playerStateHelper.onPlayerStartAnalyticEvent(false, errorCode.takeIf { it != "null" }.orEmpty())
            }
        }
    }
}
