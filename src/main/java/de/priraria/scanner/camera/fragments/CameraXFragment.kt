/*
 * Runs the document scanner's camera on CameraX: it binds a preview, a still-capture and an
 * analysis use case to the fragment's lifecycle and feeds every analysis frame to a
 * DocumentScannerX whose callback decides per frame whether to clear the overlay, draw the
 * detected rectangle, or shoot a photo automatically. setUpApiSpecific must run first, because it
 * creates the single analysis/capture executor and then posts setUpCameraX, which obtains the
 * camera provider asynchronously, picks a lens and performs the first bind. A debug fly-out pauses
 * the analyser through the shared view model, and onCloseSettings resumes it, rebinding the camera
 * when a new frame-rate range was chosen.
 */
package de.priraria.scanner.camera.fragments

import android.annotation.SuppressLint
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CaptureRequest
import android.net.Uri
import android.util.Range
import android.util.Size
import android.view.View
import android.widget.TextView

import androidx.camera.camera2.interop.Camera2CameraInfo
import androidx.camera.camera2.interop.Camera2Interop
import androidx.camera.core.Camera
import androidx.camera.core.CameraInfoUnavailableException
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.MeteringPoint
import androidx.camera.core.Preview
import androidx.camera.core.SurfaceOrientedMeteringPointFactory
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope

import de.priraria.scanner.camera.R
import de.priraria.scanner.camera.analyzer.DocumentScannerX
import de.priraria.scanner.camera.debugging.DetectionSettingsDialogListener
import de.priraria.scanner.camera.debugging.DetectionSettingsFlyOut
import de.priraria.scanner.camera.oldapi.fpsRangesDescending
import de.priraria.scanner.camera.oldapi.sensorAspectRatio
import de.priraria.scanner.camera.utils.getDisplayMetrics
import de.priraria.scanner.camera.utils.getScreenFittingResolution
import de.priraria.scanner.core.Quadrilateral
import de.priraria.scanner.core.detection.CameraPicture
import de.priraria.scanner.core.detection.FunnelSettings
import de.priraria.scanner.core.detection.RectangleDetection
import de.priraria.scanner.core.utils.convertPixelToDp

import timber.log.Timber

import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * CameraX implementation of the scanner camera, also acting as the callback target of the
 * detection-settings fly-out opened in setupDebug.
 */
class CameraXFragment : AbstractCameraFragment(), DetectionSettingsDialogListener {

    /**
     * Replaced on every bindCameraUseCases call, so torch, focus and camera-info reads always
     * refer to the most recent binding.
     */
    private var camera: Camera? = null
    internal var preview: Preview? = null
    private var imageCapture: ImageCapture? = null
    private var imageAnalyzer: ImageAnalysis? = null
    /**
     * Chosen in setUpCameraX with the back camera preferred; it also decides whether saved photos
     * are marked as horizontally mirrored.
     */
    private var lensFacing: Int = CameraSelector.LENS_FACING_BACK
    /**
     * Filled in asynchronously by setUpCameraX; until then bindCameraUseCases throws, which its
     * own catch turns into a camera error.
     */
    internal var cameraProvider: ProcessCameraProvider? = null

    private lateinit var viewFinder: PreviewView
    /**
     * Single thread shared by the image analyser and takePicture callbacks, so both run serially
     * off the main thread.
     */
    private lateinit var _cameraExecutor: ExecutorService

    // null until setUpApiSpecific has created the executor
    private val cameraExecutor: ExecutorService?
        get() {
            // Checking isInitialized lets teardown run before setup without the
            // UninitializedPropertyAccessException that reading the lateinit field would raise.
            return if (::_cameraExecutor.isInitialized) {
                _cameraExecutor
            } else {
                null
            }
        }

