/*
 * Shows the STB QR sign-in: it turns the server's code into a bitmap, reports each code it shows,
 * and asks for a new code when the current one expires. A single LaunchedEffect keyed on tempLink
 * does all the timed work, so each new code object cancels the previous wait and starts the
 * sequence over. On each composition, loginErrorBlock chooses between the error view and the
 * normal layout. In the normal layout, the PIN button is the only element that asks for focus, and
 * it is shown only when isOnlyQrCodeLogin is false.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import co.appmastery.karostream.R
import com.google.zxing.qrcode.QRCodeWriter
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_core.domain.login.QRCodeDataDTO
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.getAppColors
import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.android.base_ui.compose.stb.StbCommonButton
import com.tordanor.android.base_ui.compose.stb.StbTextTitle0_1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle3Bold
import com.tordanor.android.base_ui.compose.stb.keyboard.remoteInputHandler
import com.tordanor.android.base_ui.compose.stb.popups.generatePaymentQrCodeBitmap
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.delay

/**
 * The STB sign-in by QR code: the code the server gave (tempLink), for a signed-in phone to scan,
 * and, unless only QR sign-in is offered, the way to the PIN form. When the code expires a new one
 * is asked for (onUpdateQrCode(false)); an error replaces the code until try again asks for a new
 * one (onUpdateQrCode(true)). Each code shown starts the wait for a phone to scan it (onQrCodeShown).
 */
@Composable
fun StbLoginByQrScreen(
    onPinCodeSubmit: () -> Unit,
    tempLink: QRCodeDataDTO?,
    loginErrorBlock: LoginStateErrorBlock?,
    onUpdateQrCode: (Boolean) -> Unit,
    isOnlyQrCodeLogin: Boolean,
    onBackFun: () -> Unit,
    onQrCodeShown: () -> Unit,
) {
    val dimens = getAppDimens()
    // The QR size comes from a dimension resource and is converted to pixels for generating the
    // bitmap, so the generated bitmap and the Image drawn at the bottom share one size.
    val qrSize = dimensionResource(R.dimen.qr_screen_size)
    val qrSizePx = with(LocalDensity.current) { qrSize.toPx() }
    // link and bitmap are state objects handed to generatePaymentQrCodeBitmap; the Image is drawn
    // only while bitmap is non-null.
    val link = remember { mutableStateOf("") }
    val bitmap = remember { mutableStateOf<Bitmap?>(null) }
    val pinButtonRequester = remember { FocusRequester() }

    // Keyed on tempLink: a new code cancels the running effect, including its expiry delay, and
    // runs this sequence again.
    LaunchedEffect(tempLink) {
        // A null tempLink still runs the bitmap generation, with link cleared, but it neither
        // reports a shown code nor schedules a refresh.
        link.value = tempLink?.code ?: ""
        generatePaymentQrCodeBitmap(QRCodeWriter(), qrSizePx, link, bitmap)
        // A code on screen is awaited on the server until a phone scans it or it expires.
        if (tempLink != null) onQrCodeShown()
        // The expiry is parsed as UTC with a fixed pattern and Locale.ROOT. A missing field, a
        // string that fails to parse or a null parse result leaves expiration null, and then no
        // refresh is scheduled.
        val expiration = tempLink?.expiration_datetime?.let {
            runCatching {
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(it)?.time
            }.getOrNull()
        }
        if (expiration != null) {
            // Waits for the time left until expiry. An expiry already past gives a negative
            // difference, which coerceAtLeast(0) turns into no wait; for example, an expiry 5000
            // ms ago gives delay(0) and an immediate refresh. onUpdateQrCode(false) runs only if a
            // newer tempLink did not cancel the effect during the delay.
            delay((expiration - System.currentTimeMillis()).coerceAtLeast(0L))
            onUpdateQrCode(false)
        }
    }

    // The error view replaces the whole layout, and its try-again asks for a new code with true.
    // The effect above was already started, so an expiry can still call onUpdateQrCode(false)
    // while the error is shown.
    if (loginErrorBlock != null) {
        StbLoginErrorComponentNew(loginErrorBlock, { onUpdateQrCode(true) })
        return
    }
    // Back anywhere on the row goes to onBackFun; the layout starts 120dp from the left and is
    // centred vertically.
    Row(
        modifier = Modifier
            .fillMaxSize()
            .remoteInputHandler(onBackFun)
            .padding(start = dimens.value120dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Column {
            StbTextTitle0_1Bold(
                text = LocalAppLocalizator.current.translateStringRes(R.string.sign_in),
                color = getAppColors().textAndIcons.primary,
            )
            Spacer(modifier = Modifier.size(dimens.value24dp))
            StbTextTitle3Bold(
                text = LocalAppLocalizator.current.translateStringRes(R.string.scan_qr),
                color = getAppColors().textAndIcons.secondary,
            )
            if (!isOnlyQrCodeLogin) {
                Spacer(modifier = Modifier.size(dimens.value56dp))
                StbCommonButton(
                    text = R.string.enter_pin,
                    width = dimens.value500dp,
                    focusRequester = pinButtonRequester,
                    onClick = onPinCodeSubmit,
                    request = true,
                )
            }
        }
        Spacer(modifier = Modifier.size(dimens.value56dp))
        // Nothing is drawn in the QR position until a bitmap exists.
        bitmap.value?.let {
            Image(bitmap = it.asImageBitmap(), contentDescription = null, modifier = Modifier.size(qrSize))
        }
    }
}
