/*
 * Keeps a bitmap in native memory behind a ByteBuffer handle and forwards each operation to
 * ScannerNative through the top-level jni functions. Once the handle is null, every call does
 * nothing or returns null; storing again frees the previous handle first.
 */
package de.priraria.scanner.core.editing

import android.graphics.Bitmap
import de.priraria.scanner.core.ScannerNative
import logging.AppLogger
import java.nio.ByteBuffer

class JniBitmapHolder(bitmap: Bitmap) {
    fun freeBitmap() {
        if (mHandler != null) {
            jniFreeBitmapData(mHandler!!)
        }
        mHandler = null
    }

    val bitmap: Bitmap?
        get() = if (mHandler != null) {
            jniGetBitmap(mHandler!!)
        } else null

    fun getBitmapAndFree(): Bitmap? {
        return if (mHandler != null) {
            // The handle is cleared so later calls return null instead of reusing it.
            jniGetBitmapAndFreeData(mHandler!!).also { mHandler = null }
        } else null
    }

    fun rotateBitmap(rotate: Int) {
        if (mHandler != null) {
            jniRotateBitmap(mHandler!!, rotate)
        }
    }

    var mHandler: ByteBuffer? = null

    /**
     * Runs after mHandler's null initializer because Kotlin initializes in declaration order;
     * placed earlier, the stored handle would be overwritten.
     */
    init {
        storeBitmap(bitmap)
    }

    fun storeBitmap(bitmap: Bitmap) {
        if (mHandler != null) {
            freeBitmap()
        }

        AppLogger.tag("scanner_cpp").log("storeBitmap")
        mHandler = jniStoreBitmapData(bitmap)
    }
}

fun jniStoreBitmapData(bitmap: Bitmap): ByteBuffer? = ScannerNative.storeBitmapData(bitmap)
fun jniFreeBitmapData(handler: ByteBuffer) = ScannerNative.freeBitmapData(handler)
fun jniGetBitmap(handler: ByteBuffer): Bitmap? = ScannerNative.getBitmap(handler)
fun jniGetBitmapAndFreeData(handler: ByteBuffer): Bitmap? = ScannerNative.getBitmapAndFreeData(handler)
fun jniRotateBitmap(handler: ByteBuffer, rotate: Int) = ScannerNative.rotateBitmap(handler, rotate)
