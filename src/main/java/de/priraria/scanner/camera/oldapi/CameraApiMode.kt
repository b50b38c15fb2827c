package de.priraria.scanner.camera.oldapi

/**
 * Defines the mode used for getting the camera.
 */
enum class CameraApiMode(val value: String) {
  /**
   * The strings are matched exactly against the "param_camera_mode_api" intent extra, so changing
   * them changes which caller values are accepted.
   */
  CAMERA_API_MODE_AUTO("auto"),
  CAMERA_API_MODE_API1("api1"),
  CAMERA_API_MODE_API2("api2")
}
