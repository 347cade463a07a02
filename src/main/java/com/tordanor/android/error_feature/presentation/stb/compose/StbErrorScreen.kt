/*
 * Renders the set-top-box error screens in Compose, picking one from the view model's current
 * error UI state. StbErrorScreen turns the state's request status into a message and a single
 * error code, then hands them, the error model's flags and view-model callbacks to the common,
 * no-subscription, geoblock or redirect-to-portal screen. One focus requester is created at the
 * top and passed down; each screen requests focus once through a LaunchedEffect and attaches the
 * requester to its buttons. The no-subscription screen links a scrollable message with D-pad
 * Up/Down and moves focus to the buttons once the text reaches its end. The redirect screen
 * encodes the configured account-settings link into a QR bitmap, with a placeholder image when
 * conversion throws.
 */
package com.tordanor.android.error_feature.presentation.stb.compose

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.animateScrollBy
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
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times
import androidx.core.content.res.ResourcesCompat
import co.appmastery.karostream.R
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.tordanor.android.base_core.MagicDevicesUtils
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.announcement.AnnouncementList
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.compose.common.AppDimens
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.getDefaultErrorMessage
import com.tordanor.android.base_core.domain.announcement.formAnnouncementMessage
import com.tordanor.android.base_ui.compose.common.appColors
import com.tordanor.android.base_ui.compose.common.appDimens
import com.tordanor.android.base_ui.compose.stb.StbCommonButton
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Regular
import com.tordanor.android.base_ui.compose.stb.StbTextMegaLargeBold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle0_1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle2Regular
import com.tordanor.android.base_ui.compose.stb.StbTextTitle3Bold
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.dpadFocusable
import com.tordanor.android.base_ui.compose.stb.keyboard.remoteInputHandler
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.error_core.entity.ErrorScreenModel
import com.tordanor.android.error_core.entity.ErrorUiModel.CommonError
import com.tordanor.android.error_core.entity.ErrorUiModel.ConnectionError
import com.tordanor.android.error_core.entity.ErrorUiModel.GeoblockError
import com.tordanor.android.error_core.entity.ErrorUiModel.RedirectToPortalError
import com.tordanor.android.error_core.entity.ErrorUiModel.SubscriptionError
import com.tordanor.android.error_feature.presentation.stb.StbErrorViewModel
import kotlinx.coroutines.launch

