/*
 * Writes a camera picture to a file and then makes sure the file's EXIF orientation tag matches
 * the picture's rotation. `saveImage` runs on the IO dispatcher, compresses the picture at quality
 * 80, writes the bytes, and then calls `ensureExifRotation` on the same file. Every failure is
 * logged rather than rethrown, so callers cannot tell from the call whether the save worked. The
 * stream is closed in `finally` whether or not writing succeeded.
 */
package de.priraria.scanner.camera.oldapi

import androidx.exifinterface.media.ExifInterface
import de.priraria.scanner.core.detection.CameraPicture
import timber.log.Timber
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ImageSaver(private val cameraPicture: CameraPicture, private val file: File) {
    suspend fun saveImage() = withContext(Dispatchers.IO) {
        var fileOutputStream: FileOutputStream? = null
        try {
            val pictureBytes = cameraPicture.getPictureBytes(COMPRESSION)
            // Failures from opening or writing the stream skip the EXIF step and are logged below.
            fileOutputStream = FileOutputStream(file)
            fileOutputStream?.write(pictureBytes)
            ensureExifRotation(file, cameraPicture.rotation)
        } catch (error: IOException) {
            Timber.e(error)
        } catch (e: OutOfMemoryError) {
            Timber.e(e, "OEM while saving picture from camera")
        } catch (e: Exception) {
            Timber.e(e, "Exception writing exif orientation to image file")
        } finally {
            try {
                // `runCatching` already swallows any close failure, so the outer catch is only a
                // second guard.
                fileOutputStream?.let { runCatching { it.close() } }
            } catch (error: IOException) {
                Timber.e(error)
            }
        }
    }

    companion object {

        const val COMPRESSION = 80

        /**
         * Reads the orientation already stored in the file and rewrites the tag only when it
         * differs from `rotation`, so a matching file is left untouched.
         */
        @Throws(IOException::class)
        fun ensureExifRotation(pictureFile: File, rotation: Int) {
            val logger = Timber
            logger.d("Checking image rotation $rotation")
            val exif = ExifInterface(pictureFile.path)
            val fileRot = exif.getRotationDegrees()
            logger.d("File rotation is $fileRot")
            if (fileRot != rotation) {
                // Maps degrees to the standard EXIF orientation codes: 1 is normal, 6 is 90, 3 is
                // 180 and 8 is 270; any other rotation becomes 0.
                val orientation = when (rotation) {
                    0 -> 1
                    90 -> 6
                    180 -> 3
                    270 -> 8
                    else -> 0
                }
                logger.d("Setting exif orientation to $orientation")
                exif.setAttribute(
                    ExifInterface.TAG_ORIENTATION,
                    orientation.toString(),
                )
                // Rewrites the file in place, which is why this method can throw `IOException`.
                exif.saveAttributes()
                logger.d("Successfully set exif orientation to $orientation")
            }
        }

    }
}
