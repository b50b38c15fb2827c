package de.priraria.scanner.camera.oldapi

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Build

import de.priraria.scanner.camera.oldapi.CameraApiMode.CAMERA_API_MODE_API1
import de.priraria.scanner.camera.oldapi.CameraApiMode.CAMERA_API_MODE_API2
import de.priraria.scanner.camera.oldapi.CameraApiMode.CAMERA_API_MODE_AUTO

import logging.AppLogger

/**
 * Get the id of a back facing camera whose hardware level is not limited to the old camera API.
 *
 * Returns null if there is no such camera or the camera list could not be read.
 */
fun getBackFacingCameraId(context: Context?): String? {
  // A null context makes the cast throw, so the function logs and returns null. Errors are caught
  // as well as exceptions.
  try {
    // find a supported back facing camera
    val cameraManager: CameraManager = context?.getSystemService(
      Context.CAMERA_SERVICE
    ) as CameraManager
    val cameras = cameraManager.cameraIdList
    // The first back camera in id list order wins.
    for (camera in cameras) {
      val characteristics = cameraManager.getCameraCharacteristics(camera)
      val facing = characteristics.get(CameraCharacteristics.LENS_FACING)
      val level = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL)
      if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
        // A missing hardware level is not in the list, so that camera counts as supported.
        if (!CAMERA_LEVEL_API1.contains(level)) return camera
      }
    }
  } catch (e: Exception) {
    // Some wrong behaviour has been detected, log it!
    AppLogger.tag("scanner_camera").error(e, "Exception when trying to iterate camera list")
  } catch (err: Error) {
    AppLogger.tag("scanner_camera").error(err, "Exception when trying to iterate camera list")
  }
  return null
}

val CAMERA_LEVEL_API1: List<Int>
  get() {
    // Hardware levels for which the old camera API is used
    return mutableListOf(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY).apply {
      // The EXTERNAL level constant exists only from Android P.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        add(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_EXTERNAL)
      }
    }
  }

/**
 * Determines which camera api to use for the device, based on the mode selected in the [intent].
 */
@Suppress("InstantiatingObjectToGetClassType")
fun getCameraApiForUse(
  activity: Activity,
  intent: Intent
): CameraApi {
  return when (val selected = getSelectedCameraApiMode(intent)) {
    CAMERA_API_MODE_AUTO -> {
      AppLogger.tag("scanner_camera").debug("Automatically detecting camera api to use.")
      try {
        getBackFacingCameraId(activity)
      } catch (e: Exception) {
        AppLogger
          .tag("scanner_camera")
          .debug("There has been a crash while detected the camera level")
        AppLogger
          .tag("scanner_camera")
          .exception(e)
        null
      }
        ?.let {
          AppLogger.tag("scanner_camera").debug("Camera2 API/CameraX supported.")
          CameraApi.CAMERA_X
        } ?: run {
        AppLogger.tag("scanner_camera").debug("Fallback old camera API.")
        CameraApi.CAMERA_API1
      }
    }
    CAMERA_API_MODE_API1 -> {
      AppLogger.tag("scanner_camera").debug("Switching to old camera API.")
      CameraApi.CAMERA_API1
    }

    CAMERA_API_MODE_API2 -> {
      AppLogger.tag("scanner_camera").debug("Switching to CameraX API.")
      CameraApi.CAMERA_X
    }
  }
}

fun getSelectedCameraApiMode(intent: Intent): CameraApiMode {
  // By default use automatic mode. The mode can be overwritten by passing
  // "api1" for the old camera API or
  // "api2" for the new camera api
  return intent.extras?.getString("param_camera_mode_api")?.let {
    AppLogger.tag("scanner_library").debug("PARAM_CAMERA_MODE_API $it")
    // Unknown or differently cased values give null and so fall back to auto mode.
    CameraApiMode.entries.find { mode -> mode.value == it }
  } ?: CAMERA_API_MODE_AUTO
}