@Composable
fun StbErrorScreen(viewModel: StbErrorViewModel, exit: () -> Unit) {
    // Runs on every composition of this screen, not once, because it sits directly in the
    // composable body rather than in an effect.
    LocalNavBarController.current.updateBarDefaultVisibility(false)

    // An empty, enabled BackHandler consumes system back presses, so back does nothing while any
    // of these screens is shown.
    BackHandler {}

    // Each action only forwards to the view model. Both screens below also wire their enter-PIN
    // buttons to onChangePidClick, so that button calls changePid too.
    val onTryAgainClick: () -> Unit = { viewModel.tryAgain() }
    val onChangePidClick: () -> Unit = { viewModel.changePid() }
    val onChangeCredentialsClick: () -> Unit = { viewModel.changeCredentials() }
    val onLogOutClick: () -> Unit = { viewModel.logOut() }

    // Remembered once and shared by whichever screen the state selects; those screens attach it to
    // their buttons and request it on first composition.
    val mainFocusRequester = remember {
        FocusRequester()
    }

    // The derived state is remembered once for this composition; it re-evaluates whenever a
    // snapshot state read inside it changes.
    val uiState = remember {
        derivedStateOf {
            viewModel.uiState.value
        }
    }

    // Any state not matched below, including a null one, renders nothing.
    when (val state = uiState.value) {
        is CommonError -> {
            val requestStatus = state.requestStatus

            // A missing or empty code becomes "none". The server code is passed on, or the HTTP code
            // without one; the common error screen hides the code line only for "none".
            val error = if (requestStatus?.receivedHTTPErrorCode.isNullOrEmpty()) {
                "none"
            } else {
                requestStatus?.receivedHTTPErrorCode
            }

            val serverErrorCode = if (requestStatus?.receivedServerErrorCode.isNullOrEmpty()) {
                "none"
            } else {
                requestStatus?.receivedServerErrorCode
            }

            // The localized unknown-error text is used only when there is no request status or it
            // has no message.
            var errorMessage = requestStatus?.message ?: LocalAppLocalizator.current.translateStringRes(R.string.unknown_error)

            val errorState = state.errorModel

            val isNoInternet = errorState.noInternet

            val needShowChangePid = errorState.isChangePidBtnVisible

            // The message is replaced only when it is empty or the literal "none". Example:
            // message "" with noInternet true gives the no-internet text; with noInternet false
            // the default text is built from internalError instead.
            if ((errorMessage.isEmpty() || errorMessage == "none").not()) {
                // nothing to do
            } else {
                errorMessage = if (isNoInternet) {
                    LocalAppLocalizator.current.translateStringRes(R.string.no_internet_connection)
                } else {
                    // internalError is null here when there is no request status.
                    getDefaultErrorMessage(LocalContext.current, requestStatus?.internalError)
                }
            }

            // The server code wins over the HTTP code. Example: HTTP "503" with server "" gives
            // "503"; HTTP "503" with server "E12" gives "E12"; both missing gives "none".
            StbCommonErrorScreen(
                errorMessage,
                errorState,
                if (serverErrorCode != "none") serverErrorCode else error,
                mainFocusRequester,
                needShowChangePid,
                onChangeCredentialsClick,
                onTryAgainClick,
                onChangePidClick
            )
        }

        is GeoblockError -> {
            // Geoblock uses neither the request status nor an error code, only the change-provider
            // flag and the exit callback.
            val needShowChangePid = state.errorModel.isChangePidBtnVisible
            StbGeoblockScreen(mainFocusRequester, needShowChangePid, onChangePidClick, { exit() })
        }

        is SubscriptionError -> {
            // The code derivation below matches the CommonError branch; a missing request status
            // gives "none" for both codes.
            val requestStatus = state.requestStatus

            val error = if (requestStatus?.receivedHTTPErrorCode.isNullOrEmpty()) {
                "none"
            } else {
                requestStatus?.receivedHTTPErrorCode
            }

            val serverErrorCode = if (requestStatus?.receivedServerErrorCode.isNullOrEmpty()) {
                "none"
            } else {
                requestStatus?.receivedServerErrorCode
            }

            val errorState = state.errorModel

            val needShowChangePid = errorState.isChangePidBtnVisible

            // Context is read here because getDefaultErrorMessage takes one; it is passed
            // internalError, which is null when there is no request status.
            val context = LocalContext.current

            // The default message is built on every composition, even when an announcement subject
            // replaces it.
            StbNoSubscriptionErrorScreen(
                requestStatus,
                getDefaultErrorMessage(context, requestStatus?.internalError),
                requestStatus?.announcements,
                errorState,
                if (serverErrorCode != "none") serverErrorCode else error,
                mainFocusRequester,
                needShowChangePid,
                onTryAgainClick,
                onChangePidClick
            )
        }

        is ConnectionError -> {
            // The message is always the no-internet text here, whatever message the request status
            // carries; only the codes come from it.
            val requestStatus = state.requestStatus

            val error = if (requestStatus?.receivedHTTPErrorCode.isNullOrEmpty()) {
                "none"
            } else {
                requestStatus?.receivedHTTPErrorCode
            }

            val serverErrorCode = if (requestStatus?.receivedServerErrorCode.isNullOrEmpty()) {
                "none"
            } else {
                requestStatus?.receivedServerErrorCode
            }

            val errorState = state.errorModel

            val needShowChangePid = errorState.isChangePidBtnVisible

            StbCommonErrorScreen(
                LocalAppLocalizator.current.translateStringRes(R.string.no_internet_connection),
                errorState,
                if (serverErrorCode != "none") serverErrorCode else error,
                mainFocusRequester,
                needShowChangePid,
                onChangeCredentialsClick,
                onTryAgainClick,
                onChangePidClick
            )
        }

        is RedirectToPortalError -> {
            // The portal screen takes only retry and log-out actions; it shows no error code or
            // device details.
            StbRedirectToPortalScreen(onTryAgainClick, onLogOutClick)
        }

        else -> {}
    }
}

/**
 * Shows a title, a scrollable long message, device details and action buttons for a subscription
 * error. The title is the first announcement's subject, else errorMessage; the body is that
 * announcement's message, else the request status message. Focus starts on the text box when more
 * text lies below, otherwise on the buttons. Reaching the end of the text moves focus to the
 * buttons, and pressing Up from a button returns focus to the text and scrolls it back one step.
 */
