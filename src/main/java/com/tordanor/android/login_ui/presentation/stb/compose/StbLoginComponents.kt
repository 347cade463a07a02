/*
 * Provides the building blocks of the STB login forms: an input field driven by remote keys and
 * focus, an error view with a try-again button, and an error view with a lock-out countdown. The
 * field keeps no text of its own; it reports focus and key presses through callbacks, and the
 * caller owns the text and decides what onValueChange and onBackspaceClick do. The timed error
 * view owns its AppCountDownTimer and hands it to the caller after every composition, and the
 * caller configures and starts it.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import co.appmastery.karostream.R
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.getAppColors
import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.android.base_ui.compose.common.saveRequest
import com.tordanor.android.base_ui.compose.stb.StbCommonButton
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle0_1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle3Bold
import com.tordanor.android.base_ui.compose.mobile.components.AppCountDownTimer
import com.tordanor.android.base_ui.compose.stb.keyboard.isValidKeyForNumberKeyboardCompose
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.dpadFocusable
import com.tordanor.android.login_ui.presentation.mobile.compose.formatToDigitalClock
import com.tordanor.android.base_ui.getDefaultErrorMessage

/**
 * The one-line field of the STB login forms. It shows text (the typed value, or the placeholder
 * when isTextVisible is false), opens the keyboard on a click, and shows errorText under it while
 * isError. onFocus runs when it takes the focus, onHideKeyboard when the focus leaves it; a digit
 * typed on the remote while it has the focus goes to onValueChange, its delete key to onBackspaceClick.
 */
@Composable
fun LoginInputComponent(
    text: String,
    focusRequester: FocusRequester,
    onClickEvent: () -> Unit,
    isTextVisible: Boolean = true,
    isFirstFocus: Boolean = false,
    isError: Boolean = false,
    errorText: String? = null,
    onFocus: () -> Unit = {},
    onHideKeyboard: () -> Unit = {},
    onValueChange: (String?) -> Unit = {},
    onBackspaceClick: () -> Unit = {},
) {
    // Kept locally to pick the border colour and to tell a real loss of focus from a callback on a
    // field that never had focus.
    val isFocused = remember { mutableStateOf(false) }
    val colors = getAppColors()
    val dimens = getAppDimens()
    // Error wins over focus, so a field in error keeps its red border even while focused.
    val borderColor = when {
        isError -> colors.additional.red
        isFocused.value -> colors.textAndIcons.primary
        else -> colors.surface.opacityLight10
    }
    Column {
        // onHideKeyboard is called only when the field loses a focus it had. The check reads
        // isFocused before it is updated, so an unfocused callback on a field that was never
        // focused does not call it.
        Box(
            modifier = Modifier
                .width(dimens.value500dp)
                .height(dimens.value72dp)
                .onKeyEvent {
                    // The remote's delete key takes the last character off.
                    if (it.key == Key.Backspace) {
                        // Only KeyUp calls onBackspaceClick, so one press deletes once. KeyDown is
                        // still consumed by returning true, so the key goes no further.
                        if (it.type == KeyEventType.KeyUp) onBackspaceClick()
                        return@onKeyEvent true
                    }
                    // For any other key, digits accepted by isValidKeyForNumberKeyboardCompose are
                    // consumed. Every other key returns false and passes on to the d-pad and back
                    // handling.
                    val isDigit = it.key.isValidKeyForNumberKeyboardCompose()
                    // The character comes from the native event's unicodeChar on KeyUp; for
                    // example, the remote's 5 key gives "5". As with backspace, the matching
                    // KeyDown is consumed without effect.
                    if (isDigit && it.type == KeyEventType.KeyUp) onValueChange(((it.nativeKeyEvent.unicodeChar).toChar()).toString())
                    isDigit
                }
                .dpadFocusable(
                    onClick = onClickEvent,
                    onFocusChanged = {
                        if (it) onFocus() else if (isFocused.value) onHideKeyboard()
                        isFocused.value = it
                    },
                    focusRequester = focusRequester,
                )
                .border(dimens.value2dp, borderColor, RoundedCornerShape(dimens.value12dp))
                .padding(horizontal = dimens.value24dp),
            contentAlignment = Alignment.CenterStart,
        ) {
            // Single line. The colour is dimmer when isTextVisible is false, which is when text
            // holds the placeholder.
            StbTextBody1Bold(
                text = text,
                color = if (isTextVisible) colors.textAndIcons.primary else colors.textAndIcons.secondary,
                maxLines = 1,
            )
        }
        // The error text appears only with isError and a non-empty text; isError alone only turns
        // the border red.
        if (isError && !errorText.isNullOrEmpty()) {
            Spacer(modifier = Modifier.size(dimens.value8dp))
            StbTextBody1Bold(text = errorText, color = colors.additional.red)
        }
    }
    // Only the field marked isFirstFocus asks for focus, once, when it enters the composition.
    LaunchedEffect(Unit) {
        if (isFirstFocus) saveRequest(focusRequester)
    }
}

