/*
 * Collects log tag strings for the scanner's logging areas, plus a size estimate and an output
 * flag.
 */
package de.priraria.scanner.core

// Constants:
// #############

const val TAG_OVERLAY: String = "scanner_overlay"

const val TAG_ENHANCE: String = "scanner_enhance"
const val TAG_CAMERA: String = "scanner_camera"
const val TAG_CAMERA_1: String = "scanner_camera_1"
const val TAG_CAMERA_X: String = "scanner_camera_x"
const val TAG_PERMISSION: String = "scanner_permission"
const val TAG_STORAGE: String = "scanner_storage"
const val TAG_LIBRARY: String = "scanner_library"
const val TAG_CAMERA_1_SETUP: String = "scanner_setup_camera_1"
const val TAG_WEBVIEW: String = "scanner_webview"
const val TAG_INIT: String = "scanner_init"
const val TAG_RECTANGLE: String = "scanner_rectangle"
const val TAG_ANALYSE: String = "scanner_analyse"
const val TAG_ANALYSE_1: String = "scanner_analyse_1"
const val TAG_TEXT: String = "scanner_text"
const val TAG_CPP: String = "scanner_cpp"
/**
 * Added to the summed page estimates in BuhlDocument.getSizeOnDisk when no pdf file exists yet.
 */
const val PDF_META_DATA_SIZE: Long = 100_000 // approximate size of simple pdf container.
const val OUTPUT_AS_PDF: Boolean = true
