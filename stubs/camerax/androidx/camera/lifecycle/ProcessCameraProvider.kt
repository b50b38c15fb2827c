// Stand-in for CameraX's ProcessCameraProvider (androidx.camera, not served on Maven Central): one back camera that
// sees a still image from a file (see androidx.camera.core.StillCamera); binding gives the use cases its size.
package androidx.camera.lifecycle

import android.content.Context
import android.graphics.BitmapFactory
import android.util.Size
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.StillCamera
import androidx.camera.core.UseCase
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.Executor

class ProcessCameraProvider private constructor() {
    /** The provider is ready at once; listeners run on their executor. */
    class Future internal constructor(private val provider: ProcessCameraProvider) {
        fun addListener(listener: Runnable, executor: Executor) = executor.execute(listener)
        fun get() = provider
    }

    private val bound = mutableListOf<UseCase>()

    fun hasCamera(selector: CameraSelector) = selector.lensFacing == CameraSelector.LENS_FACING_BACK && StillCamera.imageFile != null

    fun bindToLifecycle(owner: LifecycleOwner, selector: CameraSelector, vararg useCases: UseCase?): Camera {
        val file = StillCamera.imageFile ?: throw IllegalArgumentException("no camera for $selector")
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.path, bounds)
        useCases.filterNotNull().filter { it !in bound }.forEach {
            bound.add(it)
            it.onBind(Size(bounds.outWidth, bounds.outHeight))
        }
        return Camera()
    }

    fun unbind(vararg useCases: UseCase?) {
        useCases.filterNotNull().forEach { if (bound.remove(it)) it.onUnbind() }
    }

    fun unbindAll() = unbind(*bound.toTypedArray())

    companion object {
        private val instance = ProcessCameraProvider()
        @JvmStatic fun getInstance(context: Context) = Future(instance)
    }
}