@Composable
fun StbNoSubscriptionErrorScreen(
    requestStatus: RequestStatus.ERROR?,
    errorMessage: String?,
    announcements: AnnouncementList?,
    errorModel: ErrorScreenModel,
    errorCode: String?,
    focusRequester: FocusRequester,
    needShowChangePid: Boolean,
    onTryAgainClick: () -> Unit,
    onChangePidClick: () -> Unit
) {
    // Controls only the try-again button; the other buttons have their own flags.
    val isTryAgainEnable = errorModel.isTryAgainBtnVisible

    // Attached to the scrollable text box in ErrorLongMessageText, while the caller's
    // focusRequester goes to the buttons, so focus can move between the two areas.
    val dummyFocusRequester = remember { FocusRequester() }
    val coroutineScope = rememberCoroutineScope()
    val scrollStep = appDimens.value512dp
    // Shared by the Up handler here, the initial-focus check below and the Text inside
    // ErrorLongMessageText, so all three see the same scroll position.
    val scrollState = rememberScrollState()

    // moves focus back to the scrollable message
    val returnToScrollLambda = remember<() -> Unit> {
        {
            dummyFocusRequester.requestFocus()
            coroutineScope.launch {
                scrollState.animateScrollBy(-scrollStep.value)
            }
        }
    }

    Box(modifier = Modifier.fillMaxSize(1f)) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .fillMaxSize(1f)
                .onKeyEvent {
                    // Keys reach this Column only after focused children leave them unconsumed,
                    // such as Up pressed on a button. Returning true stops the default focus
                    // search, so focus lands on the text box and not on whatever lies above.
                    if (it.type == KeyEventType.KeyDown && it.key == Key.DirectionUp) {
                        returnToScrollLambda()
                        true
                    } else {
                        false
                    }
                }
                .background(
                    shape = RectangleShape,
                    color = appColors.background.constantDark
                )
        ) {
            // Only the first announcement is used; a null list or an empty one gives null.
            val announcement = announcements?.announcements?.firstOrNull()
            Spacer(modifier = Modifier.size(appDimens.value80dp))
            // Falls back to an empty title when neither the subject nor errorMessage is present;
            // long titles are cut to two lines with an ellipsis.
            StbTextTitle0_1Bold(
                text = announcement?.subject ?: errorMessage ?: "",
                modifier = Modifier.width(appDimens.value1006dp),
                color = appColors.textAndIcons.primary,
                textAlign = TextAlign.Center,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )

            Spacer(modifier = Modifier.size(appDimens.value96dp))

            // The body prefers the announcement message over the request status message; tokens
            // come from the list itself, not from the chosen announcement.
            val message = announcement?.message ?: requestStatus?.message ?: ""
            val tokens = announcements?.tokens
            // ErrorLongMessageText reports this on its first composition as well, so text that
            // fits without scrolling sends focus straight to the buttons.
            ErrorLongMessageText(
                focusRequester = dummyFocusRequester,
                scrollState = scrollState,
                titleText = message,
                tokens = tokens,
                onScrollToEnd = { isScrolledToEnd ->
                    if (isScrolledToEnd) {
                        focusRequester.requestFocus()
                    }
                }
            )
            // Runs once on entry and picks the initial focus: the text box when there is more text
            // below, otherwise the buttons.
            LaunchedEffect(Unit) {
                if (scrollState.canScrollForward) {
                    dummyFocusRequester.requestFocus()
                } else {
                    focusRequester.requestFocus()
                }
            }
            Spacer(modifier = Modifier.size(appDimens.value56dp))
            // A null serial or MAC is shown as an empty value.
            StbSubscriptionErrorDetailsItem(R.string.your_serial, errorModel.serialNumber ?: "")
            Spacer(modifier = Modifier.size(appDimens.value16dp))
            StbSubscriptionErrorDetailsItem(R.string.your_mac, errorModel.mac ?: "")
            Spacer(modifier = Modifier.size(appDimens.value16dp))
            // Unlike the common screen, this row shows the code as given, so "none" is displayed
            // as text here.
            StbSubscriptionErrorDetailsItem(R.string.error_code, errorCode ?: "")
            Spacer(modifier = Modifier.size(appDimens.value40dp))

            // Every visible button is handed the same focusRequester that the scroll-end callback
            // and initial focus request.
            Row(
                modifier = Modifier.wrapContentSize(),
                horizontalArrangement = Arrangement.spacedBy(appDimens.value16dp),
                verticalAlignment = Alignment.Top
            ) {
                if (needShowChangePid) {
                    StbCommonButton(
                        request = true,
                        text = R.string.change_provider,
                        width = appDimens.value496dp,
                        onClick = { onChangePidClick() },
                        focusRequester = focusRequester
                    )
                }
                // The enter-PIN button calls the same change-PID callback as the change-provider
                // button.
                if (errorModel.isChangePinEnable) {
                    StbCommonButton(
                        request = true,
                        text = R.string.enter_pin,
                        width = appDimens.value320dp,
                        onClick = { onChangePidClick() },
                        focusRequester = focusRequester
                    )
                }
                if (isTryAgainEnable) {
                    StbButton(
                        request = true,
                        text = R.string.try_again,
                        iconPadding = appDimens.value16dp,
                        isSelected = false,
                        width = appDimens.value496dp,
                        onClick = { onTryAgainClick() },
                        focusRequester = focusRequester
                    )
                }
            }
        }
        // Only the first configured phone is shown, drawn at the bottom centre over the column
        // because both are children of the outer Box.
        val supportPhones = AppConfigProvider.config.supportPhones
        if (supportPhones.isNotEmpty()) {
            StbTextTitle3Bold(
                text = LocalAppLocalizator.current.translateStringRes(
                    R.string.v3_contact_support,
                    supportPhones.first()
                ),
                color = appColors.textAndIcons.secondary,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = appDimens.value100dp)
            )
        }
    }
}

