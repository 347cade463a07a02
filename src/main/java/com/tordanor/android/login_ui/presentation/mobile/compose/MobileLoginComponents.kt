/*
 * Compose pieces for the mobile sign-in screen: red error banners that slide in from above,
 * countdowns for a temporary sign-in block, input fields and an animated tab strip. The banners
 * turn a LoginStateErrorBlock plus optional overrides into one message, and add serial and MAC
 * lines when a non-empty error code exists. Countdowns run through AppCountDownTimer. A setter
 * lambda passes a listener to the timer, the listener writes each tick into remembered state, and
 * that write recomposes the visible text. Callers own all text and tab state and get changes back
 * through callbacks.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size14
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1S14
import com.tordanor.android.base_ui.compose.common.noRippleClickable

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldColors
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.selectableGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_ui.getDefaultErrorMessage
import co.appmastery.karostream.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.AppCountDownTimer
import java.util.concurrent.TimeUnit

/**
 * Shows the error banner while visible is true, lifted value56dp above its slot. With spamTime it
 * uses the countdown banner, and on finish it runs onSpamTimeFinished before hideErrorToast.
 * Without spamTime the plain banner gets spamTimeFinishedEvent. No overrides or result are passed,
 * so the text comes from errorState or the default error message.
 */
@Composable
fun MobileErrorToast(
    visible: Boolean,
    errorState: LoginStateErrorBlock?,
    spamTimeFinishedEvent: () -> Unit,
    onSpamTimeFinished: () -> Unit = {},
    hideErrorToast: () -> Unit,
    spamTime: Long? = null,
) {
    // Enter slides the banner down from one full height above over 500 ms, and exit only fades
    // over 300 ms. After the exit ends the content leaves composition, so the remembered timer
    // below is dropped and a new one is built the next time the toast shows.
    AnimatedVisibility(
        modifier = Modifier
            .offset(y = -appDimens.value56dp)
            .noRippleClickable {},
        visible = visible,
        enter = slideInVertically(animationSpec = tween(500)) { fullHeight -> -fullHeight },
        exit = fadeOut(animationSpec = tween(300)),
    ) {
        // The remember below has no key, so while this branch stays composed a new spamTime
        // neither restarts nor resets the countdown; the timer keeps its first duration.
        if (spamTime != null) {
            // The countdown starts once, as the toast shows: its ticks reach the timer text, and its
            // last (0) runs the finish callback.
            val appCountDownTimer = remember { AppCountDownTimer().apply { setupTimer(spamTime, 500) {}; startTimer() } }
            // The setter lambda passes each listener to the timer remembered here, so the banner
            // holds its own tick state while the timer lives in the toast.
            MobileLoginErrorWithTimer(
                block = errorState,
                timeMillis = spamTime,
                setTimerEventListenerLambda = { listener -> appCountDownTimer.setTimerEventListener(listener) },
                spamTimeFinishedEvent = {
                    onSpamTimeFinished()
                    hideErrorToast()
                },
                serial = "",
                errorMessageOverride = null,
                result = null,
                errorCodeOverride = null
            )
        } else {
            MobileLoginErrorComponent(
                block = errorState,
                spamTimeFinishedEvent = spamTimeFinishedEvent,
                serial = "",
                errorMessageOverride = null,
                result = null,
                errorCodeOverride = null
            )
        }
    }
}

/**
 * Plain error banner. The message is chosen in order: block.errorMessage, then
 * errorMessageOverride, then getDefaultErrorMessage; none of these run when block is null. When
 * the block carries spamBlockTime, the spam countdown text is emitted into the same parent before
 * the banner row.
 */
