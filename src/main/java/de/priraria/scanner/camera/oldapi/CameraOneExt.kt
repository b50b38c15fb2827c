package de.priraria.scanner.camera.oldapi

import android.hardware.Camera
import de.priraria.scanner.camera.utils.RATIO_4_3_VALUE

/**
 * This is fixed at 4:3 for every camera and is not read from the device.
 */
val Camera.sensorAspectRatio: Double
    get() = RATIO_4_3_VALUE

/**
 * Index of the first back-facing camera, -1 when there is none.
 */
fun api1UtilGetBackfacingCameraIndex(): Int {
    val info = Camera.CameraInfo()
    for (index in 0 until Camera.getNumberOfCameras()) {
        Camera.getCameraInfo(index, info)
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) return index
    }
    return -1
}

/**
 * An angle in 0 until 360, e.g. -90 gives 270.
 */
fun normalizeDegreeTo360(degree: Int): Int = ((degree % 360) + 360) % 360

/**
 * The angle snapped to a multiple of step, rounding from offset on, e.g. (100, 90, 45) gives 90 and (140, 90, 45) 180.
 */
fun quantizeDegreeTo360(degree: Int, step: Int, offset: Int): Int = normalizeDegreeTo360(((degree + offset) / step) * step)