/**
 * Shows a fixed-height, vertically scrollable text that the D-pad drives directly: Down and Up
 * scroll by one step while the box holds focus. It reports whether the end is reached through
 * onScrollToEnd, and shows a custom scrollbar only when the content can scroll in either
 * direction.
 */
@Composable
fun ErrorLongMessageText(
    focusRequester: FocusRequester,
    scrollState: ScrollState,
    titleText: String,
    tokens: Map<String, String>?,
    topPadding: Dp = 0.dp,
    onScrollToEnd: (Boolean) -> Unit
) {
    // Remembered without a key, so the requester passed on first composition is kept even if a
    // later call passes another.
    val focused = remember { focusRequester }
    val needShowScroll = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val scrollStep = appDimens.value310dp
    // Read during composition, so the screen recomposes when it flips. Text shorter than the box
    // cannot scroll forward, so it reads true from the start.
    val isScrolledToEnd = !scrollState.canScrollForward

    // Re-runs only when isScrolledToEnd flips, and on entry. Long text at the top gives
    // needShowScroll true (can scroll forward) and reports false; at the bottom needShowScroll
    // stays true (can scroll back) and reports true; text that fits gives no scrollbar and reports
    // true.
    LaunchedEffect(isScrolledToEnd) {
        needShowScroll.value = scrollState.canScrollForward || scrollState.canScrollBackward
        onScrollToEnd(isScrolledToEnd)
    }

    Box(
        modifier = Modifier
            .wrapContentWidth()
            .height(appDimens.value450dp)
            .dpadFocusable(
                onClick = {},
                isDefault = false,
                onFocusChanged = {},
                focusRequester = focused
            )
            .onKeyEvent {
                // Key-up events are left unconsumed so they pass on to outer handlers.
                if (it.type != KeyEventType.KeyDown) {
                    return@onKeyEvent false
                }

                when (it.key) {
                    // Consumed even when nothing is left to scroll, so Down never moves focus out
                    // of the box; leaving it relies on the onScrollToEnd callback.
                    Key.DirectionDown -> {
                        scope.launch {
                            scrollState.animateScrollBy(scrollStep.value)
                        }
                        true
                    }

                    // Also consumed at the top, so an outer Up handler such as the one in
                    // StbNoSubscriptionErrorScreen never receives Up while this box has focus.
                    Key.DirectionUp -> {
                        scope.launch {
                            scrollState.animateScrollBy(-scrollStep.value)
                        }
                        true
                    }

                    else -> false
                }
            }
    ) {
        // The 92dp offset matches the scrollbar's 80dp start padding plus its 12dp width, so the
        // text stays centred when the bar is added to its right.
        val startPadding = if (needShowScroll.value) appDimens.value92dp else 0.dp
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
            modifier = Modifier
                .padding(start = startPadding)
                .wrapContentWidth()
        ) {
            // The Text has the same 450dp height as the box and carries the caller's scroll state,
            // so text taller than 450dp scrolls inside it.
            Text(
                text = buildAnnotatedString {
                    // The displayed text comes from formAnnouncementMessage applied to titleText
                    // and tokens; null tokens are passed on unchanged.
                    append(formAnnouncementMessage(titleText, tokens))
                },
                modifier = Modifier
                    .height(appDimens.value450dp)
                    .width(appDimens.value1006dp)
                    .verticalScroll(scrollState),
                color = appColors.textAndIcons.secondary,
                fontSize = appDimens.value22dp.value.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium
            )
            // visual scrollbar
            if (needShowScroll.value) {
                CustomScrollBar(scrollState)
            }
        }
    }
}

/**
 * Draws a 512dp track with a 172dp thumb, both 12dp wide, and moves the thumb in proportion to the
 * scroll position. Offset = value × (512dp + 172dp) / maxValue, animated; example: value 500 of
 * maxValue 1000 gives 342dp. ErrorLongMessageText composes it only when the content can scroll, so
 * maxValue is above zero there.
 */
