/*
 * Implements the scanner's camera hooks on the legacy android.hardware.Camera API.
 * setUpApiSpecific adds a 4:3 TextureView. Once its surface exists, setUpCamera opens the back
 * camera on CameraHandlerThread, and afterCameraOpened, back on the UI thread, sets up
 * orientation, sizes, transforms, focus and torch. Preview frames arrive in one reused buffer and
 * go to DocumentScanner1, whose listener draws contours or captures automatically. takePhoto runs
 * an auto-focus cycle before shooting; onPictureTaken saves the JPEG with ImageSaver and hands the
 * file to addTakenPictureToDocument. stopCameraApiSpecific releases the camera on pause and view
 * destruction.
 */
package de.priraria.scanner.camera.fragments

import android.content.Context
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.hardware.SensorManager
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.text.TextUtils
import android.util.Size
import android.view.Gravity
import android.view.OrientationEventListener
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView

import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.lifecycleScope

import de.priraria.scanner.camera.R
import de.priraria.scanner.camera.analyzer.DocumentScanner1
import de.priraria.scanner.camera.oldapi.ImageSaver
import de.priraria.scanner.camera.oldapi.api1UtilGetBackfacingCameraIndex
import de.priraria.scanner.camera.oldapi.sensorAspectRatio
import de.priraria.scanner.camera.oldapi.normalizeDegreeTo360
import de.priraria.scanner.camera.oldapi.quantizeDegreeTo360
import de.priraria.scanner.camera.utils.Ratio
import de.priraria.scanner.camera.utils.getDisplayMetrics
import de.priraria.scanner.camera.utils.getScreenFittingResolution
import de.priraria.scanner.core.Quadrilateral
import de.priraria.scanner.core.detection.CameraPicture
import de.priraria.scanner.core.detection.RectangleDetection
import de.priraria.scanner.core.utils.convertPixelToDp

import timber.log.Timber

import java.io.ByteArrayInputStream
import java.io.IOException
import java.util.Collections

import kotlin.math.abs
import kotlin.math.min

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Return codes of setFocusMode. The mode was already set; or it was newly written into the
 * parameters object and still needs mCamera.parameters = param to take effect; or the camera does
 * not offer it.
 */
private const val FOCUS_MODE_UNCHANGED = 1
private const val FOCUS_MODE_CHANGED = 0
private const val FOCUS_MODE_UNSUPPORTED = 2
private const val FOCUS_MODE_SHOT = Camera.Parameters.FOCUS_MODE_AUTO
private const val FOCUS_MODE_CONTINUOUS = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO

/**
 * Camera 1 Fragment to take pictures
 **/
