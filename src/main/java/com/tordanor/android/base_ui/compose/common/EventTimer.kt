/*
 * Countdown composables that show the time left until a live event starts. The largest layout has
 * days, hours, minutes and seconds at 88 sp; the mobile and tablet layouts have days, hours and
 * minutes. Each counter owns a nullable CounterValues state, and a coroutine refreshes it from
 * formCounterValue(startTime, endTime) every 500 ms. The digits show only while those values
 * report the event as not started. The same loop tells the caller through
 * updateIsNeedLiveIndicator whether a live indicator is needed, and it stops polling once the
 * event has started. Each digit column stacks a value over a plural-resource label from
 * LiveEventsCounterHeaderComponent; only LiveEventsCounter's value column animates digit changes.
 */
package com.tordanor.android.base_ui.compose.common

import android.annotation.SuppressLint
import android.app.Activity
import androidx.annotation.PluralsRes
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideIn
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOut
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Stable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import co.appmastery.karostream.R

import kotlinx.coroutines.delay
import com.tordanor.android.base_ui.compose.stb.StbTextCaption1Regular

/**
 * Largest counter: a caption over four columns (days, hours, minutes, seconds) whose minimum width
 * comes from a measured sample text, with values at 88 sp that slide vertically when they change.
 */
@SuppressLint("FrequentlyChangedStateReadInComposition")
@Composable
fun LiveEventsCounter(
    startTime: String,
    modifier: Modifier,
    updateIsNeedLiveIndicator: (Boolean) -> Unit,
    endTime: String,
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
        modifier = modifier,
    ) {
        // Null until the first tick completes, so nothing is drawn for the first 500 ms after
        // launch or after startTime changes; the loop below is the only writer.
        var counterValues by remember {
            mutableStateOf<CounterValues?>(null)
        }
        // Keyed on startTime only: a new startTime cancels the running loop, clears the values and
        // starts polling again. A new endTime on its own leaves the running loop with the endTime
        // and callback it was launched with.
        LaunchedEffect(key1 = startTime) {
            // Cleared so that values computed for an old startTime are not shown while the new
            // loop waits for its first tick.
            counterValues = null
            // Refresh the countdown every 500 ms until the event has started
            var isNeedUpdate = true
            while (isNeedUpdate) {
                // The delay comes before the first computation, so the first values appear 500 ms
                // after launch rather than at once.
                delay(500)
                // Each tick builds a fresh CounterValues from both time strings; apply makes its
                // isStarted and isEnded readable directly inside the block.
                formCounterValue(startTime, endTime).apply {
                    // Once started, the callback gets !isEnded exactly once and the loop ends. For
                    // example, started but not ended gives true, and started and already ended
                    // gives false. Before the start it is called with false on every tick.
                    if (this.isStarted) {
                        updateIsNeedLiveIndicator(!this.isEnded)
                        isNeedUpdate = false
                    } else {
                        updateIsNeedLiveIndicator(false)
                    }
                    // Stored on the final tick too, so the started values reach the check below
                    // and remove the digits.
                    counterValues = this
                }
            }
        }

        // Passes counterValues through unchanged; the visibility check and the value columns below
        // read it through this wrapper.
        val derivedCounterValues by remember {
            derivedStateOf {
                counterValues
            }
        }

        // Digits show only while values exist and report not started. A null value (before the
        // first tick) and a started event both hide the whole block, because null == false is
        // false.
        if (derivedCounterValues?.isStarted == false) {

            // visible is fixed at true; showing and hiding come from the surrounding if. Enter is
            // configured as a fade plus a slide from the right (offset +width), and exit as a fade
            // plus a slide to the left, both timed by KeyFrameAnim.ANIM_DURATION.
            AnimatedVisibility(
                visible = true,
                modifier = modifier,
                enter = fadeIn() + slideIn(
                    initialOffset = { IntOffset(it.width, 0) },
                    animationSpec = keyframes { durationMillis = KeyFrameAnim.ANIM_DURATION }
                ),
                exit = fadeOut() + slideOut(
                    targetOffset = { IntOffset(-it.width, 0) },
                    animationSpec = keyframes { durationMillis = KeyFrameAnim.ANIM_DURATION }
                )
            ) {
                // The first lambda supplies a "00" sample at the same 88 sp as the digits. The
                // measuredWidth given to the second lambda is passed to every value column as its
                // minimum width.
                MeasureUnconstrainedViewWidth(
                    {
                        OttTextTitle1Light(
                            "00",
                            maxLines = 1,
                            fontSize = 88.sp
                        )
                    }
                ) { measuredWidth ->
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Top,
                    ) {
                        // The caption above the digits is the event_start_in string, translated
                        // through the localizator taken from the composition local.
                        val localizator = LocalAppLocalizator.current
                        StbTextCaption1Regular(
                            text = localizator.translateStringRes(R.string.event_start_in),
                            color = AppTheme.colors.textAndIcons.secondary
                        )
                        Spacer(modifier = Modifier.height(AppTheme.dimens.value8dp))
                        Row(verticalAlignment = Alignment.Top) {
                            // Delegated state can't be smart-cast after the check above, so an
                            // empty string is passed whenever the values or the field are null.
                            LiveEventsCounterValueComponent(
                                derivedCounterValues?.days ?: "",
                                R.plurals.day,
                                measuredWidth,
                            )
                            Spacer(modifier = Modifier.width(AppTheme.dimens.value16dp))
                            LiveEventsCounterValueComponent(
                                derivedCounterValues?.hours ?: "",
                                R.plurals.hour,
                                measuredWidth,
                            )
                            Spacer(modifier = Modifier.width(AppTheme.dimens.value16dp))
                            LiveEventsCounterValueComponent(
                                derivedCounterValues?.minutes ?: "",
                                R.plurals.minute,
                                measuredWidth,
                            )
                            Spacer(modifier = Modifier.width(AppTheme.dimens.value16dp))
                            LiveEventsCounterValueComponent(
                                derivedCounterValues?.seconds ?: "",
                                R.plurals.second,
                                measuredWidth,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Same polling, callback and visibility rules as LiveEventsCounter. This variant has no caption,
 * no seconds column and unanimated values, and it uses the theme's value92dp dimension as the
 * fixed minimum column width.
 */
@SuppressLint("FrequentlyChangedStateReadInComposition")
@Composable
fun MobileLiveEventsCounter(
    startTime: String,
    modifier: Modifier,
    updateIsNeedLiveIndicator: (Boolean) -> Unit,
    endTime: String,
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
        modifier = modifier,
    ) {
        var counterValues by remember {
            mutableStateOf<CounterValues?>(null)
        }
        // Restarts only when startTime changes, clearing the old values first, exactly as in
        // LiveEventsCounter.
        LaunchedEffect(key1 = startTime) {
            counterValues = null
            // Refresh the countdown every 500 ms until the event has started
            var isNeedUpdate = true
            while (isNeedUpdate) {
                delay(500)
                formCounterValue(startTime, endTime).apply {
                    if (this.isStarted) {
                        updateIsNeedLiveIndicator(!this.isEnded)
                        isNeedUpdate = false
                    } else {
                        updateIsNeedLiveIndicator(false)
                    }
                    counterValues = this
                }
            }
        }

        val derivedCounterValues by remember {
            derivedStateOf {
                counterValues
            }
        }

        if (derivedCounterValues?.isStarted == false) {

            AnimatedVisibility(
                visible = true,
                modifier = modifier,
                enter = fadeIn() + slideIn(
                    initialOffset = { IntOffset(it.width, 0) },
                    animationSpec = keyframes { durationMillis = KeyFrameAnim.ANIM_DURATION }
                ),
                exit = fadeOut() + slideOut(
                    targetOffset = { IntOffset(-it.width, 0) },
                    animationSpec = keyframes { durationMillis = KeyFrameAnim.ANIM_DURATION }
                )
            ) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top,
                ) {
                    // Only days, hours and minutes are laid out here, with 16 dp-style theme
                    // spacers between them.
                    Row(verticalAlignment = Alignment.Top) {
                        MobileLiveEventsCounterValueComponent(
                            derivedCounterValues?.days ?: "",
                            R.plurals.day,
                            AppTheme.dimens.value92dp,
                        )
                        Spacer(modifier = Modifier.width(AppTheme.dimens.value16dp))
                        MobileLiveEventsCounterValueComponent(
                            derivedCounterValues?.hours ?: "",
                            R.plurals.hour,
                            AppTheme.dimens.value92dp,
                        )
                        Spacer(modifier = Modifier.width(AppTheme.dimens.value16dp))
                        MobileLiveEventsCounterValueComponent(
                            derivedCounterValues?.minutes ?: "",
                            R.plurals.minute,
                            AppTheme.dimens.value92dp,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Tablet counterpart of MobileLiveEventsCounter. It differs only in using
 * TabletLiveEventsCounterValueComponent with the theme's value141dp dimension as the minimum
 * column width.
 */
@SuppressLint("FrequentlyChangedStateReadInComposition")
@Composable
fun MobileLiveEventsCounterTablet(
    startTime: String,
    modifier: Modifier,
    updateIsNeedLiveIndicator: (Boolean) -> Unit,
    endTime: String,
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
        modifier = modifier,
    ) {
        var counterValues by remember {
            mutableStateOf<CounterValues?>(null)
        }
        // Same 500 ms loop as the other counters: the callback gets false before the start, then
        // !isEnded once, and then polling stops.
        LaunchedEffect(key1 = startTime) {
            counterValues = null
            // Refresh the countdown every 500 ms until the event has started
            var isNeedUpdate = true
            while (isNeedUpdate) {
                delay(500)
                formCounterValue(startTime, endTime).apply {
                    if (this.isStarted) {
                        updateIsNeedLiveIndicator(!this.isEnded)
                        isNeedUpdate = false
                    } else {
                        updateIsNeedLiveIndicator(false)
                    }
                    counterValues = this
                }
            }
        }

        val derivedCounterValues by remember {
            derivedStateOf {
                counterValues
            }
        }

        if (derivedCounterValues?.isStarted == false) {

            AnimatedVisibility(
                visible = true,
                modifier = modifier,
                enter = fadeIn() + slideIn(
                    initialOffset = { IntOffset(it.width, 0) },
                    animationSpec = keyframes { durationMillis = KeyFrameAnim.ANIM_DURATION }
                ),
                exit = fadeOut() + slideOut(
                    targetOffset = { IntOffset(-it.width, 0) },
                    animationSpec = keyframes { durationMillis = KeyFrameAnim.ANIM_DURATION }
                )
            ) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top,
                ) {
                    Row(verticalAlignment = Alignment.Top) {
                        TabletLiveEventsCounterValueComponent(
                            derivedCounterValues?.days ?: "",
                            R.plurals.day,
                            AppTheme.dimens.value141dp,
                        )
                        Spacer(modifier = Modifier.width(AppTheme.dimens.value16dp))
                        TabletLiveEventsCounterValueComponent(
                            derivedCounterValues?.hours ?: "",
                            R.plurals.hour,
                            AppTheme.dimens.value141dp,
                        )
                        Spacer(modifier = Modifier.width(AppTheme.dimens.value16dp))
                        TabletLiveEventsCounterValueComponent(
                            derivedCounterValues?.minutes ?: "",
                            R.plurals.minute,
                            AppTheme.dimens.value141dp,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Value column for LiveEventsCounter: the digit text at 88 sp with 5 dp vertical padding, over its
 * plural label. Both the column and the text use valueWidth as their minimum width.
 */
@SuppressLint("FrequentlyChangedStateReadInComposition")
@Composable
private fun LiveEventsCounterValueComponent(
    value: String,
    @PluralsRes header: Int,
    valueWidth: Dp,
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
        modifier = Modifier.defaultMinSize(minWidth = valueWidth),
    ) {
        // Animates between successive value strings. The animateContentSize modifier smooths the
        // size change when the new text is wider or narrower than the old one.
        AnimatedContent(
            targetState = value,
            transitionSpec = {
                if (targetState == null || initialState == null) {
                    EnterTransition.None togetherWith ExitTransition.None
                } else {
                    // Values are compared as strings, lexicographically. When "4" replaces "5",
                    // "4".compareTo("5") < 0, so the new text enters from below (offset +height)
                    // and the old one leaves upward. A larger value, such as "9" after "0", enters
                    // from above and pushes the old one down. Each slide lasts 150 ms, and equal
                    // strings get no transition.
                    with(targetState!!.compareTo(initialState!!)) {
                        when {
                            this > 0 ->
                                slideInVertically(tween(150)) { -it } togetherWith
                                        slideOutVertically(tween(150)) { it }

                            this < 0 ->
                                slideInVertically(tween(150)) { it } togetherWith
                                        slideOutVertically(tween(150)) { -it }

                            else -> EnterTransition.None togetherWith ExitTransition.None
                        }
                    }
                }
            },
            modifier = Modifier.animateContentSize(),
        ) { rawValue ->
            OttTextTitle1Light(
                rawValue,
                textAlign = TextAlign.Center,
                color = AppTheme.colors.textAndIcons.primary,
                modifier = Modifier
                    .padding(top = 5.dp, bottom = 5.dp)
                    .defaultMinSize(minWidth = valueWidth),
                maxLines = 1,
                fontSize = 88.sp
            )
        }
        // Unit label under the digits, such as the plural for day or second.
        LiveEventsCounterHeaderComponent(header)
    }
}

/**
 * Mobile value column: plain text at the text style's default size with no change animation, over
 * its plural label. valueWidth is the minimum width of both the column and the text.
 */
@Composable
private fun MobileLiveEventsCounterValueComponent(
    value: String,
    @PluralsRes header: Int,
    valueWidth: Dp,
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
        modifier = Modifier.defaultMinSize(minWidth = valueWidth),
    ) {
        OttTextTitle1Light(
            value,
            textAlign = TextAlign.Center,
            color = AppTheme.colors.textAndIcons.primary,
            modifier = Modifier.defaultMinSize(minWidth = valueWidth),
            maxLines = 1
        )
        LiveEventsCounterHeaderComponent(header)
    }
}

/**
 * Same layout as the mobile value column; the two differ only in the width their callers pass.
 */
@Composable
private fun TabletLiveEventsCounterValueComponent(
    value: String,
    @PluralsRes header: Int,
    valueWidth: Dp,
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
        modifier = Modifier.defaultMinSize(minWidth = valueWidth),
    ) {
        OttTextTitle1Light(
            value,
            textAlign = TextAlign.Center,
            color = AppTheme.colors.textAndIcons.primary,
            modifier = Modifier.defaultMinSize(minWidth = valueWidth),
            maxLines = 1
        )
        LiveEventsCounterHeaderComponent(header)
    }
}

/**
 * Unit label from a plural resource id, resolved through PluralsHelperImp and drawn in caption
 * style 10 dp below the value, centred, on one line, in the secondary text colour.
 */
@Composable
@Stable
fun LiveEventsCounterHeaderComponent(
    @PluralsRes headerId: Int
) {
    // Requires LocalContext to be an Activity; the cast throws ClassCastException for any other
    // context.
    val p = PluralsHelperImp(LocalContext.current as Activity)
    StbTextCaption1Regular(
        text = p.getPluralsString(headerId),
        modifier = Modifier.padding(top = 10.dp),
        textAlign = TextAlign.Center,
        maxLines = 1,
        color = AppTheme.colors.textAndIcons.secondary
    )
}

/**
 * The 150 ms duration shared by the three counters' enter and exit keyframes; the value column's
 * vertical slides use their own tween(150).
 */
object KeyFrameAnim {
    const val ANIM_DURATION = 150
}
