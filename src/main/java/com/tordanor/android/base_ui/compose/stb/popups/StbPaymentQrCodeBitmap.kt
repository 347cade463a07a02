/*
 * Encodes the current payment link as a square QR code and stores the resulting bitmap in Compose
 * state.
 */
package com.tordanor.android.base_ui.compose.stb.popups

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import com.google.zxing.BarcodeFormat
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.payments.toBitmap

fun generatePaymentQrCodeBitmap(
    writer: QRCodeWriter,
    size: Float,
    link: MutableState<String>,
    bitmap: MutableState<Bitmap?>,
) {
    bitmap.value = try {
        // A fractional size is truncated, so 120.9 gives a 120×120 code.
        writer.encode(
            link.value,
            BarcodeFormat.QR_CODE,
            size.toInt(),
            size.toInt()
        ).toBitmap()
    } catch (e: Exception) {
        // Any encoding failure is logged, and the bitmap is set to null.
        SPlog.v("QR CODE", e.toString())
        null
    }
}