@Composable
fun MobileLoginErrorComponent(
    block: LoginStateErrorBlock?,
    spamTimeFinishedEvent: () -> Unit,
    serial: String,
    errorMessageOverride: String?,
    result: InternalErrorResult?,
    errorCodeOverride: String?,
) {
    val context = LocalContext.current
    // Read from the global AppConfigProvider config on every composition.
    val macAddress = AppConfigProvider.config.macAddress
    var errorMessage: String? = block?.errorMessage
    var errorCode: String?
    if (errorMessage.isNullOrEmpty() && block != null) {
        if (errorMessageOverride.isNullOrEmpty()) {
            // A given result takes precedence over the block's own internalError when the default
            // text is chosen.
            errorMessage = getDefaultErrorMessage(context = context, result ?: block.internalError)
        } else {
            errorMessage = errorMessageOverride
        }
    }

    // The code that triggers the serial/MAC lines prefers errorCodeOverride. The code shown in the
    // prefix (errorCodeResult below) prefers block.errorCode, so when both are set they can
    // differ.
    errorCode = errorCodeOverride ?: block?.errorCode
    if (!errorCode.isNullOrEmpty()) {
        if (!errorMessage.isNullOrEmpty()) {
            errorMessage += "\n"
        }
        // Example: with a code and the message "Wrong PIN", the text becomes "Wrong PIN", a
        // newline, your_serial plus serial, a newline, and your_mac plus macAddress.
        errorMessage += "${context.getString(R.string.your_serial)}${serial}\n${context.getString(R.string.your_mac)}${macAddress}"
    }

    val errorCodeResult: String? = block?.errorCode ?: errorCodeOverride

    if (block?.spamBlockTime != null) {
        MobileLoginSpamComponent(
            block = block,
            spamTimeFinishedEvent = spamTimeFinishedEvent,
            secondString = context.getString(R.string.login_spam_block_error_text_with_seconds),
            minutesString = context.getString(R.string.login_spam_block_error_text_with_minutes),
            hoursString = context.getString(R.string.login_spam_block_error_text_with_hours),
            defaultString = context.getString(R.string.login_spam_block_error_text_default)
        )
    }

    // The banner is at least value52dp tall, red, with 8dp corners. Its start padding is zero
    // because the icon brings its own 24dp start padding.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(
                min = appDimens.value52dp
            )
            .background(
                color = appColors.additional.red,
                shape = RoundedCornerShape(appDimens.value8dp)
            )
            .padding(
                start = 0.dp,
                top = appDimens.value16dp,
                end = appDimens.value12dp,
                bottom = appDimens.value16dp
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        Icon(
            painter = painterResource(id = R.drawable.icon_warning_filled),
            contentDescription = null,
            modifier = Modifier
                .padding(start = appDimens.value24dp, end = appDimens.value12dp)
                .size(appDimens.value20dp),
            tint = appColors.textAndIcons.primary
        )
        // When a code exists, the localizator formats R.string.error with the code and a trailing
        // ". ", and that text goes ahead of the message.
        TextBodyB1Size14(
            text = "${if (errorCodeResult != null) LocalAppLocalizator.current.translateStringRes(R.string.error, "$errorCodeResult. ") else ""}${errorMessage}",
            color = appColors.textAndIcons.primary,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Start
        )
    }
}

/**
 * Countdown text for a sign-in block. spamBlockTime is multiplied by 1000 and added to
 * spamBlockTimeStart (or to now when that is absent) to get the end instant in milliseconds.
 * Example: a start of 1_000_000 and a value of 30 give 1_030_000; at now 1_010_000 that leaves
 * 20_000 ms. While time remains, each composition shows the text and calls setupTimer and
 * startTimer with the remainder. Otherwise it stops the timer and calls spamTimeFinishedEvent
 * during composition.
 */
@Composable
fun MobileLoginSpamComponent(
    block: LoginStateErrorBlock?,
    spamTimeFinishedEvent: () -> Unit,
    secondString: String,
    minutesString: String,
    hoursString: String,
    defaultString: String,
) {
    val currentTime = System.currentTimeMillis()
    // Falls back to 60000 when block or its spamBlockTime is null. MobileLoginErrorComponent calls
    // this only when spamBlockTime is set.
    val blockSpamTimeSeconds: Long = block?.spamBlockTime ?: 60000
    val blockSpamTimeStart: Long = block?.spamBlockTimeStart ?: System.currentTimeMillis()
    val blockSpamTime = blockSpamTimeStart + blockSpamTimeSeconds * 1000
    val timeForShow = blockSpamTime - currentTime
    // Held in remembered state so the same timer object survives recomposition. The listener
    // lambda below is remembered once and reads .value each time it is called.
    val appCountDownTimer = remember {
        mutableStateOf(AppCountDownTimer())
    }
    val setTimerEventListenerLambda: ((Long) -> Unit) -> Unit = remember {
        { listener -> appCountDownTimer.value.setTimerEventListener(listener) }
    }
    if (timeForShow > 0) {
        MobileLoginErrorSpamTextComponent(
            blockSpamTime,
            minutesString,
            hoursString,
            defaultString,
            secondString,
            setTimerEventListenerLambda
        )
        appCountDownTimer.value.setupTimer(timeForShow, 500, spamTimeFinishedEvent)
        appCountDownTimer.value.startTimer()
        Spacer(modifier = Modifier.height(appDimens.value10dp))
    } else {
        appCountDownTimer.value.stopTimer()
        spamTimeFinishedEvent()
    }
}

