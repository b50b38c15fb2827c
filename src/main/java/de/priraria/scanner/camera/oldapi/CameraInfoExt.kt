package de.priraria.scanner.camera.oldapi

import android.annotation.SuppressLint
import android.hardware.camera2.CameraCharacteristics
import android.util.Range
import android.util.SizeF
import de.priraria.scanner.camera.utils.RATIO_16_9_VALUE
import de.priraria.scanner.camera.utils.RATIO_4_3_VALUE

import logging.AppLogger

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

import androidx.camera.camera2.interop.Camera2CameraInfo

import androidx.camera.core.CameraInfo

/**
 * Both sorts are stable, so the last one wins. The final order is highest lower fps first, with
 * ties broken by highest upper fps. For example, [15,30],[30,30],[24,30] becomes
 * [30,30],[24,30],[15,30].
 */
val CameraInfo.fpsRangesDescending: Array<Range<Int>>?
    @SuppressLint("UnsafeOptInUsageError")
    get() = Camera2CameraInfo.from(this).getCameraCharacteristic(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES)?.apply {
        // Make sure range with highest upper fps comes first
        sortByDescending { it.upper }

        // Next, with highest upper fps, get highest lower fps first.
        sortByDescending { it.lower }
    }

/**
 * The list is ordered by descending lower fps, so the first match has the highest lower fps. It
 * returns null when the info is null, the ranges are absent, or none reaches minLowerFps.
 */
@SuppressLint("UnsafeOptInUsageError")
fun CameraInfo?.getMinLowerFpsRange(minLowerFps: Int) = this?.fpsRangesDescending
    ?.filter {
        it.lower >= minLowerFps
    }?.firstOrNull()

val CameraInfo.fpsRanges: Array<Range<Int>>?
    @SuppressLint("UnsafeOptInUsageError")
    get() {
        val ranges = Camera2CameraInfo.from(this).getCameraCharacteristic(
            CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES
        ) ?: return null

        // Sort the ranges with ascending lower fps primarily and ascending
        // upper fps secondarily.
        ranges.sortWith(
            compareBy(
                { range -> range.lower },
                { range -> range.upper }
            )
        )
        return ranges
    }

/**
 * This is the head of the descending order, which is the range with the highest lower fps.
 */
val CameraInfo?.bestFpsRange: Range<Int>?
    @SuppressLint("UnsafeOptInUsageError")
    get() = this?.fpsRangesDescending?.get(0)

val CameraInfo.sensorSize: SizeF?
    @SuppressLint("UnsafeOptInUsageError")
    get() {
        return Camera2CameraInfo.from(this).getCameraCharacteristic(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE)
    }

/**
 * Gets the sensor size aspect ratio available for this camera info.
 */
val CameraInfo?.sensorAspectRatio: Int
    get() = this?.sensorSize.getClosestAspectRatio()

/**
 * Calculates the ratio of the current sensor dimension.
 *
 * @return Returns either
 *         0 for a 4:3 ratio or
 *         1 for a 16:9 ratio
 */
fun SizeF?.getClosestAspectRatio(): Int {
    if (this == null) return 0
    AppLogger.tag("scanner_camera_x").debug("SensorSize: $this")
    // Taking max over min makes the ratio the same in portrait and landscape. For a 6.17x4.55
    // sensor the ratio is 1.356; error43 is 0.023 and error169 is 0.422, giving 0.
    val ratio: Double = max(width, height) / min(width, height).toDouble()
    val error43: Double = abs(ratio - RATIO_4_3_VALUE)
    val error169: Double = abs(ratio - RATIO_16_9_VALUE)
    // Exact ties go to 4:3.
    return if (error43 <= error169) 0 else 1
}
