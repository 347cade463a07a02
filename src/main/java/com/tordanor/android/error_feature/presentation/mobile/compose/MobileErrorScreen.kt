/*
 * Renders the app's full-screen error states on phones and tablets. MobileErrorScreen reads the
 * view model's UI state and matches it against five error kinds. It derives an error code string
 * and a message from the request status, then passes them, with callbacks bound to the view model,
 * to a phone or tablet layout chosen by DeviceProperties.isPhone. The layouts hold no state beyond
 * remembered logo ids, scroll states and token-substituted text. They hide the error code line
 * only when it equals the "none" sentinel that the dispatcher produces. The subscription layouts
 * run their body text through parseTokens and draw a scroll thumb with errorVerticalScrollbar.
 */
package com.tordanor.android.error_feature.presentation.mobile.compose

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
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
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import co.appmastery.karostream.R
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.google.android.gms.common.util.DeviceProperties
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.announcement.AnnouncementList
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.noRippleClickable
import com.tordanor.android.base_ui.getDefaultErrorMessage
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.LocalTopBarController
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.TopAppBarController.Companion.updateBarVisibility
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size14
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size18
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B16Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B18Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B18Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B22Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextTitleS20
import com.tordanor.android.base_ui.compose.common.AppTheme
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size20
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B32Bold
import com.tordanor.android.error_core.entity.ErrorScreenModel
import com.tordanor.android.error_core.entity.ErrorUiModel.CommonError
import com.tordanor.android.error_core.entity.ErrorUiModel.ConnectionError
import com.tordanor.android.error_core.entity.ErrorUiModel.GeoblockError
import com.tordanor.android.error_core.entity.ErrorUiModel.RedirectToPortalError
import com.tordanor.android.error_core.entity.ErrorUiModel.SubscriptionError
import com.tordanor.android.error_feature.presentation.mobile.MobileErrorViewModel
import kotlin.math.max
import com.tordanor.android.base_ui.compose.common.getAppColors
import com.tordanor.android.base_ui.compose.common.getAppDimens

// Geo-block error screen: lays out the logo, the title and body texts, and the optional
// change-provider and exit buttons, in one of two size variants.
@Composable
fun GeoblockErrorScreen(
    showChangeProvider: Boolean,
    onChangePidClick: () -> Unit,
    exitClick: () -> Unit,
    compactWidth: Boolean,
) {
    // The config is read from the global provider on every composition, and only the logo id below
    // is cached.
    val config = AppConfigProvider.config
    // remember has no key, so the logo id stays fixed while this screen is in the composition; a
    // theme switch during that time keeps the old logo.
    val appLogo = remember { config.getBackgroundAppLogoId(config.selectedAppTheme) }
    val appLocalizator: AppLocalizator = LocalAppLocalizator.current
    // Both gradient stops use the same color, so the brush paints a flat translucent fill; it is a
    // Brush because BaseMobileButton takes its background as one.
    val buttonBrush = Brush.horizontalGradient(
        listOf(appColors.surface.opacityLight10, appColors.surface.opacityLight10),
    )

    // The dark background covers the whole screen, and the logo and the centered column are drawn
    // on top of it as siblings in the Box.
    Box(modifier = Modifier.fillMaxSize().background(color = appColors.background.constantDark)) {
        // MobileErrorScreen passes its isTablet flag as compactWidth, so tablets get this branch
        // with the fixed 343dp column, the 52dp logo and the larger text styles, and phones get
        // the else branch.
        if (compactWidth) {
            // The padding sits inside the 52dp height, so the logo is drawn in a 36dp-tall area;
            // ContentScale.Inside shrinks a larger image to fit but never enlarges a smaller one.
            Image(
                painter = rememberAsyncImagePainter(
                    ImageRequest.Builder(LocalContext.current)
                        .data(data = appLogo)
                        .build(),
                ),
                contentDescription = null,
                modifier = Modifier
                    .height(appDimens.value52dp)
                    .wrapContentWidth()
                    .padding(start = appDimens.value16dp, top = appDimens.value16dp),
                alignment = Alignment.TopStart,
                contentScale = ContentScale.Inside,
            )
            // The text block has a fixed width of 343dp and is centered in the Box, so long
            // translations wrap to more lines instead of widening the block.
            Column(
                modifier = Modifier
                    .width(appDimens.value343dp)
                    .align(Alignment.Center)
                    .wrapContentHeight(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                TextTitleS20(
                    text = appLocalizator.translateStringRes(R.string.sorry),
                    color = appColors.textAndIcons.secondary,
                )
                // The 12dp gap between title and message is the same in both size variants.
                Spacer(modifier = Modifier.size(appDimens.value12dp))
                TextBodyB1Size18(
                    text = appLocalizator.translateStringRes(R.string.geo_block_log_in_error),
                    textAlign = TextAlign.Center,
                    fontWeight = FontWeight.Normal,
                    color = appColors.textAndIcons.secondary,
                )
                // The spacer and button appear only when the error model allows a provider change;
                // without them the exit link sits 20dp below the message.
                if (showChangeProvider) {
                    Spacer(modifier = Modifier.size(appDimens.value20dp))
                    // The button has the same 343dp width as the column, so its edges line up with
                    // the exit box below.
                    BaseMobileButton(
                        modifier = Modifier.width(appDimens.value343dp),
                        text = appLocalizator.translateStringRes(R.string.change_provider),
                        onClick = { onChangePidClick() },
                        contentColor = appColors.textAndIcons.primary,
                        background = buttonBrush,
                    )
                }
                Spacer(modifier = Modifier.size(appDimens.value20dp))
                // Exit is a 48dp-tall box with a ripple-free click, not a button, and it calls the
                // caller's callback directly without going through the view model.
                Box(
                    modifier = Modifier
                        .width(appDimens.value343dp)
                        .noRippleClickable { exitClick() }
                        .height(appDimens.value48dp),
                    contentAlignment = Alignment.Center,
                ) {
                    TextLabel1B18Bold(
                        text = appLocalizator.translateStringRes(R.string.mobile_v3_exit),
                        color = appColors.textAndIcons.primary,
                    )
                }
            }
        } else {
            // In the phone variant the logo box is 48dp tall, so after the 16dp top padding the
            // image gets 32dp.
            Image(
                painter = rememberAsyncImagePainter(
                    ImageRequest.Builder(LocalContext.current)
                        .data(data = appLogo)
                        .build(),
                ),
                contentDescription = null,
                modifier = Modifier
                    .height(appDimens.value48dp)
                    .wrapContentWidth()
                    .padding(start = appDimens.value16dp, top = appDimens.value16dp),
                alignment = Alignment.TopStart,
                contentScale = ContentScale.Inside,
            )
            // The column fills the width minus 63dp on each side, so a 360dp-wide phone leaves 360
            // − 126 = 234dp for the texts and buttons.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Center)
                    .padding(start = appDimens.value63dp, end = appDimens.value63dp)
                    .wrapContentHeight(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                TextTitle1B18Bold(
                    text = appLocalizator.translateStringRes(R.string.sorry),
                    color = appColors.textAndIcons.secondary,
                )
                Spacer(modifier = Modifier.size(appDimens.value12dp))
                TextBodyB1Size16(
                    text = appLocalizator.translateStringRes(R.string.geo_block_log_in_error),
                    textAlign = TextAlign.Center,
                    fontWeight = FontWeight.Normal,
                    color = appColors.textAndIcons.secondary,
                )
                if (showChangeProvider) {
                    Spacer(modifier = Modifier.size(appDimens.value20dp))
                    // The button fills the inset column, matching the full-width exit box below.
                    BaseMobileButton(
                        modifier = Modifier.fillMaxWidth(),
                        text = appLocalizator.translateStringRes(R.string.change_provider),
                        onClick = { onChangePidClick() },
                        contentColor = appColors.textAndIcons.primary,
                        background = buttonBrush,
                    )
                }
                // This 20dp gap is always present, whether or not the provider button is shown.
                Spacer(modifier = Modifier.size(appDimens.value20dp))
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .noRippleClickable { exitClick() }
                        .height(appDimens.value48dp),
                    contentAlignment = Alignment.Center,
                ) {
                    TextLabel1B16Bold(
                        text = appLocalizator.translateStringRes(R.string.mobile_v3_exit),
                        color = appColors.textAndIcons.primary,
                    )
                }
            }
        }
    }
}