/**
 * Shows the remaining block time. The state starts at blockSpamTime minus now, computed once by
 * remember; after that, values come only from the timer listener.
 */
@Composable
fun MobileLoginErrorSpamTextComponent(
    blockSpamTime: Long,
    minutesString: String,
    hoursString: String,
    defaultString: String,
    secondString: String,
    setTimerEventListenerLambda: ((Long) -> Unit) -> Unit,
) {
    var blockSpamTimeSeconds = remember {
        mutableStateOf(blockSpamTime - System.currentTimeMillis())
    }
    // Each composition gives the timer a listener that writes ticks into the state, and that write
    // recomposes this text.
    setTimerEventListenerLambda { millis -> blockSpamTimeSeconds.value = millis }

    // Splits the milliseconds into whole hours, then minutes and seconds of the remainder;
    // TimeUnit truncates toward zero. Example: 3_725_000 gives 1, 2 and 5 and the hours format;
    // 125_000 gives 0, 2 and 5 and the minutes format; 5_000 gives the seconds format.
    blockSpamTimeSeconds.value.let {
        val hourCount = TimeUnit.MILLISECONDS.toHours(it)
        val minutesCount = TimeUnit.MILLISECONDS.toMinutes(it - TimeUnit.HOURS.toMillis(hourCount))
        val secondsCount = TimeUnit.MILLISECONDS.toSeconds(
            it - TimeUnit.HOURS.toMillis(hourCount) - TimeUnit.MINUTES.toMillis(minutesCount)
        )

        val timeForShow = secondsCount

        SPlog.d("MoEAppStateHelper", " blockSpamTimeSeconds $it timeForShow $timeForShow hourCount $hourCount minutesCount $minutesCount secondsCount $secondsCount ")

        TextBodyB1Size14(
            text = when {
                hourCount > 0 -> String.format(hoursString, hourCount, minutesCount, secondsCount)
                minutesCount > 0 -> String.format(minutesString, minutesCount, secondsCount)
                // Negative remainders also reach this point. From -999 to 0 ms the seconds count
                // is still 0 and the seconds format is used, while -1500 gives -1 second and falls
                // through to defaultString.
                secondsCount >= 0 -> String.format(secondString, secondsCount)
                else -> defaultString
            },
            color = appColors.textAndIcons.secondary,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = appDimens.value11dp),
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Error banner with a "try again in" clock. It builds the message the same way as
 * MobileLoginErrorComponent. currentTime starts at timeMillis and follows the timer's ticks, so
 * each tick recomposes the clock line. A tick at or below zero calls spamTimeFinishedEvent, which
 * in MobileErrorToast also hides the toast.
 */
@Composable
fun MobileLoginErrorWithTimer(
    block: LoginStateErrorBlock?,
    timeMillis: Long,
    setTimerEventListenerLambda: ((Long) -> Unit) -> Unit,
    spamTimeFinishedEvent: () -> Unit,
    serial: String,
    errorMessageOverride: String?,
    result: InternalErrorResult?,
    errorCodeOverride: String?,
) {
    val context = LocalContext.current
    val currentTime = remember { mutableLongStateOf(timeMillis) }
    val focusRequester = remember { FocusRequester() }
    // The listener is handed over on each composition. spamTimeFinishedEvent runs on every tick at
    // or below zero, so it can run more than once if several such ticks arrive.
    setTimerEventListenerLambda { millis ->
        currentTime.longValue = millis
        if (millis <= 0) {
            spamTimeFinishedEvent()
        }
    }

    val macAddress = AppConfigProvider.config.macAddress

    var errorMessage: String? = block?.errorMessage
    var errorCode: String?
    if (errorMessage.isNullOrEmpty() && block != null) {
        if (errorMessageOverride.isNullOrEmpty()) {
            errorMessage = getDefaultErrorMessage(context = context, result ?: block.internalError)
        } else {
            errorMessage = errorMessageOverride
        }
    }

    errorCode = errorCodeOverride ?: block?.errorCode
    if (!errorCode.isNullOrEmpty()) {
        if (!errorMessage.isNullOrEmpty()) {
            errorMessage += "\n"
        }
        errorMessage += "${context.getString(R.string.your_serial)}${serial}\n${context.getString(R.string.your_mac)}${macAddress}"
    }

    val errorCodeResult: String? = block?.errorCode ?: errorCodeOverride
    // Example: with 65_000 ms left, the button_try_again_in text gets "01:05", and this line goes
    // under the message after a newline.
    val timerText = LocalAppLocalizator.current.translateStringRes(R.string.button_try_again_in, formatToDigitalClock(currentTime.longValue))

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(
                min = appDimens.value52dp
            )
            .background(
                color = appColors.additional.red,
                shape = RoundedCornerShape(appDimens.value8dp)
            )
            .padding(
                start = 0.dp,
                top = appDimens.value16dp,
                end = appDimens.value12dp,
                bottom = appDimens.value16dp
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        Icon(
            painter = painterResource(id = R.drawable.warning_filled),
            contentDescription = null,
            modifier = Modifier
                .padding(start = appDimens.value24dp, end = appDimens.value12dp)
                .size(appDimens.value20dp),
            tint = appColors.textAndIcons.primary
        )

        TextBodyB1Size14(
            text = "${if (errorCodeResult != null) LocalAppLocalizator.current.translateStringRes(R.string.error, "$errorCodeResult. ") else ""}$errorMessage\n$timerText",
            color = appColors.textAndIcons.primary,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Start
        )
    }
}


/**
 * Filled input with a submit button. The button is enabled only for non-empty text that passes
 * onValidate; because && short-circuits, onValidate is never called on empty text. A click passes
 * the current text and the Context to click.
 */
@Composable
fun MobileLoginTextInputWithSubmitComponent(
    click: (String, Context) -> Unit,
    labelRes: Int,
    textValue: TextFieldValue,
    onTextChanged: (TextFieldValue) -> Unit,
    onValidate: (String) -> Boolean = { true },
    imeAction: ImeAction = ImeAction.Next,
    actions: KeyboardActions = KeyboardActions(),
    keyboardType: KeyboardType = KeyboardType.Number,
) {
    val context = LocalContext.current

    val modifierTextField = Modifier
        .fillMaxWidth()
        .padding(horizontal = appDimens.value11dp)

    // The unfocused label colour is transparent, so the label is visible only while the field has
    // focus.
    val colors = TextFieldDefaults.textFieldColors(
        textColor = appColors.textAndIcons.primary,
        backgroundColor = Color.Transparent,
        cursorColor = appColors.textAndIcons.primary,
        focusedIndicatorColor = appColors.textAndIcons.primary,
        unfocusedIndicatorColor = appColors.textAndIcons.primary,
        unfocusedLabelColor = Color.Transparent
    )
    val keyboardOptions = KeyboardOptions(keyboardType = keyboardType, imeAction = imeAction)

    val textPadding = PaddingValues(
        horizontal = 0.dp,
        vertical = appDimens.value12dp
    )
    val buttonColors = ButtonDefaults.buttonColors(
        backgroundColor = appColors.accent.primary.startColor,
        contentColor = appColors.textAndIcons.primary,
        disabledBackgroundColor = appColors.surface.opacityLight10,
        disabledContentColor = appColors.textAndIcons.tertiary
    )

    val enabledButton = textValue.text.isNotEmpty() && onValidate(textValue.text)

    val modifierButton = Modifier
        .padding(horizontal = appDimens.value11dp)
        .fillMaxWidth(1f)

    val buttonElevation = ButtonDefaults.elevation(appDimens.value5dp)
    val shape = RoundedCornerShape(appDimens.value10dp)

    TextFieldWithPaddingChanged(
        value = textValue,
        onValueChange = onTextChanged,
        modifier = modifierTextField,
        label = {
            Text(text = stringResource(id = labelRes))
        },
        trailingIcon = {
            if (textValue.text.isNotEmpty()) {
                // Clearing goes through onTextChanged with an empty value, so the caller's state
                // decides the result; the icon goes away once the text is empty.
                IconButton(onClick = { onTextChanged(TextFieldValue("")) }) {
                    Icon(imageVector = Icons.Filled.Clear, contentDescription = null)
                }
            }
        },
        keyboardOptions = keyboardOptions,
        keyboardActions = actions,
        maxLines = 1,
        colors = colors
    )

    Spacer(modifier = Modifier.height(appDimens.value16dp))

    // The lambda captures textValue from this composition, so a click sends the text most recently
    // passed in.
    Button(
        onClick = { click(textValue.text, context) },
        modifier = modifierButton,
        enabled = enabledButton,
        elevation = buttonElevation,
        shape = shape,
        colors = buttonColors,
        contentPadding = textPadding,
    ) {
        Text(
            text = context.getString(R.string.button_submit),
            style = MaterialTheme.typography.body2,
            color = LocalContentColor.current
        )
    }
}

/**
 * Segmented tab strip built with SubcomposeLayout. The tabs are subcomposed and measured first so
 * that their count fixes one equal width for each. The indicator is subcomposed next with that
 * width, and its x offset animates to selectedTabIndex. The container is drawn in selectedColor
 * and the sliding indicator in unselectedColor.
 */
@Composable
fun TabRow(
    modifier: Modifier = Modifier.fillMaxWidth(),
    selectedColor: Color = appColors.surface.dark,
    unselectedColor: Color = appColors.surface.opacityLight10,
    shape: Shape = RoundedCornerShape(appDimens.value8dp),
    indicatorShape: Shape = RoundedCornerShape(appDimens.value8dp),
    animationSpec: AnimationSpec<Dp> = tween(250, 0, FastOutSlowInEasing),
    selectedTabIndex: Int = 0,
    tabItem: @Composable () -> Unit,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        SubcomposeLayout(
            modifier = Modifier
                .fillMaxWidth()
                .height(appDimens.value48dp)
                .background(selectedColor, shape)
                .semantics { selectableGroup() }
        ) { constraints ->
            val tabMeasurables = subcompose("tabs", tabItem)
            val tabCount = tabMeasurables.size
            // Integer division: 360 px over 3 tabs gives 120 px each; 361 px also gives 120,
            // leaving 1 px unused at the end. With no tabs the full width is used and division by
            // zero is avoided.
            val tabWidth = if (tabCount > 0) constraints.maxWidth / tabCount else constraints.maxWidth
            val layoutHeight = constraints.maxHeight

            // Each tab is forced to exactly tabWidth and at least the full height, so the tab
            // click areas tile the strip.
            val tabPlaceables = tabMeasurables.map {
                it.measure(
                    constraints.copy(minWidth = tabWidth, maxWidth = tabWidth, minHeight = layoutHeight)
                )
            }

            // Indicator slides under the selected tab.
            val indicatorPlaceables = subcompose("indicator") {
                // Example: a tabWidth of 120 px and index 2 give a target of 240 px, converted to
                // dp. A change of selectedTabIndex animates with animationSpec.
                val indicatorOffset by animateDpAsState(
                    targetValue = (tabWidth * selectedTabIndex).toDp(),
                    animationSpec = animationSpec,
                    label = ""
                )
                Box(
                    modifier = Modifier
                        .offset(x = indicatorOffset)
                        .width(tabWidth.toDp())
                        .fillMaxHeight()
                        .background(unselectedColor, indicatorShape)
                )
            }.map {
                // Zero minimums let the indicator's own width and fillMaxHeight modifiers set its
                // size.
                it.measure(constraints.copy(minWidth = 0, minHeight = 0))
            }

            layout(constraints.maxWidth, layoutHeight) {
                // The indicator is placed before the tabs so the tab content draws on top of it.
                // placeRelative mirrors the x positions in right-to-left layouts.
                indicatorPlaceables.forEach { it.placeRelative(0, 0) }
                tabPlaceables.forEachIndexed { index, placeable ->
                    placeable.placeRelative(index * tabWidth, 0)
                }
            }
        }
    }
}

/**
 * One tab label for TabRow. Its colour animates over 250 ms: primary when tabIndex equals
 * selectedTabIndex, tertiary otherwise. Clicks report tabIndex with no indication. The click
 * lambda is remembered per tabIndex and onClick, so it keeps its identity across recompositions.
 */
@Composable
fun TabTitle(
    title: String,
    tabIndex: Int,
    selectedTabIndex: Int,
    onClick: (Int) -> Unit,
) {
    val color by animateColorAsState(
        targetValue = if (tabIndex == selectedTabIndex) {
            appColors.textAndIcons.primary
        } else {
            appColors.textAndIcons.tertiary
        },
        animationSpec = tween(250, 0, FastOutSlowInEasing), label = ""
    )

    val interactionSource = remember { MutableInteractionSource() }
    val onTabClick = remember(tabIndex, onClick) { { onClick(tabIndex) } }
    val modifier = Modifier
        .clickable(interactionSource, indication = null, onClick = onTabClick)
        .fillMaxWidth()
        .height(appDimens.value48dp)

    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        TextLabel1S14(
            text = title,
            color = color
        )
    }
}

