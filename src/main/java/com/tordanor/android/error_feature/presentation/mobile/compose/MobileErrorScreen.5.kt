package com.tordanor.android.error_feature.presentation.mobile.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

import co.appmastery.karostream.R
import com.tordanor.android.base_core.domain.announcement.AnnouncementList
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.buttons.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.text.TextBodyB1Size14
import com.tordanor.android.base_ui.compose.mobile.components.text.TextBodyB1Size18
import com.tordanor.android.base_ui.compose.mobile.components.text.TextTitle1B22Bold
import com.tordanor.android.base_ui.compose.mobile.theme.AppTheme
import com.tordanor.android.error_core.entity.ErrorScreenModel

// Phone subscription error screen: title, error code, MAC, serial,
// announcement text with resolved tokens and the action buttons.
@Composable
internal fun PhoneSubscriptionErrorScreen(
    announcement: AnnouncementList,
    actionTitleKeyRes: String?,
    showChangeProvider: Boolean,
    showTryAgain: Boolean,
    onTryAgainClick: () -> Unit,
    onChangePidClick: () -> Unit,
    errorCode: String?,
    title: String?,
    tokens: String?,
    errorModel: ErrorScreenModel
) {
    // Both stops use the same color, so this gradient fills with a flat color. It is passed as the
    // bgGradient brush the button takes.
    val changeProviderBgGradient = Brush.horizontalGradient(
        listOf(
            AppTheme.colors.surface.opacityLight10,
            AppTheme.colors.surface.opacityLight10
        )
    )

    // There is no bottom padding here; the button column adds its own 8dp at the bottom.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background.constantDark, shape = RectangleShape)
            .padding(start = AppTheme.dimens.value16dp, end = AppTheme.dimens.value16dp, top = AppTheme.dimens.value24dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The column fills 84.42% of the Box height, leaving about 15.6% for the button column
        // drawn over the same Box at the bottom. For example, 700dp of height gives about 591dp
        // here and about 109dp for the buttons.
        Column(
            modifier = Modifier
                .fillMaxWidth(1.0f)
                .align(Alignment.TopCenter)
                .fillMaxHeight(0.8442f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            TextTitle1B22Bold(
                modifier = Modifier.fillMaxWidth(1.0f),
                color = AppTheme.colors.textAndIcons.primary,
                text = title ?: actionTitleKeyRes ?: ""
            )

            Spacer(modifier = Modifier.size(AppTheme.dimens.value16dp))

            val errorCodeText = "${LocalAppLocalizator.current.translateStringRes(R.string.error_code)}: $errorCode"
            // Only the literal "none" hides this line. A null code still shows, with the template
            // printing it as null.
            if (errorCode != "none") {
                TextBodyB1Size18(text = errorCodeText, color = AppTheme.colors.additional.red)
            }

            Spacer(modifier = Modifier.size(AppTheme.dimens.value16dp))

            Box(modifier = Modifier
                .fillMaxWidth(1.0f)
                .wrapContentHeight()) {

                TextBodyB1Size14(
                    modifier = Modifier.align(alignment = Alignment.CenterStart),
                    text = LocalAppLocalizator.current.translateStringRes(R.string.your_mac),
                    color = AppTheme.colors.textAndIcons.primary,
                    fontWeight = FontWeight.Normal,
                )
                // The value spans 81.097% of the row from the end, leaving the label about 19% at
                // the start. On a 360dp row that is about 292dp for the value.
                TextBodyB1Size14(
                    modifier = Modifier
                        .align(alignment = Alignment.CenterEnd)
                        .fillMaxWidth(0.81097f),
                    text = errorModel.mac ?: "",
                    textAlign = TextAlign.End,
                    color = AppTheme.colors.textAndIcons.secondary,
                    fontWeight = FontWeight.Normal,
                )
            }

            Spacer(modifier = Modifier.size(AppTheme.dimens.value8dp))

            Box(modifier = Modifier
                .fillMaxWidth(1.0f)
                .wrapContentHeight()) {

                TextBodyB1Size14(
                    modifier = Modifier.align(alignment = Alignment.CenterStart),
                    text = LocalAppLocalizator.current.translateStringRes(R.string.your_serial),
                    color = AppTheme.colors.textAndIcons.primary,
                    fontWeight = FontWeight.Normal,
                )
                TextBodyB1Size14(
                    modifier = Modifier
                        .align(alignment = Alignment.CenterEnd)
                        .fillMaxWidth(0.81097f),
                    text = errorModel.serialNumber ?: "",
                    textAlign = TextAlign.End,
                    color = AppTheme.colors.textAndIcons.secondary,
                    fontWeight = FontWeight.Normal,
                )
            }

            Spacer(modifier = Modifier.size(AppTheme.dimens.value32dp))

            // Only the first composition reads `tokens`. After that, the remembered result is
            // passed back into parseTokens, so each recomposition resolves already-resolved text
            // rather than the raw `tokens` string.
            var tokensResult: String by remember {
                mutableStateOf(
                    tokens ?: ""
                )
            }
            tokensResult = parseTokens(
                announcement.tokens,
                tokensResult,
                LocalAppLocalizator.current.translateStringRes(R.string.v3_unknown),
            )

            val scrollState = rememberScrollState()

            // weight(1f) gives the announcement whatever height the fixed rows above leave, so
            // long text scrolls inside that area instead of pushing the layout.
            TextBodyB1Size14(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(1.0f)
                    .verticalScroll(scrollState, enabled = true)
                    .errorVerticalScrollbar(scrollState, AppTheme.dimens.value18dp),
                text = tokensResult,
                color = AppTheme.colors.textAndIcons.secondary,
                fontWeight = FontWeight.Normal,
            )

            Spacer(modifier = Modifier.size(AppTheme.dimens.value16dp))
        }

        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth(1.0f)
                .wrapContentSize()
                .padding(bottom = AppTheme.dimens.value8dp),
            verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.value8dp),
            horizontalAlignment = Alignment.Start,
        ) {

            // Try again is placed above change provider, and each button appears only when its
            // flag is set.
            if (showTryAgain) {
                BaseMobileButton(
                    modifier = Modifier.fillMaxWidth(1.0f),
                    firstIcRes = R.drawable.stb_v3_icon_settings_retry,
                    title = LocalAppLocalizator.current.translateStringRes(R.string.try_again),
                    listener = { onTryAgainClick() },
                )
            }

            if (showChangeProvider) {
                BaseMobileButton(
                    modifier = Modifier.fillMaxWidth(1.0f),
                    title = LocalAppLocalizator.current.translateStringRes(R.string.change_provider),
                    listener = { onChangePidClick() },
                    bgGradient = changeProviderBgGradient
                )
            }
        }
    }
}
