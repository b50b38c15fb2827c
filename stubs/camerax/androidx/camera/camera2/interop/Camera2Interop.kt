// Stand-in for CameraX's Camera2 interop (androidx.camera, not served on Maven Central): the still-image camera makes
// no capture requests, so a capture request option is taken and changes nothing.
package androidx.camera.camera2.interop

import android.hardware.camera2.CaptureRequest

class Camera2Interop private constructor() {
    class Extender<T>(private val builder: T) {
        fun <ValueT> setCaptureRequestOption(key: CaptureRequest.Key<ValueT>, value: ValueT): Extender<T> = this
    }
}
