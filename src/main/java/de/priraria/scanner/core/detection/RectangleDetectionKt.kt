@file:JvmName("RectangleDetectionKt")

package de.priraria.scanner.core.detection

/**
 * JvmName fixes the class name that JNI symbol names are built from; renaming the file class or
 * package breaks linking.
 */
external fun initRectangleDetectionJNI(width:Int,height:Int)

/**
 * Returns null or rows of ints; RectangleDetection accepts only exactly five rows.
 */
external fun detectQuadJNI(byteArray: ByteArray, width: Int, height: Int, rotation:Int) : Array<Array<Int>>?

external fun releaseRectangleDetectionJNI()
