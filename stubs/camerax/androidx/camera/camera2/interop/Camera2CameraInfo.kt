// Stand-in for CameraX's Camera2 interop (androidx.camera, not served on Maven Central): the still-image camera has
// no Camera2 characteristics, so every key reads null.
package androidx.camera.camera2.interop

import android.hardware.camera2.CameraCharacteristics
import androidx.camera.core.CameraInfo

class Camera2CameraInfo private constructor(private val info: CameraInfo) {
    fun <T> getCameraCharacteristic(key: CameraCharacteristics.Key<T>): T? = null

    companion object {
        @JvmStatic fun from(info: CameraInfo) = Camera2CameraInfo(info)
    }
}
