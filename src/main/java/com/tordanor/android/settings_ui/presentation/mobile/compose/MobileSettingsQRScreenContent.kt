/*
 * Shows the camera QR scanner, with a headline and a hint pinned to the bottom. The view model's
 * qrLoginState is turned into either a success dialog or a red error line. The preview receives
 * vm::onAction as its analyzer and onScanError for scan failures. showSuccessDialog and error are
 * remembered, and they are rewritten from the model on each recomposition. The system back handler
 * calls changeScreen(null), and the success dialog is handed a callback that does the same.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.mobile.components.TextHeadline1s24
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B16Regular
import com.tordanor.android.base_ui.compose.mobile.components.cards.isPortrait
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel
import com.tordanor.android.settings_ui.presentation.mobile.QrLoginState
import com.tordanor.android.settings_ui.presentation.mobile.SettingsUiModel
import com.tordanor.android.settings_ui.presentation.mobile.compose.qrcode.PreviewViewComposable

@Composable
internal fun MobileSettingsQRScreenContent(
    settingsModel: SettingsUiModel,
    changeScreen: (SettingsDomainState?) -> Unit,
    viewModel: MobileSettingsViewModel,
) {
    // Survives recompositions. It is set and cleared by the qrLoginState branches below.
    val showSuccessDialog = remember { mutableStateOf(false) }
    // An empty string means no error, and the red message is drawn only when this is non-empty.
    val error = remember { mutableStateOf("") }

    val noQrError = LocalAppLocalizator.current.translateStringRes(co.appmastery.karostream.R.string.scan_qr_error)
    // The unkeyed remember keeps the lambda from the first composition, including the noQrError
    // text captured then. Its argument is ignored, so every scan failure shows the same message.
    val onScanError: (Any?) -> Unit =
        remember {
            { error.value = noQrError }
        }

    // These writes happen during composition, so each recomposition makes the dialog and error
    // follow the current state. Any other state leaves both unchanged.
    when (settingsModel.qrLoginState) {
        QrLoginState.SUCCESS -> {
            showSuccessDialog.value = true
            // Clears an error left over from an earlier failed attempt.
            error.value = ""
        }
        QrLoginState.FAIL -> {
            // NETWORK_EXCEPTION gets the no-internet text. Any other failure reuses noQrError.
            error.value =
                if (settingsModel.error == InternalErrorResult.NETWORK_EXCEPTION) LocalAppLocalizator.current.translateStringRes(co.appmastery.karostream.R.string.mobile_error_no_internet_connection) else noQrError
        }
        QrLoginState.UNKNOWN -> {
            // Only the dialog is reset; an existing error message stays visible.
            showSuccessDialog.value = false
        }
        else -> {}
    }

    // This is the fraction of the remaining height taken by the spacer under the texts. It is 0.1
    // until the effect below runs.
    val heightSizeOfBottomMessage = remember { mutableStateOf(0.1f) }
    val onBackClicked: () -> Unit = remember { { changeScreen(null) } }
    val isOrientationPortrait = isPortrait()
    // Keyed on orientation, so it reruns only on rotation. Portrait gives 0.15 and landscape gives
    // 0.10, leaving a taller gap in portrait.
    LaunchedEffect(isOrientationPortrait) {
        heightSizeOfBottomMessage.value = if (isOrientationPortrait) {
            0.15f
        } else {
            0.10f
        }
    }

    val vm = viewModel
    // The cast throws unless this composable is hosted directly in a ComponentActivity.
    val ctx = LocalContext.current as ComponentActivity
    // Keyed on vm, so the preview gets the same callback object until the view model changes.
    val analyzer = remember(vm) { vm::onAction }
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = Modifier,
    ) {
        // Composed first, so the text column and error line draw on top of the camera preview.
        PreviewViewComposable(
            ctx,
            vm,
            analyzer,
            onScanError,
        )

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(alignment = Alignment.BottomCenter),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            TextHeadline1s24(
                modifier = Modifier.fillMaxWidth(),
                text = LocalAppLocalizator.current.translateStringRes(co.appmastery.karostream.R.string.scan_qr),
                color = Color.White,
                textAlign = TextAlign.Center,
            )

            TextTitle1B16Regular(
                modifier = Modifier.fillMaxWidth(),
                text = LocalAppLocalizator.current.translateStringRes(co.appmastery.karostream.R.string.to_login_on_other_device),
                color = Color.White,
                textAlign = TextAlign.Center,
            )

            // fillMaxSize with a fraction sizes the spacer relative to the space left, lifting the
            // texts off the bottom edge.
            Spacer(modifier = Modifier.fillMaxSize(heightSizeOfBottomMessage.value))
        }
        // Shares the column's bottom alignment. The value30dp bottom padding lifts the message
        // into the gap left by the spacer.
        if (error.value.isNotEmpty()) {
            TextBodyB1Size16(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(alignment = Alignment.BottomCenter)
                    .padding(bottom = getAppDimens().value30dp),
                text = error.value,
                color = colorResource(
                    id = com.google.android.material.R.color.design_default_color_error,
                ),
                textAlign = TextAlign.Center,
            )
        }
    }
    if (showSuccessDialog.value) {
        // Receives the state holder rather than its value, so the dialog itself can change the
        // flag.
        QRSuccessDialog(showSuccessDialog, onBackClicked)
    }

    val passBack: () -> Unit = remember { { onBackClicked() } }
    // Always enabled, so system back on this screen goes through onBackClicked to
    // changeScreen(null).
    BackHandler(true, passBack)
}
