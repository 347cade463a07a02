/*
 * Shows a quick channel switch dialog whose behaviour depends on the state held by a shared
 * StbQCSController. StbQCSScreen collects the controller's qcsState and reacts to each new state
 * in an effect. An Input state waits, then becomes Processing and sends a channel request through
 * controller.onAction, or becomes Error when the text is not a number. An Error state waits, calls
 * requestAction and returns to Disable. A Success state passes its item to onSuccessAction and
 * returns to Disable. While the state is not Disable, a dialog shows the typed number or a spinner
 * and sends key presses to StbQCSKeyEventHandler.
 */
package com.tordanor.android.base_ui.compose.stb

import android.text.TextUtils

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.window.Dialog

import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TvAction
import co.appmastery.karostream.R

import kotlinx.coroutines.delay
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.common.appDimens

/**
 * A new controller is created as the default when no provider supplies one, so screens without a
 * provider get their own unshared controller.
 */
val LocalQcsController = compositionLocalOf { StbQCSController() }

@Composable
fun QCSInputState(channelNumber: String, isError: Boolean) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier
                .size(width = appDimens.value240dp, height = appDimens.value80dp)
                .background(color = appColors.surface.opacityDark80, shape = RectangleShape)
                .border(
                    width = appDimens.value2dp,
                    color = appColors.surface.opacityLight10,
                    shape = RectangleShape,
                ),
            contentAlignment = Alignment.Center,
        ) {
            StbTextTitle1Bold(
                text = channelNumber,
                color = if (isError) appColors.additional.red3 else appColors.textAndIcons.primary,
                textAlign = TextAlign.Center
            )
        }
        // Fades the cross icon in or out when isError changes, and shows nothing when there is no
        // error.
        Crossfade(targetState = isError, label = "") { error ->
            if (error) {
                Image(
                    modifier = Modifier
                        .size(appDimens.value24dp),
                    painter = painterResource(id = R.drawable.ic_cross),
                    contentDescription = "",
                    contentScale = ContentScale.Fit,
                )
            }
        }
    }
}

@Composable
fun QCSProcessingState() {
    CircularProgressIndicator(color = appColors.accent.tertiary.startColor)
}

@Composable
fun StbQCSScreen(requestAction: () -> Unit, onSuccessAction: ((ChannelItem) -> Unit)? = null) {
    Box(contentAlignment = Alignment.TopStart, content = {
        val controller = LocalQcsController.current
        val state = controller.qcsState.collectAsState()
        LaunchedEffect(key1 = state.value) {
            when (val currentState = state.value) {
                is QCSState.Disable -> Unit
                is QCSState.Processing -> Unit
                is QCSState.Input -> {
                    // Wait for further digits before requesting the channel
                    delay(DELAY_SHOW_STATE)
                    // Reads the controller's current value instead of the captured currentState,
                    // so the digits used are the ones present when the delay ends.
                    val channelNumber = controller.qcsState.value.channelNumber
                    // Processing is set before validation, so the dialog shows the spinner while
                    // the request is pending.
                    controller._qcsState.value = QCSState.Processing(channelNumber)
                    // TextUtils.isDigitsOnly returns true for an empty string, so the isNotEmpty
                    // check is needed to send empty input to Error instead of toInt.
                    if (channelNumber.isNotEmpty() && TextUtils.isDigitsOnly(channelNumber)) {
                        controller.onAction?.invoke(
                            TvAction.RequestChannelByNumber(
                                channelNumber.toInt(),
                                controller.isNeedDoOnlyInSelectedCategory,
                                controller.isRequestByExternalModule,
                            )
                        )
                    } else {
                        // The Error state starts the effect again through its own branch, which
                        // closes the dialog after the same delay.
                        controller._qcsState.value = QCSState.Error(channelNumber)
                    }
                }

                is QCSState.Error -> {
                    // Keep the error visible for a moment before closing
                    delay(DELAY_SHOW_STATE)
                    requestAction()
                    // Disable removes the dialog, because it is only composed for other states.
                    controller._qcsState.value = QCSState.Disable()
                }

                is QCSState.Success -> {
                    onSuccessAction?.invoke(currentState.item)
                    // Resetting to Disable right after the callback prevents the Success state
                    // from firing onSuccessAction again.
                    controller._qcsState.value = QCSState.Disable()
                }
            }
        }
        if (state.value !is QCSState.Disable) {
            // The dismiss callback does nothing, so the dialog closes only through state changes.
            Dialog(onDismissRequest = {}) {
                Box(
                    modifier = Modifier
                        .onKeyEvent(StbQCSKeyEventHandler(controller, 0))
                        .focusable(),
                    contentAlignment = Alignment.Center,
                ) {
                    when (val currentState = state.value) {
                        is QCSState.Processing -> QCSProcessingState()
                        else -> QCSInputState(currentState.channelNumber, currentState is QCSState.Error)
                    }
                }
            }
        }
    })
}

/**
 * The same 2000 ms is used both as the pause after typing and as the time the error stays visible.
 */
private const val DELAY_SHOW_STATE = 2000L
