package com.tordanor.android.error_feature.presentation.mobile.compose

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import co.appmastery.karostream.R
import com.tordanor.android.base_core.domain.announcement.AnnouncementList
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.mobile.compose.BaseMobileButton
import com.tordanor.android.base_ui.mobile.compose.TextBodyB1Size16
import com.tordanor.android.base_ui.mobile.compose.TextBodyB1Size20
import com.tordanor.android.base_ui.mobile.compose.TextTitle1B32Bold
import com.tordanor.android.error_core.entity.ErrorScreenModel
import kotlin.math.max

@Composable
fun TabletSubscriptionErrorScreen(
    announcement: AnnouncementList,
    errorUserMessage: String?,
    showChangePid: Boolean,
    showTryAgainOnly: Boolean = false,
    showRetry: Boolean,
    onTryAgainClick: () -> Unit,
    onChangePidClick: () -> Unit,
    chooseCredentials: () -> Unit = {},
    detailsErrorMessage: String?,
    errorMessage: String?,
    serialDefault: String?,
    errorModel: ErrorScreenModel
) {
    // Both stops use the same color, so this brush is a plain fill, passed as a Brush because
    // BaseMobileButton takes its brush parameter as one.
    val coloredHorizontalGradient2 = Brush.horizontalGradient(
        listOf(
            com.tordanor.android.base_ui.mobile.compose.appColors.surface.opacityLight10,
            com.tordanor.android.base_ui.mobile.compose.appColors.surface.opacityLight10
        )
    )

    Box(modifier = Modifier
        .fillMaxSize()
        .background(color = com.tordanor.android.base_ui.mobile.compose.appColors.background.constantDark),
        contentAlignment = Alignment.TopStart
    ) {

        Column (modifier = Modifier
            .width(com.tordanor.android.base_ui.mobile.compose.appDimens.value568dp)
            .align(Alignment.TopCenter)
            .fillMaxHeight(0.8442f),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top) {

            Spacer(modifier = Modifier.size(com.tordanor.android.base_ui.mobile.compose.appDimens.value80dp))
            TextTitle1B32Bold(modifier = Modifier
                .fillMaxWidth(),
                text = errorMessage ?: (errorUserMessage ?: ""),
                color = com.tordanor.android.base_ui.mobile.compose.appColors.textAndIcons.primary,
                maxLines = 2,
            )

            Spacer(modifier = Modifier.size(com.tordanor.android.base_ui.mobile.compose.appDimens.value16dp))

            val errorCodeText =
                LocalAppLocalizator.current.translateStringRes(R.string.error_code) + ": " + detailsErrorMessage
            // Only the exact string "none" hides the error code line; a null value does not hide
            // it.
            if (detailsErrorMessage != "none") {
                TextBodyB1Size20(
                    text = errorCodeText,
                    color = com.tordanor.android.base_ui.mobile.compose.appColors.additional.red,
                )
            }

            Spacer(modifier = Modifier.size(com.tordanor.android.base_ui.mobile.compose.appDimens.value16dp))

            Box(modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
                contentAlignment = Alignment.TopStart) {
                TextBodyB1Size16(
                    modifier = Modifier.align(Alignment.CenterStart),
                    text = LocalAppLocalizator.current.translateStringRes(R.string.your_mac),
                    color = com.tordanor.android.base_ui.mobile.compose.appColors.textAndIcons.primary,
                    fontWeight = FontWeight.Normal,
                )

                // The value is right-aligned over the right 81.097% of the row. The label sits at
                // the start of the same Box, so a long value can reach into the label's area.
                TextBodyB1Size16(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .fillMaxWidth(0.81097f),
                    text = errorModel.mac ?: "",
                    color = com.tordanor.android.base_ui.mobile.compose.appColors.textAndIcons.secondary,
                    textAlign = TextAlign.End,
                    fontWeight = FontWeight.Normal,
                )

            }

            Spacer(modifier = Modifier.size(com.tordanor.android.base_ui.mobile.compose.appDimens.value8dp))

            Box(modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
                contentAlignment = Alignment.TopStart) {

                TextBodyB1Size16(
                    modifier = Modifier.align(Alignment.CenterStart),
                    text = LocalAppLocalizator.current.translateStringRes(R.string.your_serial),
                    color = com.tordanor.android.base_ui.mobile.compose.appColors.textAndIcons.primary,
                    fontWeight = FontWeight.Normal,
                )

                TextBodyB1Size16(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .fillMaxWidth(0.81097f),
                    text = errorModel.serialNumber ?: "",
                    color = com.tordanor.android.base_ui.mobile.compose.appColors.textAndIcons.secondary,
                    textAlign = TextAlign.End,
                    fontWeight = FontWeight.Normal,
                )

            }

            Spacer(modifier = Modifier.size(com.tordanor.android.base_ui.mobile.compose.appDimens.value40dp))
            // remember keeps only the first serialDefault; later values of the parameter are
            // ignored. Each recomposition then substitutes tokens into the previous result, not
            // into the original text. A token replaced once is therefore not refilled when
            // announcement.tokens changes.
            var detailsErrorOnlyMessage by remember { mutableStateOf(serialDefault ?: "") }

            detailsErrorOnlyMessage = parseTokens(
                announcement.tokens,
                detailsErrorOnlyMessage,
                LocalAppLocalizator.current.translateStringRes(R.string.v3_unknown)
            )

            val scrollState = rememberScrollState()

            // weight(1f) makes the details text take whatever height the column has left, and it
            // scrolls inside that height instead of pushing the layout.
            TextBodyB1Size16(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .verticalScroll(scrollState)
                    .errorVerticalScrollbar(
                        scrollState,
                        thickness = com.tordanor.android.base_ui.mobile.compose.appDimens.value18dp,
                    ),
                text = detailsErrorOnlyMessage,
                color = com.tordanor.android.base_ui.mobile.compose.appColors.textAndIcons.secondary,
                fontWeight = FontWeight.Normal,
            )
            Spacer(modifier = Modifier.size(com.tordanor.android.base_ui.mobile.compose.appDimens.value16dp))
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(alignment = Alignment.BottomCenter)
                .padding(bottom = com.tordanor.android.base_ui.mobile.compose.appDimens.value56dp)
                .wrapContentSize(),
            verticalArrangement = Arrangement.spacedBy(com.tordanor.android.base_ui.mobile.compose.appDimens.value8dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {

            // The divider uses the same color as the screen background, so it occupies its 1dp
            // without showing as a visible line.
            HorizontalDivider(
                modifier = Modifier.fillMaxWidth(),
                thickness = 1.dp,
                color = com.tordanor.android.base_ui.mobile.compose.appColors.background.constantDark,
            )

            Spacer(modifier = Modifier.size(com.tordanor.android.base_ui.mobile.compose.appDimens.value8dp))

            if (showRetry) {
                // With retry on and both flags set, try-again takes its own full-width row.
                // Change-provider and change-credentials then share a second row at 280dp each.
                if (showTryAgainOnly && showChangePid) {
                    BaseMobileButton(
                        modifier = Modifier
                            .width(com.tordanor.android.base_ui.mobile.compose.appDimens.value568dp),
                        icon = R.drawable.stb_v3_icon_settings_retry,
                        text = LocalAppLocalizator.current.translateStringRes(R.string.try_again),
                        onClick = { onTryAgainClick() }
                    )

                    Row(
                        modifier = Modifier
                            .width(com.tordanor.android.base_ui.mobile.compose.appDimens.value568dp),
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.spacedBy(com.tordanor.android.base_ui.mobile.compose.appDimens.value8dp),
                    ) {
                        BaseMobileButton(
                            modifier = Modifier
                                .width(com.tordanor.android.base_ui.mobile.compose.appDimens.value280dp),
                            text = LocalAppLocalizator.current.translateStringRes(R.string.change_provider),
                            onClick = { onChangePidClick() },
                            brush = coloredHorizontalGradient2
                        )

                        BaseMobileButton(
                            modifier = Modifier
                                .width(com.tordanor.android.base_ui.mobile.compose.appDimens.value280dp),
                            text = LocalAppLocalizator.current.translateStringRes(R.string.change_credentials_button),
                            onClick = { chooseCredentials() },
                            brush = coloredHorizontalGradient2
                        )
                    }
                } else {
                    Row(
                        modifier = Modifier
                            .width(com.tordanor.android.base_ui.mobile.compose.appDimens.value568dp),
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.spacedBy(com.tordanor.android.base_ui.mobile.compose.appDimens.value8dp),
                    ) {
                        if (showChangePid) {
                            BaseMobileButton(
                                modifier = Modifier
                                    .width(com.tordanor.android.base_ui.mobile.compose.appDimens.value280dp),
                                text = LocalAppLocalizator.current.translateStringRes(R.string.change_provider),
                                onClick = { onChangePidClick() },
                                brush = coloredHorizontalGradient2
                            )
                        }

                        // Despite its name, showTryAgainOnly controls the change-credentials
                        // button here. The try-again button below is always shown in this branch.
                        if (showTryAgainOnly) {
                            BaseMobileButton(
                                modifier = Modifier
                                    .width(com.tordanor.android.base_ui.mobile.compose.appDimens.value280dp),
                                text = LocalAppLocalizator.current.translateStringRes(R.string.change_credentials_button),
                                onClick = { chooseCredentials() },
                                brush = coloredHorizontalGradient2
                            )
                        }

                        BaseMobileButton(
                            modifier = Modifier
                                .width(com.tordanor.android.base_ui.mobile.compose.appDimens.value568dp),
                            icon = R.drawable.stb_v3_icon_settings_retry,
                            text = LocalAppLocalizator.current.translateStringRes(R.string.try_again),
                            onClick = { onTryAgainClick() }
                        )
                    }
                }
            } else {
                // Without retry and with both flags set, the two buttons share a single row.
                if (showTryAgainOnly && showChangePid) {
                    Row(
                        modifier = Modifier
                            .width(com.tordanor.android.base_ui.mobile.compose.appDimens.value568dp),
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.spacedBy(com.tordanor.android.base_ui.mobile.compose.appDimens.value8dp),
                    ) {
                        BaseMobileButton(
                            modifier = Modifier
                                .width(com.tordanor.android.base_ui.mobile.compose.appDimens.value280dp),
                            text = LocalAppLocalizator.current.translateStringRes(R.string.change_provider),
                            onClick = { onChangePidClick() },
                            brush = coloredHorizontalGradient2
                        )

                        BaseMobileButton(
                            modifier = Modifier
                                .width(com.tordanor.android.base_ui.mobile.compose.appDimens.value280dp),
                            text = LocalAppLocalizator.current.translateStringRes(R.string.change_credentials_button),
                            onClick = { chooseCredentials() },
                            brush = coloredHorizontalGradient2
                        )
                    }
                } else {
                    // Without retry, and when only one flag is set, each button is full width and
                    // stacked. When neither flag is set, no button is shown at all.
                    if (showChangePid) {
                        BaseMobileButton(
                            modifier = Modifier
                                .width(com.tordanor.android.base_ui.mobile.compose.appDimens.value568dp),
                            text = LocalAppLocalizator.current.translateStringRes(R.string.change_provider),
                            onClick = { onChangePidClick() },
                            brush = coloredHorizontalGradient2
                        )
                    }

                    if (showTryAgainOnly) {
                        BaseMobileButton(
                            modifier = Modifier
                                .width(com.tordanor.android.base_ui.mobile.compose.appDimens.value568dp),
                            text = LocalAppLocalizator.current.translateStringRes(R.string.change_credentials_button),
                            onClick = { chooseCredentials() },
                            brush = coloredHorizontalGradient2
                        )
                    }
                }
            }

        }

    }

}

@Composable
fun Modifier.errorVerticalScrollbar(
    state: ScrollState,
    thickness: Dp,
): Modifier {
    val padding = com.tordanor.android.base_ui.mobile.compose.appDimens.value4dp
    val scrollbarMinLength = com.tordanor.android.base_ui.mobile.compose.appDimens.value30dp
    val scrollbarFadeDuration = 500
    val scrollbarFadeDelay = 150
    // The target is always 1f. Only the tween duration changes: 150 ms while a scroll is in
    // progress, 500 ms otherwise.
    val scrollbarAlphaState = animateFloatAsState(
        targetValue = 1f,
        animationSpec = tween(
            durationMillis = if (state.isScrollInProgress) {
                scrollbarFadeDelay
            } else {
                scrollbarFadeDuration
            },
        ),
        label = "",
    )
    val scrollbarColor = Color.White.copy(alpha = 0.1f)
    val radius = com.tordanor.android.base_ui.mobile.compose.appDimens.value6dp

    // Draws a rounded scrollbar thumb along the right edge of the scrolled content
    return drawBehind {
        val maxScroll = state.maxValue.toFloat()
        // When the content fits, maxValue is 0 and nothing is drawn. This check also keeps the
        // division by maxScroll from being by zero.
        if (maxScroll > 0f) {
            val contentHeight = size.height
            val viewportHeight = contentHeight - maxScroll
            // The thumb length is the viewport's share of the content, applied to the viewport:
            // 400 * 400 / 1000 = 160px. It never goes below scrollbarMinLength.
            val barHeight = max(scrollbarMinLength.toPx(), viewportHeight * viewportHeight / contentHeight)
            // The modifier sits after verticalScroll, so it draws in content coordinates, where
            // size.height is the full content height. Adding state.value keeps the thumb inside
            // the visible window. Example: content 1000px and maxValue 600 give a 400px viewport
            // and a 160px thumb. At value 300 the offset is 300 + 240 * 0.5 = 420. At value 600 it
            // is 840, so the thumb's bottom meets the content's bottom edge.
            val barOffset = state.value + (viewportHeight - barHeight) * (state.value / maxScroll)
            // The thumb is inset 4dp plus its own thickness from the right edge of the content.
            drawRoundRect(
                color = scrollbarColor,
                topLeft = Offset(size.width - thickness.toPx() - padding.toPx(), barOffset),
                size = Size(thickness.toPx(), barHeight),
                cornerRadius = CornerRadius(radius.toPx()),
                alpha = scrollbarAlphaState.value,
            )
        }
    }
}

/**
 * Each key is replaced as literal text, not as a regex, everywhere it occurs. Replacements run one
 * after another in HashMap order, which is unspecified. If a value contains another key, the
 * result depends on that order. A null map returns showingMessage unchanged, and a null value
 * becomes valueNull.
 */
fun parseTokens(tokens: HashMap<String, String?>?, showingMessage: String, valueNull: String): String {
    var aggregatedString = showingMessage
    tokens?.let {
        for ((token, value) in tokens) {
            aggregatedString = aggregatedString.replace(token, value ?: valueNull)
        }
    }
    return aggregatedString
}