/**
 * The error view that replaces a STB login form: the server's code, the message (errorText, else
 * the block's own, else the default text of its error) and a try-again button that takes the focus.
 */
@Composable
fun StbLoginErrorComponentNew(
    errorState: LoginStateErrorBlock?,
    buttonAction: () -> Unit,
    errorText: String? = null,
) {
    val context = LocalContext.current
    val dimens = getAppDimens()
    val buttonRequester = remember { FocusRequester() }
    // Fallback order: errorText from the caller, then the block's non-empty errorMessage, then
    // getDefaultErrorMessage for internalError, which is null when there is no block. An empty
    // errorMessage counts as missing.
    val message = errorText ?: errorState?.errorMessage?.takeIf { it.isNotEmpty() }
        ?: getDefaultErrorMessage(context, errorState?.internalError)
    Column(
        modifier = Modifier.fillMaxSize().padding(start = dimens.value168dp),
    ) {
        Spacer(modifier = Modifier.size(dimens.value223dp))
        // The title is the error string with the code filled in; with no block or no code, an
        // empty code is passed.
        StbTextTitle0_1Bold(
            text = LocalAppLocalizator.current.translateStringRes(R.string.error, errorState?.errorCode ?: ""),
            color = getAppColors().textAndIcons.primary,
        )
        Spacer(modifier = Modifier.size(dimens.value24dp))
        StbTextTitle3Bold(text = message, color = getAppColors().textAndIcons.secondary)
        Spacer(modifier = Modifier.size(dimens.value56dp))
        // The try-again button is always present in this view and asks for the focus.
        StbCommonButton(
            text = R.string.try_again,
            width = dimens.value500dp,
            focusRequester = buttonRequester,
            onClick = buttonAction,
            request = true,
        )
    }
}

/**
 * The error view of a lock-out: the error with "try again in" and the time left, counted down by the
 * timer it hands to updateTime (the caller sets it up and starts it). At zero onTimerComplete runs;
 * the try-again button shows once buttonVisible.
 */
@Composable
fun StbLoginErrorComponentWithTimer(
    buttonVisible: Boolean,
    errorState: LoginStateErrorBlock?,
    actionButtonAction: () -> Unit,
    milliLeft: Long,
    updateTime: (AppCountDownTimer) -> Unit,
    onTimerComplete: () -> Unit,
) {
    val dimens = getAppDimens()
    // Starts at milliLeft and is remembered, so a later milliLeft from the caller does not reset
    // it; only timer events change it.
    val currentTime = remember { mutableLongStateOf(milliLeft) }
    // One timer lasts as long as this view stays composed. Its listener writes each tick into
    // currentTime and calls onTimerComplete on any tick at or below zero; for example, ticks of
    // 2000, 1000 and 0 end with one call.
    val timer = remember {
        AppCountDownTimer().apply {
            setTimerEventListener { millis ->
                currentTime.longValue = millis
                if (millis <= 0L) onTimerComplete()
            }
        }
    }
    // SideEffect runs after every successful composition, so updateTime receives the same timer
    // object repeatedly, not just once.
    SideEffect { updateTime(timer) }
    val buttonRequester = remember { FocusRequester() }
    Column(modifier = Modifier.fillMaxSize().padding(start = dimens.value168dp)) {
        Spacer(modifier = Modifier.size(dimens.value223dp))
        StbTextTitle0_1Bold(
            text = LocalAppLocalizator.current.translateStringRes(R.string.error, errorState?.errorCode ?: ""),
            color = getAppColors().textAndIcons.primary,
        )
        Spacer(modifier = Modifier.size(dimens.value24dp))
        // The countdown text is formatted from currentTime with formatToDigitalClock, so it
        // recomposes on each tick.
        StbTextTitle3Bold(
            text = LocalAppLocalizator.current.translateStringRes(R.string.button_try_again_in, formatToDigitalClock(currentTime.longValue)),
            color = getAppColors().textAndIcons.secondary,
        )
        // The button is present only while buttonVisible is true; without it, this view has no
        // focus target of its own.
        if (buttonVisible) {
            Spacer(modifier = Modifier.size(dimens.value56dp))
            StbCommonButton(
                text = R.string.try_again,
                width = dimens.value500dp,
                focusRequester = buttonRequester,
                onClick = actionButtonAction,
                request = true,
            )
        }
    }
}
