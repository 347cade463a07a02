package com.tordanor.android.error_feature.presentation.mobile.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import co.appmastery.karostream.R
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.error_core.entity.ErrorScreenModel

import okio.Okio

// Tablet error screen: the title, error code and device info on top, the action buttons at the bottom.
@Composable
internal fun TabletCommonErrorScreen(
        showChangeProvider: Boolean,
        showChangeCredentials: Boolean,
        showTryAgain: Boolean,

        onTryAgainClick: () -> Unit,
        onChangePidClick: () -> Unit,
        onChangeCredentialsClick: () -> Unit,
        errorCode: String?,
        title: String?,
        errorModel: ErrorScreenModel,
) {
    val localizator = LocalAppLocalizator.current

    // Both stops are the same color, so this gradient paints a flat fill on the change-provider
    // and change-credentials buttons.
    val buttonBackgroundBrush = Brush.horizontalGradient(listOf(Okio.getAppColors().surface.opacityLight10, Okio.getAppColors().surface.opacityLight10))

    // Only the width is filled, so the box is as tall as the taller of its two columns, and the
    // button column is pinned to the bottom edge of that height.
    Box(modifier = Modifier.fillMaxWidth()
            .background(
                    color = Okio.getAppColors().background.constantDark,
                    shape = RectangleShape),
            contentAlignment = Alignment.TopStart) {

        // The info column has a fixed width centered in the box. Its children start-align inside
        // it, so the title and rows line up on one left edge.
        Column(modifier = Modifier
                .width(Okio.getAppDimens().value568dp)
                .align(Alignment.TopCenter)
                .wrapContentHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start) {

            Spacer(Modifier.size(Okio.getAppDimens().value80dp))

            // A null title renders as empty text rather than being skipped, so the spacing below
            // it stays the same.
            TextTitle1B32Bold(
                    modifier = Modifier.fillMaxWidth(),
                    text = title ?: "",
                    color = Okio.getAppColors().textAndIcons.primary,
                    maxLines = 2,
            )

            Spacer(Modifier.size(Okio.getAppDimens().value16dp))

            val errorText = localizator.translateStringRes(R.string.error_code) + ": " + errorCode
            // The error line is hidden only when errorCode is exactly the string "none". Any other
            // value, including null, shows it.
            if(errorCode != "none"){
                TextTitleS20(text = errorText, color = Okio.getAppColors().additional.red, fontWeight = FontWeight.Normal)
            }

            Spacer(Modifier.size(Okio.getAppDimens().value16dp))

            Box(modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                    contentAlignment = Alignment.TopStart) {

                TextBodyB1Size16(
                        modifier = Modifier.align(Alignment.CenterStart),
                        text = localizator.translateStringRes(R.string.your_mac),
                        color = Okio.getAppColors().textAndIcons.primary,
                        fontWeight = FontWeight.Normal,
                )
                // The value takes 0.8644 of the row width, aligned to the end, and the label gets
                // the remaining start side. In a 568dp row the value gets about 491dp and the
                // label about 77dp. A longer label runs under the value, since both sit in the
                // same Box.
                TextBodyB1Size16(
                        modifier = Modifier
                                .align(Alignment.CenterEnd)
                                .fillMaxWidth(fraction = 0.8644f),
                        text = errorModel.mac ?: "",
                        color = Okio.getAppColors().textAndIcons.secondary,
                        textAlign = TextAlign.End,
                        fontWeight = FontWeight.Normal,
                )
            }

            Spacer(Modifier.size(Okio.getAppDimens().value8dp))

            Box(modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                    contentAlignment = Alignment.TopStart) {

                TextBodyB1Size16(
                        modifier = Modifier.align(Alignment.CenterStart),
                        text = localizator.translateStringRes(R.string.your_serial),
                        color = Okio.getAppColors().textAndIcons.primary,
                        fontWeight = FontWeight.Normal,
                )
                // Same label and value split as the MAC row above, so the two values line up.
                TextBodyB1Size16(
                        modifier = Modifier
                                .align(Alignment.CenterEnd)
                                .fillMaxWidth(fraction = 0.8644f),
                        text = errorModel.serialNumber ?: "",
                        color = Okio.getAppColors().textAndIcons.secondary,
                        textAlign = TextAlign.End,
                        fontWeight = FontWeight.Normal,
                )
            }

            Spacer(Modifier.size(Okio.getAppDimens().value16dp))

            TextBodyB1Size16(
                    text = localizator.translateStringRes(R.string.please_call),
                    color = Okio.getAppColors().textAndIcons.secondary,
            )
        }

        Column(
                modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .padding(bottom = Okio.getAppDimens().value56dp)
                        .wrapContentSize(),
                verticalArrangement = Arrangement.spacedBy(Okio.getAppDimens().value8dp),
                horizontalAlignment = Alignment.CenterHorizontally,
        ){
            // A 1dp full-width strip above the buttons, in the same color as the screen
            // background.
            Box(modifier = Modifier.fillMaxWidth()
                    .height(1.dp)
                    .background(color = Okio.getAppColors().background.constantDark, shape = RectangleShape)
                    )

            // Together with spacedBy, this makes three 8dp gaps between the strip and the first
            // button: 8 + 8 + 8 = 24dp when value8dp is 8dp.
            Spacer(modifier = Modifier.size(Okio.getAppDimens().value8dp))

            // The four branches lay out the buttons. With Try again and both change buttons, Try
            // again sits on its own row above a row holding both change buttons. With Try again
            // and at most one change button, that button shares one row with Try again. Without
            // Try again and with both change buttons, they sit side by side. Otherwise, a single
            // change button fills the row, or nothing is shown.
            if(showTryAgain){
                if(showChangeProvider && showChangeCredentials){
                    BaseMobileButton(
                            modifier = Modifier.width(width = Okio.getAppDimens().value568dp),
                            iconId = R.drawable.stb_v3_icon_settings_retry,
                            text = localizator.translateStringRes(R.string.try_again),
                            onClick = onTryAgainClick,
                    )
                    Row(modifier = Modifier.width(Okio.getAppDimens().value568dp), verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(Okio.getAppDimens().value8dp)
                    ) {
                        BaseMobileButton(
                                modifier = Modifier.width(width = Okio.getAppDimens().value280dp),
                                text = localizator.translateStringRes(R.string.change_provider),
                                onClick = onChangePidClick,
                                background = buttonBackgroundBrush,
                        )
                        BaseMobileButton(
                                modifier = Modifier.width(width = Okio.getAppDimens().value280dp),
                                text = localizator.translateStringRes(R.string.change_credentials_button),
                                onClick = onChangeCredentialsClick,
                                background = buttonBackgroundBrush,
                        )
                    }
                }else{
                    // Both flags can't be true here, so at most one change button comes before Try
                    // again in this row.
                    Row(modifier = Modifier.width(Okio.getAppDimens().value568dp), verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(Okio.getAppDimens().value8dp)) {
                        if (showChangeProvider) {
                            BaseMobileButton(
                                    modifier = Modifier.width(width = Okio.getAppDimens().value280dp),
                                    text = localizator.translateStringRes(R.string.change_provider),
                                    onClick = onChangePidClick,
                                    background = buttonBackgroundBrush,
                            )
                        }
                        if (showChangeCredentials) {
                            BaseMobileButton(
                                    modifier = Modifier.width(width = Okio.getAppDimens().value280dp),
                                    text = localizator.translateStringRes(R.string.change_credentials_button),
                                    onClick = onChangeCredentialsClick,
                                    background = buttonBackgroundBrush,
                            )
                        }
                        BaseMobileButton(
                                modifier = Modifier.width(width = Okio.getAppDimens().value568dp),
                                iconId = R.drawable.stb_v3_icon_settings_retry,
                                text = localizator.translateStringRes(R.string.try_again),
                                onClick = onTryAgainClick,
                        )
                    }
                }
            }else{
                if(showChangeProvider && showChangeCredentials){
                    Row(modifier = Modifier.width(Okio.getAppDimens().value568dp), verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(Okio.getAppDimens().value8dp)) {
                        BaseMobileButton(
                                modifier = Modifier.width(width = Okio.getAppDimens().value280dp),
                                text = localizator.translateStringRes(R.string.change_provider),
                                onClick = onChangePidClick,
                                background = buttonBackgroundBrush,
                        )
                        BaseMobileButton(
                                modifier = Modifier.width(width = Okio.getAppDimens().value280dp),
                                text = localizator.translateStringRes(R.string.change_credentials_button),
                                onClick = onChangeCredentialsClick,
                                background = buttonBackgroundBrush,
                        )
                    }
                }
                else{
                    // Here at most one change button is shown, so it takes the full 568dp width
                    // instead of 280dp. If both flags are false, the column holds only the strip
                    // and spacer.
                    if (showChangeProvider) {
                        BaseMobileButton(
                                modifier = Modifier.width(width = Okio.getAppDimens().value568dp),
                                text = localizator.translateStringRes(R.string.change_provider),
                                onClick = onChangePidClick,
                                background = buttonBackgroundBrush,
                        )
                    }
                    if (showChangeCredentials) {
                        BaseMobileButton(
                                modifier = Modifier.width(width = Okio.getAppDimens().value568dp),
                                text = localizator.translateStringRes(R.string.change_credentials_button),
                                onClick = onChangeCredentialsClick,
                                background = buttonBackgroundBrush,
                        )
                    }
                }
            }
        }
    }
}
