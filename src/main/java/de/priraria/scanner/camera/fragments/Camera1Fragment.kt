package de.priraria.scanner.camera.fragments

import android.hardware.Camera

/**
 * Status codes are 0 changed, 1 unchanged, 2 unsupported; compare by name, not by order.
 */
private const val FOCUS_MODE_UNCHANGED = 1
private const val FOCUS_MODE_CHANGED = 0
private const val FOCUS_MODE_UNSUPPORTED = 2
private const val FOCUS_MODE_SHOT = Camera.Parameters.FOCUS_MODE_AUTO
private const val FOCUS_MODE_CONTINUOUS = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO
