// Stand-in for ML Kit's InputImage (see com.google.mlkit.common.MlKit): the image handed to a recognizer.
package com.google.mlkit.vision.common

import android.content.Context
import android.media.Image
import android.net.Uri
import java.io.IOException

class InputImage private constructor(val width: Int, val height: Int, val rotationDegrees: Int) {
    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun fromFilePath(context: Context, uri: Uri): InputImage {
            // Only the size is read and no pixels are kept, unlike ML Kit, which loads the bitmap.
            val bounds = android.graphics.BitmapFactory.Options().apply { inJustDecodeBounds = true }
            (context.contentResolver.openInputStream(uri) ?: throw IOException("cannot open $uri")).use {
                android.graphics.BitmapFactory.decodeStream(it, null, bounds)
            }
            return InputImage(bounds.outWidth, bounds.outHeight, 0)
        }

        @JvmStatic
        fun fromMediaImage(image: Image, rotationDegrees: Int) = InputImage(image.width, image.height, rotationDegrees)
    }
}
