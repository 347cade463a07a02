/*
 * Draws a mobile player's on-screen controls: a centered row with previous/next arrows around
 * either a paid-content button or a play/pause toggle, plus half-rounded overlays on the left or
 * right edge while a rewind is shown. A shared base button draws a tinted icon in a fixed-size
 * clickable box with a bounded ripple. Every click first calls restartTimer on the controller from
 * LocalMobileVisibleController, then passes a MediaAction or callback to MobilePlayerStateHandler.
 * The rewind part reacts when the controller enters ButtonsRewind: it runs one seek step, waits
 * 450 ms, then sets the controller back to the earlier state.
 */
package com.tordanor.media_ui.compose.mobile.player_buttons

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import co.appmastery.karostream.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.StreamType
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.MediaItemModel
import com.tordanor.media_ui.compose.mobile.controllers.LocalMobileVisibleController
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState
import kotlinx.coroutines.delay
import com.tordanor.android.base_ui.compose.common.getAppColors
import com.tordanor.android.base_ui.compose.common.getAppDimens

/**
 * Clickable icon button used by every arrow and the play/pause toggle. The box has a fixed size,
 * 48dp by default, and the icon is centered in it. When isEnabled is false only clicks and the
 * ripple are turned off, and the icon keeps the same tint. The ripple is bounded with a 24dp
 * radius, half the default size, so it fills the default box.
 */
@Composable
fun MobilePlayerBaseOnScreenButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    icRes: Int,
    isEnabled: Boolean,
    size: Dp = getAppDimens().value48dp,
    icHeight: Dp = getAppDimens().value22dp,
    color: Color = getAppColors().textAndIcons.primary,
) {
    // Remembered so the same interaction source, and so any ripple in progress, is kept across
    // recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        modifier = modifier
            .size(size)
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(bounded = true, radius = getAppDimens().value24dp),
                enabled = isEnabled,
                role = Role.Button,
                onClick = onClick,
            ),
        contentAlignment = Alignment.Center
    ) {
        // FillHeight scales the drawable to icHeight and lets the width follow its aspect ratio.
        // The SrcIn tint repaints every opaque pixel in the given color.
        Image(
            modifier = Modifier.height(icHeight),
            painter = painterResource(id = icRes),
            contentDescription = "",
            colorFilter = ColorFilter.tint(color, BlendMode.SrcIn),
            contentScale = ContentScale.FillHeight,
        )
    }
}

/**
 * Draws nothing while loading progress or an error shows. In Full state the whole row is shown. In
 * Minimize only the center slot can show content, because isVisible is false and both arrows turn
 * into 48dp spacers. Example: Minimize on a free VOD item shows only the pause toggle, still
 * centered.
 */
