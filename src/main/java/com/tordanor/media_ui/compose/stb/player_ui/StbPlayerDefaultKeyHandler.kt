/*
 * Decides for each key event on the set-top-box player whether it is consumed (true) or left to
 * propagate (false), and performs the matching player action. The check runs in two passes. The
 * first covers the external hook, Up and Down, Back, Menu and the F5, F7 and F12 settings keys,
 * and returns at once if it consumed the event. Otherwise a second pass handles seeking and the
 * media transport keys. Whether an extended-state overlay is open changes the first pass but not
 * the second, and most actions fire only on KeyDown.
 */
package com.tordanor.media_ui.compose.stb.player_ui

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.entity.PlayerSettingsState
import com.tordanor.media_ui.compose.stb.ControlsHelper
import com.tordanor.media_ui.compose.stb.StbControlsState
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler

/**
 * Every collaborator is injected and no field changes between calls, so each result depends only
 * on the event and on the current values held by the controllers.
 */
class StbPlayerDefaultKeyHandler(
    private val extendedStateController: StbPLayerExtendedStateController,
    private val onExternalKeyEvents: (KeyEvent) -> Boolean,
    private val playerStateHandler: StbPlayerStateHandler,
    private val visibleControlHelper: ControlsHelper,
    private val progressRequester: FocusRequester,
    private val mainPlayerRequester: FocusRequester,
    private val backButtonKeyAction: (KeyEvent) -> Unit,
    private val barController: NavBarController,
    private val settingsRequester: FocusRequester,
) : Function1<KeyEvent, Boolean> {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        var handle: Boolean
        // Read fresh on every call; any state other than Disable means an overlay is open, which
        // onKeyHook records.
        val extendedState = extendedStateController.extendedState.value
        val onKeyHook = extendedState.state != PlayerExtendedState.Disable
        // The external callback gets the first say over every key; when it returns true no other
        // branch runs, Back included.
        if (onExternalKeyEvents(KeyEvent(keyEvent.nativeKeyEvent))) {
            handle = true
        } else if (keyEvent.key == Key.DirectionUp && !onKeyHook && playerStateHandler.currentTordanorMediaObject.mediaStatisticsType == MediaStatisticsType.TV) {
            // On a TV item with no overlay open, Up switches to the next item instead of moving
            // through the controls.
            if (keyEvent.type == KeyEventType.KeyDown) {
                // No switch happens while the controls are in Rewind state, and the key-up event
                // of Up is still consumed here, so it never reaches the controls helper.
                if (visibleControlHelper.controlsState.value != StbControlsState.Rewind) {
                    AnalyticsEngineProvider.analyticsEngine?.onEvent(AnalyticsEvent.SkipEvent)
                    playerStateHandler.doMediaAction(MediaAction.Next)
                }
            }
            handle = true
        } else if (keyEvent.key == Key.DirectionUp) {
            // Outside TV, or with an overlay open, Up is forwarded to the controls helper only on
            // KeyDown with no overlay, and it is never consumed, so focus navigation can still act
            // on it.
            if (keyEvent.type == KeyEventType.KeyDown && !onKeyHook) {
                visibleControlHelper.onKeyEventNew(keyEvent)
            }
            handle = false
        } else if (keyEvent.key == Key.DirectionDown && !onKeyHook && playerStateHandler.currentTordanorMediaObject.mediaStatisticsType == MediaStatisticsType.TV) {
            // Same switching for Down, selecting the previous item; unlike Up, only KeyDown is
            // consumed, and the key-up event falls to the second pass, where nothing matches, so
            // it returns false.
            if (keyEvent.type == KeyEventType.KeyDown) {
                if (visibleControlHelper.controlsState.value != StbControlsState.Rewind) {
                    AnalyticsEngineProvider.analyticsEngine?.onEvent(AnalyticsEvent.SkipEvent)
                    playerStateHandler.doMediaAction(MediaAction.Prev)
                }
                handle = true
            } else {
                handle = false
            }
        } else if (keyEvent.key == Key.DirectionDown) {
            if (keyEvent.type == KeyEventType.KeyDown && !onKeyHook) {
                visibleControlHelper.onKeyEventNew(keyEvent)
            }
            handle = false
        } else if (keyEvent.key == Key.Back) {
            if (keyEvent.type == KeyEventType.KeyDown) {
                if (onKeyHook) {
                    // Captured before onBack, because onBack changes the extended state while the
                    // closed state's prevRequester is still needed to decide where focus returns.
                    val prevState = extendedStateController.extendedState.value.state
                    extendedStateController.onBack()
                    try {
                        // Focus goes to the requester the closed state names, or to the progress
                        // bar when it names none; Compose's requestFocus throws when a requester
                        // is not attached, and then the main player Box takes focus instead.
                        prevState.prevRequester?.let {
                            it.requestFocus()
                        } ?: progressRequester.requestFocus()
                    } catch (e: Exception) {
                        mainPlayerRequester.requestFocus()
                    }
                } else {
                    // With no overlay open, Back goes to the caller's back action; once this
                    // branch is reached, both the down and the up events of Back return true.
                    backButtonKeyAction(KeyEvent(keyEvent.nativeKeyEvent))
                }
            }
            handle = true
        } else if (keyEvent.key == Key.Menu) {
            if (keyEvent.type == KeyEventType.KeyDown) {
                // Calls the nav bar controller with true and null on KeyDown; Menu is consumed on
                // every event type.
                barController.updateNavBarState(true, null)
            }
            handle = true
        } else if (keyEvent.key == Key.F7) {
            // F7 opens the subtitle settings when subtitles are available
            if (keyEvent.type == KeyEventType.KeyDown) {
                // A null subtitle list, null data or an empty list leaves the state unchanged, yet
                // F7 is still consumed.
                if (playerStateHandler.playerState.value.subList?.data.isNullOrEmpty().not()) {
                    extendedStateController
                        .updateExtendedState(
                            PlayerExtendedState.Settings(
                                settingsRequester,
                                PlayerSettingsState.Subs,
                            ),
                        )
                }
            }
            handle = true
        } else if (keyEvent.key == Key.F5) {
            // F5 opens the audio track settings when audio tracks are available
            if (keyEvent.type == KeyEventType.KeyDown) {
                // Same rule for audio tracks: nothing opens when there are none, but the key is
                // consumed.
                if (playerStateHandler.playerState.value.audioList?.data.isNullOrEmpty().not()) {
                    extendedStateController
                        .updateExtendedState(
                            PlayerExtendedState.Settings(
                                settingsRequester,
                                PlayerSettingsState.Audio,
                            ),
                        )
                }
            }
            handle = true
        } else if (keyEvent.key == Key.F12) {
            // F12 switches to the next audio track, wrapping around to the first one
            if (keyEvent.type == KeyEventType.KeyDown) {
                val audioList = playerStateHandler.playerState.value.audioList?.data
                if (audioList.isNullOrEmpty().not()) {
                    // indexOfFirst gives -1 when no track is selected. With three tracks: selected
                    // 0 gives 1, selected 1 gives 2, selected 2 (the last) wraps to 0, and none
                    // selected (-1) gives 0.
                    val selectedItemIndex = audioList!!.indexOfFirst { it.isSelected }
                    val targetIndexToSelect =
                        if (selectedItemIndex != audioList.lastIndex) selectedItemIndex + 1 else 0
                    val itemToSelect = audioList[targetIndexToSelect]
                    // A target track with an empty uniqueIndex is skipped and nothing is selected;
                    // the search does not move on to a later track.
                    if (itemToSelect.uniqueIndex.isNotEmpty()) {
                        playerStateHandler.doMediaAction(MediaAction.SelectAudioTrack(itemToSelect))
                    }
                }
            }
            handle = true
        } else {
            // Any other key, such as Left, Right or the media keys, is forwarded to the controls
            // helper for both its down and up events when no overlay is open, and then still goes
            // through the second pass.
            if (!onKeyHook) {
                visibleControlHelper.onKeyEventNew(keyEvent)
            }
            handle = false
        }
        // Only keys the first pass left unconsumed reach the seek and media handling below.
        if (handle) {
            return handle
        }
        // Right seeks only while the seek component holds focus; otherwise it returns false so
        // focus can move to another control.
        if (keyEvent.key == Key.DirectionRight) {
            if (playerStateHandler.isSeekComponentFocusActive) {
                // With seeking disabled, fast forward still runs unless the offset is exactly 0,
                // so a null or any non-zero offset lets it through. With seeking enabled it always
                // runs, and the full event of either type is passed on.
                if (!playerStateHandler.seekStateController.videoState.value.isSeekEnable) {
                    val offset = playerStateHandler.seekStateController.videoState.value.offset
                    if (offset == null || offset != 0L) {
                        playerStateHandler.seekStateController.doFastForward(keyEvent)
                    }
                } else {
                    playerStateHandler.seekStateController.doFastForward(keyEvent)
                }
                handle = true
            } else {
                handle = false
            }
        } else if (keyEvent.key == Key.MediaFastForward) {
            // The media fast forward and rewind keys use the same offset rule but need no seek
            // focus, and they are always consumed.
            if (!playerStateHandler.seekStateController.videoState.value.isSeekEnable) {
                val offset = playerStateHandler.seekStateController.videoState.value.offset
                if (offset == null || offset != 0L) {
                    playerStateHandler.seekStateController.doFastForward(keyEvent)
                }
            } else {
                playerStateHandler.seekStateController.doFastForward(keyEvent)
            }
            handle = true
        } else if (keyEvent.key == Key.MediaRewind) {
            if (!playerStateHandler.seekStateController.videoState.value.isSeekEnable) {
                val offset = playerStateHandler.seekStateController.videoState.value.offset
                if (offset == null || offset != 0L) {
                    playerStateHandler.seekStateController.doRewind(keyEvent)
                }
            } else {
                playerStateHandler.seekStateController.doRewind(keyEvent)
            }
            handle = true
        } else if (keyEvent.key == Key.MediaNext || keyEvent.key == Key.ChannelUp) {
            // These keys work on every item type, log a skip event and go through onMediaAction,
            // whereas the TV Up and Down branches above call doMediaAction.
            if (keyEvent.type == KeyEventType.KeyDown) {
                AnalyticsEngineProvider.analyticsEngine?.onEvent(AnalyticsEvent.SkipEvent)
                playerStateHandler.onMediaAction(MediaAction.Next)
            }
            handle = true
        } else if (keyEvent.key == Key.MediaPrevious || keyEvent.key == Key.ChannelDown) {
            if (keyEvent.type == KeyEventType.KeyDown) {
                AnalyticsEngineProvider.analyticsEngine?.onEvent(AnalyticsEvent.SkipEvent)
                playerStateHandler.onMediaAction(MediaAction.Prev)
            }
            handle = true
        } else if (keyEvent.key == Key.MediaStop) {
            if (keyEvent.type == KeyEventType.KeyDown) {
                // Stop and Pause act only while playing, and Play acts only while not playing, so
                // repeated presses add nothing; PlayPause is sent on every KeyDown.
                if (playerStateHandler.seekStateController.videoState.value.isPlaying) {
                    playerStateHandler.doMediaAction(MediaAction.Stop)
                }
            }
            handle = true
        } else if (keyEvent.key == Key.MediaPause) {
            if (keyEvent.type == KeyEventType.KeyDown) {
                if (playerStateHandler.seekStateController.videoState.value.isPlaying) {
                    // The pause event carries the player's current position as a string; with no
                    // analytics engine set, the event is dropped but the pause still happens.
                    AnalyticsEngineProvider.analyticsEngine?.onEvent(
                        AnalyticsEvent.MoenPauseEvent(
                            playerStateHandler.player.getCurrentPosition().toString(),
                        ),
                    )
                    playerStateHandler.doMediaAction(MediaAction.Pause)
                }
            }
            handle = true
        } else if (keyEvent.key == Key.MediaPlay) {
            if (keyEvent.type == KeyEventType.KeyDown) {
                if (!playerStateHandler.seekStateController.videoState.value.isPlaying) {
                    playerStateHandler.doMediaAction(MediaAction.Play)
                }
            }
            handle = true
        } else if (keyEvent.key == Key.MediaPlayPause) {
            if (keyEvent.type == KeyEventType.KeyDown) {
                playerStateHandler.doMediaAction(MediaAction.PlayPause)
            }
            handle = true
        } else if (keyEvent.key == Key.DirectionLeft) {
            // Mirrors the Right branch: with seek focus, Left rewinds under the same offset rule,
            // and otherwise it is left for focus navigation.
            if (playerStateHandler.isSeekComponentFocusActive) {
                if (!playerStateHandler.seekStateController.videoState.value.isSeekEnable) {
                    val offset = playerStateHandler.seekStateController.videoState.value.offset
                    if (offset == null || offset != 0L) {
                        playerStateHandler.seekStateController.doRewind(keyEvent)
                    }
                } else {
                    playerStateHandler.seekStateController.doRewind(keyEvent)
                }
                handle = true
            } else {
                handle = false
            }
        } else {
            // Up, Down and every unlisted key end here unconsumed.
            handle = false
        }
        return handle
    }
}
