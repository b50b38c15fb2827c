/*
 * Walks the user through photographing each document side listed in the parameter, then sends the
 * photos for an OCR check. The camera, preview and upload views share one layout, and applyScreen
 * shows one of them at a time. Taking a photo goes to the preview screen. USE adds the photo to
 * photos and either asks for the next side or starts the upload. The size of photos is shared
 * state: it says which sspList entry is due next, both when photos are added and when the camera
 * hint is chosen. An OCR error response shows an error and then ends the activity. Success or any
 * other failure calls finishIdent on the hosting activity.
 */
package de.belviria.ident.internal_video.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.lifecycle.lifecycleScope
import de.belviria.ident.internal_core.camera.CameraController
import de.belviria.ident.internal_core.camera.CameraView
import de.belviria.ident.internal_core.camera.CapturedPreviewView
import de.belviria.ident.internal_core.camera.DocumentType
import de.belviria.ident.internal_core.reporting.EventStatus
import de.belviria.ident.internal_core.reporting.LogEvent
import de.belviria.ident.internal_core.reporting.LogLevel
import de.belviria.ident.internal_core.rest.OcrErrorDto
import de.belviria.ident.internal_core.rest.OcrResponseError
import de.belviria.ident.internal_core.rest.RestApi
import de.belviria.ident.internal_core.rest.RestModels
import de.belviria.ident.internal_core.rest.SelfServicePhotoDto
import de.belviria.ident.internal_core.start.BundleArgument
import args.bind
import databinding.OcrBinding
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class OCRFragment : BaseVideoFragment() {

    private lateinit var viewBinding: OcrBinding
    private lateinit var parameter: Parameter
    /**
     * Accepted photos, in sspList order. Its size is also the index of the next side to capture,
     * so entries must only be appended.
     */
    private val photos = mutableListOf<RestModels.PhotoUploadItem>()
    private lateinit var cameraView: CameraView
    private lateinit var previewView: CapturedPreviewView
    private lateinit var uploadView: UploadView
    /**
     * Latest captured photo waiting for the user to accept or retry it. USE reads it, and
     * handleTakePicture sets it after the image is shown.
     */
    private var capturedPhoto: CameraController.CapturedPhoto? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        logger().log(LogEvent.CR_PRERECORD_PHOTO, level = LogLevel.INFO)
        // Throws IllegalStateException if the arguments hold no parameter, so the fragment has to
        // be created through newInstance.
        parameter = checkNotNull(parameterArgs.reader(arguments))
        viewBinding = OcrBinding.inflate(inflater, container, false)
        val controller = CameraController(this@OCRFragment, viewBinding.camera.piCameraViewFinder)
        logger().log(LogEvent.CR_OCR_PHOTO, level = LogLevel.INFO)
        cameraView = CameraView(viewBinding.camera) { action ->
            when (action) {
                CameraView.BtnAction.TAKE -> {
                    // Runs in lifecycleScope, so the capture is cancelled together with the
                    // fragment's lifecycle.
                    lifecycleScope.launch {
                        applyScreen(Screen.PREVIEW)
                        previewView.setProgressVisible(true)
                        try {
                            handleTakePicture(controller)
                        } catch (throwable: Throwable) {
                            logger().log(
                                LogEvent.CR_OCR_PHOTO_CREATION, level = LogLevel.ERROR,
                                status = EventStatus.ERROR, message = throwable.message
                            )
                            // Catching Throwable also catches CancellationException. ensureActive
                            // rethrows it when the scope is cancelled, so the UI is not touched
                            // after the lifecycle has ended.
                            ensureActive()
                            applyScreen(Screen.CAMERA)
                        }
                    }
                }
                CameraView.BtnAction.SWITCH -> controller.switchCamera()
                CameraView.BtnAction.NEXT -> {
                    // getTabAt returns null when the index is out of range. For example, PREVIOUS
                    // on tab 0 asks for tab -1, so at either end only the camera screen is
                    // re-applied.
                    val current = viewBinding.camera.tabLayout.selectedTabPosition
                    val nextTab = viewBinding.camera.tabLayout.getTabAt(current + 1)
                    nextTab?.select()
                    applyScreen(Screen.CAMERA)
                }
                CameraView.BtnAction.PREVIOUS -> {
                    val current = viewBinding.camera.tabLayout.selectedTabPosition
                    val previousTab = viewBinding.camera.tabLayout.getTabAt(current - 1)
                    previousTab?.select()
                    applyScreen(Screen.CAMERA)
                }
            }
        }

        previewView = CapturedPreviewView(viewBinding.preview) { action ->
            when (action) {
                CapturedPreviewView.BtnAction.RETRY -> applyScreen(Screen.CAMERA)
                CapturedPreviewView.BtnAction.USE -> {
                    val photo = capturedPhoto
                    if (photo != null) {
                        // Picks the entry for the side being captured. For example, with two
                        // entries and one photo already accepted, photos.size is 1, so the second
                        // entry's uploadName is used.
                        val uploadName = (parameter.sspList[photos.size]).uploadName
                        photos += RestModels.PhotoUploadItem(uploadName, data = photo.data)
                    }
                    // Ask for the next photo until every requested side has been captured
                    if (photos.size < parameter.sspList.size) {
                        applyScreen(Screen.CAMERA)
                    } else {
                        applyScreen(Screen.UPLOAD)
                        uploadPhotos()
                    }
                }
            }
        }

        uploadView = UploadView(viewBinding.upload)
        applyScreen(Screen.CAMERA)
        return viewBinding.root
    }

    private suspend fun handleTakePicture(controller: CameraController) {
        // If capturePhoto throws, nothing below runs and the TAKE handler logs the error and
        // returns to the camera.
        val photo = controller.capturePhoto()
        logger().log(LogEvent.CR_OCR_PHOTO_CREATION, level = LogLevel.INFO, status = EventStatus.SUCCESS)
        previewView.showCapturedImage(photo.bitmap)
        capturedPhoto = photo
        logger().log(LogEvent.CR_OCR_CONFIRM)
    }

    private fun finishVideoIdent() {
        (requireActivity() as VideoIdentActivity).finishIdent()
    }

    @Keep
    private enum class Screen { CAMERA, PREVIEW, UPLOAD }

    /**
     * Exactly one of the three roots is visible afterwards.
     */
    private fun applyScreen(screen: Screen) {
        viewBinding.camera.root.visibility = if (screen == Screen.CAMERA) View.VISIBLE else View.GONE
        viewBinding.preview.root.visibility = if (screen == Screen.PREVIEW) View.VISIBLE else View.GONE
        viewBinding.upload.root.visibility = if (screen == Screen.UPLOAD) View.VISIBLE else View.GONE

        // Updates the side hint only while sides are still missing. Once photos is full, indexing
        // sspList with photos.size would be out of range.
        if (photos.size < parameter.sspList.size) {
            val side = when (parameter.sspList[photos.size].type) {
                SelfServicePhotoDto.DocumentSide.FRONTSIDE -> CameraView.DocumentSide.FRONT
                SelfServicePhotoDto.DocumentSide.BACKSIDE -> CameraView.DocumentSide.BACK
                SelfServicePhotoDto.DocumentSide.UNKNOWN -> CameraView.DocumentSide.OTHER
            }
            cameraView.showDocumentSide(side, DocumentType.IDENTIFICATION)
        }
    }

    private fun uploadPhotos() {
        lifecycleScope.launch {
            try {
                logger().log(LogEvent.CR_OCR_CHECK)
                // Receives every accepted photo at once, after all sides in sspList have been
                // captured.
                ocrService().checkPhotos(parameter.uploadPath, photos)
                logger().log(LogEvent.CR_OCR_SUCCESS)
                logger().log(LogEvent.CR_OCR_CHECK_RESULT, level = LogLevel.INFO, status = EventStatus.SUCCESS)
                finishVideoIdent()
            } catch (throwable: Throwable) {
                logger().log(LogEvent.CR_OCR_CHECK_RESULT, level = LogLevel.WARN, status = EventStatus.ERROR)
                // Rethrows cancellation so the UI is not updated after the lifecycle has ended.
                ensureActive()
                // Only an OCR error response gets an error screen, and dismissing it finishes the
                // activity directly. Any other exception still goes on to finishVideoIdent.
                if (throwable is OcrResponseError) {
                    val ocrEvent = when (throwable.error.errorCode) {
                        OcrErrorDto.ErrorCode.EXPIRED -> LogEvent.CR_OCR_EXPIRED
                        OcrErrorDto.ErrorCode.UNSUPPORTED -> LogEvent.CR_OCR_UNSUPPORTED
                        OcrErrorDto.ErrorCode.GENERAL, OcrErrorDto.ErrorCode.UNKNOWN -> LogEvent.CR_OCR_GENERAL_ERROR
                    }
                    logger().log(ocrEvent, level = LogLevel.ERROR, status = EventStatus.ERROR)
                    uploadView.showError(throwable.error) { requireActivity().finish() }
                } else {
                    finishVideoIdent()
                }
            }
        }
    }

    companion object OCRFragmentFactory {

        /**
         * Writer and reader pair that newInstance and onCreateView use to pass the Parameter
         * through the arguments bundle.
         */
        private val parameterArgs: BundleArgument<Parameter>

        init {
            // The parameter is stored as JSON in the arguments bundle
            val adapter = RestApi.jsonParser.adapter(Parameter::class.java)
            // Both sides use the key "PLP". The reader returns null when the bundle or key is
            // missing, and onCreateView turns that into an exception.
            parameterArgs = BundleArgument(
                { bundle: Bundle, value: Parameter -> bundle.putString("PLP", adapter.toJson(value)) },
                { bundle: Bundle? -> bundle?.getString("PLP")?.let { adapter.fromJson(it) } },
            )
        }

        fun newInstance(
            photoList: List<SelfServicePhotoDto>,
            uploadPath: String,
        ): OCRFragment {
            // The photo list order sets both the capture order and the order in which the photos
            // are uploaded.
            val arguments = Parameter(photoList, uploadPath)
            val fragment = OCRFragment()
            return fragment.bind(arguments, parameterArgs)
        }
    }
}