@Composable
fun CustomScrollBar(scrollState: ScrollState) {
    val barHeight = appDimens.value512dp
    val thumbHeight = appDimens.value172dp
    val barWidth = appDimens.value12dp
    // Read during composition, so the bar recomposes as the scroll range changes.
    val maxValue = scrollState.maxValue
    val progressValue = animateDpAsState(
        targetValue = scrollState.value * (barHeight + thumbHeight) / maxValue,
        label = ""
    )

    Column(
        modifier = Modifier
            .padding(start = appDimens.value80dp)
            .clip(RoundedCornerShape(appDimens.value6dp))
            .background(color = appColors.surface.dark, shape = RectangleShape)
            .height(barHeight)
            .width(barWidth)
    ) {
        // on these devices the thumb offset is clamped to the track height
        val thumbOffset =
            if (!MagicDevicesUtils.isTordanorDM21M_003A() && !MagicDevicesUtils.isTordanorSPA210()) {
                progressValue.value
            } else if (progressValue.value < barHeight) {
                progressValue.value
            } else {
                barHeight
            }

        // The thumb moves by a graphics-layer translation, so it shifts without re-measuring the
        // column, and the column's rounded clip trims it at the track edges.
        Box(
            modifier = Modifier
                .graphicsLayer(translationY = thumbOffset.value)
                .clip(RoundedCornerShape(appDimens.value6dp))
                .height(thumbHeight)
                .width(barWidth)
                .background(color = appColors.surface.dark2, shape = RectangleShape)
        )
    }
}

/**
 * One label-value row, 1006dp wide. The label takes 30% of it (about 302dp); the value row fills
 * what is left and right-aligns the value.
 */
@Composable
fun StbSubscriptionErrorDetailsItem(keyResId: Int, detailValue: String) {
    Row(
        modifier = Modifier.width(appDimens.value1006dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            verticalAlignment = Alignment.Top,
            modifier = Modifier.fillMaxWidth(0.3f)
        ) {
            StbTextBody1Bold(
                text = LocalAppLocalizator.current.translateStringRes(keyResId),
                color = appColors.textAndIcons.secondary
            )
        }
        Row(
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top,
            modifier = Modifier.fillMaxWidth(
                1.0f
            )
        ) {
            StbTextTitle2Regular(
                text = detailValue,
                color = appColors.textAndIcons.primary
            )
        }
    }
}

/**
 * Shows a subscription-inactive message with retry and log-out buttons on the left and a QR code
 * of the configured account-settings link on the right. Focus starts on retry. The QR matrix is
 * built when first composed and again once the refresh effect copies the link into qrContent; a
 * new matrix also rebuilds the bitmap.
 */
@Composable
fun StbRedirectToPortalScreen(onTryAgainClick: () -> Unit, logOutClick: () -> Unit) {
    val linkToWeb = AppConfigProvider.config.systemProvider.accountSettingsLink

    val tryAgainFocusRequester = remember { FocusRequester() }
    val logoutFocusRequester = remember { FocusRequester() }
    // Records which button is focused so the refresh effect can request it again; in this code it
    // is only set to the retry requester.
    val focusedRequester = remember { mutableStateOf<FocusRequester?>(null) }
    // Starts empty so the encode effect below does nothing until the refresh effect fills it with
    // the link.
    val qrContent = remember { mutableStateOf("") }
    // Set in onDispose; the refresh effect checks it before writing state or requesting focus.
    val isDisposed = remember { mutableStateOf(false) }

    Box(
        modifier = Modifier
            .fillMaxSize(1f)
            .background(color = appColors.background.constantDark, shape = RectangleShape)
    ) {
        Row(
            modifier = Modifier.fillMaxSize(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .fillMaxWidth(0.5f)
                    .padding(start = appDimens.value168dp)
            ) {
                // Focus goes to retry on entry and is recorded for the refresh effect.
                LaunchedEffect(Unit) {
                    tryAgainFocusRequester.requestFocus()
                    focusedRequester.value = tryAgainFocusRequester
                }

                StbTextTitle0_1Bold(
                    text = LocalAppLocalizator.current.translateStringRes(R.string.inactive_subscription_label),
                    modifier = Modifier.width(appDimens.value646dp),
                    color = appColors.textAndIcons.primary,
                    textAlign = TextAlign.Start,
                    maxLines = 2
                )

                Spacer(modifier = Modifier.size(appDimens.value24dp))

                val text = LocalAppLocalizator.current.translateStringRes(R.string.inactive_subscription_redirect_qr)
                StbTextBody1Regular(
                    text = text,
                    color = appColors.textAndIcons.secondary,
                    modifier = Modifier.width(appDimens.value646dp),
                    textAlign = TextAlign.Start
                )

                Spacer(modifier = Modifier.size(appDimens.value52dp))

                StbCommonButton(
                    request = true,
                    text = R.string.try_again,
                    width = appDimens.value384dp,
                    onClick = { onTryAgainClick() },
                    focusRequester = tryAgainFocusRequester
                )

                Spacer(modifier = Modifier.size(appDimens.value16dp))

                StbCommonButton(
                    request = true,
                    text = R.string.log_out,
                    width = appDimens.value384dp,
                    onClick = { logOutClick() },
                    focusRequester = logoutFocusRequester
                )
            }

            Box(modifier = Modifier.fillMaxSize(1f), contentAlignment = Alignment.Center) {
                val resources = LocalContext.current.resources
                // Used as both the width and the height passed to the encoder, so the matrix is
                // square.
                val qrCodeSize = AppDimens.getPxByDpDensity(appDimens.value450dp).toInt()
                val refreshCounter = remember { mutableIntStateOf(0) }
                val writer = QRCodeWriter()

                // Built once when first composed. An empty link gives a 1×1 matrix instead of
                // calling the encoder.
                val qrCodeObservable = remember {
                    mutableStateOf(
                        if (linkToWeb.isNotEmpty()) {
                            writer.encode(
                                linkToWeb,
                                BarcodeFormat.QR_CODE,
                                qrCodeSize,
                                qrCodeSize
                            )
                        } else {
                            BitMatrix(1) // error element
                        }
                    )
                }
                // The initial bitmap. If toBitmap throws WriterException, the placeholder drawable
                // is used: its own bitmap when it is a BitmapDrawable, otherwise it is drawn onto
                // a new ARGB_8888 bitmap of its intrinsic size.
                val qrCodeDrawable = remember {
                    mutableStateOf<Bitmap?>(
                        try {
                            qrCodeObservable.value.toBitmap()
                        } catch (e: WriterException) {
                            SPlog.v("QR CODE", e.toString())
                            val placeHolder = ResourcesCompat.getDrawable(resources, R.drawable.qr_placeholder, null)!!
                            if (placeHolder is BitmapDrawable) {
                                placeHolder.bitmap
                            } else {
                                val bitmap = Bitmap.createBitmap(
                                    placeHolder.intrinsicWidth,
                                    placeHolder.intrinsicHeight,
                                    Bitmap.Config.ARGB_8888
                                )
                                val canvas = Canvas(bitmap)
                                // Bounds must cover the canvas, or draw would paint into an empty
                                // rectangle.
                                placeHolder.setBounds(0, 0, canvas.width, canvas.height)
                                placeHolder.draw(canvas)
                                bitmap
                            }
                        }
                    )
                }

                // The counter is only reset in onDispose here, so this runs once on entry with key
                // 0. It copies the link into qrContent, which starts the encode effect, and
                // restores focus to the recorded button.
                LaunchedEffect(refreshCounter.intValue) {
                    if (!isDisposed.value) {
                        qrContent.value = linkToWeb
                        focusedRequester.value?.requestFocus()
                    }
                }

                // Marks the screen as gone and resets the counter when it leaves composition.
                DisposableEffect(Unit) {
                    onDispose {
                        isDisposed.value = true
                        refreshCounter.intValue = 0
                    }
                }

                // Re-runs each time qrContent changes; an empty value is skipped. A
                // WriterException is logged and the previous matrix stays in place.
                LaunchedEffect(qrContent.value) {
                    if (qrContent.value.isNotEmpty()) {
                        try {
                            qrCodeObservable.value = writer.encode(
                                qrContent.value,
                                BarcodeFormat.QR_CODE,
                                qrCodeSize,
                                qrCodeSize
                            )
                        } catch (e: WriterException) {
                            SPlog.v("QR CODE", e.toString())
                        }
                    }
                }

                // Rebuilt when the matrix changes, so a matrix set by the effect shows up. A
                // WriterException leaves no bitmap, and the Image below is skipped.
                qrCodeDrawable.value = remember(qrCodeObservable.value) {
                    try {
                        qrCodeObservable.value.toBitmap()
                    } catch (e: WriterException) {
                        SPlog.v("QR CODE", e.toString())
                        null
                    }
                }

                // The Image is skipped while no bitmap exists. It is 450dp square with 5dp padding
                // inside the white rounded background, so the code fills 440dp and FillBounds
                // stretches it to that square.
                qrCodeDrawable.value?.let {
                    Image(
                        bitmap = it.asImageBitmap(),
                        contentDescription = "",
                        modifier = Modifier
                            .size(appDimens.value450dp)
                            .background(Color.White, RoundedCornerShape(appDimens.value20dp))
                            .padding(appDimens.value5dp),
                        contentScale = ContentScale.FillBounds
                    )
                }
            }
        }

        // Only the first configured phone is shown, at the bottom centre over the rest of the
        // screen.
        val supportPhones = AppConfigProvider.config.supportPhones
        if (supportPhones.isNotEmpty()) {
            StbTextTitle3Bold(
                text = LocalAppLocalizator.current.translateStringRes(
                    R.string.v3_contact_support,
                    supportPhones.first()
                ),
                color = appColors.textAndIcons.secondary,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = appDimens.value100dp)
            )
        }
    }
}

/**
 * Shows a geoblock notice over the login background, darkened by two gradients, with the app logo
 * at the top and a text block with buttons at the bottom left. The exit button is always shown and
 * the change-provider button only when needShowChangePid is true; initial focus goes to
 * change-provider when shown, else to exit.
 */