// Remaining milliseconds as a clock: "mm:ss", or "h:mm:ss" from an hour up.
fun formatToDigitalClock(millis: Long): String {
    // Negative input is clamped to 0, and leftover milliseconds are truncated. Examples: 3_725_000
    // gives 3725 s and "1:02:05"; 65_000 gives "01:05"; 999 or -5 gives "00:00".
    val totalSeconds = TimeUnit.MILLISECONDS.toSeconds(millis.coerceAtLeast(0L))
    val hours = totalSeconds / 3600
    val minutes = totalSeconds % 3600 / 60
    val seconds = totalSeconds % 60
    return if (hours > 0) String.format("%d:%02d:%02d", hours, minutes, seconds) else String.format("%02d:%02d", minutes, seconds)
}

// The input field of MobileLoginTextInputWithSubmitComponent: a filled text field on the given
// colours, one line of input with its label and clear icon.
@Composable
fun TextFieldWithPaddingChanged(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    modifier: Modifier,
    label: @Composable () -> Unit,
    trailingIcon: @Composable () -> Unit,
    keyboardOptions: KeyboardOptions,
    keyboardActions: KeyboardActions,
    maxLines: Int,
    colors: TextFieldColors,
) {
    // singleLine is true only when maxLines is 1; with any other count the field wraps up to
    // maxLines lines.
    TextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        label = label,
        trailingIcon = trailingIcon,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = maxLines == 1,
        maxLines = maxLines,
        colors = colors,
    )
}

