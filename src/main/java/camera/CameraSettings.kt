/*
 * Reads and writes the camera options in the shared preferences and reports facts about the screen
 * and the camera. Each getter reads its key with a fixed default: both flags false, position 0.
 * Each setter writes the same key. resolution measures the current display, not a camera.
 * CameraHardwareLevel takes the first back-facing camera and names its Camera2 hardware level.
 */
package camera

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.util.Size
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import preferences.CommonSharedPreferences

/**
 * The camera options of the settings: two switches of the document camera, the camera API
 * chosen in the developer settings (0, 1 or 2), and the screen's resolution the thumbnails are
 * sized for.
 */
@Singleton
class CameraSettings @Inject constructor(
    @ApplicationContext private val context: Context,
    private val prefs: CommonSharedPreferences,
) {
    fun getCameraFlagOne(): Boolean = prefs.getBoolean(CAMERA_FLAG_ONE, false)

    fun setCameraFlagOne(enabled: Boolean) = prefs.putBoolean(CAMERA_FLAG_ONE, enabled)

    fun getCameraFlagTwo(): Boolean = prefs.getBoolean(CAMERA_FLAG_TWO, false)

    fun setCameraFlagTwo(enabled: Boolean) = prefs.putBoolean(CAMERA_FLAG_TWO, enabled)

    fun getPosition(): Int = prefs.getInt(CAMERA_POSITION, 0)

    fun setPosition(position: Int) = prefs.putInt(CAMERA_POSITION, position)

    /**
     * Values are in pixels and follow the current orientation, so width and height swap when the
     * device rotates.
     */
    fun resolution(): Size = context.resources.displayMetrics.let { Size(it.widthPixels, it.heightPixels) }

    /**
     * If a key is renamed, values stored under the old key become unreachable and the getters fall
     * back to their defaults.
     */
    private companion object {
        const val CAMERA_FLAG_ONE = "CAMERA_FLAG_ONE"
        const val CAMERA_FLAG_TWO = "CAMERA_FLAG_TWO"
        const val CAMERA_POSITION = "CAMERA_POSITION"
    }
}

/** The Camera2 hardware level of the back camera, as the developer settings show it. */
object CameraHardwareLevel {
    fun get(context: Context): String {
        // Returns N/A when there is no camera service or no back-facing camera.
        val manager = context.getSystemService(Context.CAMERA_SERVICE) as? CameraManager ?: return "N/A"
        val id = manager.cameraIdList.firstOrNull {
            manager.getCameraCharacteristics(it).get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_BACK
        } ?: return "N/A"
        // Any level not listed, or a missing value, maps to N/A.
        return when (manager.getCameraCharacteristics(id).get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL)) {
            CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY -> "LEGACY"
            CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED -> "LIMITED"
            CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL -> "FULL"
            CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_3 -> "LEVEL_3"
            CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_EXTERNAL -> "EXTERNAL"
            else -> "N/A"
        }
    }
}
