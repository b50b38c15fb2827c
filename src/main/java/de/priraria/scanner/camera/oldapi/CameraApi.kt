package de.priraria.scanner.camera.oldapi

/**
 * Defines the public exposed implementations of camera apis.
 */
enum class CameraApi {
  CAMERA_API1,

  /**
   * getCameraApiForUse never returns this value; the "api2" mode selects CAMERA_X instead.
   */
  CAMERA_API2,

  CAMERA_X
}
