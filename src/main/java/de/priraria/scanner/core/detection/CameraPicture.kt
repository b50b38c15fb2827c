/*
 * Wraps one camera frame's bytes together with its format, size and rotation, and converts them on
 * demand. pictureBitmap turns NV21 or YUY2 data into a Bitmap by JPEG-encoding it at quality 100
 * and decoding that JPEG. It returns null for other formats. getPictureBytes either returns the
 * stored bytes or re-encodes them as JPEG at a lower quality.
 */
package de.priraria.scanner.core.detection

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.YuvImage
import android.util.Size

import logging.AppLogger

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException

class CameraPicture(
    val imageBytes: ByteArray?,
    private val imageFormat: Int,
    val pictureSize: Size,
    val rotation: Int
) {
    /**
     * Declared for Java callers. It is computed again on each access, so keep the Bitmap if it is
     * needed more than once.
     */
    @get:Throws(IOException::class)
    val pictureBitmap
        get() = run {
            when (imageFormat) {
                ImageFormat.NV21, ImageFormat.YUY2 -> {
                    val outputStream = ByteArrayOutputStream()
                    YuvImage(
                        imageBytes,
                        imageFormat,
                        pictureSize.width,
                        pictureSize.height,
                        null
                    ).apply {
                        // The crop rectangle covers the whole frame, so nothing is cut off.
                        this.compressToJpeg(
                            Rect(0, 0, pictureSize.width, pictureSize.height),
                            100,
                            outputStream
                        )
                    }
                    val byteArray = outputStream.toByteArray()
                    outputStream.close()
                    BitmapFactory.decodeStream(ByteArrayInputStream(byteArray))
                }
                else -> {
                    AppLogger.warning("Image format $imageFormat not supported")
                    null
                }
            }
        }

    /**
     * Values of 100 or more return the stored array itself. Below that, the bytes are decoded with
     * BitmapFactory, so they must already be an encoded image, not raw YUV. Any Exception or
     * Error, including running out of memory, is logged and gives null.
     */
    fun getPictureBytes(compression:Int) = try {
        if (compression >= 100) {
            imageBytes
        } else {
            imageBytes?.let {
                val bitmap = BitmapFactory.decodeByteArray(it, 0, it.size)
                val outputStream = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.JPEG, compression, outputStream)
                // Frees the decoded pixels right after encoding instead of waiting for garbage
                // collection.
                bitmap.recycle()
                val byteArray = outputStream.toByteArray()
                outputStream.close()
                byteArray
            }
        }
    } catch (ex: Exception) {
        AppLogger.error(ex, "Exception while converting image.")
        null
    } catch (err: Error) {
        AppLogger.error(err, "Error while converting image.")
        null
    }
}