/**
 * Entry point that turns the view model's current error state into one screen. While it is shown
 * it also hides the top bar, turns off picture-in-picture state and consumes back presses.
 */
@Composable
fun MobileErrorScreen(
    viewModel: MobileErrorViewModel,
    exitClick: () -> Unit,
) {
    // The empty handler consumes system back presses, so going back does nothing while this
    // composable is in the composition.
    BackHandler { }
    // The read of viewModel.uiState is wrapped in derivedStateOf and remembered once without a
    // key; the when below reads uiState.value, so the chosen branch follows each change of that
    // derived value.
    val uiState = remember { derivedStateOf { viewModel.uiState.value } }
    val context = LocalContext.current

    // Both calls run on every recomposition, not once, so the top bar stays hidden and
    // picture-in-picture stays off for as long as this screen is composed.
    LocalTopBarController.current.updateBarVisibility(false)
    LocalMediaController.current.updatePipModeState(false)

    // Any device that Play services' DeviceProperties does not classify as a phone is treated as a
    // tablet and gets the tablet layouts.
    val isTablet = !DeviceProperties.isPhone(context)

    // The link is read again on each composition and captured by the redirect action below.
    val accountSettingsLink = AppConfigProvider.config.systemProvider.accountSettingsLink

    // Keying each remembered lambda on the view model gives the child screens the same callback
    // instance across recompositions, and a new one only when a different view model is passed.
    val tryAgainAction = remember(viewModel) { { viewModel.tryAgain() } }
    val changePidAction = remember(viewModel) { { viewModel.changePid() } }

    val changeCredentialAction = remember(viewModel) { { viewModel.changeCredentials() } }
    // On the redirect screens, exit only reports the analytics exit action to the view model; the
    // exitClick parameter is used only by the geo-block branch.
    val exitAction = remember(viewModel) { { viewModel.doAnalyticsExitAction() } }

    // Opens the account settings portal
    val redirectToPortalAction = { _: Any? ->
        try {
            // Fires an ACTION_VIEW intent for the parsed link. If no installed app can handle it,
            // the ActivityNotFoundException is caught and the tap does nothing; the lambda's Any?
            // argument is ignored.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(accountSettingsLink)))
        } catch (e: ActivityNotFoundException) {
        }
    }

    // uiState.value is a property read on a State, not a local value, so Kotlin cannot smart-cast
    // it, and each branch casts it explicitly.
    when (uiState.value) {
        is CommonError -> {
            val errorUiState: CommonError = uiState.value as CommonError

            // A missing or empty code becomes the literal "none", which the layouts take as the
            // signal to hide the code line. Example: HTTP "503" with an empty server code gives
            // httpCode "503" and serverCode "none".
            val httpCode = if (errorUiState.requestStatus?.receivedHTTPErrorCode.isNullOrEmpty()) "none" else errorUiState.requestStatus?.receivedHTTPErrorCode
            val serverCode = if (errorUiState.requestStatus?.receivedServerErrorCode.isNullOrEmpty()) "none" else errorUiState.requestStatus?.receivedServerErrorCode
            // When requestStatus or its message is null, the translated unknown-error text is used
            // instead. The getDefaultErrorMessage fallback below is therefore reached only when
            // this text is empty or exactly "none".
            val commonErrorMessage = (errorUiState.requestStatus?.message ?: LocalAppLocalizator.current.translateStringRes(R.string.unknown_error))
            val errorModel = errorUiState.errorModel

            // The error model flags alone decide which buttons appear; the change-credentials flag
            // feeds the layouts' showChangeCredentials parameter.
            val isChangePidVisible = errorModel.isChangePidBtnVisible
            val isSignOutButtonVisible = errorModel.isChangeCredentialBtnVisible
            val isTryAgainButtonVisible = errorModel.isTryAgainBtnVisible

            val errorMessage =
                if (!commonErrorMessage.isNullOrEmpty() && commonErrorMessage != "none") commonErrorMessage
                else getDefaultErrorMessage(context, errorUiState.requestStatus?.internalError)

            // Server error code takes precedence over the HTTP code
            val errorCode = if (serverCode != "none") serverCode else httpCode

            // Both layouts take the same nine arguments in the same order. The message becomes
            // their title and the code a separate red line; in the example above, errorCode is
            // "503".
            if (isTablet) {
                TabletCommonErrorScreen(
                    isChangePidVisible,
                    isSignOutButtonVisible,
                    isTryAgainButtonVisible,
                    tryAgainAction,
                    changePidAction,
                    changeCredentialAction,
                    errorCode,
                    errorMessage,
                    errorModel
                )
            } else {
                PhoneCommonErrorScreen(
                    isChangePidVisible,
                    isSignOutButtonVisible,
                    isTryAgainButtonVisible,
                    tryAgainAction,
                    changePidAction,
                    changeCredentialAction,
                    errorCode,
                    errorMessage,
                    errorModel
                )
            }
        }

        is GeoblockError -> {
            // Only the model's change-provider flag is used here, together with the caller's exit
            // callback and isTablet passed as compactWidth.
            val errUiModel = uiState.value as GeoblockError
            GeoblockErrorScreen(
                errUiModel.errorModel.isChangePidBtnVisible,
                changePidAction,
                exitClick,
                isTablet
            )
        }

        is SubscriptionError -> {
            val subscriptionErrorUiState: SubscriptionError = uiState.value as SubscriptionError

            // Codes use the same "none" sentinel as the common error branch.
            val httpCode = if (subscriptionErrorUiState.requestStatus?.receivedHTTPErrorCode.isNullOrEmpty()) "none" else subscriptionErrorUiState.requestStatus?.receivedHTTPErrorCode
            val serverCode_ = if (subscriptionErrorUiState.requestStatus?.receivedServerErrorCode.isNullOrEmpty()) "none" else subscriptionErrorUiState.requestStatus?.receivedServerErrorCode
            val errorModel = subscriptionErrorUiState.errorModel
            val isChangePidVisible = errorModel.isChangePidBtnVisible
            val isTryAgainButtonVisible = errorModel.isTryAgainBtnVisible

            // checkNotNull throws IllegalStateException when requestStatus is null, so a
            // SubscriptionError must carry a request status; its announcement list may still be
            // null or empty.
            val errorAnnouncements = checkNotNull(subscriptionErrorUiState.requestStatus).announcements?.announcements
            // Both subscription layouts use this default message as the title when the first
            // announcement has no subject.
            val commonErrorMessage = getDefaultErrorMessage(context, subscriptionErrorUiState.requestStatus?.internalError)

            // Without announcements the request status message is shown instead
            var errorMessage: String? = subscriptionErrorUiState.requestStatus?.message
            var errorSubject: String? = null
            // Only the first announcement is read: its message replaces the status message as the
            // body text and its subject becomes the title, and any later entries are ignored.
            if (!errorAnnouncements.isNullOrEmpty()) {
                errorMessage = errorAnnouncements[0].message
                errorSubject = errorAnnouncements[0].subject
            }

            // Same precedence as the common branch. Server code "E12" with HTTP "403" gives "E12";
            // when both are "none" the result is "none" and the code line is hidden.
            val errorCode = if (serverCode_ != "none") serverCode_ else httpCode

            // On tablet the arguments map as follows: errorCode goes to detailsErrorMessage,
            // errorSubject to errorMessage (the title), and the body text to serialDefault, which
            // is then token-substituted.
            if (isTablet) {
                // The fixed false and empty action turn off the credential change button for tablet
                // subscription errors.
                TabletSubscriptionErrorScreen(
                    checkNotNull(subscriptionErrorUiState.requestStatus).announcements!!,
                    commonErrorMessage,
                    isChangePidVisible,
                    false,
                    isTryAgainButtonVisible,
                    tryAgainAction,
                    changePidAction,
                    {},
                    errorCode,
                    errorSubject,
                    errorMessage,
                    errorModel
                )
            } else {
                // The !! on announcements throws NullPointerException when the status has no
                // announcement list; the layout needs that list for its token map.
                PhoneSubscriptionErrorScreen(
                    checkNotNull(subscriptionErrorUiState.requestStatus).announcements!!,
                    commonErrorMessage,
                    isChangePidVisible,
                    isTryAgainButtonVisible,
                    tryAgainAction,
                    changePidAction,
                    errorCode,
                    errorSubject,
                    errorMessage,
                    errorModel
                )
            }
        }

        is ConnectionError -> {
            // A connection error needs no data from the state; only the retry callback and the
            // tablet flag are passed.
            NoInternetErrorScreen(tryAgainAction, isTablet)
        }

        is RedirectToPortalError -> {
            // Both redirect layouts receive the retry, portal-opening and analytics-exit callbacks
            // in that order.
            if (isTablet) {
                TabletRedirectToPortalScreen(
                    tryAgainAction,
                    redirectToPortalAction,
                    exitAction
                )
            } else {
                PhoneRedirectToPortalScreen(
                    tryAgainAction,
                    redirectToPortalAction,
                    exitAction
                )
            }
        }

        else -> {}
    }
}

