/*
 * CameraX analyzer that lets at most one frame every two seconds through to an ML Kit scanner
 * limited to QR codes, and reports results through two callbacks. Each accepted frame gets a new
 * scanner client, and both the frame and the client are closed once the scan task completes.
 * Skipped frames, and frames with no image, are closed at once so CameraX keeps delivering new
 * ones.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose.qrcode

import android.util.Size

import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy

import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage

import java.util.concurrent.TimeUnit

class BarcodeAnalyser(

    private val successCallback: (barcodes: Any) -> Unit,
    private val errorCallback: () -> Unit
) :
    ImageAnalysis.Analyzer {
    /**
     * Time of the last accepted frame; starting at 0 lets the first frame through.
     */
    private var lastAnalyzedTimeStamp = 0L

    /**
     * Returning null sets no resolution of its own for analysis.
     */
    override fun getDefaultTargetResolution(): Size? = null

    @OptIn(ExperimentalGetImage::class)
    override fun analyze(imageProxy: ImageProxy) {
        val currentTimestamp = System.currentTimeMillis()

        // Example: last accepted at 10000 ms, a frame at 11500 ms gives 1500 < 2000 and is
        // skipped; a frame at 12000 ms is scanned.
        if (currentTimestamp - lastAnalyzedTimeStamp >= TimeUnit.SECONDS.toMillis(2)) {

            imageProxy.image?.let { imageToAnalyze ->
                val barcodeScanner = BarcodeScanning.getClient(
                    BarcodeScannerOptions.Builder()
                        .setBarcodeFormats(
                            Barcode.FORMAT_QR_CODE
                        )
                        .build()
                )

                val imageInput = InputImage.fromMediaImage(
                    imageToAnalyze,
                    imageProxy.imageInfo.rotationDegrees
                )

                barcodeScanner.process(imageInput)
                    .addOnSuccessListener { barcodes: Any? ->
                        barcodes?.let {
                            successCallback(barcodes)
                        }
                    }.addOnFailureListener {
                        errorCallback()
                    }.addOnCompleteListener{
                        // The complete listener runs after either success or failure, so the frame
                        // and the client are released on both paths.
                        imageProxy.close()
                        barcodeScanner.close()
                    }
            } ?: imageProxy.close()
            // Set when the scan is submitted, not when it finishes, and also when the frame had no
            // image.
            lastAnalyzedTimeStamp = currentTimestamp
        } else {
            // Always close the image, otherwise, this ImageAnalyzer will only analyze
            // the first frame.
            imageProxy.close()
        }
    }
}
