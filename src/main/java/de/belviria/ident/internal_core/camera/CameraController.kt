/*
 * Drives a CameraX preview and still capture for a fragment. Once the camera provider is ready,
 * the back lens is bound to the fragment's lifecycle. switchCamera rebinds the same use cases to
 * the other lens. capturePhoto suspends until a JPEG has been written to a temp file, read back
 * and decoded. lensFacing holds the lens that was last bound successfully.
 */
package de.belviria.ident.internal_core.camera

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import java.io.File
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The camera of a photo step: shows the lens's picture in the view finder while the fragment lives, takes photos
 * and switches between the back and front camera (when the device has the other one).
 */
class CameraController(private val fragment: Fragment, private val viewFinder: PreviewView) {

    /** A photo: as shown, and its JPEG bytes as uploaded. */
    class CapturedPhoto(val bitmap: Bitmap, val data: ByteArray)

    private val context = fragment.requireContext()
    private val providerFuture = ProcessCameraProvider.getInstance(context)
    private val preview = Preview.Builder().build()
    private val imageCapture = ImageCapture.Builder().setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY).build()
    private var lensFacing = CameraSelector.LENS_FACING_BACK

    init {
        // The listener runs on the main thread after the provider future completes, so the first
        // bind happens asynchronously after construction.
        providerFuture.addListener({ bind(lensFacing) }, ContextCompat.getMainExecutor(context))
    }

    private fun bind(facing: Int): Boolean {
        val provider = providerFuture.get()
        val selector = CameraSelector.Builder().requireLensFacing(facing).build()
        // On a device without the requested lens, nothing is unbound and lensFacing stays as it
        // was, so the current camera keeps running; switchCamera ignores the false result.
        if (!provider.hasCamera(selector)) return false
        // The preview and capture use cases can be bound to only one camera at a time, so any
        // earlier binding is dropped before the new lens is bound.
        provider.unbindAll()
        preview.setSurfaceProvider(viewFinder.surfaceProvider)
        provider.bindToLifecycle(fragment, selector, preview, imageCapture)
        lensFacing = facing
        return true
    }

    fun switchCamera() {
        bind(if (lensFacing == CameraSelector.LENS_FACING_BACK) CameraSelector.LENS_FACING_FRONT else CameraSelector.LENS_FACING_BACK)
    }

    suspend fun capturePhoto(): CapturedPhoto = suspendCancellableCoroutine { continuation ->
        val file = File.createTempFile("ident_photo", ".jpg", context.cacheDir)
        val options = ImageCapture.OutputFileOptions.Builder(file).build()
        imageCapture.takePicture(options, ContextCompat.getMainExecutor(context), object : ImageCapture.OnImageSavedCallback {
            override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                // The temp file is deleted as soon as its bytes are read; the same bytes become
                // both the upload data and the decoded bitmap.
                val data = file.readBytes().also { file.delete() }
                val bitmap = BitmapFactory.decodeByteArray(data, 0, data.size)
                // A file that does not decode resumes with IOException rather than returning a
                // photo without a bitmap.
                if (bitmap == null) continuation.resumeWithException(IOException("no image")) else continuation.resume(CapturedPhoto(bitmap, data))
            }

            override fun onError(exc: ImageCaptureException) {
                file.delete()
                continuation.resumeWithException(exc)
            }
        })
    }
}
