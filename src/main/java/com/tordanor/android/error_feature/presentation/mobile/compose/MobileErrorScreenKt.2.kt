package com.tordanor.android.error_feature.presentation.mobile.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import co.appmastery.karostream.R
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.AppCountDownTimer
import com.tordanor.android.error_feature.presentation.stb.compose.stbRedirectToPortalDispose
import com.tordanor.android.error_feature.presentation.stb.compose.stbRedirectTimerFinished
import com.tordanor.media_ui.compose.mobile.player_buttons.mobilePlayerFavoriteButtonClick

@Composable
fun TabletRedirectToPortalScreen(
    onTryAgainClick: () -> Unit,
    onGoToPortalClick: (redirectLink: String) -> Unit,
    logOutClick: () -> Unit
) {
    // Both gradient stops use the same color, so this brush paints a flat fill.
    val buttonBrush = Brush.horizontalGradient(colors = listOf(AppTheme.colors.surface.opacityLight10, AppTheme.colors.surface.opacityLight10))
    // The timer is remembered, so the same instance survives recomposition and is only recreated
    // when this screen enters composition again.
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
            // This starts as null and is passed on as a state holder, not as a value, so readers
            // get whatever link is set at the time they read it.
            val portalRedirectLink = remember { mutableStateOf<String?>(null) }
            val remainingCount = remember { mutableIntStateOf(0) }

            // Keyed on the current count, so every change cancels the running effect and starts a
            // new one with the new value.
            LaunchedEffect(key1 = remainingCount.intValue) {
                tabletRedirectToPortalEffect(
                    remainingCount = remainingCount,
                    portalRedirectLink = portalRedirectLink,
                    anyObserver = anyObserver
                )
            }

            // Keyed on Unit, so this is set up once per entry into composition, and its dispose
            // step runs only when the screen leaves.
            DisposableEffect(Unit) {
                stbRedirectToPortalDispose(
                    anyObserver = anyObserver,
                    remainingCount = remainingCount
                )
            }

            // This runs on every recomposition, not inside an effect. 59000 over ticks of 1000
            // gives 59 ticks if both share a unit. The finish callback is remembered, so each call
            // receives the same instance.
            anyObserver.value.setupTimer(
                timerSeconds = 59000L,
                timerTick = 1000L,
                whenFinishTimer = remember { stbRedirectTimerFinished(remainingCount) }
            )

            val localizator = LocalAppLocalizator.current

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
            Spacer(Modifier.size(AppTheme.dimens.value48dp))
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                BaseMobileButton(
                    modifier = Modifier.width(AppTheme.dimens.value280dp),
                    text = localizator.translateStringRes(R.string.go_to_portal_button_mobile),
                    onClick = remember(onGoToPortalClick) {
                        mobilePlayerFavoriteButtonClick(onGoToPortalClick, portalRedirectLink)
                    },
                )
                Spacer(Modifier.width(AppTheme.dimens.value8dp))
                BaseMobileButton(
                    modifier = Modifier.width(AppTheme.dimens.value280dp),
                    icon = R.drawable.stb_v3_icon_settings_retry,
                    text = localizator.translateStringRes(R.string.try_again),
                    onClick = remember(onTryAgainClick) { { onTryAgainClick() } },
                    brush = buttonBrush,
                )
            }
        }
        // This is aligned to the outer Box, so the log-out label stays at the bottom whatever the
        // centered column's size.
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
