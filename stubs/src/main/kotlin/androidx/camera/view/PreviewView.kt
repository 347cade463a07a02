// Stand-in for androidx.camera:camera-view (not served here): the view that shows a camera preview.
// This host has no camera, so it stays empty.
package androidx.camera.view

import android.content.Context
import android.widget.FrameLayout
import androidx.camera.core.Preview

/** Drives a camera from a view; none is set on the preview views here. */
abstract class CameraController

class PreviewView(context: Context) : FrameLayout(context) {
    enum class ScaleType { FILL_CENTER }

    var scaleType: ScaleType = ScaleType.FILL_CENTER

    var controller: CameraController? = null
        private set

    /** Hands the preview this view as its surface. */
    val surfaceProvider: Preview.SurfaceProvider = object : Preview.SurfaceProvider {}
}
