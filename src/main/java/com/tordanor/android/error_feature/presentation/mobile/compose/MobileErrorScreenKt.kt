/*
 * Renders the inactive-subscription screen that sends the user to the portal, as a phone layout
 * with stacked full-width buttons and a tablet layout with two fixed-width buttons side by side.
 * Each layout keeps a remembered AppCountDownTimer that it sets up for 59000 ms in 1000 ms steps
 * on every composition. A LaunchedEffect keyed on a remembered counter resumes the timer only
 * while the counter is positive. A DisposableEffect handles teardown when the screen leaves
 * composition. Button clicks go to the caller's callbacks: the phone passes a nullable expanded
 * flag and the tablet passes the stored link or an empty string.
 */
package com.tordanor.android.error_feature.presentation.mobile.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import co.appmastery.karostream.R
import com.tordanor.android.base_ui.compose.common.AppTheme
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.getAppColors
import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.android.base_ui.compose.common.noRippleClickable
import com.tordanor.android.base_ui.compose.mobile.components.AppCountDownTimer
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size14
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B16Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B18Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B24Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B32Bold
import com.tordanor.android.error_feature.presentation.stb.compose.stbRedirectTimerFinished
import com.tordanor.android.error_feature.presentation.stb.compose.stbRedirectToPortalDispose

// Phone layout that redirects to the portal: a countdown timer, title, body text,
// the go-to-portal and try-again buttons, and a log-out label at the bottom.
@Composable
fun PhoneRedirectToPortalScreen(
    onTryAgainClick: () -> Unit,
    onGoToPortalClick: (Boolean?) -> Unit,
    logOutClick: () -> Unit,
) {

    // Both gradient stops are the same color, so the brush paints a flat fill; it is used only as
    // the try-again button's background.
    val gb = Brush.horizontalGradient(
        listOf(
            getAppColors().surface.opacityLight10,
            getAppColors().surface.opacityLight10,
        ),
    )

    // The timer is remembered in state so one instance survives recomposition. It is created
    // outside the Column so the resume effect and the pause handler act on the same object.
    val timer = remember { mutableStateOf(AppCountDownTimer()) }

    // Both children set their own alignment, so the TopStart content alignment does not place
    // either of them.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(getAppColors().background.constantDark, RectangleShape),
        contentAlignment = Alignment.TopStart,
    ) {
        // Content column centered on screen, with 16dp padding on the left and right only.
        Column(
            modifier = Modifier
                .wrapContentSize()
                .align(Alignment.Center)
                .padding(PaddingValues(start = getAppDimens().value16dp, end = getAppDimens().value16dp)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Starts as null and becomes true only when the restart effect runs with a positive
            // count. A go-to-portal click made before that passes null to the caller.
            val expandedTimer: MutableState<Boolean?> = remember { mutableStateOf(null) }
            // 0 means idle; the LaunchedEffect below is keyed on this value.
            val needRestartTimerState = remember { mutableIntStateOf(0) }

            // Runs on first composition, when the count is 0, and again each time the count
            // changes. For example, going from 0 to 1 sets the flag and resumes, while going back
            // to 0 re-runs the effect and does nothing.
            LaunchedEffect(key1 = needRestartTimerState.intValue) {
                if (needRestartTimerState.intValue > 0) {
                    expandedTimer.value = true
                    // The flag is set before resuming, so a click that follows the resume passes
                    // true.
                    timer.value.onResume()
                }
            }
            // Keyed on Unit, so it is registered once, and the pause runs only when this part of
            // the screen leaves composition.
            DisposableEffect(Unit) {
                onDispose {
                    timer.value.onPause()
                }
            }

            // This call sits in the composition body, so it repeats on every recomposition of the
            // Column, each time with the same durations and a new finish lambda.
            timer.value.setupTimer(59000L, 1000L) {
                // Resetting to 0 changes the LaunchedEffect key and relaunches it, but the effect
                // then skips the resume because the count is not positive.
                needRestartTimerState.intValue = 0
            }
            // Read once here and used for the title, body and button strings below.
            val appLocalizator = LocalAppLocalizator.current

            TextTitle1B24Bold(
                modifier = Modifier.fillMaxWidth(),
                text = appLocalizator.translateStringRes(R.string.inactive_subscription_label),
                textAlign = TextAlign.Center,
                color = getAppColors().textAndIcons.primary,
            )

            Spacer(modifier = Modifier.height(getAppDimens().value16dp))

            TextBodyB1Size14(
                text = appLocalizator.translateStringRes(R.string.go_to_portal_text_mobile),
                color = getAppColors().textAndIcons.secondary,
                fontWeight = FontWeight.Normal,
            )

            Spacer(modifier = Modifier.height(getAppDimens().value48dp))

            // The lambda reads expandedTimer when the click happens, not when the button is
            // composed.
            BaseMobileButton(
                modifier = Modifier.fillMaxWidth(),
                text = appLocalizator.translateStringRes(R.string.go_to_portal_button_mobile),
                onClick = { onGoToPortalClick(expandedTimer.value) },
            )

            Spacer(modifier = Modifier.height(getAppDimens().value8dp))

            // Secondary action with the retry icon, drawn on the flat brush from above.
            BaseMobileButton(
                modifier = Modifier.fillMaxWidth(),
                iconRes = R.drawable.stb_v3_icon_settings_retry,
                text = appLocalizator.translateStringRes(R.string.try_again),
                onClick = { onTryAgainClick() },
                background = gb,
            )
        }

        // Log-out label pinned to the bottom center, 30dp above the edge, outside the centered
        // column.
        Box(
            modifier = Modifier
                .wrapContentSize()
                .align(Alignment.BottomCenter)
                .padding(
                    bottom = getAppDimens().value30dp,
                )
                .noRippleClickable {
                    // The whole wrapped label area reacts to the click.
                    logOutClick.invoke()
                },
            contentAlignment = Alignment.TopStart,
        ) {
            TextLabel1B16Bold(
                text = LocalAppLocalizator.current.translateStringRes(R.string.log_out),
                color = getAppColors().textAndIcons.primary,
            )
        }
    }
}

