/*
 * Camera failures passed to onCameraError. The open and device errors switch to the camera-off
 * view, AUTO_FOCUS_FAILED resumes analysing, and NONE is ignored.
 */
package de.priraria.scanner.camera.fragments

enum class CameraError {
    NONE,
    ERROR_CAMERA_IN_USE,
    ERROR_MAX_CAMERAS_IN_USE,
    ERROR_CAMERA_DISABLED,
    ERROR_CAMERA_DEVICE,
    ERROR_CAMERA_SERVICE,
    CAMERA_ACCESS_EXCEPTION,
    ERROR_NO_CAMERA_FOUND,
    AUTO_FOCUS_FAILED,
    ERROR_OPEN_CAMERA_FAILED,
}
