package de.priraria.scanner.camera.fragments

/**
 * These request codes must stay distinct so picker results can be told apart.
 */
private const val REQUEST_PICK_PHOTO = 0
private const val REQUEST_PICK_PDF = 1
private const val NAVIGATION_GESTURE_THRESHOLD_PADDING = 5
