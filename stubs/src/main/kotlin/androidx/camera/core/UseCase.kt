// Stand-in for androidx.camera:camera-core (not served here): the use cases the QR scanner binds
// (Preview, ImageCapture, ImageAnalysis) and the camera selector. The camera is a device, and this
// host has none: binding succeeds and no frame ever arrives.
package androidx.camera.core

import android.media.Image
import android.util.Size
import java.util.concurrent.Executor

/** A task bound to a camera's lifecycle. */
abstract class UseCase

/** Which camera to bind. */
class CameraSelector private constructor(val lensFacing: Int) {
    companion object {
        const val LENS_FACING_BACK = 1

        @JvmField
        val DEFAULT_BACK_CAMERA = CameraSelector(LENS_FACING_BACK)
    }
}

/** A bound camera. */
interface Camera

/** Marks the access to the frame's underlying [Image]. */
@RequiresOptIn
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY)
annotation class ExperimentalGetImage

/** Metadata of a frame. */
interface ImageInfo {
    val rotationDegrees: Int
}

/** A camera frame, to be closed once analysed. */
interface ImageProxy : AutoCloseable {
    @ExperimentalGetImage
    val image: Image?
    val imageInfo: ImageInfo
    override fun close()
}

/** Shows the camera stream on the surface its provider hands out. */
class Preview private constructor() : UseCase() {
    /** Provides the surface the preview draws on. */
    interface SurfaceProvider

    var surfaceProvider: SurfaceProvider? = null
        private set

    fun setSurfaceProvider(provider: SurfaceProvider?) {
        surfaceProvider = provider
    }

    class Builder {
        fun build(): Preview = Preview()
    }
}

/** Takes still pictures. */
class ImageCapture private constructor() : UseCase() {
    class Builder {
        fun build(): ImageCapture = ImageCapture()
    }
}

/** Hands camera frames to an [Analyzer] on an executor. */
class ImageAnalysis private constructor(val backpressureStrategy: Int) : UseCase() {
    fun interface Analyzer {
        fun analyze(image: ImageProxy)

        /** The resolution the analyser wants, or null for the camera's choice. */
        fun getDefaultTargetResolution(): Size? = null
    }

    private var executor: Executor? = null
    private var analyzer: Analyzer? = null

    fun setAnalyzer(executor: Executor, analyzer: Analyzer) {
        this.executor = executor
        this.analyzer = analyzer
    }

    class Builder {
        private var backpressureStrategy = STRATEGY_KEEP_ONLY_LATEST

        fun setBackpressureStrategy(strategy: Int): Builder = apply { backpressureStrategy = strategy }

        fun build(): ImageAnalysis = ImageAnalysis(backpressureStrategy)
    }

    companion object {
        /** Frames that arrive while the analyser is busy are dropped; only the newest waits. */
        const val STRATEGY_KEEP_ONLY_LATEST = 0
    }
}