@Composable
fun StbGeoblockScreen(
    mainFocusRequester: FocusRequester,
    needShowChangePid: Boolean,
    onChangePidClick: () -> Unit,
    exitClick: () -> Unit
) {
    Box(modifier = Modifier.fillMaxSize(1f)) {
        Image(
            painter = painterResource(R.drawable.stb_login_background),
            contentDescription = "",
            modifier = Modifier.fillMaxSize(1f),
            contentScale = ContentScale.Crop
        )
        // Two stacked gradients: the horizontal one is darkest on the left (opaque, then 0.8, then
        // 0.6 alpha) and the vertical one darkest at the bottom, so the text corner is the darkest
        // area.
        Box(
            modifier = Modifier
                .fillMaxSize(1f)
                .background(
                    Brush.horizontalGradient(
                        listOf(Color.Black, Color.Black.copy(alpha = 0.8f), Color.Black.copy(alpha = 0.6f))
                    )
                )
                .background(
                    Brush.verticalGradient(
                        listOf(Color.Black.copy(alpha = 0.6f), Color.Black.copy(alpha = 0.8f), Color.Black)
                    )
                ),
            contentAlignment = Alignment.Center
        ) {
            val exitFocusRequester = remember { FocusRequester() }

            // Runs once; the requester chosen matches the first button actually shown, because
            // mainFocusRequester is attached only to the change-provider button.
            LaunchedEffect(Unit) {
                if (needShowChangePid) {
                    mainFocusRequester.requestFocus()
                } else {
                    exitFocusRequester.requestFocus()
                }
            }

            val config = AppConfigProvider.config
            val urlAppLogo = config.packageAppIconUrl
            val appDefaultLogo =
                remember { config.getBackgroundAppLogoId(config.selectedAppTheme) }
            // The configured URL is used when present, else the default logo; the type is Any
            // because Coil accepts either as request data.
            val logoBackAppUrl: Any = if (urlAppLogo.isNullOrEmpty()) {
                appDefaultLogo
            } else {
                urlAppLogo
            }

            // Rebuilt on every composition; if loading the URL fails, Coil shows the default logo
            // through the error fallback.
            val imageRequest = ImageRequest.Builder(LocalContext.current)
                .data(logoBackAppUrl)
                .error(appDefaultLogo)
                .build()

            Image(
                painter = rememberAsyncImagePainter(model = imageRequest),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(start = appDimens.value168dp, top = appDimens.value56dp)
                    .height(appDimens.value101dp)
                    .align(Alignment.CenterStart)
            )

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .align(Alignment.BottomStart)
                    .padding(start = appDimens.value168dp, bottom = appDimens.value168dp)
            ) {
                StbTextMegaLargeBold(
                    text = LocalAppLocalizator.current.translateStringRes(R.string.sorry),
                    color = appColors.textAndIcons.primary
                )
                Spacer(modifier = Modifier.size(appDimens.value16dp))
                Box(modifier = Modifier.width(appDimens.value568dp)) {
                    StbTextTitle3Bold(
                        text = LocalAppLocalizator.current.translateStringRes(R.string.geo_block_log_in_error),
                        color = appColors.textAndIcons.primary,
                        maxLines = 2
                    )
                }
                Spacer(modifier = Modifier.size(appDimens.value72dp))

                // The 8dp gap is added only together with the change-provider button, so the exit
                // button moves up when that button is hidden.
                if (needShowChangePid) {
                    StbCommonButton(
                        request = true,
                        text = R.string.change_provider,
                        width = appDimens.value500dp,
                        onClick = { onChangePidClick() },
                        focusRequester = mainFocusRequester
                    )
                    Spacer(modifier = Modifier.size(appDimens.value8dp))
                }
                StbCommonButton(
                    request = true,
                    text = R.string.mobile_v3_exit,
                    width = appDimens.value500dp,
                    onClick = { exitClick() },
                    focusRequester = exitFocusRequester
                )
            }
        }

        val supportPhones = AppConfigProvider.config.supportPhones
        if (supportPhones.isNotEmpty()) {
            StbTextTitle3Bold(
                text = LocalAppLocalizator.current.translateStringRes(
                    R.string.v3_contact_support,
                    supportPhones.first()
                ),
                color = appColors.textAndIcons.secondary,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = appDimens.value100dp)
            )
        }
    }
}

/**
 * Shows a centred error message, a hint, an optional error code line, the device serial and MAC,
 * and up to four buttons chosen by the error model. The hint asks the user to try again manually
 * when there is no internet, otherwise to call. The code line is hidden only for "none". All
 * visible buttons share focusRequester, which is requested once on entry.
 */