@Composable
@Suppress("CyclomaticComplexMethod")
fun MobilePlayerOnScreenActionButtons(
    modifier: Modifier,
    visibilityState: VisibilityState,
    playerStateHandler: MobilePlayerStateHandler,
    playerMediaItemModel: () -> MediaItemModel,
) {
    // Seeded once from the current item; the effect below keeps it up to date afterwards.
    val positionParams = remember { mutableStateOf(playerMediaItemModel.invoke().itemPositionParams) }
    // Keyed on the handler, so a new handler instance gets a fresh derived state; recomposition
    // follows only changes of the flag itself.
    val isLoadingProgressShow = remember(playerStateHandler) { derivedStateOf { playerStateHandler.isLoadingProgressShow } }
    val isErrorShow = remember(playerStateHandler) { derivedStateOf { playerStateHandler.isErrorShow } }
    // Keep the previous/next availability in sync with the currently played item
    DisposableEffect(playerMediaItemModel.invoke()) {
        // The effect is keyed on the MediaItemModel value, so it runs again each time the lambda
        // returns an item that is not equal to the last one. onDispose is empty because nothing is
        // held.
        positionParams.value = playerMediaItemModel.invoke().itemPositionParams
        onDispose { }
    }
    val playerVisibilityController = LocalMobileVisibleController.current
    // Inside the branch below the error check always passes, so there isVisible simply means the
    // state is Full.
    val isVisible = visibilityState is VisibilityState.Full && !isErrorShow.value

    if (!isLoadingProgressShow.value && !isErrorShow.value) {
        if (isVisible || visibilityState is VisibilityState.Minimize) {
            Row(modifier, horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
                // Used only when no paid-content button takes the center slot.
                val isVod = playerStateHandler.currentTordanorMediaObject.streamType == StreamType.Vod

                // Example: the first item of a non-circular list gives false, so a spacer is
                // shown. With isCircleType the arrow shows even on the first item, as long as the
                // state is Full.
                Crossfade(
                    targetState = (positionParams.value.isFirst.not() || positionParams.value.isCircleType) && isVisible,
                    label = "",
                    content = {
                        if (it.not()) {
                            // Same width as the default button size, so the center slot does not
                            // shift when the arrow fades out.
                            Spacer(modifier = Modifier.width(getAppDimens().value48dp))
                        } else {
                            MobilePlayerBaseOnScreenButton(
                                onClick = {
                                    playerVisibilityController.restartTimer()
                                    playerStateHandler.doMediaAction(MediaAction.Prev)
                                },
                                icRes = R.drawable.ic_redesign_backward_filled,
                                isEnabled = true
                            )
                        }
                    },
                )
                Spacer(modifier = Modifier.width(getAppDimens().value24dp))
                // Read directly from the handler on each recomposition of this row.
                val accessProperties = playerStateHandler.currentTordanorMediaObject.itemAccessProperties
                Box(
                    modifier = Modifier.animateContentSize(),
                    contentAlignment = Alignment.TopStart
                ) {
                    // There is no else branch: for a non-VOD item that is free or blocked the Box
                    // is empty. animateContentSize animates the size change between the button,
                    // the toggle and nothing.
                    when {
                        // Paid, unblocked content takes precedence over the pause toggle, even for
                        // VOD. In guest mode the label asks to sign in.
                        accessProperties.isPaidContent && accessProperties.isBlocked.not() -> {
                            BaseMobileButton(
                                modifier = Modifier.defaultMinSize(minWidth = getAppDimens().value160dp),
                                // Its own width, not the row's rest: the next arrow keeps its place on the right.
                                useMaxWidth = false,
                                text = LocalAppLocalizator.current.translateStringRes(
                                    if (AppConfigProvider.config.isGuestMode) R.string.sign_in_to_watch else R.string.how_to_watch
                                ),
                                onClick = {
                                    playerVisibilityController.restartTimer()
                                    playerStateHandler.onHowToWatchClick()
                                },
                            )
                        }
                        isVod -> {
                            MobilePlayerOnScreenButtonPause(playerStateHandler)
                        }
                    }
                }
                Spacer(modifier = Modifier.width(getAppDimens().value24dp))
                // Mirrors the previous arrow: hidden on the last item unless the list is circular.
                Crossfade(
                    targetState = (positionParams.value.isLast.not() || positionParams.value.isCircleType) && isVisible,
                    label = "",
                    content = {
                        if (it.not()) {
                            Spacer(modifier = Modifier.width(getAppDimens().value48dp))
                        } else {
                            MobilePlayerBaseOnScreenButton(
                                onClick = {
                                    playerVisibilityController.restartTimer()
                                    playerStateHandler.doMediaAction(MediaAction.Next)
                                },
                                icRes = R.drawable.ic_redesign_forward_filled,
                                isEnabled = true
                            )
                        }
                    },
                )
            }
        }
    }
}

/**
 * Toggle that shows play while paused and pause while playing. The Crossfade fades between the two
 * icons when isPaused changes.
 */