/**
 * Tablet variant of the redirect screen. It uses larger text components, places the two buttons
 * side by side at 280dp each, and its go-to-portal callback takes a link string instead of the
 * nullable flag.
 */
@Composable
fun TabletRedirectToPortalScreen(
    onTryAgainClick: () -> Unit,
    onGoToPortalClick: (redirectLink: String) -> Unit,
    logOutClick: () -> Unit
) {
    // Same flat single-color brush as the phone version, but read through AppTheme.
    val buttonBrush = Brush.horizontalGradient(colors = listOf(AppTheme.colors.surface.opacityLight10, AppTheme.colors.surface.opacityLight10))
    // Remembered timer shared by the resume effect, the dispose handler and the setup call below.
    val anyObserver = remember { mutableStateOf(AppCountDownTimer()) }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background.constantDark, RectangleShape),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .wrapContentSize()
                .align(Alignment.Center)
                .padding(start = AppTheme.dimens.value16dp, end = AppTheme.dimens.value16dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Read when the go-to-portal button is clicked; mobilePlayerFavoriteButtonClick turns
            // null into an empty string.
            val portalRedirectLink = remember { mutableStateOf<String?>(null) }
            // Starts at 0, so the first run of the effect below does not resume the timer.
            val remainingCount = remember { mutableIntStateOf(0) }

            LaunchedEffect(key1 = remainingCount.intValue) {
                // The decision is delegated so that only a positive count resumes the timer.
                tabletRedirectToPortalEffect(
                    remainingCount = remainingCount,
                    portalRedirectLink = portalRedirectLink,
                    anyObserver = anyObserver
                )
            }

            DisposableEffect(Unit) {
                // stbRedirectToPortalDispose must return the DisposableEffectResult that
                // DisposableEffect requires, built from the timer and the counter.
                stbRedirectToPortalDispose(
                    anyObserver = anyObserver,
                    remainingCount = remainingCount
                )
            }

            // Same 59000 ms and 1000 ms setup as on phone. Here the finish callback is remembered,
            // so the same object is passed on every recomposition.
            anyObserver.value.setupTimer(
                millisUntilFinished = 59000L,
                intervalSec = 1000L,
                onFinish = remember { stbRedirectTimerFinished(remainingCount) }
            )

            val localizator = LocalAppLocalizator.current

            // Larger title component than on phone, centered across the full width.
            TextTitle1B32Bold(
                text = localizator.translateStringRes(R.string.inactive_subscription_label),
                color = AppTheme.colors.textAndIcons.primary,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth()
            )
            Spacer(Modifier.height(AppTheme.dimens.value16dp))
            TextBodyB1Size16(
                text = localizator.translateStringRes(R.string.go_to_portal_text_mobile),
                color = AppTheme.colors.textAndIcons.secondary,
                fontWeight = FontWeight.Normal
            )
            // size makes the spacer 48dp on both axes; in the column only its height creates the
            // gap.
            Spacer(Modifier.size(AppTheme.dimens.value48dp))
            // The row is 280 + 8 + 280 = 568dp wide, which sets the width of the wrapped column.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                BaseMobileButton(
                    modifier = Modifier.width(AppTheme.dimens.value280dp),
                    text = localizator.translateStringRes(R.string.go_to_portal_button_mobile),
                    onClick = remember(onGoToPortalClick) {
                        // Re-created only when the caller passes a different callback. The lambda
                        // reads portalRedirectLink at click time, so later link changes are picked
                        // up without rebuilding it.
                        mobilePlayerFavoriteButtonClick(onGoToPortalClick, portalRedirectLink)
                    },
                )
                Spacer(Modifier.width(AppTheme.dimens.value8dp))
                // The remember keyed on onTryAgainClick keeps one click lambda until the caller's
                // callback changes.
                BaseMobileButton(
                    modifier = Modifier.width(AppTheme.dimens.value280dp),
                    iconRes = R.drawable.stb_v3_icon_settings_retry,
                    text = localizator.translateStringRes(R.string.try_again),
                    onClick = remember(onTryAgainClick) { { onTryAgainClick() } },
                    background = buttonBrush,
                )
            }
        }
        // Same bottom-center log-out area as on phone, with its click lambda remembered per
        // logOutClick.
        Box(
            modifier = Modifier
                .wrapContentSize()
                .align(Alignment.BottomCenter)
                .padding(bottom = AppTheme.dimens.value30dp)
                .noRippleClickable(remember(logOutClick) { { logOutClick() } }),
        ) {
            TextLabel1B18Bold(
                text = LocalAppLocalizator.current.translateStringRes(R.string.log_out),
                color = AppTheme.colors.textAndIcons.primary,
            )
        }
    }
}

/**
 * The tablet redirect screen's counter effect: the first launch (0) does nothing, a positive count
 * resumes the countdown.
 */
fun tabletRedirectToPortalEffect(
    remainingCount: MutableIntState,
    portalRedirectLink: MutableState<String?>,
    anyObserver: MutableState<AppCountDownTimer>,
) {
    // This is a plain function, so the LaunchedEffect coroutine ends as soon as it returns; zero
    // and negative counts leave the timer untouched.
    if (remainingCount.intValue > 0) anyObserver.value.onResume()
}

/**
 * The go-to-portal click: the link held at the time of the click (empty while none is set).
 */
fun mobilePlayerFavoriteButtonClick(onGoToPortalClick: (String) -> Unit, portalRedirectLink: MutableState<String?>): () -> Unit =
    { onGoToPortalClick(portalRedirectLink.value ?: "") }