@Composable
fun StbCommonErrorScreen(
    errorMessage: String,
    errorModel: ErrorScreenModel,
    errorCode: String?,
    focusRequester: FocusRequester,
    needShowChangePid: Boolean,
    onChangeCredentialsClick: () -> Unit,
    onTryAgainClick: () -> Unit,
    onChangePidClick: () -> Unit
) {
    val isTryAgainBtnVisible = errorModel.isTryAgainBtnVisible
    Box(modifier = Modifier.fillMaxSize(1f)) {
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .fillMaxSize(1f)
                .remoteInputHandler(onBackPressed = {})
                .background(color = appColors.background.constantDark, RectangleShape)
        ) {
            // The message row is 40% of the screen width, so long messages wrap there and are
            // centred.
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .wrapContentHeight()
                    .fillMaxWidth(0.4f)
            ) {
                StbTextTitle0_1Bold(
                    text = errorMessage,
                    color = appColors.textAndIcons.primary,
                    textAlign = TextAlign.Center
                )
            }

            Spacer(modifier = Modifier.size(appDimens.value24dp))

            val hintResId = if (errorModel.noInternet) R.string.try_again_manually_message else R.string.please_call
            StbTextTitle3Bold(
                text = LocalAppLocalizator.current.translateStringRes(hintResId),
                color = appColors.textAndIcons.secondary
            )

            Spacer(modifier = Modifier.size(appDimens.value24dp))

            // The code is passed with a leading space as the format argument; "503" becomes "
            // 503".
            val errorText = LocalAppLocalizator.current.translateStringRes(R.string.error, " $errorCode")
            if (errorCode != "none") {
                StbTextTitle3Bold(
                    text = errorText,
                    color = appColors.additional.red3
                )
            }

            Spacer(modifier = Modifier.size(appDimens.value24dp))

            StbErrorDetailsItem(R.string.your_serial, errorModel.serialNumber ?: "")
            Spacer(modifier = Modifier.size(appDimens.value16dp))

            StbErrorDetailsItem(R.string.your_mac, errorModel.mac ?: "")
            Spacer(modifier = Modifier.size(appDimens.value44dp))

            Row(
                modifier = Modifier.wrapContentSize(),
                horizontalArrangement = Arrangement.spacedBy(appDimens.value16dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Buttons appear in this order: retry, change provider, enter PIN, change
                // credentials; enter PIN calls the change-PID callback.
                if (isTryAgainBtnVisible) {
                    StbButton(
                        request = true,
                        text = R.string.retry,
                        icon = R.drawable.stb_v3_icon_settings_retry,
                        iconPadding = appDimens.value16dp,
                        isSelected = false,
                        width = appDimens.value320dp,
                        onClick = { onTryAgainClick() },
                        focusRequester = focusRequester
                    )
                }

                if (needShowChangePid) {
                    StbCommonButton(
                        request = true,
                        text = R.string.change_provider,
                        width = appDimens.value320dp,
                        onClick = { onChangePidClick() },
                        focusRequester = focusRequester
                    )
                }

                if (errorModel.isChangePinEnable) {
                    StbCommonButton(
                        request = true,
                        text = R.string.enter_pin,
                        width = appDimens.value320dp,
                        onClick = { onChangePidClick() },
                        focusRequester = focusRequester
                    )
                }
                if (errorModel.isChangeCredentialBtnVisible) {
                    StbCommonButton(
                        request = true,
                        text = R.string.change_credentials_button,
                        width = appDimens.value320dp,
                        onClick = { onChangeCredentialsClick() },
                        focusRequester = focusRequester
                    )
                }
            }
            // Requested after the buttons are composed, so the shared requester is already
            // attached to whichever buttons are shown.
            LaunchedEffect(Unit) {
                focusRequester.requestFocus()
            }
        }

        // Only the first configured phone is shown, at the bottom centre over the column.
        val supportPhones = AppConfigProvider.config.supportPhones
        if (supportPhones.isNotEmpty()) {
            StbTextTitle3Bold(
                text = LocalAppLocalizator.current.translateStringRes(
                    R.string.v3_contact_support,
                    supportPhones.first()
                ),
                color = appColors.textAndIcons.secondary,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = appDimens.value100dp)
            )
        }
    }
}

/**
 * Same layout as StbSubscriptionErrorDetailsItem but 784dp wide with an optional start padding.
 * The label takes 30% of the row (about 235dp), and the value fills the rest, right-aligned.
 */
@Composable
fun StbErrorDetailsItem(keyResId: Int, detailValue: String, startPaddingDp: Dp = 0.dp) {
    Row(
        modifier = Modifier
            .padding(start = startPaddingDp)
            .width(appDimens.value784dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            verticalAlignment = Alignment.Top,
            modifier = Modifier.fillMaxWidth(0.3f)
        ) {
            StbTextBody1Bold(
                text = LocalAppLocalizator.current.translateStringRes(keyResId),
                color = appColors.textAndIcons.secondary
            )
        }
        Row(
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top,
            modifier = Modifier.fillMaxWidth(1f)
        ) {
            StbTextTitle2Regular(
                text = detailValue,
                color = appColors.textAndIcons.primary
            )
        }
    }
}