@Composable
fun MobilePlayerOnScreenButtonPause(playerStateHandler: MobilePlayerStateHandler) {
    val isPauseShow = remember(playerStateHandler) { derivedStateOf { playerStateHandler.isPaused } }
    val playerVisibilityController = LocalMobileVisibleController.current

    // The click uses playedIsPaused, the state this icon was composed for, so each icon does the
    // action it shows, even during the crossfade.
    Crossfade(targetState = isPauseShow.value, label = "", content = { playedIsPaused ->
        MobilePlayerBaseOnScreenButton(
            onClick = {
                playerVisibilityController.restartTimer()
                if (playedIsPaused) {
                    playerStateHandler.doMediaAction(MediaAction.Play)
                } else {
                    // Only pausing is reported, with the current player position as a string. If
                    // analyticsEngine is null the event is skipped but the pause still runs.
                    AnalyticsEngineProvider.analyticsEngine?.onEvent(
                        AnalyticsEvent.MoenPauseEvent(playerStateHandler.player.getCurrentPosition().toString())
                    )
                    playerStateHandler.doMediaAction(MediaAction.Pause)
                }
            },
            icRes = if (playedIsPaused.not()) R.drawable.ic_redesign_pause_filled else R.drawable.ic_redesign_play_filled,
            isEnabled = true
        )
    })
}

/**
 * Must be called inside a Box because the overlays use align. It shows a left or right overlay
 * while the controller is in ButtonsRewind and runs the seek for that state.
 */
@Composable
@Suppress("CyclomaticComplexMethod")
fun BoxScope.MobilePlayerOnScreenRewindButtons(
    playerStateHandler: MobilePlayerStateHandler,
    maxHeight: Dp,
    maxWidth: Dp,
) {
    val playerVisibilityController = LocalMobileVisibleController.current
    // Derived from the controller's visibilityState, so this composable recomposes when that state
    // changes.
    val isRewindShow = remember { derivedStateOf { playerVisibilityController.visibilityState } }
    val playerVisibilityControllerScope = LocalMobileVisibleController.current
    val overlayColor = getAppColors().surface.opacityDark80

    // Keyed on the state value. A new ButtonsRewind value cancels the pending delay and starts
    // again, so each new value runs one seek and pushes the restore back.
    LaunchedEffect(key1 = isRewindShow.value) {
        val rewindState = isRewindShow.value
        if (rewindState is VisibilityState.ButtonsRewind) {
            if (rewindState.isLeft) {
                playerStateHandler.seekStateController.onRewindPressed()
            } else {
                playerStateHandler.seekStateController.onForwardPressed()
            }
            // Keeps the overlay visible for 450 ms before the state is restored.
            delay(450)
            // Restores the state that was active before the rewind. If that state was itself
            // ButtonsRewind, or is null, Hide is used instead. Example: Full then rewind goes back
            // to Full, and rewind then rewind goes to Hide.
            playerVisibilityControllerScope.updateState(
                rewindState.prevState.let {
                    when (it) {
                        is VisibilityState.ButtonsRewind -> null
                        else -> it
                    }
                } ?: VisibilityState.Hide
            )
        }
    }

    // Left overlay; it fades in over 250 ms and out over 100 ms.
    val isVisibleLeftAnim = isRewindShow.value is VisibilityState.ButtonsRewind && (isRewindShow.value as VisibilityState.ButtonsRewind).isLeft
    AnimatedVisibility(
        visible = isVisibleLeftAnim,
        modifier = Modifier
            .align(Alignment.CenterStart)
            .fillMaxSize(),
        enter = fadeIn(tween(250)),
        exit = fadeOut(tween(100))
    ) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.CenterStart) {
            // The width is set to maxHeight. With a parent that is maxHeight tall, the 50% end
            // corners form a semicircle on the inner side.
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(maxHeight)
                    .background(
                        color = overlayColor,
                        shape = RoundedCornerShape(topEndPercent = 50, bottomEndPercent = 50)
                    )
            )
        }
    }

    // Right overlay, a mirror of the left one, with its rounded side facing inward.
    val isVisibleRightAnim = isRewindShow.value is VisibilityState.ButtonsRewind && (isRewindShow.value as VisibilityState.ButtonsRewind).isLeft.not()
    AnimatedVisibility(
        visible = isVisibleRightAnim,
        modifier = Modifier
            .fillMaxSize()
            .align(Alignment.CenterEnd),
        enter = fadeIn(tween(250)),
        exit = fadeOut(tween(100))
    ) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.CenterEnd) {
            // Same sizing as the left overlay, rounded on the start corners instead.
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(maxHeight)
                    .background(
                        color = overlayColor,
                        shape = RoundedCornerShape(topStartPercent = 50, bottomStartPercent = 50)
                    )
            )
        }
    }
}
