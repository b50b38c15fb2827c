package de.priraria.scanner.core

const val THUMBNAIL_WIDTH: Double = 1.0

/**
 * These top-level declarations bind to native symbols. Calling one before its native library is
 * loaded throws UnsatisfiedLinkError.
 */
external fun jniDetectFile(pathOriginal: String): kotlin.Array<kotlin.Array<kotlin.Int>>
external fun jniCropAndEnhanceFile(pathOriginal: String, pathCropped: String, pathThumbnail: String, corners: Array<IntArray>, includesText: Boolean, newWidth: Double): Array<Int>
external fun jniCreateThumbnail(pathOriginal: String, pathThumbnail: String, newWidth: Double): Int
external fun jniRotateFileCw(pathOld: String, pathNew: String): Int
