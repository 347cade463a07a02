/*
 * Shows the screensaver warning as a focusable box in the bottom-right corner, with text counting
 * whole seconds down from one minute. A LaunchedEffect keyed on the remaining milliseconds runs
 * ScreenSaverWarningCountdown again each time that value changes. The countdown is handed the
 * focus requester, both callbacks and the state, so it both drives the text and can end the
 * dialog. Key handling sits on the same box: any key release closes the dialog, and every key
 * event is consumed.
 */
package com.tordanor.android.ui_stb.mainframe.screensaver

import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import co.appmastery.karostream.R
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.AppTheme
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.getAppColors
import com.tordanor.android.base_ui.compose.stb.LocalKeyEventManager
import com.tordanor.android.base_ui.compose.stb.LocalKeyEventsManager

/**
 * The warning shown a minute before the screensaver: a countdown; any key closes it (and the wait
 * starts over), and when it reaches zero the screensaver starts.
 */
@Composable
fun ScreenSaverWarningContent(
    modifier: Modifier,
    keyEventsManager: LocalKeyEventsManager,
    closeDialog: () -> Unit,
    showScreenSaver: () -> Unit,
) {
    // Attached to the Box below and passed to the countdown; the box only gets key events in
    // onKeyEvent while it holds focus.
    val focusRequester = remember { FocusRequester() }
    // Remaining time in milliseconds, starting at WARNING_TIME_MS; the text divides it by 1000
    // with integer division, so 59500 would read 59.
    val warningTimeElapsed = remember { mutableLongStateOf(WARNING_TIME_MS) }
    // Each step waits a second and counts down, which starts the next step.
    LaunchedEffect(warningTimeElapsed.longValue) {
        // A change of key cancels the running effect before the new one starts, so only one
        // countdown step is ever pending.
        ScreenSaverWarningCountdown(focusRequester, closeDialog, showScreenSaver, warningTimeElapsed)
    }
    // The dialog's composition is its own: the frame's locals do not reach it.
    CompositionLocalProvider(LocalKeyEventManager provides keyEventsManager, LocalAppLocalizator provides AppLocalizator(LocalContext.current.resources)) {
        AppTheme {
            Box(
                modifier = modifier
                    .focusRequester(focusRequester)
                    .onKeyEvent {
                        // Only the release closes, so the whole press happens inside the dialog;
                        // returning true for every event also consumes the key-down, and no key
                        // reaches the screen behind.
                        if (it.type == KeyEventType.KeyUp) closeDialog()
                        true
                    }
                    .focusable(),
                contentAlignment = Alignment.BottomEnd,
            ) {
                Column(
                    modifier = Modifier
                        .padding(48.dp)
                        .background(getAppColors().surface.dark, RoundedCornerShape(12.dp))
                        .padding(24.dp),
                ) {
                    // The message resource takes the remaining whole seconds as its one argument,
                    // e.g. 45000 ms gives "45".
                    Text(
                        text = LocalAppLocalizator.current.translateStringRes(
                            R.string.screensaver_warning_message,
                            (warningTimeElapsed.longValue / 1000).toString(),
                        ),
                        color = getAppColors().textAndIcons.primary,
                    )
                }
            }
        }
    }
}

/**
 * One minute; also the start value of the countdown state.
 */
private const val WARNING_TIME_MS = 60000L
