package com.tordanor.android.error_feature.presentation.mobile.compose

import android.content.Intent
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import co.appmastery.karostream.R
import com.google.android.gms.common.util.DeviceProperties
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.LocalTopBarController
import com.tordanor.android.error_core.entity.ErrorUiModel.CommonError
import com.tordanor.android.error_core.entity.ErrorUiModel.ConnectionError
import com.tordanor.android.error_core.entity.ErrorUiModel.GeoblockError
import com.tordanor.android.error_core.entity.ErrorUiModel.RedirectToPortalError
import com.tordanor.android.error_core.entity.ErrorUiModel.SubscriptionError
import com.tordanor.android.error_feature.presentation.mobile.MobileErrorViewModel

@Composable
fun MobileErrorScreen(
    viewModel: MobileErrorViewModel,
    exitClick: () -> Unit,
) {
    // The empty handler consumes system back, so this screen can only be left through its own
    // buttons or exitClick.
    BackHandler { }
    // Reading viewModel.uiState inside derivedStateOf makes this composable recompose whenever the
    // view model's state changes.
    val uiState = remember { derivedStateOf { viewModel.uiState.value } }
    val context = LocalContext.current

    // These two calls run on every recomposition, so the top bar stays hidden and
    // picture-in-picture stays off while any error is shown.
    LocalTopBarController.current.updateBarVisibility(false)
    LocalMediaController.current.updatePipModeState(false)

    // Every device that is not a phone gets the tablet layouts.
    val isTablet = !DeviceProperties.isPhone(context)

    // The portal action below opens this link and ignores the String it receives.
    val accountSettingsLink = AppConfigProvider.config.systemProvider.accountSettingsLink

    // Keyed on viewModel, so the same lambda instances survive recomposition and change only with
    // a new view model.
    val tryAgainAction = remember(viewModel) { { viewModel.tryAgain() } }
    val changePidAction = remember(viewModel) { { viewModel.changePid() } }

    val changeCredentialAction = remember(viewModel) { { viewModel.changeCredentials() } }
    val exitAction = remember(viewModel) { { viewModel.doAnalyticsExitAction() } }

    // Opens the account settings portal
    val redirectToPortalAction = { _: String ->
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(accountSettingsLink)))
    }

    when (uiState.value) {
        is CommonError -> {
            val errorUiState: CommonError = uiState.value as CommonError

            // Missing or empty codes become "none", so the code shown is never null or blank.
            val httpCode = if (errorUiState.requestStatus?.receivedHTTPErrorCode.isNullOrEmpty()) "none" else errorUiState.requestStatus?.receivedHTTPErrorCode
            val serverCode = if (errorUiState.requestStatus?.receivedServerErrorCode.isNullOrEmpty()) "none" else errorUiState.requestStatus?.receivedServerErrorCode
            // If there is no request status or message, the localized unknown-error text is used.
            val commonErrorMessage = (errorUiState.requestStatus?.message ?: LocalAppLocalizator.current.translateStringRes(R.string.unknown_error))
            val internalErrorCode = errorUiState.requestStatus?.internalError?.name ?: ""
            val errorModel = errorUiState.errorModel

            val isChangePidVisible = errorModel.isChangePidBtnVisible
            val isSignOutButtonVisible = errorModel.isChangeCredentialBtnVisible
            val isTryAgainButtonVisible = errorModel.isTryAgainBtnVisible

            // A message of "none" counts as absent, so the default text for the internal error
            // name is shown instead.
            val errorMessage =
                if (!commonErrorMessage.isNullOrEmpty() && commonErrorMessage != "none") commonErrorMessage
                else getDefaultErrorMessage(LocalContext.current, InternalErrorResult.valueOf(internalErrorCode))

            // Server error code takes precedence over the HTTP code
            val errorCode = serverCode ?: httpCode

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
            // The geoblock screen shows no code or message. It only offers the change-pid button
            // and the exit callback.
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

            val httpCode = if (subscriptionErrorUiState.requestStatus?.receivedHTTPErrorCode.isNullOrEmpty()) "none" else subscriptionErrorUiState.requestStatus?.receivedHTTPErrorCode
            val serverCode_ = if (subscriptionErrorUiState.requestStatus?.receivedServerErrorCode.isNullOrEmpty()) "none" else subscriptionErrorUiState.requestStatus?.receivedServerErrorCode
            val errorModel = subscriptionErrorUiState.errorModel
            val isChangePidVisible = errorModel.isChangePidBtnVisible
            val isTryAgainButtonVisible = errorModel.isTryAgainBtnVisible

            // A subscription error must carry a requestStatus. If it does not, checkNotNull throws
            // IllegalStateException. The screens below also throw if its announcements are null.
            val errorAnnouncements = checkNotNull(subscriptionErrorUiState.requestStatus).announcements?.announcements
            val internalErrorCode = subscriptionErrorUiState.requestStatus?.internalError?.name ?: ""
            val commonErrorMessage = getDefaultErrorMessage(LocalContext.current, InternalErrorResult.valueOf(internalErrorCode))

            // Without announcements the request status message is shown instead
            var errorMessage: String? = subscriptionErrorUiState.requestStatus?.message
            var errorSubject: String? = null
            // Only the first announcement supplies the subject and message, and any others are not
            // read here.
            if (!errorAnnouncements.isNullOrEmpty()) {
                errorMessage = errorAnnouncements[0].message
                errorSubject = errorAnnouncements[0].subject
            }

            val errorCode = serverCode_ ?: httpCode

            if (isTablet) {
                // The fixed false and null turn off the credential change button for tablet
                // subscription errors.
                TabletSubscriptionErrorScreen(
                    checkNotNull(subscriptionErrorUiState.requestStatus).announcements!!,
                    commonErrorMessage,
                    isChangePidVisible,
                    false,
                    isTryAgainButtonVisible,
                    tryAgainAction,
                    changePidAction,
                    null,
                    errorCode,
                    errorSubject,
                    errorMessage,
                    errorModel
                )
            } else {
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
            // Connection errors show no codes. Only a retry action is offered.
            NoInternetErrorScreen(tryAgainAction, isTablet)
        }

        is RedirectToPortalError -> {
            // Both layouts get the same three actions. Exit goes through the view model's
            // analytics action, not exitClick.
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
    }
}