    /**
     * Callback handed to the analyser below with the picture, the detected quadrilateral, the
     * analyser resolution, whether the hit came from auto-detection, trigger progress and the
     * measured frame rate. The frame rate is posted on every call; view work is launched on Main
     * because analysis runs on the executor thread.
     */
    @SuppressLint("RestrictedApi")
    val listener: (CameraPicture?, Quadrilateral?, Size?, Boolean, Double, Double) -> Unit =
        listener@{ _, quadrilateral, resolutionAnalyser, fromAutoDetection, progress, fps ->
            liveFps.postValue(fps)
            // No rectangle and no capture pending just clears the overlay. A null quadrilateral
            // with a capture pending falls into the else branch and returns at the next check, so
            // every later use of quadrilateral!! only sees a non-null value.
            if (quadrilateral == null && !scannerViewModel.takingPictureGotTriggered) {
                lifecycleScope.launch(Dispatchers.Main) {
                    cameraOverlay.removeContours()
                }
            } else {
                // After a capture has been triggered, frames still arriving are ignored for as
                // long as the flag stays set.
                if (scannerViewModel.takingPictureGotTriggered) {
                    return@listener
                }
                // While the settings fly-out or other code has paused analysis, results are
                // discarded and the overlay is kept empty.
                if (scannerViewModel.pauseAnalyser) {
                    lifecycleScope.launch(Dispatchers.Main) {
                        cameraOverlay.removeContours()
                    }
                } else if (fromAutoDetection && scannerViewModel.modeAutoActive) {
                    // The flag is set before pausing so that frames already queued return early
                    // instead of starting a second capture.
                    scannerViewModel.takingPictureGotTriggered = true
                    pauseAnalysing()
                    val widthAnalyser = resolutionAnalyser?.width
                    val heightAnalyser = resolutionAnalyser?.height
                    val widthCapture = imageCapture?.attachedSurfaceResolution?.width
                    val heightCapture = imageCapture?.attachedSurfaceResolution?.height
                    // The corners are handed both the analyser size and the capture surface size
                    // so they can be mapped onto the photo that is about to be taken; either size
                    // can be null when a surface has not been attached yet.
                    quadrilateral!!.scaleCorners(
                        widthAnalyser,
                        heightAnalyser,
                        widthCapture,
                        heightCapture
                    )
                    takePhoto(false, quadrilateral)
                } else {
                    // Without an analyser resolution the corners cannot be mapped to the screen,
                    // so nothing is drawn.
                    if (resolutionAnalyser != null) {
                        val resolutionRotatedToPortrait =
                            Size(resolutionAnalyser.width, resolutionAnalyser.height)
                        rectangleDetected(resolutionRotatedToPortrait, quadrilateral!!, progress)
                    } else {
                        lifecycleScope.launch(Dispatchers.Main) {
                            cameraOverlay.removeContours()
                        }
                    }
                }
            }
        }
    /**
     * Its rectangleDetection is replaced on every bind with one sized to the analysis surface that
     * was actually attached.
     */
    var rectangleAnalyser =
        DocumentScannerX(listener, false)

    /**
     * Rebuilds all use cases from scratch; it is called for the first bind, from startCamera and
     * after a frame-rate change. Any exception, including a missing provider, is logged and
     * reported as ERROR_OPEN_CAMERA_FAILED instead of propagating.
     */
    @SuppressLint("RestrictedApi", "UnsafeOptInUsageError")
    private fun bindCameraUseCases() {
        try {
            val cameraProvider =
                cameraProvider ?: throw IllegalStateException("Camera initialization failed.")
            val cameraSelector: CameraSelector =
                CameraSelector.Builder().requireLensFacing(lensFacing)
                    .build()

            val metrics = getDisplayMetrics(requireActivity())
            Timber.tag("scanner_camera")
                .d("Screen metrics: ${metrics.width} x ${metrics.height}")

            // Unbinding first lets repeated calls succeed; the bind without use cases only serves
            // to obtain camera info so the sensor aspect ratio is known before the use cases are
            // built.
            cameraProvider.unbindAll()
            camera = cameraProvider.bindToLifecycle(this, cameraSelector)
            val aspectRatio = camera?.cameraInfo.sensorAspectRatio
            Timber.tag("scanner_camera_x").d("aspect ratio: $aspectRatio")

            // The same display rotation is given to all three use cases so preview, analysis
            // frames and photos share one orientation.
            val rotation = viewFinder.display.rotation
            Timber.tag("scanner_camera").d("display rotation: $rotation")

            val cameraOverlay = cameraOverlay
            // The screen-fitting size for the sensor aspect ratio drives the layout corrections
            // and becomes the overlay's coordinate space for drawing contours.
            val resolution = metrics.getScreenFittingResolution(aspectRatio)
            checkForPreviewPositionCorrectionVertically(resolution.height)
            checkForPreviewPositionCorrectionHorizontally(resolution.width, metrics.width)
            cameraOverlay.previewSize = resolution

            preview = Preview
                .Builder()
                .setTargetAspectRatio(aspectRatio)
                .setTargetRotation(rotation)
                .build()

            imageCapture = ImageCapture
                .Builder()
                .setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
                .setTargetAspectRatio(aspectRatio)
                .setTargetRotation(rotation)
                .build()

            val imageAnalyzerBuilder = ImageAnalysis
                .Builder()
                .setTargetAspectRatio(aspectRatio)
                .setTargetRotation(rotation)
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            // A chosen frame-rate range is applied only to the analysis stream through Camera2
            // interop; with no value set the camera keeps its default range.
            activeCameraFps.value?.let {
                Camera2Interop.Extender(imageAnalyzerBuilder)
                    .setCaptureRequestOption(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, it)
            }

            // KEEP_ONLY_LATEST drops frames that arrive while the analyser is still busy, so a
            // slow detector lowers the analysed rate rather than building a queue.
            imageAnalyzer = imageAnalyzerBuilder.build().apply {
                setAnalyzer(_cameraExecutor, rectangleAnalyser)
            }

            // The final bind replaces the camera from the probing bind above.
            camera = cameraProvider.bindToLifecycle(
                this,
                cameraSelector,
                preview,
                imageCapture,
                imageAnalyzer
            )

            // Safe to dereference here because bindToLifecycle just returned a camera; it only
            // logs the available autofocus modes.
            getCamera2Info()

            Timber.tag("scanner_camera")
                .d("preview attachedSurfaceResolution: ${preview?.attachedSurfaceResolution}")
            Timber.tag("scanner_camera")
                .d("imageCapture attachedSurfaceResolution: ${imageCapture?.attachedSurfaceResolution}")
            Timber.tag("scanner_camera")
                .d("imageAnalyzer attachedSurfaceResolution: ${imageAnalyzer?.attachedSurfaceResolution}")

            // The detector is recreated only once the analysis resolution is known, so its size
            // matches the frames it will receive.
            imageAnalyzer?.attachedSurfaceResolution?.let { rectangleAnalyser.rectangleDetection = RectangleDetection(it) }

            // Attaching the surface provider last starts the preview only after all use cases are
            // bound.
            preview?.setSurfaceProvider(viewFinder.surfaceProvider)
        } catch (exc: Exception) {
            Timber.tag("scanner_camera")
                .d("Camera bindToLifecycle failed ${exc.message}")
            onCameraError(CameraError.ERROR_OPEN_CAMERA_FAILED)
        }
    }

