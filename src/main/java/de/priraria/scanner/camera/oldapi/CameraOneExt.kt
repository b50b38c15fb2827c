package de.priraria.scanner.camera.oldapi

import android.hardware.Camera

/**
 * This is fixed at 4:3 for every camera and is not read from the device.
 */
val Camera.sensorAspectRatio: Double
    get() = 4.0 / 3.0
