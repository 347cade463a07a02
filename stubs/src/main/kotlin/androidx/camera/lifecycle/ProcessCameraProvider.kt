// Stand-in for androidx.camera:camera-lifecycle (not served here): the process-wide camera provider
// that binds use cases to a lifecycle. This host has no camera device, so bound use cases get no
// frames; binding succeeds, and a destroyed lifecycle unbinds its use cases as on a device.
package androidx.camera.lifecycle

import android.content.Context
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.UseCase
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture

class ProcessCameraProvider private constructor() {
    private class BoundCamera(val selector: CameraSelector, val useCases: MutableSet<UseCase>) : Camera

    private val bindings = LinkedHashMap<LifecycleOwner, BoundCamera>()

    /** Binds [useCases] to [lifecycleOwner]'s lifecycle on the camera [cameraSelector] picks. */
    fun bindToLifecycle(lifecycleOwner: LifecycleOwner, cameraSelector: CameraSelector, vararg useCases: UseCase): Camera {
        val camera = bindings.getOrPut(lifecycleOwner) {
            lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    bindings.remove(owner)
                }
            })
            BoundCamera(cameraSelector, LinkedHashSet())
        }
        camera.useCases.addAll(useCases)
        return camera
    }

    fun unbindAll() {
        bindings.clear()
    }

    companion object {
        private val instance = ProcessCameraProvider()

        @JvmStatic
        fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> = Futures.immediateFuture(instance)
    }
}