    /**
     * Stores the preview width in dp (keeping the old value when no context is attached) and
     * narrows the view finder to the preview width when the view model says it must be centred.
     */
    private fun checkForPreviewPositionCorrectionHorizontally(
        previewWidth: Int,
        screenWidth: Int
    ) {
        this.contentWidth = context?.convertPixelToDp(previewWidth) ?: contentWidth
        if (scannerViewModel.previewNeedsToBeCenteredHorizontally(previewWidth, screenWidth)) {
            val newLayoutParam = viewFinder.layoutParams
            newLayoutParam.width = previewWidth
            viewFinder.layoutParams = newLayoutParam
        }
    }

    /**
     * flashSupported is left unchanged when no camera is bound yet.
     */
    private fun checkTorchAvailable() {
        if (camera != null) {
            flashSupported = camera?.cameraInfo?.hasFlashUnit() ?: false
        }
    }

    @Throws(IOException::class)
    private fun getCamera2Info() {
        val camera2Info = Camera2CameraInfo.from(
            camera!!.cameraInfo
        )
        val availableModes = camera2Info.getCameraCharacteristic<IntArray>(
            CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES
        )
        Timber.tag("Focus_Info")
            .i("CONTROL_AF_AVAILABLE_MODES: ${availableModes?.joinToString{"$it, "} }")
    }