// No-internet error screen: app logo, messages and a retry button,
// laid out in either a constrained or a compact size variant.
@Composable
fun NoInternetErrorScreen(
    onTryAgainClick: () -> Unit,
    needConstrainedDimension: Boolean,
) {
    // The config comes from the same global provider as in the geo-block screen.
    val config = AppConfigProvider.config
    val noInternetScreenLogoId = remember { config.getBackgroundAppLogoId(config.selectedAppTheme) }
    // Two identical stops make a flat translucent fill for the retry button.
    val nextStepButtonGradient = Brush.horizontalGradient(
        listOf(
            getAppColors().surface.opacityLight10,
            getAppColors().surface.opacityLight10
        )
    )
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(getAppColors().background.constantDark),
        contentAlignment = Alignment.TopStart
    ) {
        // MobileErrorScreen passes isTablet here. Tablets get the 343dp column, the 40dp icon and
        // the larger text; phones get a wrap-content column with a 32dp icon and a 249dp button.
        if (needConstrainedDimension) {
            // One width caps both the column and the retry button so their edges line up.
            val maxWidth = getAppDimens().value343dp
            // The 16dp padding sits inside the 52dp height, so the logo has 36dp to fit into
            // without being enlarged.
            Image(
                modifier = Modifier
                    .height(getAppDimens().value52dp)
                    .wrapContentWidth()
                    .padding(PaddingValues(start = getAppDimens().value16dp, top = getAppDimens().value16dp)),
                painter = rememberAsyncImagePainter(
                    ImageRequest.Builder(LocalContext.current).data(noInternetScreenLogoId).build()
                ),
                contentDescription = null,
                alignment = Alignment.TopStart,
                contentScale = ContentScale.Inside
            )
            // The column is centered in the screen while the logo stays at the top-start corner,
            // because each child is aligned on its own in the Box.
            Column(
                modifier = Modifier
                    .width(maxWidth)
                    .align(Alignment.Center),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(
                    modifier = Modifier.height(getAppDimens().value40dp).wrapContentWidth(),
                    painter = painterResource(id = R.drawable.ic_v3_no_wifi),
                    contentDescription = null,
                    tint = getAppColors().textAndIcons.secondary
                )
                Spacer(modifier = Modifier.size(getAppDimens().value12dp))
                TextTitleS20(
                    text = LocalAppLocalizator.current.translateStringRes(R.string.no_internet_connection),
                    color = getAppColors().textAndIcons.secondary
                )
                Spacer(modifier = Modifier.size(getAppDimens().value12dp))
                TextBodyB1Size18(
                    text = LocalAppLocalizator.current.translateStringRes(R.string.try_again_manually_message),
                    color = getAppColors().textAndIcons.secondary
                )
                Spacer(modifier = Modifier.size(getAppDimens().value20dp))
                // The button forwards to the caller's callback, which MobileErrorScreen binds to
                // viewModel.tryAgain().
                BaseMobileButton(
                    modifier = Modifier.width(maxWidth),
                    text = LocalAppLocalizator.current.translateStringRes(R.string.try_again),
                    iconRes = R.drawable.stb_v3_icon_settings_retry,
                    onClick = { onTryAgainClick() },
                    background = nextStepButtonGradient
                )
            }
        } else {
            Image(
                modifier = Modifier
                    .height(getAppDimens().value48dp)
                    .wrapContentWidth()
                    .padding(PaddingValues(start = getAppDimens().value16dp, top = getAppDimens().value16dp)),
                painter = rememberAsyncImagePainter(
                    ImageRequest.Builder(LocalContext.current).data(noInternetScreenLogoId).build()
                ),
                contentDescription = null,
                alignment = Alignment.TopStart,
                contentScale = ContentScale.Inside
            )
            // wrapContentSize lets the column shrink to its widest child, either the 249dp button
            // or the longest text line, and align(Center) then centers it.
            Column(
                modifier = Modifier
                    .wrapContentSize()
                    .align(Alignment.Center),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(
                    modifier = Modifier.height(getAppDimens().value32dp).wrapContentWidth(),
                    painter = painterResource(id = R.drawable.ic_v3_no_wifi),
                    contentDescription = null,
                    tint = getAppColors().textAndIcons.secondary
                )
                Spacer(modifier = Modifier.size(getAppDimens().value12dp))
                TextTitle1B18Bold(
                    text = LocalAppLocalizator.current.translateStringRes(R.string.no_internet_connection),
                    color = getAppColors().textAndIcons.secondary
                )
                Spacer(modifier = Modifier.size(getAppDimens().value12dp))
                TextBodyB1Size16(
                    text = LocalAppLocalizator.current.translateStringRes(R.string.try_again_manually_message),
                    color = getAppColors().textAndIcons.secondary
                )
                Spacer(modifier = Modifier.size(getAppDimens().value20dp))
                // On phones the button has a fixed 249dp width while the texts above take their
                // own natural widths.
                BaseMobileButton(
                    modifier = Modifier.width(getAppDimens().value249dp),
                    text = LocalAppLocalizator.current.translateStringRes(R.string.try_again),
                    iconRes = R.drawable.stb_v3_icon_settings_retry,
                    onClick = { onTryAgainClick() },
                    background = nextStepButtonGradient
                )
            }
        }
    }
}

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
    // Two identical stops make a flat translucent background for the secondary buttons.
    val buttonBlueBorderGuideGradient = Brush.horizontalGradient(
        listOf(
            getAppColors().surface.opacityLight10,
            getAppColors().surface.opacityLight10,
        )
    )

    // Only the width is forced to fill, so the height follows the parent's constraints and the
    // content. The 16dp sides and 24dp top padding apply to both columns inside.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = getAppColors().background.constantDark)
            .padding(
                PaddingValues(
                    start = getAppDimens().value16dp,
                    top = getAppDimens().value24dp,
                    end = getAppDimens().value16dp,
                )
            ),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth(1f)
                .align(alignment = Alignment.TopCenter)
                .wrapContentHeight(),
        ) {
            // The title is the error message chosen in MobileErrorScreen; a null title shows as
            // empty text, and the title is cut off after two lines.
            TextTitleS20(
                text = title ?: "",
                modifier = Modifier.fillMaxWidth(1f),
                maxLines = 2,
            )

            Spacer(modifier = Modifier.size(size = getAppDimens().value16dp))

            // The label and code are joined as "<label>: <code>". The line is skipped only for the
            // exact "none" sentinel, so errorCode "503" shows as "<label>: 503" in red.
            val errorCodeStr = "${LocalAppLocalizator.current.translateStringRes(R.string.error_code)}: ${errorCode}"
            if (errorCode != "none") {
                TextBodyB1Size18(
                    text = errorCodeStr,
                    color = getAppColors().additional.red,
                )
            }

            // MAC Address
            Spacer(modifier = Modifier.size(size = getAppDimens().value16dp))
            // Label and value share one Box: the label sits at the start, and the value takes the
            // right 81.097% of the width, aligned to its end. In a 343dp row that value area is
            // about 278dp.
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
                    color = getAppColors().textAndIcons.primary,
                )

                // A null MAC is shown as empty text, so only the label remains visible.
                TextBodyB1Size14(
                    text = errorModel.mac ?: "",
                    modifier = Modifier
                        .align(alignment = Alignment.CenterEnd)
                        .fillMaxWidth(0.81097f),
                    textAlign = TextAlign.End,
                    fontWeight = FontWeight.Normal,
                    color = getAppColors().textAndIcons.secondary,
                )
            }
            // Serial number
            Spacer(modifier = Modifier.size(size = getAppDimens().value8dp))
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
                    color = getAppColors().textAndIcons.primary,
                )

                // The serial row uses the same split as the MAC row, and a null serial number is
                // shown as empty text.
                TextBodyB1Size14(
                    text = errorModel.serialNumber ?: "",
                    modifier = Modifier
                        .align(alignment = Alignment.CenterEnd)
                        .fillMaxWidth(0.81097f),
                    textAlign = TextAlign.End,
                    fontWeight = FontWeight.Normal,
                    color = getAppColors().textAndIcons.secondary,
                )
            }

            // The call-support hint comes last in the top column and is always shown.
            Spacer(modifier = Modifier.size(size = getAppDimens().value16dp))
            TextBodyB1Size14(
                text = LocalAppLocalizator.current.translateStringRes(R.string.please_call),
                color = getAppColors().textAndIcons.secondary,
            )
        }

        //Bottom Buttons
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth(1f)
                .wrapContentSize()
                .padding(bottom = getAppDimens().value8dp),
            verticalArrangement = Arrangement.spacedBy(getAppDimens().value8dp),
        ) {
            // Buttons stack in a fixed order: retry, then change provider, then change
            // credentials, with 8dp between the ones shown. Retry keeps the button's default
            // background, and the others use the translucent brush.
            if (showTryAgain) {
                BaseMobileButton(
                    text = LocalAppLocalizator.current.translateStringRes(R.string.try_again),
                    modifier = Modifier.fillMaxWidth(1f),
                    onClick = { onTryAgainClick() },
                    iconRes = R.drawable.stb_v3_icon_settings_retry,
                )
            }

            // The provider button calls the callback that MobileErrorScreen binds to
            // viewModel.changePid().
            if (showChangeProvider) {
                BaseMobileButton(
                    text = LocalAppLocalizator.current.translateStringRes(R.string.change_provider),
                    modifier = Modifier.fillMaxWidth(1f),
                    onClick = { onChangePidClick() },
                    background = buttonBlueBorderGuideGradient,
                )
            }

            // The credentials button calls the callback that MobileErrorScreen binds to
            // viewModel.changeCredentials().
            if (showChangeCredentials) {
                BaseMobileButton(
                    text = LocalAppLocalizator.current.translateStringRes(R.string.change_credentials_button),
                    modifier = Modifier.fillMaxWidth(1f),
                    onClick = { onChangeCredentialsClick() },
                    background = buttonBlueBorderGuideGradient,
                )
            }
        }
    }
}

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
    // Two identical stops make a flat translucent fill for the provider button.
    val changeProviderBgGradient = Brush.horizontalGradient(
        listOf(
            AppTheme.colors.surface.opacityLight10,
            AppTheme.colors.surface.opacityLight10
        )
    )

    // The Box fills the whole screen, so the button column aligned to BottomCenter is pinned to
    // the bottom edge above the content column.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background.constantDark, shape = RectangleShape)
            .padding(start = AppTheme.dimens.value16dp, end = AppTheme.dimens.value16dp, top = AppTheme.dimens.value24dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The content column takes 84.42% of the padded Box height and leaves the rest to the
        // buttons. On an 800dp-tall screen with 24dp top padding that is 0.8442 × 776 ≈ 655dp.
        Column(
            modifier = Modifier
                .fillMaxWidth(1.0f)
                .align(Alignment.TopCenter)
                .fillMaxHeight(0.8442f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // The title falls back from the announcement subject to the default error message,
            // then to empty text.
            TextTitle1B22Bold(
                modifier = Modifier.fillMaxWidth(1.0f),
                color = AppTheme.colors.textAndIcons.primary,
                text = title ?: actionTitleKeyRes ?: ""
            )

            Spacer(modifier = Modifier.size(AppTheme.dimens.value16dp))

            val errorCodeText = "${LocalAppLocalizator.current.translateStringRes(R.string.error_code)}: $errorCode"
            // The line is hidden only for the "none" sentinel; any other code, such as "E12", is
            // shown in red after the translated label.
            if (errorCode != "none") {
                TextBodyB1Size18(text = errorCodeText, color = AppTheme.colors.additional.red)
            }

            Spacer(modifier = Modifier.size(AppTheme.dimens.value16dp))

            // The MAC row puts the label at the start and the value in the right 81.097% of the
            // width, aligned to the end.
            Box(modifier = Modifier
                .fillMaxWidth(1.0f)
                .wrapContentHeight()) {

                TextBodyB1Size14(
                    modifier = Modifier.align(alignment = Alignment.CenterStart),
                    text = LocalAppLocalizator.current.translateStringRes(R.string.your_mac),
                    color = AppTheme.colors.textAndIcons.primary,
                    fontWeight = FontWeight.Normal,
                )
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

            // The wider 32dp gap sets the announcement body apart from the device rows.
            Spacer(modifier = Modifier.size(AppTheme.dimens.value32dp))

            // The body state is seeded from tokens only on first composition; remember has no key,
            // so a later tokens argument does not reset it.
            var tokensResult: String by remember {
                mutableStateOf(
                    tokens ?: ""
                )
            }
            // Substitution runs on every recomposition over text that was already substituted;
            // once the keys are replaced they no longer match, so the result is normally the same
            // string and the state write causes no change.
            tokensResult = parseTokens(
                announcement.tokens,
                tokensResult,
                LocalAppLocalizator.current.translateStringRes(R.string.v3_unknown),
            )

            // The scroll position is remembered, so it survives recomposition while the screen
            // stays composed.
            val scrollState = rememberScrollState()

            // weight(1f) gives the body whatever height the column has left after the fixed rows,
            // so a long announcement scrolls inside it. The scrollbar modifier comes after
            // verticalScroll so that it measures the full text height.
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

            // Only retry and change provider are offered here; the phone subscription layout has
            // no credentials button.
            if (showTryAgain) {
                BaseMobileButton(
                    modifier = Modifier.fillMaxWidth(1.0f),
                    iconRes = R.drawable.stb_v3_icon_settings_retry,
                    text = LocalAppLocalizator.current.translateStringRes(R.string.try_again),
                    onClick = { onTryAgainClick() },
                )
            }

            // The provider button calls the callback bound to viewModel.changePid() in
            // MobileErrorScreen.
            if (showChangeProvider) {
                BaseMobileButton(
                    modifier = Modifier.fillMaxWidth(1.0f),
                    text = LocalAppLocalizator.current.translateStringRes(R.string.change_provider),
                    onClick = { onChangePidClick() },
                    background = changeProviderBgGradient
                )
            }
        }
    }
}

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
    // The localizator is read once here and reused for every text below.
    val localizator = LocalAppLocalizator.current

    val buttonBackgroundBrush = Brush.horizontalGradient(listOf(getAppColors().surface.opacityLight10, getAppColors().surface.opacityLight10))

    Box(modifier = Modifier.fillMaxWidth()
            .background(
                    color = getAppColors().background.constantDark,
                    shape = RectangleShape),
            contentAlignment = Alignment.TopStart) {

        // The content column has a fixed width of 568dp and is centered at the top, with 80dp of
        // empty space above the title.
        Column(modifier = Modifier
                .width(getAppDimens().value568dp)
                .align(Alignment.TopCenter)
                .wrapContentHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start) {

            Spacer(Modifier.size(getAppDimens().value80dp))

            TextTitle1B32Bold(
                    modifier = Modifier.fillMaxWidth(),
                    text = title ?: "",
                    color = getAppColors().textAndIcons.primary,
                    maxLines = 2,
            )

            Spacer(Modifier.size(getAppDimens().value16dp))

            // The text is built by plain concatenation, so errorCode "503" reads "<label>: 503";
            // the line is hidden only for the "none" sentinel.
            val errorText = localizator.translateStringRes(R.string.error_code) + ": " + errorCode
            if(errorCode != "none"){
                TextTitleS20(text = errorText, color = getAppColors().additional.red, fontWeight = FontWeight.Normal)
            }

            Spacer(Modifier.size(getAppDimens().value16dp))

            Box(modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                    contentAlignment = Alignment.TopStart) {

                TextBodyB1Size16(
                        modifier = Modifier.align(Alignment.CenterStart),
                        text = localizator.translateStringRes(R.string.your_mac),
                        color = getAppColors().textAndIcons.primary,
                        fontWeight = FontWeight.Normal,
                )
                // The value takes the right 86.44% of the 568dp row, about 491dp, with its text
                // aligned to the end.
                TextBodyB1Size16(
                        modifier = Modifier
                                .align(Alignment.CenterEnd)
                                .fillMaxWidth(fraction = 0.8644f),
                        text = errorModel.mac ?: "",
                        color = getAppColors().textAndIcons.secondary,
                        textAlign = TextAlign.End,
                        fontWeight = FontWeight.Normal,
                )
            }

            Spacer(Modifier.size(getAppDimens().value8dp))

            Box(modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                    contentAlignment = Alignment.TopStart) {

                TextBodyB1Size16(
                        modifier = Modifier.align(Alignment.CenterStart),
                        text = localizator.translateStringRes(R.string.your_serial),
                        color = getAppColors().textAndIcons.primary,
                        fontWeight = FontWeight.Normal,
                )
                TextBodyB1Size16(
                        modifier = Modifier
                                .align(Alignment.CenterEnd)
                                .fillMaxWidth(fraction = 0.8644f),
                        text = errorModel.serialNumber ?: "",
                        color = getAppColors().textAndIcons.secondary,
                        textAlign = TextAlign.End,
                        fontWeight = FontWeight.Normal,
                )
            }

            Spacer(Modifier.size(getAppDimens().value16dp))

            TextBodyB1Size16(
                    text = localizator.translateStringRes(R.string.please_call),
                    color = getAppColors().textAndIcons.secondary,
            )
        }

        // The button area sits 56dp above the Box bottom, and its children are centered
        // horizontally.
        Column(
                modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .padding(bottom = getAppDimens().value56dp)
                        .wrapContentSize(),
                verticalArrangement = Arrangement.spacedBy(getAppDimens().value8dp),
                horizontalAlignment = Alignment.CenterHorizontally,
        ){
            // A 1dp full-width strip in the screen background color marks the top of the button
            // area.
            Box(modifier = Modifier.fillMaxWidth()
                    .height(1.dp)
                    .background(color = getAppColors().background.constantDark, shape = RectangleShape)
                    )

            Spacer(modifier = Modifier.size(getAppDimens().value8dp))

            // The three flags lead to five layouts. With retry and both other buttons, retry spans
            // 568dp on its own row, and the other two share a row of 280 + 8 + 280 = 568dp.
            if(showTryAgain){
                if(showChangeProvider && showChangeCredentials){
                    BaseMobileButton(
                            modifier = Modifier.width(width = getAppDimens().value568dp),
                            iconRes = R.drawable.stb_v3_icon_settings_retry,
                            text = localizator.translateStringRes(R.string.try_again),
                            onClick = onTryAgainClick,
                    )
                    Row(modifier = Modifier.width(getAppDimens().value568dp), verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(getAppDimens().value8dp)
                    ) {
                        BaseMobileButton(
                                modifier = Modifier.width(width = getAppDimens().value280dp),
                                text = localizator.translateStringRes(R.string.change_provider),
                                onClick = onChangePidClick,
                                background = buttonBackgroundBrush,
                        )
                        BaseMobileButton(
                                modifier = Modifier.width(width = getAppDimens().value280dp),
                                text = localizator.translateStringRes(R.string.change_credentials_button),
                                onClick = onChangeCredentialsClick,
                                background = buttonBackgroundBrush,
                        )
                    }
                }else{
                    // Here at most one of provider or credentials is set. The try-again button
                    // comes after it in the same 568dp Row, so with one shown it is measured into
                    // the remaining 568 − 280 − 8 = 280dp; with neither shown it spans the full
                    // 568dp.
                    Row(modifier = Modifier.width(getAppDimens().value568dp), verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(getAppDimens().value8dp)) {
                        if (showChangeProvider) {
                            BaseMobileButton(
                                    modifier = Modifier.width(width = getAppDimens().value280dp),
                                    text = localizator.translateStringRes(R.string.change_provider),
                                    onClick = onChangePidClick,
                                    background = buttonBackgroundBrush,
                            )
                        }
                        if (showChangeCredentials) {
                            BaseMobileButton(
                                    modifier = Modifier.width(width = getAppDimens().value280dp),
                                    text = localizator.translateStringRes(R.string.change_credentials_button),
                                    onClick = onChangeCredentialsClick,
                                    background = buttonBackgroundBrush,
                            )
                        }
                        BaseMobileButton(
                                modifier = Modifier.width(width = getAppDimens().value568dp),
                                iconRes = R.drawable.stb_v3_icon_settings_retry,
                                text = localizator.translateStringRes(R.string.try_again),
                                onClick = onTryAgainClick,
                        )
                    }
                }
            }else{
                // Without retry but with both other buttons, the two share one 568dp row at 280dp
                // each.
                if(showChangeProvider && showChangeCredentials){
                    Row(modifier = Modifier.width(getAppDimens().value568dp), verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(getAppDimens().value8dp)) {
                        BaseMobileButton(
                                modifier = Modifier.width(width = getAppDimens().value280dp),
                                text = localizator.translateStringRes(R.string.change_provider),
                                onClick = onChangePidClick,
                                background = buttonBackgroundBrush,
                        )
                        BaseMobileButton(
                                modifier = Modifier.width(width = getAppDimens().value280dp),
                                text = localizator.translateStringRes(R.string.change_credentials_button),
                                onClick = onChangeCredentialsClick,
                                background = buttonBackgroundBrush,
                        )
                    }
                }
                else{
                    // With at most one button left, it takes the full 568dp width; with all flags
                    // false, only the strip and spacer are drawn.
                    if (showChangeProvider) {
                        BaseMobileButton(
                                modifier = Modifier.width(width = getAppDimens().value568dp),
                                text = localizator.translateStringRes(R.string.change_provider),
                                onClick = onChangePidClick,
                                background = buttonBackgroundBrush,
                        )
                    }
                    if (showChangeCredentials) {
                        BaseMobileButton(
                                modifier = Modifier.width(width = getAppDimens().value568dp),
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

/**
 * Tablet counterpart of the phone subscription screen. showRetry gates the retry button,
 * showChangePid the provider button and showTryAgainOnly the change-credentials button, in the
 * same five-way layout as TabletCommonErrorScreen.
 */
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
    // Two identical stops make a flat translucent fill for the secondary buttons.
    val coloredHorizontalGradient2 = Brush.horizontalGradient(
        listOf(
            com.tordanor.android.base_ui.compose.common.appColors.surface.opacityLight10,
            com.tordanor.android.base_ui.compose.common.appColors.surface.opacityLight10
        )
    )

    Box(modifier = Modifier
        .fillMaxSize()
        .background(color = com.tordanor.android.base_ui.compose.common.appColors.background.constantDark),
        contentAlignment = Alignment.TopStart
    ) {

        // The content column is 568dp wide and 84.42% of the screen height, leaving the bottom
        // part to the buttons.
        Column (modifier = Modifier
            .width(com.tordanor.android.base_ui.compose.common.appDimens.value568dp)
            .align(Alignment.TopCenter)
            .fillMaxHeight(0.8442f),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top) {

            Spacer(modifier = Modifier.size(com.tordanor.android.base_ui.compose.common.appDimens.value80dp))
            // The title falls back from errorMessage to errorUserMessage, then to empty text;
            // MobileErrorScreen fills these with the announcement subject and the default error
            // message.
            TextTitle1B32Bold(modifier = Modifier
                .fillMaxWidth(),
                text = errorMessage ?: (errorUserMessage ?: ""),
                color = com.tordanor.android.base_ui.compose.common.appColors.textAndIcons.primary,
                maxLines = 2,
            )

            Spacer(modifier = Modifier.size(com.tordanor.android.base_ui.compose.common.appDimens.value16dp))

            val errorCodeText =
                LocalAppLocalizator.current.translateStringRes(R.string.error_code) + ": " + detailsErrorMessage
            // detailsErrorMessage holds the error code here, and the "none" sentinel hides the
            // line.
            if (detailsErrorMessage != "none") {
                TextBodyB1Size20(
                    text = errorCodeText,
                    color = com.tordanor.android.base_ui.compose.common.appColors.additional.red,
                )
            }

            Spacer(modifier = Modifier.size(com.tordanor.android.base_ui.compose.common.appDimens.value16dp))

            Box(modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
                contentAlignment = Alignment.TopStart) {
                TextBodyB1Size16(
                    modifier = Modifier.align(Alignment.CenterStart),
                    text = LocalAppLocalizator.current.translateStringRes(R.string.your_mac),
                    color = com.tordanor.android.base_ui.compose.common.appColors.textAndIcons.primary,
                    fontWeight = FontWeight.Normal,
                )

                // The value takes the right 81.097% of the 568dp row, about 461dp, with its text
                // aligned to the end.
                TextBodyB1Size16(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .fillMaxWidth(0.81097f),
                    text = errorModel.mac ?: "",
                    color = com.tordanor.android.base_ui.compose.common.appColors.textAndIcons.secondary,
                    textAlign = TextAlign.End,
                    fontWeight = FontWeight.Normal,
                )

            }

            Spacer(modifier = Modifier.size(com.tordanor.android.base_ui.compose.common.appDimens.value8dp))

            Box(modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
                contentAlignment = Alignment.TopStart) {

                TextBodyB1Size16(
                    modifier = Modifier.align(Alignment.CenterStart),
                    text = LocalAppLocalizator.current.translateStringRes(R.string.your_serial),
                    color = com.tordanor.android.base_ui.compose.common.appColors.textAndIcons.primary,
                    fontWeight = FontWeight.Normal,
                )

                TextBodyB1Size16(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .fillMaxWidth(0.81097f),
                    text = errorModel.serialNumber ?: "",
                    color = com.tordanor.android.base_ui.compose.common.appColors.textAndIcons.secondary,
                    textAlign = TextAlign.End,
                    fontWeight = FontWeight.Normal,
                )

            }

            Spacer(modifier = Modifier.size(com.tordanor.android.base_ui.compose.common.appDimens.value40dp))
            // The body is seeded from serialDefault, which MobileErrorScreen fills with the
            // announcement or status message. remember has no key, so later argument changes do
            // not reset it.
            var detailsErrorOnlyMessage by remember { mutableStateOf(serialDefault ?: "") }

            // Each key from the announcement's token map is replaced in place. For example, a null
            // token value is written as the translated unknown text.
            detailsErrorOnlyMessage = parseTokens(
                announcement.tokens,
                detailsErrorOnlyMessage,
                LocalAppLocalizator.current.translateStringRes(R.string.v3_unknown)
            )

            val scrollState = rememberScrollState()

            // The body takes the column's remaining height and scrolls; the scrollbar is chained
            // after verticalScroll so that it sees the full content height.
            TextBodyB1Size16(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .verticalScroll(scrollState)
                    .errorVerticalScrollbar(
                        scrollState,
                        thickness = com.tordanor.android.base_ui.compose.common.appDimens.value18dp,
                    ),
                text = detailsErrorOnlyMessage,
                color = com.tordanor.android.base_ui.compose.common.appColors.textAndIcons.secondary,
                fontWeight = FontWeight.Normal,
            )
            Spacer(modifier = Modifier.size(com.tordanor.android.base_ui.compose.common.appDimens.value16dp))
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(alignment = Alignment.BottomCenter)
                .padding(bottom = com.tordanor.android.base_ui.compose.common.appDimens.value56dp)
                .wrapContentSize(),
            verticalArrangement = Arrangement.spacedBy(com.tordanor.android.base_ui.compose.common.appDimens.value8dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {

            // A 1dp full-width divider in the background color marks the top of the button area.
            HorizontalDivider(
                modifier = Modifier.fillMaxWidth(),
                thickness = 1.dp,
                color = com.tordanor.android.base_ui.compose.common.appColors.background.constantDark,
            )

            Spacer(modifier = Modifier.size(com.tordanor.android.base_ui.compose.common.appDimens.value8dp))

            // MobileErrorScreen always passes false for showTryAgainOnly, so only the else
            // branches run from there. When showRetry is set, the result is a row with an optional
            // provider button followed by retry; otherwise it is at most a lone full-width
            // provider button.
            if (showRetry) {
                if (showTryAgainOnly && showChangePid) {
                    BaseMobileButton(
                        modifier = Modifier
                            .width(com.tordanor.android.base_ui.compose.common.appDimens.value568dp),
                        iconRes = R.drawable.stb_v3_icon_settings_retry,
                        text = LocalAppLocalizator.current.translateStringRes(R.string.try_again),
                        onClick = { onTryAgainClick() }
                    )

                    Row(
                        modifier = Modifier
                            .width(com.tordanor.android.base_ui.compose.common.appDimens.value568dp),
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.spacedBy(com.tordanor.android.base_ui.compose.common.appDimens.value8dp),
                    ) {
                        BaseMobileButton(
                            modifier = Modifier
                                .width(com.tordanor.android.base_ui.compose.common.appDimens.value280dp),
                            text = LocalAppLocalizator.current.translateStringRes(R.string.change_provider),
                            onClick = { onChangePidClick() },
                            background = coloredHorizontalGradient2
                        )

                        BaseMobileButton(
                            modifier = Modifier
                                .width(com.tordanor.android.base_ui.compose.common.appDimens.value280dp),
                            text = LocalAppLocalizator.current.translateStringRes(R.string.change_credentials_button),
                            onClick = { chooseCredentials() },
                            background = coloredHorizontalGradient2
                        )
                    }
                } else {
                    // When showChangePid is set, the retry button after it gets the remaining 568
                    // − 280 − 8 = 280dp of the row; when it is not, retry spans the full 568dp.
                    Row(
                        modifier = Modifier
                            .width(com.tordanor.android.base_ui.compose.common.appDimens.value568dp),
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.spacedBy(com.tordanor.android.base_ui.compose.common.appDimens.value8dp),
                    ) {
                        if (showChangePid) {
                            BaseMobileButton(
                                modifier = Modifier
                                    .width(com.tordanor.android.base_ui.compose.common.appDimens.value280dp),
                                text = LocalAppLocalizator.current.translateStringRes(R.string.change_provider),
                                onClick = { onChangePidClick() },
                                background = coloredHorizontalGradient2
                            )
                        }

                        if (showTryAgainOnly) {
                            BaseMobileButton(
                                modifier = Modifier
                                    .width(com.tordanor.android.base_ui.compose.common.appDimens.value280dp),
                                text = LocalAppLocalizator.current.translateStringRes(R.string.change_credentials_button),
                                onClick = { chooseCredentials() },
                                background = coloredHorizontalGradient2
                            )
                        }

                        BaseMobileButton(
                            modifier = Modifier
                                .width(com.tordanor.android.base_ui.compose.common.appDimens.value568dp),
                            iconRes = R.drawable.stb_v3_icon_settings_retry,
                            text = LocalAppLocalizator.current.translateStringRes(R.string.try_again),
                            onClick = { onTryAgainClick() }
                        )
                    }
                }
            } else {
                // Without retry, provider and credentials share a row of 280 + 8 + 280 = 568dp
                // when both are allowed.
                if (showTryAgainOnly && showChangePid) {
                    Row(
                        modifier = Modifier
                            .width(com.tordanor.android.base_ui.compose.common.appDimens.value568dp),
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.spacedBy(com.tordanor.android.base_ui.compose.common.appDimens.value8dp),
                    ) {
                        BaseMobileButton(
                            modifier = Modifier
                                .width(com.tordanor.android.base_ui.compose.common.appDimens.value280dp),
                            text = LocalAppLocalizator.current.translateStringRes(R.string.change_provider),
                            onClick = { onChangePidClick() },
                            background = coloredHorizontalGradient2
                        )

                        BaseMobileButton(
                            modifier = Modifier
                                .width(com.tordanor.android.base_ui.compose.common.appDimens.value280dp),
                            text = LocalAppLocalizator.current.translateStringRes(R.string.change_credentials_button),
                            onClick = { chooseCredentials() },
                            background = coloredHorizontalGradient2
                        )
                    }
                } else {
                    // When only one of the two is allowed, it spans the full 568dp; with neither
                    // allowed, only the divider and spacer are drawn.
                    if (showChangePid) {
                        BaseMobileButton(
                            modifier = Modifier
                                .width(com.tordanor.android.base_ui.compose.common.appDimens.value568dp),
                            text = LocalAppLocalizator.current.translateStringRes(R.string.change_provider),
                            onClick = { onChangePidClick() },
                            background = coloredHorizontalGradient2
                        )
                    }

                    if (showTryAgainOnly) {
                        BaseMobileButton(
                            modifier = Modifier
                                .width(com.tordanor.android.base_ui.compose.common.appDimens.value568dp),
                            text = LocalAppLocalizator.current.translateStringRes(R.string.change_credentials_button),
                            onClick = { chooseCredentials() },
                            background = coloredHorizontalGradient2
                        )
                    }
                }
            }

        }

    }

}

/**
 * This modifier factory reads theme dimensions and holds an animated alpha, so it must be called
 * during composition. It draws a scroll thumb behind the content it is chained onto.
 */
@Composable
fun Modifier.errorVerticalScrollbar(
    state: ScrollState,
    thickness: Dp,
): Modifier {
    // The gap between the thumb and the right edge of the content.
    val padding = com.tordanor.android.base_ui.compose.common.appDimens.value4dp
    val scrollbarMinLength = com.tordanor.android.base_ui.compose.common.appDimens.value30dp
    val scrollbarFadeDuration = 500
    val scrollbarFadeDelay = 150
    // The alpha always animates toward 1; only the tween duration changes, 150 ms while a scroll
    // is in progress and 500 ms otherwise.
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
    // The thumb is white at 10% opacity, drawn on the dark error background.
    val scrollbarColor = Color.White.copy(alpha = 0.1f)
    val radius = com.tordanor.android.base_ui.compose.common.appDimens.value6dp

    // Draws a rounded scrollbar thumb along the right edge of the scrolled content
    return drawBehind {
        // maxValue is the scrollable distance; zero means the content fits, so no thumb is drawn.
        val maxScroll = state.maxValue.toFloat()
        if (maxScroll > 0f) {
            // Because this modifier follows verticalScroll, size.height is the full content
            // height, and the visible viewport is that height minus the scroll range.
            val contentHeight = size.height
            val viewportHeight = contentHeight - maxScroll
            // The thumb length is the viewport's share of the content, with a 30dp minimum.
            // Example: content 1000px and maxScroll 600 give a viewport of 400 and a thumb of 400
            // × 400 / 1000 = 160px, unless 30dp in pixels is larger.
            val barHeight = max(scrollbarMinLength.toPx(), viewportHeight * viewportHeight / contentHeight)
            // Drawing happens in content coordinates, so adding state.value keeps the thumb inside
            // the visible window. At value 300 the offset is 300 + (400 − 160) × 0.5 = 420; at
            // value 600 it is 840, so the thumb ends at 1000, the bottom of the content.
            val barOffset = state.value + (viewportHeight - barHeight) * (state.value / maxScroll)
            // With thickness 18dp and padding 4dp, the thumb spans from 22dp to 4dp left of the
            // right edge, and its corners are rounded with a 6dp radius.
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
 * Replaces every occurrence of each map key in showingMessage with that key's value, or with
 * valueNull when the value is null; a null map returns the message unchanged. Example: "Call
 * {phone}" with {"{phone}" to null} and valueNull "Unknown" gives "Call Unknown".
 */
fun parseTokens(tokens: Map<String, String?>?, showingMessage: String, valueNull: String): String {
    var aggregatedString = showingMessage
    tokens?.let {
        // Keys are applied one after another in the map's iteration order, each on the previous
        // result, so a value that contains a later key is substituted too. String.replace matches
        // the key literally and case-sensitively, not as a regex.
        for ((token, value) in tokens) {
            aggregatedString = aggregatedString.replace(token, value ?: valueNull)
        }
    }
    // With an empty map or no matching keys, the original message is returned as is.
    return aggregatedString
}