class Camera1Fragment : AbstractCameraFragment(), Camera.PreviewCallback,
    Camera.PictureCallback, Camera.AutoFocusCallback {

    /**
     * Never reassigned, so setupPreviewSize always takes its non-crop scaling branches.
     */
    private var cropMode = false
    /**
     * Surface size from the TextureView callbacks; stopCameraApiSpecific sets it back to zero.
     */
    private var surfaceWidth = 0
    private var surfaceHeight = 0
    /**
     * Set at the end of setupPreviewSize from the size actually applied, and 0 × 0 before that.
     * previewSizeRotated is the overlay's version, with width and height swapped at 90 and 270
     * degrees.
     */
    private var previewSize = Size(0, 0)
    private var previewSizeRotated = Size(0, 0)
    /**
     * The single preview callback buffer. It passes back and forth between the camera and the
     * analyser through addCallbackBuffer.
     */
    private var previewBuffer: ByteArray? = null
    private var previewFormat = 0
    /**
     * The degrees the preview is rotated by, set in setupCameraDisplayOrientation.
     */
    private var displayRotation = 0
    /**
     * Never changes from 0, so startAutoFocus never arms its timeout runnable.
     */
    private var focusTimeout = 0
    /**
     * -1 until setUpCamera looks up a back-facing camera.
     */
    private var cameraID = -1
    /**
     * Created on the constructing thread's looper; it runs the auto-focus timeout runnable.
     */
    private val mHandler: Handler = Handler()
    /**
     * Started on construction and quit in onDestroy; camera opens are posted to it.
     */
    private var mThread: CameraHandlerThread = CameraHandlerThread()
    private var mOrientationListener: OrientationEventListener? = null
    /**
     * The last quantized device orientation, and -1 before the first orientation event.
     */
    private var mShutterRotation = -1
    private var mInternalRotation = 0
    private var mCamera: Camera? = null
    /**
     * mInAutoFocus and mInPreview feed isCameraReady. mWantShot tells onAutoFocus whether a
     * successful focus should take the picture.
     */
    private var mInAutoFocus = false
    private var mInPreview = false
    private var mWantShot = false
    private var mTimeoutChecker: Runnable? = null
    private var surfaceTransform: Matrix? = null
    private var previewTransform: Matrix? = null
    private var extraZoom = 1.0f
    private lateinit var textureView: TextureView
    /**
     * Set by takePhoto and read by onPictureTaken; the quadrilateral is cleared after each save.
     */
    internal var pictureTakenManually = false
    internal var lastAutoDetectedQuadrilateral: Quadrilateral? = null

    private fun addOrientationEventListener() {
        // Created disabled; afterCameraOpened enables it once the camera exists.
        mOrientationListener = object : OrientationEventListener(requireContext(), SensorManager.SENSOR_DELAY_UI) {
            override fun onOrientationChanged(orientation: Int) {
                setShutterRotation(orientation)
            }
        }
    }

    private fun checkTorchAvailable() {
        val param = mCamera?.parameters
        // With no flash mode, or no list of supported modes, this returns and leaves
        // flashSupported unchanged, so setUpTorch probes again on a later open. Otherwise
        // flashSupported becomes true only when both OFF and TORCH are supported.
        if (param?.flashMode == null) {
            return // no flash
        }
        flashSupported = param.supportedFlashModes?.containsAll(listOf(Camera.Parameters.FLASH_MODE_OFF,Camera.Parameters.FLASH_MODE_TORCH)) ?: return
    }

    private fun filterAvailableSizes(
        sizes: List<Camera.Size>, preview: Boolean,
        pixelCountMap: MutableMap<Camera.Size, Int>,
        aspectRatioDiffMap: MutableMap<Camera.Size, Double>,
        maxResultAspectRatio: Double,
    ) {
        // Preview sizes are capped per side at MAX_PREVIEW_WIDTH × MAX_PREVIEW_HEIGHT, and picture
        // sizes by total pixels against MAX_PICTURE_SIZE. Each remaining size records its pixel
        // count and its distance from the target ratio, e.g. 1280 × 720 against 1.333 gives 1.778
        // − 1.333 = 0.444.
        for (size in sizes) {
            if (preview) {
                if (size.width > MAX_PREVIEW_WIDTH || size.height > MAX_PREVIEW_HEIGHT) continue
            } else if (size.width * size.height > MAX_PICTURE_SIZE) {
                continue
            }
            pixelCountMap[size] = size.width * size.height
            aspectRatioDiffMap[size] =
                abs(maxResultAspectRatio - (size.width.toDouble() / size.height))
        }
    }

    /**
     * Find biggest optimal size
     */
    private fun getOptimalSize(
        sizes: List<Camera.Size>,
        aspectRatio: Double,
        preview: Boolean
    ): Camera.Size {

        Timber.tag("scanner_setup_camera_1")
            .d("Try to find optimal size for display ratio $aspectRatio, preview mode: $preview")


        var result: Camera.Size? = null

        val pixelCountMap: MutableMap<Camera.Size, Int> = LinkedHashMap()
        val aspectRatioDiffMap: MutableMap<Camera.Size, Double> = LinkedHashMap()
        val map: MutableMap<Camera.Size, Int> = LinkedHashMap()

        filterAvailableSizes(sizes, preview, pixelCountMap, aspectRatioDiffMap, aspectRatio)

        // Each size's rank by pixel count (largest first) is added to its rank by ratio distance
        // (closest first), and the lowest sum wins. Example, with sizes listed as 1920×1080,
        // 1440×1080, 640×480 against 1.333: the ranks (0, 2), (1, 0) and (2, 1) sum to 2, 1 and 3,
        // so 1440×1080 is chosen.
        pixelCountMap.toList().sortedByDescending { (_, value) -> value }
            .forEachIndexed { index, entry ->
                map[entry.first] = index
            }

        aspectRatioDiffMap.toList().sortedBy { (_, value) -> value }
            .forEachIndexed { index, entry ->
                map[entry.first]?.let { value -> map[entry.first] = value + index }
            }

        pixelCountMap.iterator().forEach { (key, value) ->
            Timber.d("Allowed sizes are: ${key.width} x ${key.height} (pixel count: ${value}, aspect ratio diff: ${aspectRatioDiffMap[key]}, rating: ${map[key]})")
        }

        // Among the best rated sizes, pick the biggest one
        if (map.isNotEmpty()) {

            // A tie on the lowest sum goes to the size with the most pixels.
            val resultSize = map.entries.minBy { (_, value) -> value }.value
            val size = map.entries.filter {
                it.value == resultSize
            }.maxBy {
                it.key.width * it.key.height
            }.key

            result = size
            Timber.tag("scanner_setup_camera_1")
                .d("Found matching size of ${size.height} x ${size.width} and a ratio diff of ${aspectRatioDiffMap[size]}")
        }

        // If there have been no sizes found, just find the biggest feasible size
        if (result == null) {
            Timber.tag("scanner_setup_camera_1")
                .d("Found no optimal size. Return biggest size.")

            // Reached only when the filter kept nothing; the largest size by area is then taken
            // from the unfiltered list.
            result = Collections.max(sizes, CompareSizesCamera1ByArea())
        }

        return result!!
    }

    /**
     * Upper bound on picture width × height used by filterAvailableSizes. Preview sizes are
     * limited by MAX_PREVIEW_WIDTH and MAX_PREVIEW_HEIGHT instead.
     */
    private val MAX_PICTURE_SIZE = 16613376

    private fun isCameraReady(): Boolean {
        // Ready means open, previewing and not in an auto-focus cycle; setupPreviewFocus and
        // takePhoto both require it.
        return mCamera != null && mInPreview && !mInAutoFocus
    }

    /**
     * Open camera
     */
    private fun openCamera() {
        // Runs on CameraHandlerThread. An Exception reports ERROR_OPEN_CAMERA_FAILED. An Error is
        // only logged, and leaves mCamera null, so setUpPreviewAndAnalyser reports the failure if
        // the fragment is still resumed.
        try {
            Timber.tag("CRASH1").d("openCamera before $mCamera")
            mCamera = Camera.open(cameraID)
            Timber.tag("CRASH1").d("openCamera after $mCamera")
        } catch (e: Exception) {
            Timber.tag("CRASH1").d("openCamera exception ${e.message}")
            Timber.e(e, "Cannot open camera")
            onCameraError(CameraError.ERROR_OPEN_CAMERA_FAILED)
        } catch (e: java.lang.Error) {
            Timber.tag("CRASH1").d("openCamera error ${e.message}")
        }
    }

    private fun openCameraAndPreview() {

        // Without an available surface nothing happens here; onSurfaceTextureAvailable opens the
        // camera later instead.
        if (::textureView.isInitialized && textureView.isAvailable) {
            surfaceWidth = textureView.width
            surfaceHeight = textureView.height
            Timber.tag("CRASH1").d("openCameraAndPreview")
            setUpCamera()
        }
    }

    private fun resetAutoFocus() {
        // Cancels only while a cycle is running, and drops the pending timeout with it.
        if (mCamera != null && mInAutoFocus) {
            Timber.tag("scanner_camera_1").d("Cancel auto focus")
            mCamera?.cancelAutoFocus()
            mInAutoFocus = false
            if (mTimeoutChecker != null) {
                mHandler.removeCallbacks(mTimeoutChecker!!)
                mTimeoutChecker = null
            }
        }
    }

    private fun resetFocusArea(param: Camera.Parameters): Boolean {
        try {
            // Clears focus areas only when the device supports them, one of the four listed modes
            // is set, and areas are present. true means the parameters changed and must still be
            // written to the camera.
            if (param.maxNumFocusAreas > 0) {
                val focusMode = param.focusMode
                if (TextUtils.equals(focusMode, Camera.Parameters.FOCUS_MODE_AUTO)
                    || TextUtils.equals(focusMode, Camera.Parameters.FOCUS_MODE_MACRO)
                    || TextUtils.equals(focusMode, Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)
                    || TextUtils.equals(focusMode, Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)
                ) {
                    if (param.focusAreas != null) {
                        param.setFocusAreas(null)
                        return true
                    }
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
        }

        return false
    }

    private fun setFocusMode(focusMode: String, param: Camera.Parameters): Int {
        val res: Int
        // Example: asking for AUTO while CONTINUOUS_VIDEO is set writes AUTO into param and
        // returns FOCUS_MODE_CHANGED; the camera sees the change only after mCamera.parameters =
        // param.
        if (supportsFocusMode(focusMode, param)) {
            Timber.tag("scanner_setup_camera_1").d("Set camera to $focusMode focus mode")
            res = if (TextUtils.equals(param.focusMode, focusMode)) {
                FOCUS_MODE_UNCHANGED
            } else {
                param.focusMode = focusMode
                FOCUS_MODE_CHANGED
            }
        } else {
            res = FOCUS_MODE_UNSUPPORTED
        }
        return res
    }

    private fun setPreviewSizeForOverlay() {
        // Example: 1280 × 720 at 90 degrees becomes 720 × 1280 for the overlay.
        previewSizeRotated = when (displayRotation) {
            90, 270 -> {
                Size(previewSize.height, previewSize.width)
            }
            else -> {
                previewSize
            }
        }
    }

    /**
     * Set correct orientation for taken pictures
     */
    private fun setShutterRotation(orientation: Int) {
        // Ignored until the camera is open, and while the orientation is unknown.
        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN || mCamera == null) {
            return
        }

        mShutterRotation = quantizeDegreeTo360(orientation, 90, 45)
        val cameraInfo = Camera.CameraInfo()
        Camera.getCameraInfo(cameraID, cameraInfo)

        try {
            val param = mCamera?.parameters
            // Back cameras add the device angle to the sensor orientation and front cameras
            // subtract it, e.g. sensor 90 and device 90 give 180 on a back camera before
            // normalizeDegreeTo360. setRotation passes this to the camera for JPEG output, and
            // onPictureTaken then reads the EXIF rotation.
            mInternalRotation = if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                normalizeDegreeTo360(cameraInfo.orientation - mShutterRotation)
            } else {
                normalizeDegreeTo360(cameraInfo.orientation + mShutterRotation)
            }

            param?.setRotation(mInternalRotation)
            mCamera?.parameters = param
        } catch (e: RuntimeException) {
            Timber.e(e)
        }
    }

    /**
     * Set camera preview and analyser
     */
    private fun setUpPreviewAndAnalyser() {

        // A failed open arrives here with mCamera null and is reported instead of configured.
        if (mCamera == null) {
            Timber.d("Camera open failed, camera is null")
            onCameraError(CameraError.ERROR_OPEN_CAMERA_FAILED)
            return
        }

        try {
            // Order matters. The display orientation must be known before sizes are chosen, and
            // mInPreview must be true before setupPreviewFocus, which returns early otherwise.
            mCamera?.setPreviewTexture(textureView.surfaceTexture)
            setupCameraDisplayOrientation()
            setupPreviewSize(surfaceWidth, surfaceHeight, cropMode)
            mCamera?.startPreview()
            mInPreview = true
            setupPreviewFocus()
        } catch (e: IOException) {
            Timber.e(e, "Cannot setup camera")
            onCameraError(CameraError.ERROR_OPEN_CAMERA_FAILED)
            return
        } catch (e: RuntimeException) {
            Timber.e(e, "Cannot setup camera (startPreview())")
            onCameraError(CameraError.ERROR_OPEN_CAMERA_FAILED)
            return
        }

        // The detector is created with the preview size chosen above; after any failure it is not
        // created.
        rectangleAnalyser.rectangleDetection = RectangleDetection(previewSize)
    }

    /**
     * Set correct preview orientation
     */
    private fun setupCameraDisplayOrientation() {
        val info = Camera.CameraInfo()
        Camera.getCameraInfo(cameraID, info)
        val windowManager =
            context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val rotation = windowManager.defaultDisplay.rotation
        Timber.tag("scanner_setup_camera_1").d("Default display rotation is $rotation")
        val degrees = when (rotation) {
            Surface.ROTATION_0 -> 0
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }
        // Example: a back camera with sensor orientation 90 on a display at rotation 0 gives (90 −
        // 0 + 360) % 360 = 90; a front camera with orientation 270 gives (360 − 270) % 360 = 90.
        var result = if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            (360 - (info.orientation + degrees) % 360) % 360
        } else {
            (info.orientation - degrees + 360) % 360
        }
        mCamera?.setDisplayOrientation(result)
        // Stored because setupPreviewSize, the overlay size swap and each analysed frame use it.
        displayRotation = result
        Timber.tag("scanner_setup_camera_1").d("Set display rotation to $displayRotation")
    }

    /**
     * Configure autofocus
     */
    private fun setupPreviewFocus() {
        // Acts only on a ready camera. It switches to continuous-video focus and clears focus
        // areas, and writes the parameters, after cancelling any running auto focus, only when one
        // of those steps changed something.
        if (!isCameraReady()) {
            return
        }
        val param = mCamera!!.parameters
        var willNeedFocusReset = false
        if (setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO, param) == FOCUS_MODE_CHANGED) {
            willNeedFocusReset = true
        }

        willNeedFocusReset = willNeedFocusReset or resetFocusArea(param)
        if (willNeedFocusReset) {
            try {
                resetAutoFocus()
                mCamera?.parameters = param
            } catch (e: Exception) {
                Timber.e(e, "Cannot set focus mode ${Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO}")
            }
        }
    }

    /**
     * Setup preview size
     */
    private fun setupPreviewSize(width: Int, height: Int, _crop: Boolean) {

        Timber.tag("scanner_setup_camera_1").d(
            "Setup preview size for a surface width of $width and a height of $height"
        )

        var displayWidth = width
        var displayHeight = height
        var sourceWidth: Int
        var sourceHeight: Int
        var rotate = false

        // At 90 and 270 degrees the surface is treated as rotated, so the source and display
        // widths and heights swap.
        if (this.displayRotation == 90 || this.displayRotation == 270) {
            rotate = true
            sourceWidth = this.surfaceHeight
            sourceHeight = this.surfaceWidth
            displayWidth = height
            displayHeight = width
        } else {
            sourceWidth = this.surfaceWidth
            sourceHeight = this.surfaceHeight
        }

        Timber.tag("scanner_setup_camera_1")
            .d("Rotate: $rotate, displayWidth: $displayWidth, displayHeight: $displayHeight, sourceWidth: $sourceWidth, sourceHeight: $sourceHeight")

        if (mCamera != null) {
            val param = mCamera!!.parameters

            // Set preview size
            val supportedPreviewSizesSaved = param.supportedPreviewSizes
            for (size in supportedPreviewSizesSaved) {
                Timber.tag("scanner_setup_camera_1").d("Supported preview size: ${size.height} x ${size.width}")
            }
            // sensorAspectRatio is the target ratio for both the preview size and the picture
            // size.
            val displayRatio = mCamera!!.sensorAspectRatio
            val imageSize =
                this.getOptimalSize(supportedPreviewSizesSaved, displayRatio, true)
            Timber.tag("scanner_setup_camera_1")
                .d("Selected preview size: ${imageSize.height} x ${imageSize.width}")

            try {
                param.setPreviewSize(imageSize.width, imageSize.height)
                mCamera!!.parameters = param
            } catch (e: Exception) {
                Timber.tag("scanner_setup_camera_1").e(e, "Cannot set camera parameters")
            }

            // Read back the preview size that is actually set
            val profileSize = param.previewSize

            // Set picture size
            val supportedPictureSizesSaved = param.supportedPictureSizes
            for (size in supportedPictureSizesSaved) {
                Timber.tag("scanner_setup_camera_1").d("Supported picture size: ${size.height} x ${size.width}")
            }
            val pictureSize =
                getOptimalSize(supportedPictureSizesSaved, displayRatio, false)
            Timber.tag("scanner_setup_camera_1")
                .d("Selected picture size: ${pictureSize.height} x ${pictureSize.width}")


            try {
                // Preview and picture size are written together here. A failure is only logged,
                // and the sizes picked above are still used for the transforms.
                param.setPreviewSize(profileSize.width, profileSize.height)
                param.setPictureSize(pictureSize.width, pictureSize.height)
                mCamera!!.parameters = param
            } catch (e: Exception) {
                Timber.tag("scanner_setup_camera_1").e(e, "Cannot set camera parameters")
            }

            // To compensate that a surface is used for the preview, we have to fix the distortions and the offset
            val ratioPreview =
                (profileSize.width * sourceHeight).toFloat() / (profileSize.height * sourceWidth)
            // Example: a 1080 × 1440 surface at 90 degrees gives source and display sizes of 1440
            // × 1080. With a 1280 × 720 preview, ratioPreview = (1280 × 1080) / (720 × 1440) =
            // 1.333, so the non-crop branch sets scale.y to 0.75 and offset.y to (1 − 0.75) × 1080
            // / 2 = 135. The swap below turns these into a 0.75 horizontal scale and a 135 px x
            // offset.
            val scale = PointF()
            scale.x = displayWidth / sourceWidth.toFloat()
            scale.y = displayHeight / sourceHeight.toFloat()
            if (ratioPreview < 1.0f) {
                if (_crop) {
                    scale.y = scale.y / ratioPreview
                } else {
                    scale.x = scale.x * ratioPreview
                }
            } else if (_crop) {
                scale.x = scale.x * ratioPreview
            } else {
                scale.y = scale.y / ratioPreview
            }
            // Offsets are truncated to whole pixels
            val offset = PointF()
            offset.x = ((1.0f - scale.x) * sourceWidth / 2f).toInt().toFloat()
            offset.y = ((1.0f - scale.y) * sourceHeight / 2f).toInt().toFloat()
            if (rotate) {
                val scaleX = scale.x
                scale.x = scale.y
                scale.y = scaleX
                val offsetX = offset.x
                offset.x = offset.y
                offset.y = offsetX
            }

            // Set transform
            surfaceTransform = Matrix()
            Timber.tag("scanner_setup_camera_1").d("Aspect ratio matrix: ${scale.x} x ${scale.y}")
            surfaceTransform?.postScale(scale.x, scale.y)
            surfaceTransform?.postTranslate(offset.x, offset.y)
            // The TextureView draws the preview through this matrix.
            textureView.setTransform(surfaceTransform)

            // previewTransform goes from preview pixels to surface coordinates
            previewTransform = Matrix()

            // Example: a 1280 × 720 preview into a 1440 × 1080 source scales by 1.125 × 1.5.
            // Rotating 90 degrees moves that rectangle to x from −1080 to 0, so the translation
            // below shifts it 1080 to the right.
            previewTransform?.postScale(
                sourceWidth.toFloat()/ profileSize.width,
                sourceHeight.toFloat()/ profileSize.height
            ) // we normalize the scale from [0,previewSize] to [0,Size(sourceWidth,sourceHeight)]


            previewTransform?.postRotate(displayRotation.toFloat())  // we rotate relative to canonical Origin for aiming Size(sourceWidth,sourceHeight).

            val rect= RectF(0f,0f,profileSize.width.toFloat(),profileSize.height.toFloat()) // we want to make the transform of a hypothetical rectangle strictly inside Size(sourceWidth,sourceHeight)
            previewTransform?.mapRect(rect) // we transform the rectangle
            previewTransform?.postTranslate(-min(rect.left,rect.right),-min(rect.top,rect.bottom)) //we translate so that the rectangle is inside Size(sourceWidth,sourceHeight)


            previewTransform?.postConcat(surfaceTransform) // finally we postconcat the surface transform...

            // NV21 and YUY2 are the accepted formats. If the current format is neither, the first
            // of those two that the camera supports is chosen.
            val previewFormat = param.previewFormat
            var smallestPreviewFormat =
                (previewFormat == ImageFormat.NV21 || previewFormat == ImageFormat.YUY2)
            if (!smallestPreviewFormat) {
                val supportedPreviewFormats =
                    param.supportedPreviewFormats
                val pfit: Iterator<Int> = supportedPreviewFormats.iterator()
                while (pfit.hasNext()) {
                    val next = pfit.next()
                    if (next == ImageFormat.NV21 || next == ImageFormat.YUY2) {
                        param.previewFormat = next
                        smallestPreviewFormat = true
                        break
                    }
                }
            }

            // If neither is offered, the method returns before previewSize, the buffer and the
            // preview callback are set, so this setup delivers no frames to the analyser.
            if (!smallestPreviewFormat) {
                return
            }

            mCamera!!.parameters = param
            previewSize = Size(
                profileSize.width,
                profileSize.height
            )
            setPreviewSizeForOverlay()
            this.previewFormat = param.previewFormat
            val bpp = ImageFormat.getBitsPerPixel(this.previewFormat)
            // The buffer size is width × height × bits per pixel / 8, e.g. NV21 at 12 bits and
            // 1280 × 720 gives 1,382,400 bytes.
            previewBuffer = ByteArray(previewSize.width * previewSize.height * bpp / 8)
            mCamera!!.addCallbackBuffer(previewBuffer)
            mCamera!!.setPreviewCallbackWithBuffer(this)
        }
    }

    /**
     * Start autofocus
     */
    private fun startAutoFocus(timeout: Int, wantShot: Boolean) {
        if (mCamera == null) {
            throw java.lang.IllegalStateException("Unable to start auto focus. mCamera is null")
        }
        // Starts one auto-focus cycle. The result arrives in onAutoFocus, which takes the picture
        // when wantShot is true.
        mWantShot = wantShot
        mCamera!!.autoFocus(this)
        mInAutoFocus = true
        if (mTimeoutChecker != null) {
            mHandler.removeCallbacks(mTimeoutChecker!!)
            mTimeoutChecker = null
        }
        // The timeout runnable is armed only for a positive timeout, with its delay read from
        // focusTimeout. If the cycle is still running when it fires, it ends as AUTO_FOCUS_FAILED.
        if (timeout > 0) {
            mTimeoutChecker = Runnable {
                mTimeoutChecker = null
                if (mInAutoFocus) {
                    mInAutoFocus = false
                    onCameraError(CameraError.AUTO_FOCUS_FAILED)
                }
            }
            mHandler.postDelayed(mTimeoutChecker!!, focusTimeout.toLong())
        }
    }

    private fun supportsFocusMode(focusMode: String, param: Camera.Parameters): Boolean {
        val supportedFocusModes = param.supportedFocusModes
        // A null list counts as unsupported.
        return supportedFocusModes != null && supportedFocusModes.contains(focusMode)
    }

    private val mSurfaceTextureListener: TextureView.SurfaceTextureListener =
        object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                // Skipped while the view model blocks camera resumes; otherwise the new size is
                // recorded and the camera opened.
                if(!scannerViewModel.preventResumeCamera){
                    surfaceWidth = width
                    surfaceHeight = height
                    Timber.tag("CRASH1").d("onSurfaceTextureAvailable")
                    setUpCamera()
                }
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
                // Only records the size; an open camera keeps its current sizes and transforms.
                surfaceWidth = width
                surfaceHeight = height
            }

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
        }

    fun setUpTorch() {
        // flashSupported stays null when the probe found no flash information, so the probe and
        // the button setup repeat on later opens. The torch state is applied every time.
        if (flashSupported == null) { //  get it once
            checkTorchAvailable()
            setUpTorchButton()
        }
        setTorch()
    }

    fun afterCameraOpened() {
        // Order matters: the preview needs the open camera, setShutterRotation returns early
        // without it, and the torch reads its parameters.
        setUpPreviewAndAnalyser()
        if (mOrientationListener == null) addOrientationEventListener()
        mOrientationListener?.enable()
        setUpTorch()
    }

    /**
     * Called by DocumentScanner1 for each analysed frame. Contours are cleared when nothing was
     * found or analysis is paused. An auto-mode stop signal takes a photo without a quadrilateral,
     * and any other result is drawn using the rotated preview size. The frame's buffer is then
     * given back to the camera.
     */
    private val listener:
            (cameraPreview: CameraPicture?, foundRectangle: Quadrilateral?, resolution: Size?, stopAnalyser: Boolean, progress: Double, liveFps: Double) -> Unit =
        { cameraPreview, quadrilateral, _, stopAnalyser, progress, _liveFps ->
            liveFps.postValue(_liveFps)
            if (quadrilateral == null) {
                lifecycleScope.launch(Dispatchers.Main) {
                    cameraOverlay.removeContours()
                }
            } else {
                if(scannerViewModel.pauseAnalyser){
                    lifecycleScope.launch(Dispatchers.Main) {
                        cameraOverlay.removeContours()
                    }
                }else{
                    if (stopAnalyser && scannerViewModel.modeAutoActive) {
                        // Rectangle found and auto snapping so take photo!
                        takePhoto(false)
                    } else {
                        rectangleDetected(previewSizeRotated, quadrilateral, progress)
                    }
                }
            }
            // Add buffer back
            cameraPreview?.imageBytes?.let { mCamera?.addCallbackBuffer(it) }
        }

    /**
     * Declared after listener because property initializers run top to bottom, and listener must
     * be assigned before DocumentScanner1 receives it.
     */
    val rectangleAnalyser = DocumentScanner1(listener)

    override fun rectangleDetected(
        resolutionPreview: Size,
        quadrilateral: Quadrilateral,
        progress: Double
    ) {
        // Drawn on the main thread; the progress value is shown only in auto mode and 0 otherwise.
        lifecycleScope.launch(Dispatchers.Main) {
            cameraOverlay.drawContours(
                quadrilateral.clockwiseCorners,
                resolutionPreview.width,
                resolutionPreview.height,
                if (scannerViewModel.modeAutoActive) progress else 0.0
            )
        }
    }

    override fun onPreviewFrame(pictureBytes: ByteArray?, camera: Camera?) {
        if (pictureBytes == null) {
            return
        }

        // The camera delivers no further frames until it gets the buffer back. A busy analyser
        // returns the buffer at once; otherwise it travels with the frame, and the listener
        // returns it.
        if (rectangleAnalyser.frameIsAnalyzed) {
            camera?.addCallbackBuffer(pictureBytes)
        } else {
            rectangleAnalyser.analyze(CameraPicture(pictureBytes, previewFormat, previewSize, displayRotation))
        }
    }

    override fun onPictureTaken(pictureBytes: ByteArray, camera: Camera) {
        Timber.tag("scanner_camera_1").d("onPictureTaken")

        // The preview restarts and refocuses before the EXIF rotation is read; stopCapture then
        // stops it again while the file is saved.
        camera.startPreview()
        mInPreview = true
        setupPreviewFocus()

        // Read the rotation information
        val stream = ByteArrayInputStream(pictureBytes)
        val exif = ExifInterface(stream)
        val orientation = exif.rotationDegrees
        stream.close()

        Timber.tag("scanner_camera_1").d("Set image rotation to $orientation")
        stopCapture()

        // Saved to the view model's picture file. Only an existing, non-empty file is added to the
        // document, and the remembered quadrilateral is cleared either way.
        val photoFile = scannerViewModel.fileForPicture
        Timber.tag("scanner_camera_1").d("photoFile ${photoFile.name}")
        val saver = ImageSaver(
            CameraPicture(
                pictureBytes,
                previewFormat,
                previewSize,
                orientation
            ), photoFile
        )
        lifecycleScope.launch {
            saver.saveImage()

            Timber.tag("scanner_camera_1").d("onSaveComplete ${photoFile.name}")

            if (photoFile.exists() && photoFile.length() > 0) {
                Uri.fromFile(photoFile)?.let {
                    addTakenPictureToDocument(
                        it, pictureTakenManually, lastAutoDetectedQuadrilateral
                    )
                }
            }
            lastAutoDetectedQuadrilateral = null
        }
    }

    override fun onAutoFocus(success: Boolean, camera: Camera?) {
        Timber.tag("scanner_camera_1").d("Auto focus!")
        // Any pending timeout is cancelled first, because the cycle has ended.
        if (mTimeoutChecker != null) {
            mHandler.removeCallbacks(mTimeoutChecker!!)
            mTimeoutChecker = null
        }
        if (success) {
            Timber.d("Auto focus succeeded!")
            // On success, a wanted shot is taken, and mInPreview becomes false because taking a
            // picture stops the preview.
            if (mWantShot) {
                try {
                    camera?.takePicture(null, null, null, this)
                    mInPreview = false
                } catch (e: RuntimeException) {
                    Timber.e(e)
                }
            }
            resetAutoFocus()
        } else {
            val param = mCamera!!.parameters
            val focusMode = param.focusMode
            // In fixed AUTO or MACRO focus, the failure is reported without a retry. In continuous
            // focus, the camera switches to AUTO and starts a full cycle, returning early with
            // mInAutoFocus still true.
            if (TextUtils.equals(focusMode, Camera.Parameters.FOCUS_MODE_AUTO)
                || TextUtils.equals(focusMode, Camera.Parameters.FOCUS_MODE_MACRO)
            ) {
                Timber.tag("scanner_camera_1").d("Auto focus for $focusMode mode failed")
                // Don't keep retrying to auto focus
                onCameraError(CameraError.AUTO_FOCUS_FAILED)
            } else {
                Timber.tag("scanner_camera_1")
                    .d("Continuous focus not completed. Try full focus cycle")
                // No full focus cycle was completed in continuous mode, so do it now.
                val returnCode = setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO, param)
                if (returnCode == FOCUS_MODE_CHANGED) {
                    resetAutoFocus()
                    mCamera!!.parameters = param
                    startAutoFocus(focusTimeout, mWantShot)
                    return
                }
                Timber.tag("scanner_camera_1").w("Cannot start full focus cycle after continuous")
                onCameraError(CameraError.AUTO_FOCUS_FAILED)
            }
        }
        // Every other path ends the cycle and goes back to continuous-video focus, which returns
        // early while a picture is being taken.
        mInAutoFocus = false
        setupPreviewFocus()
    }

    /**
     * Take a picture
     * Auto focus will be performed first
     */
    override fun takePhoto(pressedShutterButton: Boolean, lastAutoDetectedQuadrilateral: Quadrilateral?) {
        // The quadrilateral is stored and the auto trigger reset even when the camera is not ready
        // and no photo follows.
        this.lastAutoDetectedQuadrilateral = lastAutoDetectedQuadrilateral
        resetAutoTrigger()
        Timber.tag("scanner_camera_1").d("takePhoto")
        if (!isCameraReady()) {
            Timber.tag("scanner_camera_1").d("Camera not ready")
            return
        }
        pictureTakenManually = pressedShutterButton
        if (mCamera != null) {
            val param = mCamera!!.parameters
            if (param != null) {
                // CHANGED writes AUTO and focuses first, UNSUPPORTED shoots at once without
                // focusing, and UNCHANGED falls through to the focus cycle below.
                val returnCode = setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO, param)
                if (returnCode == FOCUS_MODE_CHANGED) {
                    try {
                        this.resetAutoFocus()
                        mCamera!!.parameters = param
                    } catch (e: Exception) {
                        Timber.e(e, "Cannot setup camera parameters")
                        return
                    }
                } else if (returnCode == FOCUS_MODE_UNSUPPORTED) {
                    mCamera!!.takePicture(null, null, null, this)
                    mInPreview = false
                    return
                }

                // returnCode == 1 means nothing to do because FOCUS_MODE_AUTO has been
                // already set before autoFocus
            }
        }
        Timber.tag("scanner_camera_1").d("Starting auto focus...")
        // wantShot true makes onAutoFocus take the picture when focus succeeds.
        startAutoFocus(focusTimeout, true)
    }

    override fun onPause() {
        Timber.tag("scanner_camera_1").d("onPause")
        // The base class dismisses the snackbar and the menu first. The camera is then released,
        // so a later resume opens it again.
        super.onPause()
        stopCameraApiSpecific()
    }

    override fun onResume() {
        // super.onResume re-checks permission, which may set tryStartCamera, before the camera
        // start below. The WebView is created only on the first resume.
        super.onResume()
        Timber.tag("scanner_camera_1").d("onResume")
        if (!scannerViewModel.preventResumeCamera){
            startCameraWhenAllowed()
        }
        if (webView == null) setUpWebView()
    }

    override fun onDestroyViewCamera() {
        Timber.tag("scanner_camera_1").d("onDestroyViewCamera")
        stopCameraApiSpecific()
    }

    override fun onDestroy() {
        // quitSafely lets messages already due, such as a posted open, run before the thread ends.
        mThread.quitSafely()
        super.onDestroy()
    }

    override fun resetAutoTrigger() {
        rectangleAnalyser.resetAutoTrigger()
    }

    override fun setTorch() {

        var torchState: String
        // Acts only with an open camera whose flash supports torch. A null torch state means off,
        // and an unchanged mode is not written again.
        if (mCamera != null && flashSupported == true) {
            torchState = when (scannerViewModel.liveTorchState.value) {
                TorchState.TORCH_ON -> {
                    Camera.Parameters.FLASH_MODE_TORCH
                }
                else -> {
                    Camera.Parameters.FLASH_MODE_OFF
                }
            }
            val param = mCamera!!.parameters
            if (TextUtils.equals(param?.flashMode, torchState)) {
                return
            }
            param?.flashMode = torchState
            try {
                mCamera!!.parameters = param
            } catch (e: RuntimeException) {
                Timber.e(e)
            }
        }
    }

    /**
     * Set up texture view
     */
    override fun setUpApiSpecific() {
        Timber.tag("scanner_camera_1").d("setUpApiSpecific")

        // The frame takes the 4:3 fitting width, and the TextureView is centered in it at the full
        // fitting size. The vertical check may pin the preview to the top, and the buttons are
        // wired last.
        val frame = container.findViewById<FrameLayout>(R.id.bsc_frame_layout)
        frame.visibility = View.VISIBLE
        val dims: Size = getDisplayMetrics(requireActivity()).getScreenFittingResolution(Ratio.RATIO_4_3)
        val frameLayoutParams = frame.layoutParams
        contentWidth = context?.let { it.convertPixelToDp(dims.width) } ?: contentWidth

        frameLayoutParams.width = dims.width
        frame.layoutParams = frameLayoutParams

        textureView = TextureView(requireContext())

        val params = FrameLayout.LayoutParams(dims.width, dims.height)
        params.gravity = Gravity.CENTER
        textureView.layoutParams = params

        frame.addView(textureView)
        checkForPreviewPositionCorrectionVertically(dims.height)

        // This listener lets onSurfaceTextureAvailable open the camera once the surface exists.
        textureView.surfaceTextureListener = mSurfaceTextureListener

        updateButtonUi()
    }

    /**
     * Started in init because a HandlerThread has a looper only after start; the Handler then runs
     * posted work on this thread.
     */
    inner class CameraHandlerThread() : HandlerThread("CameraHandlerThread") {

        var mHandler: Handler?

        init {
            start()
            mHandler = Handler(looper)
        }

        @Synchronized
        fun notifyCameraOpened() {
            // Setup runs on the UI thread; if the fragment is no longer resumed, the camera is
            // released instead.
            activity?.runOnUiThread {
                Timber.tag("CRASH1").d("afterCameraOpened (from here we crash)")
                if (!isResumed) {
                    stopCameraApiSpecific()
                    return@runOnUiThread
                }
                afterCameraOpened()
            }
        }

        fun openCameraOnBackgroundThread() {
            Timber.tag("CRASH1").d("openCameraOnBackgroundThread")
            // Opening and notifying run in sequence on the camera thread, so notifyCameraOpened
            // sees the result of openCamera.
            mHandler!!.post {
                Timber.tag("CRASH1").d("openCameraOnBackgroundThread in Handler")
                openCamera()
                notifyCameraOpened()
            }
        }
    }

    fun setUpCamera() {
        Timber.tag("scanner_camera_1").d("setUpCamera")
        // Does nothing while mCamera is set; the focus and preview flags are reset for the new
        // camera.
        if (mCamera == null) {
            mInAutoFocus = false
            mInPreview = false
            cameraID = api1UtilGetBackfacingCameraIndex()
            if (cameraID < 0) {
                onCameraError(CameraError.ERROR_NO_CAMERA_FOUND)
            } else {
                synchronized(mThread) { mThread.openCameraOnBackgroundThread() }
            }
        }
    }

    fun startCapture() {
        // Restarts the preview of an open camera and does nothing when none is open.
        if (mCamera != null) {
            mInPreview = true
            mCamera?.startPreview()
        }
    }

    override fun startCamera() {
        Timber.tag("scanner_camera_1").d("startCamera")

        // Opens the camera if the surface is ready, then restarts the preview of a camera that is
        // already open.
        openCameraAndPreview()
        startCapture()
    }

    override fun stopCameraApiSpecific() {
        Timber.tag("scanner_camera_1").d("stopCameraApiSpecific")
        // The surface size is zeroed and the camera released and set to null, so setUpCamera can
        // open it again.
        surfaceWidth = 0
        surfaceHeight = 0
        mInPreview = false
        mOrientationListener?.disable()
        mCamera?.setPreviewCallback(null)
        mCamera?.stopPreview()
        mCamera?.release()
        mCamera = null
    }

    fun stopCapture() {
        mInPreview = false
        mCamera?.stopPreview()
    }

    override fun setupDebug(controls: View) {
        // Shows the frame rate with three decimals; a null value shows DEBUG.
        liveFps.observe(
            viewLifecycleOwner,
            { frameRate ->
                (controls.findViewById<View>(R.id.bsc_debug_fps) as? TextView)?.text =
                    frameRate?.let { String.format("%.3f", it) } ?: "DEBUG"
            })

        (controls.findViewById<View>(R.id.bsc_debug_fps_camera) as? TextView)?.text = "API 1"
    }

    override fun setupAnalyserFlow() {
        // Hands the analyser's snackbar flow to the view model's manual-capture timer.
        scannerViewModel.setupTimerFlowSnackbarTakeManuel(rectangleAnalyser.snackbarStateFlow)
    }


    /**
     * Orders sizes by area and returns only the sign, e.g. 1920 × 1080 against 1440 × 1080 gives
     * 2073600 − 1555200 > 0, so 1.
     */
    class CompareSizesCamera1ByArea : Comparator<Camera.Size> {
        // We cast here to ensure the multiplications won't overflow
        override fun compare(lhs: Camera.Size, rhs: Camera.Size): Int =
            java.lang.Long.signum(
                lhs.width.toLong() * lhs.height -
                        rhs.width.toLong() * rhs.height
            )
    }

    /**
     * Each side is checked separately, so 1440 × 1080 passes and 2048 × 1536 is skipped as a
     * preview size.
     */
    private val MAX_PREVIEW_WIDTH = 1920
    private val MAX_PREVIEW_HEIGHT = 1080
}