    private fun hasBackCamera(): Boolean {
        return cameraProvider?.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA) ?: false
    }

    private fun hasFrontCamera(): Boolean {
        return cameraProvider?.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA) ?: false
    }

    /**
     * The listener runs on the main executor after the provider future completes, so get() does
     * not block. Binding happens first so that the torch check and focus request see a camera; a
     * device without back and front cameras throws from inside this listener rather than reaching
     * bindCameraUseCases' catch.
     */
    private fun setUpCameraX() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(
            requireContext()
        )
        cameraProviderFuture.addListener({
            cameraProvider = cameraProviderFuture.get()
            lensFacing = when {
                hasBackCamera() -> {
                    CameraSelector.LENS_FACING_BACK
                }
                hasFrontCamera() -> {
                    CameraSelector.LENS_FACING_FRONT
                }
                else -> {
                    throw IllegalStateException("Back and front camera are unavailable")
                }
            }

            bindCameraUseCases()
            updateButtonUi()
            checkTorchAvailable()
            setUpTorchButton()

            setUpWebView()

            // With a 1×1 factory, point coordinates are normalised, so (0.5, 0.5) is the centre of
            // the frame.
            val factory = SurfaceOrientedMeteringPointFactory(1f, 1f)
            val point: MeteringPoint = factory.createPoint(.5f, .5f)

            try {
                val action = FocusMeteringAction.Builder(point, FocusMeteringAction.FLAG_AF).apply {
                    Timber.tag("scanner_camera_x").d("Should Auto Focus")
                    // Autofocus at the centre is released again after 500 ms.
                    setAutoCancelDuration(500L, TimeUnit.MILLISECONDS)
                }.build()
                camera?.cameraControl?.startFocusAndMetering(action)
            } catch (e: CameraInfoUnavailableException) {
                Timber.tag("scanner_camera_x").d("Error On Focus")
            }
        }, ContextCompat.getMainExecutor(requireContext()))
    }

    /**
     * The executor is created before posting, because bindCameraUseCases passes it to the
     * analyser; posting defers camera setup until the view finder has been through a layout pass.
     */
    override fun setUpApiSpecific() {
        Timber.tag("scanner_camera_x").d("setUpApiSpecific")

        viewFinder = container.findViewById(R.id.bsc_view_finder)
        viewFinder.visibility = View.VISIBLE

        _cameraExecutor = Executors.newSingleThreadExecutor()
        viewFinder.post {
            setUpCameraX()
        }
    }

    override fun setupAnalyserFlow() {
        scannerViewModel.setupTimerFlowSnackbarTakeManuel(rectangleAnalyser.snackbarStateFlow)
    }

    /**
     * A null flashSupported counts as unsupported; every torch state other than TORCH_ON switches
     * the torch off.
     */
    override fun setTorch() {
        if (flashSupported != true) {
            return
        }

        when (scannerViewModel.liveTorchState.value) {
            TorchState.TORCH_ON -> {
                camera?.cameraControl?.enableTorch(true)
                return
            }
            else -> {}
        }
        camera?.cameraControl?.enableTorch(false)
    }

    /**
     * The auto-detection path already paused analysis in the listener, so only a shutter press
     * pauses here. Save callbacks arrive on the camera executor; the picture is added only when
     * the file exists and is non-empty, while a failed capture restores the UI.
     */
    override fun takePhoto(
        pressedShutterButton: Boolean,
        lastAutoDetectedQuadrilateral: Quadrilateral?
    ) {
        if (pressedShutterButton) pauseAnalysing()
        Timber.tag("scanner_camera")
            .d("takePicture pressedShutterButton $pressedShutterButton")
        imageCapture?.let { imageCapture ->
            val metadata = ImageCapture.Metadata().apply {
                isReversedHorizontal = lensFacing == CameraSelector.LENS_FACING_FRONT
            }
            val photoFile = scannerViewModel.fileForPicture
            Timber.tag("scanner_camera")
                .d("createFileForPicture ${photoFile.path}")
            val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile)
                .setMetadata(metadata)
                .build()
            imageCapture.takePicture(
                outputOptions,
                _cameraExecutor,
                object : ImageCapture.OnImageSavedCallback {
                    override fun onError(exc: ImageCaptureException) {
                        resumeUI()
                        Timber.tag("scanner_camera")
                            .d("takePicture onError ${exc.message}")
                    }

                    override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                        Timber.tag("scanner_camera")
                            .d("takePicture onImageSaved length: ${photoFile.length()}")
                        this@CameraXFragment.lifecycleScope.launch(Dispatchers.Main) {
                            // Unbinding must happen on the main thread, but this callback runs on
                            // the executor thread.
                            cameraProvider?.unbind(preview)
                        }
                        if (photoFile.exists() && photoFile.length() > 0) {
                            val savedUri = Uri.fromFile(photoFile)
                            Timber.tag("scanner_camera")
                                .d("takePicture onImageSaved $savedUri")
                            if (savedUri != null) {
                                addTakenPictureToDocument(
                                    savedUri,
                                    pressedShutterButton,
                                    lastAutoDetectedQuadrilateral
                                )
                            }
                        }
                    }
                }
            )
        }
    }

    /**
     * Rebinding creates a new camera, so the torch state from the view model is applied again
     * afterwards.
     */
    override fun startCamera() {
        lifecycleScope.launch(Dispatchers.Main) {
            bindCameraUseCases()
            setTorch()
        }
    }

    override fun stopCameraApiSpecific() {
        cameraProvider?.unbindAll()
    }

    /**
     * Tapping the fps label pauses the analyser and opens the fly-out with the camera's frame-rate
     * ranges and the current trigger settings; onCloseSettings later undoes the pause.
     */
    @SuppressLint("UseSwitchCompatOrMaterialCode", "SetTextI18n")
    override fun setupDebug(controls: View) {
        (controls.findViewById<View>(R.id.bsc_debug_fps) as? TextView)?.apply {
            setOnClickListener {
                val availFps = camera?.cameraInfo?.fpsRangesDescending
                val currentFunnelSettings = rectangleAnalyser.autoTrigger.settings
                val flyOut = DetectionSettingsFlyOut(availFps, currentFunnelSettings, analyserActive, rectangleAnalyser.ocrActive, this@CameraXFragment)
                scannerViewModel.pauseAnalyser = true
                flyOut.show(parentFragmentManager, "progressDialogDialog")
            }
        }
        // Earlier observers are removed so that calling this again does not stack duplicate
        // observers on the same view owner.
        liveFps.removeObservers(viewLifecycleOwner)
        liveFps.observe(viewLifecycleOwner) { frameRate ->
            (controls.findViewById<View>(R.id.bsc_debug_fps) as? TextView)?.apply {
                // A rate of 29.97 is shown as "29.970", and a cleared value shows "DEBUG".
                text = frameRate?.let { String.format("%.3f", it) } ?: "DEBUG"
            }
        }
        (controls.findViewById<View>(R.id.bsc_debug_fps_camera) as? TextView)?.apply {
            text = "Camera X"
        }
    }

    /**
     * Maps the corners from the analyser resolution to the overlay's preview size; trigger
     * progress is only drawn in auto mode, and nothing is drawn before the overlay has a preview
     * size.
     */
    override fun rectangleDetected(
        resolutionAnalyser: Size,
        quadrilateral: Quadrilateral,
        progress: Double
    ) {
        lifecycleScope.launch(Dispatchers.Main) {
            cameraOverlay.previewSize?.let { previewSize ->
                cameraOverlay.drawContours(
                    quadrilateral.getScaleCornersForDisplay(
                        resolutionAnalyser.width,
                        resolutionAnalyser.height,
                        previewSize.width,
                        previewSize.height
                    ),
                    previewSize.width,
                    previewSize.height,
                    if (scannerViewModel.modeAutoActive) progress else 0.0
                )
            }
        }
    }

    /**
     * Uses the nullable getter, so a view destroyed before setUpApiSpecific ran causes no
     * exception.
     */
    override fun onDestroyViewCamera() {
        cameraExecutor?.shutdown()
    }

    override fun resetAutoTrigger() {
        rectangleAnalyser.resetAutoTrigger()
    }

    /**
     * Applies the fly-out's choices. A rebind happens only for a non-null range that differs from
     * the active one, so confirming the same range again keeps the running session. The fps
     * display is cleared before analysis is started or stopped.
     */
    override fun onCloseSettings(
        cameraFps: Range<Int>?,
        analyserActive: Boolean,
        ocrActive: Boolean,
        funnelSettings: FunnelSettings
    ) {
        scannerViewModel.pauseAnalyser = false
        rectangleAnalyser.ocrActive = ocrActive
        rectangleAnalyser.autoTrigger.settings = funnelSettings

        if (cameraFps != null && activeCameraFps.value != cameraFps) {
            activeCameraFps.value = cameraFps
            bindCameraUseCases()
        }

        liveFps.postValue(null)
        if (!analyserActive) {
            stopAnalyses()
        } else {
            startAnalyses()
        }
    }

    /**
     * Empty until a range is chosen in the fly-out, which leaves the camera on its default frame
     * rate.
     */
    private val activeCameraFps = MutableLiveData<Range<Int>>()
    private var analyserActive: Boolean = true

    /**
     * The guard avoids re-registering the analyser when analysis is already running.
     */
    private fun startAnalyses() {
        if (!analyserActive) {
            imageAnalyzer?.setAnalyzer(_cameraExecutor, rectangleAnalyser)
            analyserActive = true
        }
    }

    /**
     * The fps display is cleared again after 500 ms so that a value posted by a frame still being
     * analysed is overwritten.
     */
    private fun stopAnalyses() {
        imageAnalyzer?.clearAnalyzer()
        analyserActive = false
        lifecycleScope.launch(Dispatchers.Main) {
            delay(500)
            liveFps.postValue(null)
        }
    }
}
