/*
 * Shows the back camera's preview under a tinted overlay and turns barcodes found in its frames
 * into sign-in actions for the settings screen. Frames go through an ImageAnalysis use case to
 * BarcodeAnalyser on a single worker thread, and the first barcode's raw value is sent through
 * onAction. A collector on the presenter's use case then reacts to QrCameraState: success states
 * release the camera, and a scan error tints the overlay and rebinds after two seconds. The latest
 * state is kept in lastQrCameraState, which the analyser callback and the initial bind both read.
 * On disposal the camera is unbound and the worker thread is shut down.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose.qrcode

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner

import com.google.common.util.concurrent.ListenableFuture
import com.google.mlkit.vision.barcode.common.Barcode
import com.tordanor.android.settings_core.SettingsModel.QrCameraState
import com.tordanor.android.settings_core.entity.SettingsAction
import com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel
import com.tordanor.android.settings_ui.presenter.di.SettingsPresenterImpl

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

@Composable
fun PreviewViewComposable(
        lifecycleOwner: LifecycleOwner,
        viewModel: MobileSettingsViewModel,
        onAction: (SettingsAction) -> Unit,
        onError: (Boolean) -> Unit,
) {

    val context = LocalContext.current
    val collectScope = rememberCoroutineScope()

    // Written only by the state collector below; while it is Detected, the analyser stops sending
    // actions, and LoginSuccess skips the initial bind.
    var lastQrCameraState: QrCameraState = remember { QrCameraState.NotStarted }

    val cameraProviderFuture: ListenableFuture<ProcessCameraProvider> = remember {
        ProcessCameraProvider.getInstance(context)
    }


    // One thread runs the analyser calls in order, off the main thread.
    val executor: ExecutorService = remember { Executors.newSingleThreadExecutor() }
    val imageCapture = remember { ImageCapture.Builder().build() }
    val imageAnalyzer = remember {
        // The second callback reports a failure as onError(true).
        BarcodeAnalyser({ barcodes: Any ->
            // The scanner hands over the codes found in the frame; the first one's text is the
            // TV's sign-in token, and a frame without a code is skipped.
            val qrCode = (barcodes as List<*>).filterIsInstance<Barcode>().firstOrNull()?.rawValue
            // Both a missing raw value and a Detected state block the action, so frames that keep
            // showing the code send nothing more until the state changes.
            if (qrCode != null && lastQrCameraState !is QrCameraState.Detected) {
                onAction.invoke(SettingsAction.OnQrCodeDetectedAction(qrCode))
            }
        }, { onError.invoke(true) })
    }

    val analysis = remember {
        val builder = ImageAnalysis.Builder()

        // Frames that arrive while the analyser is busy are dropped in favour of the newest one,
        // so slow decoding does not build a queue.
        builder.setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
        builder.build()
                .also {
                    it.setAnalyzer(executor, imageAnalyzer)
                }
    }

    // The same provider is used for binding, for the state collector and for disposal. It is read
    // only once the future has completed, so the main thread never waits for the camera to start.
    val cameraProvider by remember { lazy { cameraProviderFuture.get() } }

    DisposableEffect(Unit) {
        onDispose {
            // Releases the camera when this composable leaves composition, once the provider is
            // ready: queued after the bind below, a bind still pending is undone as well.
            cameraProviderFuture.addListener({ cameraProvider.unbindAll() }, ContextCompat.getMainExecutor(context))
            // Runs right away, not inside the listener, and tasks already queued still finish.
            executor.shutdown()
        }
    }

    // The factory builds the views once: a FrameLayout holding the PreviewView, with the overlay
    // added second so it draws on top.
    AndroidView(
            factory = { androidViewContext: Context ->

                val parent: ViewGroup = FrameLayout(androidViewContext)
                val previewView = PreviewView(androidViewContext)
                previewView.scaleType = PreviewView.ScaleType.FILL_CENTER
                val previewMask = Color(255, 255, 255, 100)
                val previewBack = Color.Black
                val qrOverlay = CameraOverlay(androidViewContext, null)
                qrOverlay.setOverlayColor(previewMask)
                previewView.controller
                parent.addView(previewView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                parent.addView(qrOverlay, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)

                val preview = Preview.Builder()
                        .build()
                        .also {
                            it.setSurfaceProvider(previewView.surfaceProvider)
                        }
                if (lastQrCameraState != QrCameraState.LoginSuccess) {
                    // The listener runs on the main thread once the provider is ready; unbindAll
                    // first clears anything bound before the three use cases are attached.
                    cameraProviderFuture.addListener({
                        cameraProvider.unbindAll()
                        cameraProvider.bindToLifecycle(
                                lifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, preview, imageCapture, analysis
                        )
                    }, ContextCompat.getMainExecutor(androidViewContext))
                }
                collectScope.launch {
                    // Collection runs in the composition's scope and is cancelled when the
                    // composable leaves, which is what the isActive check below depends on.
                    val flows = (viewModel.presenter as SettingsPresenterImpl).useCase.qrCameraState
                    flows.collect {

                        lastQrCameraState = it
                        if (it == QrCameraState.LoginSuccess) {
                            // The camera is only unbound here; nothing in this collector binds it
                            // again after login.
                            cameraProvider.unbindAll()
                        } else if (it == QrCameraState.ScanError) {
                            // Show the error tint, then restore the mask and resume scanning after a delay
                            qrOverlay.setOverlayColor(previewBack)
                            // For example, a ScanError sends onError(true) at once, then 2000 ms
                            // later the mask returns, the use cases are bound again and
                            // onError(false) follows.
                            qrOverlay.postDelayed({
                                // Once the screen has left, the camera is not bound again.
                                if (!collectScope.isActive) return@postDelayed
                                qrOverlay.setOverlayColor(previewMask)
                                cameraProvider.bindToLifecycle(
                                        lifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, preview, imageCapture, analysis
                                )
                                onError.invoke(false)
                            }, 2000)
                            onError.invoke(true)
                        } else if (it is QrCameraState.ScanSuccess) {
                            // The black tint stays, and the camera stays unbound; only the
                            // ScanError branch binds again.
                            qrOverlay.setOverlayColor(previewBack)
                            cameraProvider.unbindAll()
                        }

                    }
                }

                parent
            },
            modifier = Modifier.fillMaxSize()

    )

}
