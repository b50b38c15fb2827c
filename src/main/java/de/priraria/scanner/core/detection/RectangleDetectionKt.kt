@file:JvmName("RectangleDetectionKt")

package de.priraria.scanner.core.detection

import de.priraria.scanner.core.ScannerNative

/**
 * The scanner library's frame detection; it runs in the JVM (ScannerNative).
 */
fun initRectangleDetectionJNI(width:Int,height:Int) = ScannerNative.initRectangleDetection(width, height)

/**
 * Returns null or rows of ints; RectangleDetection accepts only exactly five rows.
 */
fun detectQuadJNI(byteArray: ByteArray, width: Int, height: Int, rotation:Int) : Array<Array<Int>>? =
    ScannerNative.detectQuad(byteArray, width, height, rotation)

fun releaseRectangleDetectionJNI() = ScannerNative.releaseRectangleDetection()
