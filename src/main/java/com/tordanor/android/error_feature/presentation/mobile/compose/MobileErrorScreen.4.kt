package com.tordanor.android.error_feature.presentation.mobile.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

import co.appmastery.karostream.R
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.error_core.entity.ErrorScreenModel

import okio.Okio

// Phone error screen: title, error code, MAC and serial rows, and the action buttons shown according to the flags.
@Composable
fun PhoneCommonErrorScreen(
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
    // horizontalGradient needs at least two colors; repeating the same one gives a flat border in
    // Brush form, which borderBrush takes.
    val buttonBlueBorderGuideGradient = Brush.horizontalGradient(
        listOf(
            Okio.getAppColors().surface.opacityLight10,
            Okio.getAppColors().surface.opacityLight10,
        )
    )

    // No height is set, so the box is as tall as its taller column plus the top padding, and the
    // button column is aligned to the bottom of that height.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = Okio.getAppColors().background.constantDark)
            .padding(
                PaddingValues(
                    start = Okio.getAppDimens().value16dp,
                    top = Okio.getAppDimens().value24dp,
                    end = Okio.getAppDimens().value16dp,
                )
            ),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth(1f)
                .align(alignment = Alignment.TopCenter)
                .wrapContentHeight(),
        ) {
            // A null title renders as an empty line rather than collapsing the space; longer
            // titles are cut at two lines.
            TextTitleS20(
                text = title ?: "",
                modifier = Modifier.fillMaxWidth(1f),
                maxLines = 2,
            )

            Spacer(modifier = Modifier.size(size = Okio.getAppDimens().value16dp))

            // The label is built even when the row is hidden. A null code is interpolated as the
            // text null.
            val errorCodeStr = "${LocalAppLocalizator.current.translateStringRes(R.string.error_code)}: ${errorCode}"
            // Only the exact string "none" hides the code row; null or empty codes still show it.
            if (errorCode != "none") {
                TextBodyB1Size18(
                    text = errorCodeStr,
                    color = Okio.getAppColors().additional.red,
                )
            }

            // MAC Address
            Spacer(modifier = Modifier.size(size = Okio.getAppDimens().value16dp))
            Box(
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .wrapContentHeight(),
            ) {
                TextBodyB1Size14(
                    text = LocalAppLocalizator.current.translateStringRes(R.string.your_mac),
                    modifier = Modifier
                        .align(alignment = Alignment.CenterStart),
                    fontWeight = FontWeight.Normal,
                    color = Okio.getAppColors().textAndIcons.primary,
                )

                // The value spans 81% of the row from the end, leaving the label about 19% before
                // they overlap. On a 360dp screen the row is 328dp after 16dp side padding, so the
                // value gets about 266dp and the label about 62dp.
                TextBodyB1Size14(
                    text = errorModel.mac ?: "",
                    modifier = Modifier
                        .align(alignment = Alignment.CenterEnd)
                        .fillMaxWidth(0.81097f),
                    textAlign = TextAlign.End,
                    fontWeight = FontWeight.Normal,
                    color = Okio.getAppColors().textAndIcons.secondary,
                )
            }
            // Serial number
            Spacer(modifier = Modifier.size(size = Okio.getAppDimens().value8dp))
            Box(
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .wrapContentHeight(),
            ) {
                TextBodyB1Size14(
                    text = LocalAppLocalizator.current.translateStringRes(R.string.your_serial),
                    modifier = Modifier
                        .align(alignment = Alignment.CenterStart),
                    fontWeight = FontWeight.Normal,
                    color = Okio.getAppColors().textAndIcons.primary,
                )

                // Uses the same 0.81097 split as the MAC row so both values line up at the same
                // start edge.
                TextBodyB1Size14(
                    text = errorModel.serialNumber ?: "",
                    modifier = Modifier
                        .align(alignment = Alignment.CenterEnd)
                        .fillMaxWidth(0.81097f),
                    textAlign = TextAlign.End,
                    fontWeight = FontWeight.Normal,
                    color = Okio.getAppColors().textAndIcons.secondary,
                )
            }

            Spacer(modifier = Modifier.size(size = Okio.getAppDimens().value16dp))
            TextBodyB1Size14(
                text = LocalAppLocalizator.current.translateStringRes(R.string.please_call),
                color = Okio.getAppColors().textAndIcons.secondary,
            )
        }

        //Bottom Buttons
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth(1f)
                .wrapContentSize()
                .padding(bottom = Okio.getAppDimens().value8dp),
            verticalArrangement = Arrangement.spacedBy(Okio.getAppDimens().value8dp),
        ) {
            // Each button depends only on its own flag. With all three false the column is empty.
            // Order is fixed: retry, then provider, then credentials.
            if (showTryAgain) {
                // The retry button alone carries an icon and no border brush, setting it apart
                // from the two change actions.
                BaseMobileButton(
                    text = LocalAppLocalizator.current.translateStringRes(R.string.try_again),
                    modifier = Modifier.fillMaxWidth(1f),
                    onBtnClick = { onTryAgainClick() },
                    mainIcon = R.drawable.stb_v3_icon_settings_retry,
                )
            }

            if (showChangeProvider) {
                BaseMobileButton(
                    text = LocalAppLocalizator.current.translateStringRes(R.string.change_provider),
                    modifier = Modifier.fillMaxWidth(1f),
                    onBtnClick = { onChangePidClick() },
                    borderBrush = buttonBlueBorderGuideGradient,
                )
            }

            if (showChangeCredentials) {
                BaseMobileButton(
                    text = LocalAppLocalizator.current.translateStringRes(R.string.change_credentials_button),
                    modifier = Modifier.fillMaxWidth(1f),
                    onBtnClick = { onChangeCredentialsClick() },
                    borderBrush = buttonBlueBorderGuideGradient,
                )
            }
        }
    }
}
