package de.priraria.scanner.camera.oldapi

import android.hardware.Camera

// Reads the focal length and view angles of the old camera API; the values are not used.
@Suppress("unused")
fun getCameraResolutionApi1(camera: Camera) {
    val cameraParameters = camera.parameters
    val cameraFocalLength = cameraParameters.focalLength
    val cameraHorizontalViewAngle = cameraParameters.horizontalViewAngle
    val cameraVerticalViewAngle = cameraParameters.verticalViewAngle
}