/**
 * The text field of the sign-in forms: its hint, a clear button while it holds text, the error
 * text under it while isError is set and the field holds text (the forms also set isError to mark
 * an empty field, which has no characters to be wrong), and dots instead of the characters of a password.
 */
@Composable
fun MobileLoginTextInputComponent(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    hintRes: Int,
    onClear: () -> Unit = {},
    modifier: Modifier = Modifier,
    keyboardType: KeyboardType = KeyboardType.Text,
    imeAction: ImeAction = ImeAction.Next,
    keyboardActions: KeyboardActions = KeyboardActions(),
    isPassword: Boolean = false,
    isError: Boolean = false,
    errorText: String? = null,
    isEnabled: Boolean = true,
    focusRequester: FocusRequester? = null,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
) {
    // The red error border shows while isError is set. The label is secondary when focused and
    // tertiary otherwise.
    val colors = TextFieldDefaults.outlinedTextFieldColors(
        textColor = appColors.textAndIcons.primary,
        cursorColor = appColors.textAndIcons.primary,
        focusedBorderColor = appColors.textAndIcons.primary,
        unfocusedBorderColor = appColors.textAndIcons.tertiary,
        errorBorderColor = appColors.additional.red,
        focusedLabelColor = appColors.textAndIcons.secondary,
        unfocusedLabelColor = appColors.textAndIcons.tertiary,
    )
    Column(modifier = modifier) {
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .fillMaxWidth()
                .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier),
            enabled = isEnabled,
            label = { Text(text = LocalAppLocalizator.current.translateStringRes(hintRes)) },
            leadingIcon = leadingIcon,
            trailingIcon = trailingIcon ?: {
                // Used only when the caller passes no trailingIcon. onClear runs instead of
                // onValueChange, so the caller must empty the value itself.
                if (value.text.isNotEmpty()) {
                    IconButton(onClick = onClear) {
                        Icon(imageVector = Icons.Filled.Clear, contentDescription = null)
                    }
                }
            },
            isError = isError,
            visualTransformation = if (isPassword) PasswordVisualTransformation() else VisualTransformation.None,
            keyboardOptions = KeyboardOptions(keyboardType = keyboardType, imeAction = imeAction),
            keyboardActions = keyboardActions,
            singleLine = true,
            colors = colors,
        )
        if (isError && errorText != null && value.text.isNotEmpty()) {
            TextLabel1S14(
                modifier = Modifier.padding(top = appDimens.value4dp),
                text = errorText,
                color = appColors.additional.red,
            )
        }
    }
}
