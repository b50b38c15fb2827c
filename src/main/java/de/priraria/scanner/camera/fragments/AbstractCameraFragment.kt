/*
 * Hosts the scanner's camera screen and its WebView review screen in one ConstraintLayout, and
 * leaves camera-API work to subclasses through the abstract methods. onViewCreated builds the UI
 * and, with camera permission, runs setUpApiSpecific and the observers; without it, it sets up
 * only the buttons and the WebView. Captured and imported pages go into the activity-scoped
 * ScannerViewModel. navigateToReview then fades the WebView in and stops the camera, and
 * navigateToCamera fades it out and restarts the camera. The page calls back through
 * WebViewInterface to crop, rotate, sort, delete, share or accept pages, and snackbar hints follow
 * BscSnackbarState values.
 */
package de.priraria.scanner.camera.fragments

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Size
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowInsets
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.RelativeLayout

import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.view.ContextThemeWrapper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import de.priraria.scanner.camera.BscAddPageResult
import de.priraria.scanner.camera.R
import de.priraria.scanner.camera.ScannerActivity
import de.priraria.scanner.camera.ScannerViewModel
import de.priraria.scanner.camera.entities.Page
import de.priraria.scanner.camera.entities.Quad
import de.priraria.scanner.camera.entities.getQuadFromQuadrilateral
import de.priraria.scanner.camera.oldapi.CameraApi
import de.priraria.scanner.camera.utils.Debounce
import de.priraria.scanner.camera.utils.PERMISSION_IMPORT
import de.priraria.scanner.camera.utils.PermissionState
import de.priraria.scanner.camera.utils.Ratio
import de.priraria.scanner.camera.utils.addPaddingForStatusAndNavigationBar
import de.priraria.scanner.camera.utils.checkPermissionCamera
import de.priraria.scanner.camera.utils.checkPermissionImport as checkPermissionImportForActivity
import de.priraria.scanner.camera.utils.getDisplayMetrics
import de.priraria.scanner.camera.utils.getNavigationBarHeightForWebview
import de.priraria.scanner.camera.utils.getPixelDimensionFromIdentifier
import de.priraria.scanner.camera.utils.getScreenFittingResolution
import de.priraria.scanner.camera.utils.getStatusBarHeightForWebview
import de.priraria.scanner.camera.utils.getWebDimensionFromIdentifier
import de.priraria.scanner.camera.utils.hasPermissionsCamera
import de.priraria.scanner.camera.views.BscSnackbarState
import de.priraria.scanner.camera.views.BuhlDialog
import de.priraria.scanner.camera.views.BuhlPopupMenu
import de.priraria.scanner.camera.views.BuhlSnackbar
import de.priraria.scanner.camera.views.IconFontButton
import de.priraria.scanner.camera.views.ScannerOverlay
import de.priraria.scanner.camera.views.ShutterButton
import de.priraria.scanner.core.BuhlDocument
import de.priraria.scanner.core.BuhlPage
import de.priraria.scanner.core.Quadrilateral
import de.priraria.scanner.core.storage.ImportFilesValidationResult
import de.priraria.scanner.core.storage.checkAndFilterPictureUris
import de.priraria.scanner.core.storage.getIntentPdfChooser
import de.priraria.scanner.core.utils.convertPixelToDp
import de.priraria.ui.StorageCard
import de.priraria.ui.SwitchButton

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import kotlin.time.Duration.Companion.seconds

import de.priraria.ui.switchbutton.SwitchButtonConfiguration

import timber.log.Timber

private const val REQUEST_PICK_PHOTO = 0
private const val REQUEST_PICK_PDF = 1
private const val NAVIGATION_GESTURE_THRESHOLD_PADDING = 5

/**
 * Subclasses supply the camera hooks below. This class calls startCamera only through
 * startCameraWhenAllowed, so the camera opens only after enableCameraView(true) has set
 * tryStartCamera.
 */
@Suppress("SameParameterValue")
abstract class AbstractCameraFragment : Fragment() {
    abstract fun startCamera()
    abstract fun stopCameraApiSpecific()
    abstract fun setTorch()
    abstract fun setupDebug(controls: View)
    abstract fun setupAnalyserFlow()
    abstract fun setUpApiSpecific()
    /**
     * Called by navigateToCamera, navigateToReview and pauseAnalysing, and by the taken-picture
     * callback for manual shutter presses.
     */
    abstract fun resetAutoTrigger()
    abstract fun rectangleDetected(
        resolutionMissing: Size,
        quadrilateral: Quadrilateral,
        progress: Double
    )

    /**
     * Called first in onDestroyView, while the view and the key-event receiver still exist.
     */
    abstract fun onDestroyViewCamera()
    /**
     * The shutter button calls this with pressedShutterButton = true after pauseUI has disabled
     * it; Camera1Fragment later passes both values on to addTakenPictureToDocument.
     */
    abstract fun takePhoto(
        pressedShutterButton: Boolean = false,
        lastAutoDetectedQuadrilateral: Quadrilateral? = null
    )

    /**
     * Scoped to the hosting activity, so the document, torch, mode and snackbar state outlive this
     * fragment's view and are shared with the activity.
     */
    val scannerViewModel: ScannerViewModel by activityViewModels()
    /**
     * Assigned in setUpUi, and every view lookup here goes through it, so calling those methods
     * before onViewCreated throws UninitializedPropertyAccessException.
     */
    lateinit var container: ConstraintLayout
    /**
     * Stays null until setUpWebView runs. Every use is null-safe, so JavaScript calls made before
     * then are skipped without effect.
     */
    var webView: WebView? = null
    /**
     * These four values are the last four arguments of window.init when the review page finishes
     * loading, so the page receives whatever they hold at that moment. contentTop drops to 0 when
     * the preview is pinned to the top. contentWidth becomes the dp width of the 4:3
     * screen-fitting resolution. contentMaxWidth becomes the gesture-free width percentage minus
     * 5.
     */
    var contentTop: Int = 43
    var contentWidth: Int = 300
    var contentMaxWidth: Double = 90.0
    var contentHeight: Int = 523
    /**
     * Null means the flash has not been probed yet. Only true shows the torch button in
     * enableCameraButtons and setUpTorchButton.
     */
    var flashSupported: Boolean? = null
    /**
     * One debouncer serves the close, mode, import, shutter and storage buttons and the debounced
     * JavaScript calls, so all of them go through the same shouldProceed check.
     */
    private val buttonDebouncer = Debounce()
    /**
     * Camera1Fragment posts analyser frame rates here, and its setupDebug displays them.
     */
    var liveFps: MutableLiveData<Double> = MutableLiveData()
    /**
     * Assigned from the layout in setUpUi. stopCamera checks isInitialized before clearing
     * contours.
     */
    lateinit var cameraOverlay: ScannerOverlay
    /**
     * Created in setupSnackbar; until then every show or dismiss call does nothing.
     */
    internal var snackbar: BuhlSnackbar? = null
    /**
     * Mirrors the last enableCameraView argument. It stays false until permission is confirmed,
     * which keeps startCameraWhenAllowed from opening the camera.
     */
    private var tryStartCamera = false
    /**
     * Kept so that an open import menu can be dismissed before a new one is built, on pause, and
     * when switching to review.
     */
    private var popup: BuhlPopupMenu? = null
    private var broadcastManager: LocalBroadcastManager? = null
    /**
     * Activity-result launchers must be registered before the fragment is created, so this is a
     * property initializer. The picked image URIs go straight to importPictures.
     */
    private val pickMultipleMedia =
        registerForActivityResult(ActivityResultContracts.PickMultipleVisualMedia()) { uris ->
            Timber.tag("scanner_storage").d("PickVisualMedia.ImageOnly")
            importPictures(uris)
        }

    /**
     * Receives key events that the activity sends as local broadcasts. It is registered in setUpUi
     * and unregistered in onDestroyView.
     */
    private val volumeDownAndBackButtonReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // An absent extra reads as 0, which matches no branch, so that broadcast is ignored.
            when (intent.getIntExtra("key_event_extra", 0)) {
                // Volume-down clicks the shutter button as if it were tapped.
                KeyEvent.KEYCODE_VOLUME_DOWN -> container.findViewById<ShutterButton>(R.id.bsc_camera_capture_button)!!
                    .simulateClick()
                // back button forwarded by the activity
                99999 -> {
                    // A visible WebView receives back as window.backbutton(). With no WebView, or
                    // a hidden one, backPressedInCamera decides between opening the review and
                    // closing.
                    webView?.let {
                        if (it.isVisible) webView?.evaluateJavascript("window.backbutton();", null)
                        else backPressedInCamera()
                    } ?: backPressedInCamera()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.bsc_fragment_camera, container, false)
    }

    @SuppressLint("MissingPermission")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Timber.tag("scanner_camera").d("onViewCreated")
        super.onViewCreated(view, savedInstanceState)
        // setUpUi must run first: it assigns container and cameraOverlay, which every later step
        // uses.
        setUpUi(view)
        // Set the recommended area for gestures
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // System-gesture insets exist only from API 30, so older devices keep the default
            // contentMaxWidth.
            setupGestureInsets()
        }
        // With permission, the camera is configured now. Without it, camera setup is left to
        // updatePermissionsCameraUI, which runs setupCamera on GRANTED while the camera-off layout
        // is visible; meanwhile only the WebView is loaded.
        if (hasPermissionsCamera(requireContext())) setupCamera()
        else {
            updateButtonUi()  // without camera
            setUpWebView()    // only the webview is shown
        }
        setupStorageHint()
        // Shared images are imported later by consumeSharedImages, once the page has loaded. Until
        // then the progress is shown and analysis is paused, so the analyser does not trigger a
        // capture in the meantime.
        if (scannerViewModel.sharedImages.isNotEmpty()) {
            Timber.tag("scanner_library").d("sharedImages.isNotEmpty")
            showProgress()
            pauseAnalysing()
        }
        scannerViewModel.setSnackBarAppStartHint()
    }

    private fun setupStorageHint() {
        // The card appears only when the view model asks for it. The debounced button reports the
        // dismissal to the view model and hides the card.
        if (scannerViewModel.showStorageHint) {
            container.findViewById<StorageCard?>(R.id.bsc_storage_card)?.let { card ->
                card.isVisible = true
                card.button.setOnClickListener {
                    if (buttonDebouncer.shouldProceed) {
                        scannerViewModel.storageHintWasDismissed()
                        card.isVisible = false
                    }
                }
            }
        }
    }

    private fun setupCamera() {
        // setUpApiSpecific builds the preview before setupObservers starts the analyser flow and
        // the observers. This also runs from updatePermissionsCameraUI when permission is granted
        // while the camera-off layout is visible.
        setUpApiSpecific()
        setupObservers()
    }

    private fun setupGestureInsets() {
        // The listener stays registered until a layout pass delivers insets, then removes itself,
        // so contentMaxWidth is computed once; a pass without insets only logs a warning.
        val globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val rootView = requireView()
                val insets = rootView.rootWindowInsets
                insets?.let {
                    // Get the insets for the UI area free from system gestures
                    val gestureInsets =
                        it.getInsets(WindowInsets.Type.systemGestures())

                    // Calculate the usable width (screen width minus horizontal gesture insets)
                    val screenWidth = rootView.width
                    // Example: a 1080 px wide view with 60 px gesture insets on each side leaves
                    // 960 px usable, which is 88.9 percent and gives contentMaxWidth 83.9.
                    val usableWidth = screenWidth - gestureInsets.left - gestureInsets.right

                    // Calculate and log the usable area
                    val percentage = usableWidth.toDouble() / screenWidth * 100
                    // leave some space between UI elements and the gesture area with an estimation of 5 percent
                    contentMaxWidth = percentage - 5
                    Timber.tag("NAVIGATION_GESTURE")
                        .d("Usable area percentage of screen width: $percentage%")

                    // Remove the layout listener to prevent repeated calls
                    rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                } ?: run {
                    Timber.tag("NAVIGATION_GESTURE").w("Insets not available")
                }
            }
        }

        // The listener is registered on the fragment's root view. rootWindowInsets is null until
        // that view is attached, so the work waits for a layout pass.
        requireView().viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    }

    private fun setupObservers() {
        // The analyser flow is handed to the view model before snackbarState is read in the
        // coroutine below.
        setupAnalyserFlow()
        Timber.tag("scanner_camera").d("setupObservers")
        // The close button text switches between two icon strings, depending on whether the
        // document has pages. The observers are bound to the view lifecycle and stop with it.
        scannerViewModel.documentPages.observe(viewLifecycleOwner) {
            if (it > 0) container.findViewById<IconFontButton?>(R.id.bsc_camera_close)?.text =
                getString(R.string.bsc_icon_zurueck_s)
            else container.findViewById<IconFontButton?>(R.id.bsc_camera_close)?.text =
                getString(R.string.bsc_icon_schliessen_s)
        }
        // TORCH_ON passes false and every other value passes true; toggleTorchButton maps these to
        // its two icon strings.
        scannerViewModel.liveTorchState.observe(viewLifecycleOwner) {
            if (it == TorchState.TORCH_ON) toggleTorchButton(false)
            else toggleTorchButton(true)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // If snackbarState is null, nothing is collected. Collection is tied to the view's
            // lifecycleScope, not to the fragment.
            scannerViewModel.snackbarState?.collect { newState ->
                handleSnackbar(newState)
            }
        }
    }

    private fun activateNoCameraView() {
        // Unlike enableCameraView(false), this hides the request-permission button. Disabling the
        // camera buttons also resets the WebView content width, and any snackbar is dismissed.
        Timber.tag("scanner_camera").d("activateNoCameraView")
        container.findViewById<RelativeLayout>(R.id.bsc_lyt_camera_off)?.isVisible = true
        container.findViewById<Button>(R.id.bsc_btn_request_camera_permission)?.isVisible = false
        enableCameraButtons(false)
        dismissSnackbarAndStopTimerImmediately()
    }

    private fun backPressedInCamera() {
        // With pages, back opens the review. With an empty document, it deletes the document and
        // finishes the activity.
        if (scannerViewModel.document.size > 0) navigateToReview()
        else closeAndDiscard()
    }

    private fun buttonCameraMode(active: Boolean) {
        // Only sets the switch's checked state; switchCameraMode changes the view model's mode.
        container.findViewById<SwitchButton?>(R.id.bsc_switch_button)
            ?.setChecked(active)
    }

    /*
     * @returns Boolean - true: too full; false: has enough space
     */
    internal fun checkFileSizeLimitsAndUpdateUI(withoutShowingDialogs: Boolean = false): Boolean {
        // Sizes are refreshed first, then checked in a fixed order: memory, local disc, then the
        // remote maximum file size. Only the first failing check disables the accept button and
        // shows its dialog. Example: with enough memory but too little disc space, this returns
        // true and shows dialogNotEnoughLocalStorage unless withoutShowingDialogs is set.
        scannerViewModel.updateSpaceAndFileSizes()
        if (!scannerViewModel.isEnoughMemoryAvailable()) {
            // UI work is posted to the main thread because WebViewInterface methods, which run on
            // a background thread, also call this method. The Boolean is returned before the
            // dialog appears.
            lifecycleScope.launch(Dispatchers.Main) {
                webView?.evaluateJavascript("window.isAcceptButtonDisabled(true);", null)
                if (!withoutShowingDialogs) dialogNotEnoughMemory()
            }
            return true
        }
        if (!scannerViewModel.isEnoughLocalDiscSpaceAvailable()) {
            lifecycleScope.launch(Dispatchers.Main) {
                webView?.evaluateJavascript("window.isAcceptButtonDisabled(true);", null)
                if (!withoutShowingDialogs) dialogNotEnoughLocalStorage()
            }
            return true
        }
        if (!scannerViewModel.isBelowRemoteMaxFileSize()) {
            lifecycleScope.launch(Dispatchers.Main) {
                webView?.evaluateJavascript("window.isAcceptButtonDisabled(true);", null)
                if (!withoutShowingDialogs) dialogFileTooLarge()
            }
            return true
        }
        // All three checks passed, so the page's accept button is enabled again.
        lifecycleScope.launch(Dispatchers.Main) {
            webView?.evaluateJavascript("window.isAcceptButtonDisabled(false);", null)
        }
        return false
    }

    private fun checkPermissionImport() {
        // NEVER_ASKED and DENIED ask again, BLOCKED opens the app settings, and GRANTED opens the
        // import menu; any other state does nothing.
        checkPermissionImportForActivity(requireActivity()) { state ->
            when (state) {
                PermissionState.NEVER_ASKED, PermissionState.DENIED -> requireStoragePermission()
                PermissionState.BLOCKED -> goToSettings()
                PermissionState.GRANTED -> showImportContextMenu()
                else -> Unit
            }
        }
    }

    internal fun closeAndDiscard() {
        Timber.tag("scanner_camera").d("closeAndDiscard")
        // The document is deleted before the activity finishes, and the caller still receives
        // RESULT_OK with the basic return intent.
        scannerViewModel.deleteDocument()
        activity?.setResult(Activity.RESULT_OK, scannerViewModel.basicReturnIntent)
        activity?.finish()
    }

    private fun dialogConfirmBackToCameraAndDeleteLast() {
        // Launched on the main thread because confirmBackToCameraAndDelete reaches this from the
        // JavaScript bridge's background thread. The callback decides what Submit and Cancel do.
        lifecycleScope.launch(Dispatchers.Main) {
            val dialog = BuhlDialog.newInstance(
                titleText = getString(R.string.bsc_dialog_crop_to_camera_title),
                messageText = getString(R.string.bsc_dialog_crop_to_camera_message),
                submitButtonText = getString(R.string.bsc_dialog_crop_to_camera_submit),
            )
            dialog.onResult = ConfirmBackToCameraAndDeleteLastCallback(dialog, this@AbstractCameraFragment)
            dialog.show(parentFragmentManager, null)
        }
    }

    private fun dialogDeleteDocument() {
        // Submit calls closeAndDiscard through DeleteDocumentDialogResultHandler; Cancel only
        // dismisses the dialog.
        lifecycleScope.launch(Dispatchers.Main) {
            val dialog = BuhlDialog.newInstance(
                titleText = getString(R.string.bsc_dialog_delete_document_title),
                messageText = getString(R.string.bsc_dialog_delete_document_message),
                submitButtonText = getString(R.string.bsc_dialog_delete_document_submit),
            )
            dialog.onResult = DeleteDocumentDialogResultHandler(dialog, this@AbstractCameraFragment)
            dialog.show(parentFragmentManager, null)
        }
    }

    private fun dialogDeletePage(index: Int) {
        // The index is captured when the dialog opens and deleted on Submit. If that empties the
        // document, the fragment returns to the camera; otherwise the page is refreshed and the
        // limits are rechecked without dialogs.
        lifecycleScope.launch(Dispatchers.Main) {
            val dialog = BuhlDialog.newInstance(
                titleText = getString(R.string.bsc_dialog_delete_page_title),
                messageText = getString(R.string.bsc_dialog_delete_page_message),
                submitButtonText = getString(R.string.bsc_dialog_delete_page_submit),
            )
            dialog.onResult = DeletePageDialogResultHandler(dialog, this@AbstractCameraFragment, index)
            dialog.show(parentFragmentManager, null)
        }
    }

    private fun dialogFileNotImportable(numberOfNotImportableFiles: Int) {
        // One file gets the singular message; two or more get the plural message, formatted with
        // the count.
        BuhlDialog.newInstance(
            titleText = getString(R.string.bsc_dialog_file_import_not_possible_title),
            messageText = if (numberOfNotImportableFiles == 1)
                getString(R.string.bsc_dialog_file_import_not_possible_message)
            else
                getString(
                    R.string.bsc_dialog_file_import_not_possible_message_multi,
                    numberOfNotImportableFiles
                ),
            showCancelButton = false
        ).show(parentFragmentManager, null)
    }

    fun dialogConfirmBackToReviewFromCropping() {
        // Also reached through WebViewInterface.confirmBackToReviewFromCropping, so it is launched
        // on the main thread like the other confirmations.
        lifecycleScope.launch(Dispatchers.Main) {
            val dialog = BuhlDialog.newInstance(
                titleText = getString(R.string.bsc_dialog_back_to_review_title),
                messageText = getString(R.string.bsc_dialog_back_to_review_message),
                submitButtonText = getString(R.string.bsc_dialog_back_to_review_submit),
            )
            dialog.onResult = ConfirmBackToReviewFromCroppingCallback(dialog, this@AbstractCameraFragment)
            dialog.show(parentFragmentManager, null)
        }
    }

    internal fun dialogFileTooLarge() {
        // Shown by checkFileSizeLimitsAndUpdateUI when the document exceeds the remote maximum
        // file size, without a cancel button.
        BuhlDialog.newInstance(
            titleText = getString(R.string.bsc_dialog_filesize_file_error_title),
            messageText = getString(R.string.bsc_dialog_filesize_file_error_message),
            showCancelButton = false
        ).show(parentFragmentManager, null)
    }

    private fun dialogImportedFileCorrupted(invalidImportFileNames: List<String>) {
        // Both branches join the names with ", "; only the string resource differs between one
        // name and several.
        if (invalidImportFileNames.size == 1) {
            BuhlDialog.newInstance(
                titleText = getString(R.string.bsc_dialog_import_error_title),
                messageText = getString(
                    R.string.bsc_dialog_import_error_message,
                    invalidImportFileNames.joinToString(", ")
                ),
                showCancelButton = false
            ).show(parentFragmentManager, null)
        } else {
            BuhlDialog.newInstance(
                titleText = getString(R.string.bsc_dialog_import_error_title),
                messageText = getString(
                    R.string.bsc_dialog_import_error_message_plural,
                    invalidImportFileNames.joinToString(", ")
                ),
                showCancelButton = false
            ).show(parentFragmentManager, null)
        }
    }

    internal fun dialogNotEnoughLocalStorage() {
        // Shown by checkFileSizeLimitsAndUpdateUI when local disc space is too low.
        BuhlDialog.newInstance(
            titleText = getString(R.string.bsc_dialog_filesize_local_error_title),
            messageText = getString(R.string.bsc_dialog_filesize_local_error_message),
            showCancelButton = false
        ).show(parentFragmentManager, null)
    }

    internal fun dialogNotEnoughMemory() {
        // Uses the same title and message resources as dialogOomImport.
        BuhlDialog.newInstance(
            titleText = getString(R.string.bsc_dialog_import_oom_title),
            messageText = getString(R.string.bsc_dialog_import_oom_message),
            showCancelButton = false
        ).show(parentFragmentManager, null)
    }

    internal fun dialogOomAddPage() {
        BuhlDialog.newInstance(
            titleText = getString(R.string.bsc_dialog_add_oom_title),
            messageText = getString(R.string.bsc_dialog_add_oom_message),
            showCancelButton = false
        ).show(parentFragmentManager, null)
    }

    internal fun dialogOomEditPage() {
        BuhlDialog.newInstance(
            titleText = getString(R.string.bsc_dialog_oom_title),
            messageText = getString(R.string.bsc_dialog_oom_message),
            showCancelButton = false
        ).show(parentFragmentManager, null)
    }

    private fun dialogOomImport() {
        // Shown once for every page whose import reports ERROR_OOM_ADD, so one batch can stack
        // several of these dialogs.
        BuhlDialog.newInstance(
            titleText = getString(R.string.bsc_dialog_import_oom_title),
            messageText = getString(R.string.bsc_dialog_import_oom_message),
            showCancelButton = false
        ).show(parentFragmentManager, null)
    }

    private fun dialogSinglePageMultipleImport() {
        // Shown instead of any import when checkSinglePageNotValid returns false.
        BuhlDialog.newInstance(
            titleText = getString(R.string.bsc_dialog_import_multiple_title),
            messageText = getString(R.string.bsc_dialog_import_multiple_message),
            showCancelButton = false
        ).show(parentFragmentManager, null)
    }

    private fun dismissShownSnackbarWithDelay(message: String? = null) {
        // When dismissOnlyIfShown returns true, the manual-capture hint follows. A false or null
        // result leads to nothing further.
        lifecycleScope.launch(Dispatchers.Main) {
            snackbar?.dismissOnlyIfShown(message)?.let {
                if (it) showTakeManualSnackbar()
            }
        }
    }

    private fun dismissSnackbarAndStopTimerImmediately() {
        // Dismisses at once. Used when leaving the camera, pausing, and for
        // NONE_STOP_TIMER_IMMEDIATELY.
        snackbar?.dismiss()
    }

    /**
     * The shutter and the mode switch are enabled or disabled together. The torch button shows
     * only when enabled and flashSupported is exactly true, so an unprobed flash stays hidden.
     */
    private fun enableCameraButtons(enabled: Boolean) {
        (container.findViewById<ShutterButton?>(R.id.bsc_camera_capture_button))?.enableButton(
            enabled
        )
        container.findViewById<SwitchButton?>(R.id.bsc_switch_button)?.setSwitchEnabled(enabled)
        container.findViewById<IconFontButton?>(R.id.bsc_camera_torch_button)?.isVisible =
            flashSupported == true && enabled
        // Disabling also recomputes the WebView content width and may pin the preview to the top.
        if (!enabled) setDefaultSizeForWebview()
    }

    private fun enableCameraView(
        enabled: Boolean,
        permissionState: PermissionState = PermissionState.GRANTED
    ) {
        // Remembered so that startCameraWhenAllowed, called from navigateToCamera and
        // Camera1Fragment.onResume, opens the camera only in the enabled state.
        tryStartCamera = enabled
        container.findViewById<RelativeLayout?>(R.id.bsc_lyt_camera_off)?.isVisible = !enabled
        enableCameraButtons(enabled)
        // Enabling applies the current torch state to the camera again.
        if (enabled) setTorch()
        else {
            container.findViewById<Button?>(R.id.bsc_btn_request_camera_permission)?.apply {
                isVisible = true
                setOnClickListener {
                    // The click handler uses the state captured now. BLOCKED opens settings,
                    // DENIED asks again, and the default GRANTED makes the button do nothing.
                    when (permissionState) {
                        PermissionState.BLOCKED -> goToSettings()
                        PermissionState.DENIED -> requireCameraPermission()
                        else -> Unit
                    }
                }
            }
        }
    }

    private fun getBroadcastManagerOrNull() = broadcastManager

    internal val closeButtonSpacing: Int get() {
        // The close button's height plus twice the top padding, e.g. 120 + 2 × 24 = 168 px. It
        // reads a laid-out height, which is why checkForPreviewPositionCorrectionVertically reads
        // it inside a layout listener.
        return (container.findViewById<IconFontButton>(R.id.bsc_camera_close).height
                + activity.getPixelDimensionFromIdentifier("bsc_scanner_padding_top"
        ) * 2)
    }

    internal val shutterButtonSpacing: Int get() {
        // The shutter button's height plus the bottom FAB padding, e.g. 200 + 60 = 260 px.
        return (container.findViewById<ShutterButton>(R.id.bsc_camera_capture_button).height
                + activity.getPixelDimensionFromIdentifier("bsc_scanner_padding_bottom_fab"))
    }

    private fun goToSettings() {
        // Opens this app's details page in system settings, where a blocked permission can be
        // granted. NEW_TASK starts it as a separate task.
        Intent(
            android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        ).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            data = Uri.fromParts("package", requireActivity().packageName, null)
            startActivity(this)
        }
    }

    internal fun handleSnackbar(newState: BscSnackbarState) {
        // While the camera-off layout or the WebView is visible, every state only dismisses the
        // snackbar, so hints appear only when neither is visible. For example, ADD_PAGE_HINT
        // during review dismisses instead of showing. Otherwise each state maps to one action, and
        // any unlisted state is ignored.
        when {
            (container.findViewById<RelativeLayout>(R.id.bsc_lyt_camera_off))?.isVisible == true ||
                    webView?.isVisible == true -> {
                dismissSnackbarAndStopTimerImmediately()
            }

            else -> {
                when (newState) {
                    BscSnackbarState.START_HINT -> showStartingHintSnackbar()
                    BscSnackbarState.ADD_PAGE_HINT -> showAddPageHintSnackbar()
                    BscSnackbarState.SHOW_TAKE_MANUEL -> showTakeManualSnackbar()
                    BscSnackbarState.SHOW_WRONG_ANGLE -> showWrongAngleSnackbar()
                    BscSnackbarState.NONE_STOP_TIMER_IMMEDIATELY -> dismissSnackbarAndStopTimerImmediately()
                    BscSnackbarState.NONE -> dismissShownSnackbarWithDelay()
                    BscSnackbarState.DISMISS_ANGLE -> dismissShownSnackbarWithDelay(getString(R.string.bsc_snackbar_angle))
                    else -> Unit
                }
            }
        }
    }

    private fun hideProgress() {
        // Does nothing unless the host is a ScannerActivity; the same holds for showProgress.
        Timber.tag("scanner_camera").d("hideProgress")
        (activity as? ScannerActivity)?.hideProgressFragment()
    }

    private fun importPagesToNewDocument(pages: List<Uri>) {
        Timber.tag("scanner_storage").d("importPagesToNewDocument")
        // The progress and the disabled shutter stay until the last page's callback has run.
        showProgress()
        pauseUI()
        var completionCounter = 0
        // The callback runs once per page, and completionCounter counts those calls. Only the call
        // that reaches pages.size, e.g. the third of three, tells the page that loading is done
        // and checks the file size limits. A page that fails with ERROR_OOM_ADD shows its dialog
        // but still counts.
        scannerViewModel.addImportedPagesEnhance(pages) {
            if (it == BscAddPageResult.ERROR_OOM_ADD) {
                dialogOomImport()
            }
            if (++completionCounter >= pages.size) {
                // window.isLoading receives true only when the host ScannerActivity uses
                // CAMERA_API1, and false otherwise.
                webView?.evaluateJavascript(
                    "window.isLoading(" + ((activity as? ScannerActivity)?.useCameraApi == CameraApi.CAMERA_API1) + ");",
                    null
                )
                Timber.tag("scanner_storage").d("importPagesToNewDocument completion")
                showFileSizeMessageIfNeeded()
                webView?.evaluateJavascript("window.hasLoaded(false);", null)
            }
        }
    }

    private fun importPdf(intent: Intent) {
        // PDFs are not imported here. The chooser's result intent goes back to the caller under
        // document_pdf_intent, with read permission on its URIs, and the activity finishes.
        activity?.setResult(
            Activity.RESULT_OK,
            scannerViewModel.basicReturnIntent.putExtra(
                "document_pdf_intent",
                intent
            ).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        )
        Timber.tag("scanner_library")
            .d("importPdf before finish activity null: ${activity == null}")
        activity?.finish()
    }

    private fun importPictures(pictureUris: List<Uri>) {
        Timber.tag("scanner_storage").d("importPictures")
        // A false result from checkSinglePageNotValid shows the multiple-import dialog and imports
        // nothing.
        if (!scannerViewModel.checkSinglePageNotValid(pictureUris)) {
            dialogSinglePageMultipleImport()
        } else {
            // The filter splits the picks into valid URIs, names of corrupted files, and a count
            // of files that cannot be imported. Each non-empty group is handled below, so one pick
            // can import pages and also show two dialogs.
            val result: ImportFilesValidationResult =
                checkAndFilterPictureUris(pictureUris, requireContext().contentResolver)

            if (result.validImportFiles.isNotEmpty()) {
                Timber.tag("scanner_storage").d("validImportFiles")
                importPagesToNewDocument(result.validImportFiles)
            }

            if (result.invalidImportFileNames.isNotEmpty()) {
                Timber.tag("scanner_camera")
                    .d("Import Picture - invalid files: ${result.invalidImportFileNames.size}")
                dialogImportedFileCorrupted(result.invalidImportFileNames)
            }

            if (result.notImportableFiles > 0) {
                Timber.tag("scanner_camera")
                    .d("Import Picture - notImportableFiles: ${result.notImportableFiles}")
                dialogFileNotImportable(result.notImportableFiles)
            }

            // When nothing was imported and nothing was reported as corrupted, e.g. every pick was
            // unimportable, the analyser is resumed here.
            if (result.validImportFiles.isEmpty() && result.invalidImportFileNames.isEmpty()) {
                scannerViewModel.pauseAnalyser = false
            }
        }
    }

    internal fun navigateToCamera() {
        // The view model is told first. The camera restart, the UI resume and the fade then run on
        // the main thread, in that order.
        scannerViewModel.navigatedToCamera()
        lifecycleScope.launch(Dispatchers.Main) {
            resetAutoTrigger()
            startCameraWhenAllowed()
            resumeUI()
            Timber.tag("scanner_camera").d("navigateToCamera")
            val fade = AlphaAnimation(1f, 0f) // -> transparent
            fade.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {}
                override fun onAnimationStart(animation: Animation?) {}

                // The WebView is set to GONE only when the 500 ms fade to transparent has ended.
                override fun onAnimationEnd(animation: Animation?) {
                    webView?.visibility = View.GONE
                }
            })
            fade.duration = 500
            webView?.startAnimation(fade)
        }
    }

    private fun navigateToReview() {
        Timber.tag("scanner_camera").d("navigateToReview")
        // The snackbar is reset and the import menu closed first. The WebView becomes visible and
        // its 1 s fade-in starts before the camera is stopped.
        scannerViewModel.navigatedToReview()
        resetAutoTrigger()
        lifecycleScope.launch(Dispatchers.Main) {
            snackbar?.resetSnackbar()
            popup?.dismiss()
            val fade = AlphaAnimation(0f, 1f) // -> opaque
            fade.duration = 1.seconds.inWholeMilliseconds
            webView?.isVisible = true
            webView?.startAnimation(fade)
            stopCamera()
        }
    }

    /**
     * The result is ignored here; updatePermissionsCameraUI picks up the outcome when onResume
     * runs after the permission dialog closes.
     */
    private val requestCameraPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), {})


    /**
     * A granted storage permission opens the import menu straight away; a denial does nothing.
     */
    private val requestStoragePermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) showImportContextMenu()
        }

    private fun openPdfChooser() {
        try {
            activity?.let {
                // Request code 1 is the one onActivityResult checks. The chooser allows several
                // PDFs only when the document allows several pages.
                startActivityForResult(
                    getIntentPdfChooser(
                        it.packageManager,
                        if (scannerViewModel.multiplePages) getString(R.string.bsc_add_select_pdfs)
                        else getString(R.string.bsc_add_select_pdf),
                        scannerViewModel.multiplePages
                    ),
                    1
                )
            }
        } catch (e: ActivityNotFoundException) {
            // If no app can pick PDFs, the failure is only logged.
            Timber.e(e.localizedMessage)
        }
    }


    private fun openPictureChooser() {
        // Opens an image-only system picker; the chosen URIs arrive in the pickMultipleMedia
        // callback.
        pickMultipleMedia.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
    }

    private fun pauseUI() {
        // Disables only the shutter; the mode switch and the torch stay as they are.
        dismissSnackbarAndStopTimerImmediately()
        (container.findViewById<ShutterButton?>(R.id.bsc_camera_capture_button))?.enableButton(false)
    }

    private fun requireCameraPermission() {
        // The camera-off layout is shown, without its request button, before the system permission
        // dialog opens.
        activateNoCameraView()
        requestCameraPermissionLauncher.launch(Manifest.permission.CAMERA)
    }

    private fun requireStoragePermission() {
        requestStoragePermissionLauncher.launch(PERMISSION_IMPORT)
    }

    private fun setDefaultSizeForWebview() {
        // contentWidth takes the dp width of the 4:3 screen-fitting resolution, or keeps its value
        // when there is no context. The height then decides whether the preview must be pinned to
        // the top.
        val screenFittingResolution = getDisplayMetrics(requireActivity()).getScreenFittingResolution(Ratio.RATIO_4_3
        )
        contentWidth = context?.convertPixelToDp(screenFittingResolution.width) ?: contentWidth
        checkForPreviewPositionCorrectionVertically(screenFittingResolution.height)
    }

    internal fun setPreviewPositionToTop() {
        // clone copies the current constraints, so applyTo reattaches only the overlay's top, to
        // the container's top with no margin.
        ConstraintSet().apply {
            clone(container)
            connect(
                R.id.bsc_camera_overlay,
                ConstraintSet.TOP,
                container.id,
                ConstraintSet.TOP,
                0,
            )
            applyTo(container)
        }
    }

    private fun setUpUi(view: View) {
        Timber.tag("scanner_camera").d("setUpUi")
        // The layout root must be a ConstraintLayout, or this cast throws ClassCastException.
        container = view as ConstraintLayout
        cameraOverlay = container.findViewById(R.id.bsc_camera_overlay)
        broadcastManager = LocalBroadcastManager.getInstance(container.context)

        // Only broadcasts with the action key_event_action reach the receiver.
        val filter = IntentFilter().apply {
            addAction("key_event_action")
        }
        getBroadcastManagerOrNull()?.registerReceiver(volumeDownAndBackButtonReceiver, filter)
    }

    fun addTakenPictureToDocument(
        page: Uri,
        pressedShutterButton: Boolean,
        lastAutoDetectedQuadrilateral: Quadrilateral?
    ) {
        Timber.tag("scanner_camera").d("addPageToNewDocument")
        // Runs on the main thread. The progress shows and the shutter is disabled before the view
        // model starts saving and detecting the page.
        lifecycleScope.launch(Dispatchers.Main) {
            showProgress()
            pauseUI()
            // The first callback runs once the page's rotation is fixed: it resets the auto trigger
            // only for manual shutter presses and opens the review. The second reports the page's
            // detection (an OOM failure with its dialog) to the review.
            scannerViewModel.addPageAndDetectEnhance(
                page,
                {
                    if (pressedShutterButton) resetAutoTrigger()
                    navigateToReview()
                },
                lastAutoDetectedQuadrilateral,
                AddTakenPictureResultCallback(this@AbstractCameraFragment, pressedShutterButton)
            )
        }
    }

    fun checkForPreviewPositionCorrectionVertically(previewHeight: Int) {
        // The spacing values read button heights that are 0 before layout, so the check waits for
        // the close button's next layout pass and runs only once.
        container.findViewById<IconFontButton>(R.id.bsc_camera_close).apply {
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // Move the preview to the top if it does not fit between the close and the shutter button
                    if (closeButtonSpacing + previewHeight + shutterButtonSpacing > container.height) {
                        // Example: 168 + 1440 + 260 = 1868 px against an 1800 px container lands
                        // here; with a 1900 px container the layout stays as it is.
                        setPreviewPositionToTop()
                        contentTop = 0
                    }
                }
            })
        }
    }


    fun consumeSharedImages() {
        // Called when the review page finishes loading. Analysis is paused before the import, and
        // nothing happens when there are no shared images.
        val sharedImages = scannerViewModel.consumeSharedImages()
        if (sharedImages.isNotEmpty()) {
            Timber.tag("scanner_library").d("consumeSharedImages")
            pauseAnalysing()
            importPictures(sharedImages)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Timber.tag("scanner_camera").d("onActivityResult")
        // Only an OK result with request code 1 and non-null data imports a PDF, and any other OK
        // result does nothing. A cancelled or failed result resumes the analyser.
        if (resultCode == Activity.RESULT_OK) {
            when {
                (requestCode == 1 && data != null) -> {
                    Timber.tag("scanner_storage").d("REQUEST_PICK_PDF")
                    importPdf(data)
                }
            }
        } else scannerViewModel.pauseAnalyser = false
    }

    fun onCameraError(error: CameraError) {
        Timber.tag("scanner_camera").d("onCameraError ${error.name}")
        // Errors can arrive from the camera thread, so the switch to the camera-off view runs on
        // the UI thread. A focus failure only resumes the analyser, and NONE is ignored.
        when (error) {
            CameraError.ERROR_NO_CAMERA_FOUND,
            CameraError.ERROR_CAMERA_DISABLED,
            CameraError.ERROR_OPEN_CAMERA_FAILED,
            CameraError.CAMERA_ACCESS_EXCEPTION,
            CameraError.ERROR_MAX_CAMERAS_IN_USE,
            CameraError.ERROR_CAMERA_IN_USE,
            CameraError.ERROR_CAMERA_DEVICE,
            CameraError.ERROR_CAMERA_SERVICE -> {
                activity?.runOnUiThread { activateNoCameraView() }
            }

            CameraError.AUTO_FOCUS_FAILED -> {
                scannerViewModel.pauseAnalyser = false
            }

            else -> Unit
        }
    }

    override fun onDestroyView() {
        // The camera is released first, while the view still exists. Unregistering matches the
        // registration in setUpUi.
        onDestroyViewCamera()
        getBroadcastManagerOrNull()?.unregisterReceiver(volumeDownAndBackButtonReceiver)
        super.onDestroyView()
    }

    override fun onPause() {
        Timber.tag("scanner_camera").d("onPause")
        // The snackbar and the import menu are closed so that neither stays open while the
        // fragment is paused.
        dismissSnackbarAndStopTimerImmediately()
        popup?.dismiss()
        super.onPause()
    }

    fun pauseAnalysing() {
        // Camera1Fragment's listener reads this flag and clears contours instead of drawing them
        // or capturing.
        scannerViewModel.pauseAnalyser = true
        resetAutoTrigger()
    }

    fun resumeUI() {
        // Skipped once the fragment is detached or its activity is finishing. The shutter is
        // enabled again only when the camera-off layout is hidden.
        if (activity != null && requireActivity().isFinishing != true && isAdded) {
            scannerViewModel.resumedUi()
            if (container.findViewById<RelativeLayout?>(R.id.bsc_lyt_camera_off)?.isVisible != true) lifecycleScope.launch(
                Dispatchers.Main
            ) {
                (container.findViewById<ShutterButton?>(R.id.bsc_camera_capture_button))?.enableButton(
                    true
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.tag("scanner_camera").d("onResume")
        // This checks that the layout exists, not that it is visible, so permission is
        // re-evaluated on every resume. The last snackbar state is then applied again.
        if (container.findViewById<RelativeLayout?>(R.id.bsc_lyt_camera_off) != null) {
            Timber.tag("scanner_permission").d("onResume")
            updatePermissionsCameraUI()
        }
        handleSnackbar(scannerViewModel.snackbarLastState)
    }

    fun setupSnackbar(previewHeight: Int, shutterButtonSpace: Int) {
        // A contentTop of 0 means the preview was pinned to the top. The snackbar host then spans
        // from the top to the shutter button instead of matching the preview height.
        val hasTopOffset = contentTop == 0
        val coordinatorLayout = CoordinatorLayout(requireContext()).apply {
            id = View.generateViewId()
            layoutParams = CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                if (hasTopOffset) scannerViewModel.spaceFromTopToShutterButton(
                    shutterButtonSpace
                )
                else previewHeight
            )
        }
        // The host is constrained to the overlay's top and the container's start edge, so
        // snackbars appear over the preview.
        container.addView(coordinatorLayout)

        ConstraintSet().apply {
            clone(container)
            connect(
                coordinatorLayout.id, ConstraintSet.TOP,
                R.id.bsc_camera_overlay, ConstraintSet.TOP, 0
            )
            connect(
                coordinatorLayout.id, ConstraintSet.START,
                container.id, ConstraintSet.START, 0
            )
            applyTo(container)
        }

        // BuhlSnackbar receives two messages: the start hint and the add-page hint.
        snackbar = BuhlSnackbar(
            requireContext(),
            coordinatorLayout,
            listOf(
                getString(R.string.bsc_snackbar_start_hint),
                getString(R.string.bsc_snackbar_add_page)
            )
        )
        // The last state is replayed, so a hint requested before the snackbar existed is handled
        // now.
        handleSnackbar(scannerViewModel.snackbarLastState)
    }

    fun startCameraWhenAllowed() {
        // Does nothing until enableCameraView(true) has run.
        if (tryStartCamera) startCamera()
    }

    private fun stopCamera() {
        Timber.tag("scanner_camera").d("stopCamera")
        // Posted to the main thread. The overlay is uninitialized if setUpUi never ran, hence the
        // isInitialized check.
        lifecycleScope.launch(Dispatchers.Main) {
            stopCameraApiSpecific()
            if (this@AbstractCameraFragment::cameraOverlay.isInitialized) {
                cameraOverlay.removeContours()
            }
        }
    }

    private fun switchCameraMode() {
        // The view model toggles first. The switch, the shutter button and the snackbar then
        // follow its new modeAutoActive, and the mode snackbar reads the switch state that was
        // just set.
        scannerViewModel.toggleAutoMode()
        buttonCameraMode(active = scannerViewModel.modeAutoActive)
        (container.findViewById<ShutterButton?>(R.id.bsc_camera_capture_button))?.enableAutoMode(
            scannerViewModel.modeAutoActive
        )
        handleSnackbar(scannerViewModel.snackbarLastState)
        showCameraModeMiddleSnackbar()
    }

    private fun toggleTorchButton(state: Boolean) {
        (container.findViewById<IconFontButton?>(R.id.bsc_camera_torch_button))?.text =
            getString(if (state) R.string.bsc_icon_lichtaus_s else R.string.bsc_icon_lichtan_s)
    }

    fun updateButtonUi() {
        Timber.tag("scanner_camera").d("updateButtonUi")
        (container.findViewById<IconFontButton?>(R.id.bsc_camera_close))?.let {
            addPaddingForStatusAndNavigationBar(it)
            // Close takes the same path as back on the camera screen.
            it.setOnClickListener { if (buttonDebouncer.shouldProceed) backPressedInCamera() }
        }
        container.findViewById<SwitchButton?>(R.id.bsc_switch_button)?.let {
            addPaddingForStatusAndNavigationBar(it)
            // The switch receives the same string for both of its labels.
            it.setConfiguration(
                SwitchButtonConfiguration(
                    getString(R.string.bsc_auto_mode),
                    getString(R.string.bsc_auto_mode),
                    0.5f
                )
            )
            it.setOnClickListener { if (buttonDebouncer.shouldProceed) switchCameraMode() }
        }
        (container.findViewById<IconFontButton?>(R.id.bsc_camera_import_button))?.let {
            // When import is not possible, the button is made INVISIBLE, which keeps its layout
            // space, and it gets no listener.
            if (scannerViewModel.importPossible) {
                addPaddingForStatusAndNavigationBar(it)
                it.setOnClickListener {
                    if (buttonDebouncer.shouldProceed) {
                        checkPermissionImport()
                    }
                }
            } else it.visibility = View.INVISIBLE
        }
        (container.findViewById<ShutterButton?>(R.id.bsc_camera_capture_button))?.let {
            addPaddingForStatusAndNavigationBar(it)
            // The shutter pauses the UI before taking the photo, so the button stays disabled
            // until resumeUI enables it again.
            it.shutterButton?.setOnClickListener {
                if (buttonDebouncer.shouldProceed) {
                    Timber.tag("scanner_camera").d("shutterButton takePhoto")
                    pauseUI()
                    takePhoto(pressedShutterButton = true)
                }
            }
            // The shutter's autoModeActive and the switch both start from the view model's mode.
            it.autoModeActive = scannerViewModel.modeAutoActive
        }
        buttonCameraMode(scannerViewModel.modeAutoActive)
    }

    internal fun showProgress() {
        Timber.tag("scanner_camera")
            .d("showProgress")
        (activity as? ScannerActivity)?.showProgressFragment()
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun setUpWebView() {
        Timber.tag("scanner_camera").d("setUpWebView")
        // The WebView is looked up in the current layout. A missing or different view leaves
        // webView null, and every call below is skipped.
        webView = container.findViewById<View>(R.id.bsc_create_web_view) as? WebView
        webView?.settings?.javaScriptEnabled = true
        webView?.settings?.allowUniversalAccessFromFileURLs = true
        // Exposed to JavaScript as window.Android, carrying the view model's app identifier.
        webView?.addJavascriptInterface(
            WebViewInterface(appIdentifier = scannerViewModel.appInitializer),
            "Android"
        )
        webView?.settings?.domStorageEnabled = true
        webView?.settings?.allowFileAccess = true
        webView?.settings?.allowContentAccess = true
        // ScannerWebClient calls window.init once this asset page has loaded.
        webView?.webViewClient = ScannerWebClient()
        webView?.loadUrl("file:///android_asset/webCreateDocument/index.html")
    }

    fun setUpTorchButton() {
        (container.findViewById<View>(R.id.bsc_camera_torch_button) as? IconFontButton)?.apply {
            addPaddingForStatusAndNavigationBar(this)
            Timber.tag("scanner_camera").d("setUpTorchButton flashSupported: $flashSupported")
            // The button is wired only when the flash was found to support torch mode. A click
            // flips the view model's torch state, and setTorch applies it to the camera.
            if (flashSupported == true) {
                visibility = View.VISIBLE
                setOnClickListener {
                    scannerViewModel.toggleTorchState()
                    setTorch()
                }
            } else {
                // Without torch support, the button keeps its space but is hidden and cannot be
                // clicked.
                visibility = View.INVISIBLE
                isEnabled = false
                isClickable = false
            }
        }
    }


    private fun updatePermissionsCameraUI() {
        val activity = requireActivity()
        // Called from onResume. DENIED and BLOCKED show the camera-off layout with a request
        // button tied to that state, and NEVER_ASKED asks straight away.
        checkPermissionCamera(activity) { state ->
            Timber.tag("scanner_permission").d("${state.name}")
            when (state) {
                PermissionState.DENIED, PermissionState.BLOCKED -> enableCameraView(
                    enabled = false,
                    permissionState = state
                )

                PermissionState.NEVER_ASKED -> requireCameraPermission()
                PermissionState.GRANTED -> {
                    // setupCamera runs again before enabling only while the camera-off layout is
                    // visible, e.g. after permission was granted from the system dialog.
                    if (container.findViewById<RelativeLayout?>(R.id.bsc_lyt_camera_off)?.isVisible == true)
                        setupCamera()
                    enableCameraView(true)
                }

                else -> Unit
            }
        }
    }

    private fun showAddPageHintSnackbar() {
        // Shown for 5 s; AddPageHintResetAction resets the static hint when it is dismissed.
        lifecycleScope.launch {
            snackbar?.setTextAndShow(
                message = getString(R.string.bsc_snackbar_add_page),
                displayTime = 5.seconds.inWholeMilliseconds,
                afterDismiss = AddPageHintResetAction(this@AbstractCameraFragment),
            )
        }
    }

    private fun showCameraModeMiddleSnackbar() {
        // A separate snackbar anchored to the container, with its text chosen from the switch's
        // current state.
        container.findViewById<SwitchButton>(R.id.bsc_switch_button)?.let {
            val text =
                if (it.isSwitchedOn()) getString(R.string.bsc_snackbar_automatic_activated)
                else getString(R.string.bsc_snackbar_automatic_deactivated)
            BuhlSnackbar.createCameraModeSnackbar(
                requireContext(),
                text,
                container
            ).show()
        }
    }

    internal fun showFileSizeMessageIfNeeded() {
        // Recomputes the sizes and checks the limits, with dialogs, only when the view model
        // reports that this is necessary.
        if (scannerViewModel.isUpdateSpaceAndFileSizesNecessary()) checkFileSizeLimitsAndUpdateUI()
    }

    private fun showImportContextMenu() {
        (container.findViewById<IconFontButton?>(R.id.bsc_camera_import_button))?.let {
            // Analysis is paused as soon as the import button leads here.
            pauseAnalysing()
            // Only an empty document offers the menu with images, PDF and test images. Otherwise
            // the picture picker opens directly, so a PDF can be chosen only for an empty
            // document.
            if (scannerViewModel.isEmptyDocument()) {
                popup?.dismiss()
                popup = BuhlPopupMenu(
                    this,
                    ContextThemeWrapper(requireContext(), R.style.BscPopupMenu),
                    it
                ).apply {
                    menuInflater?.inflate(R.menu.bsc_popup_import_chooser, menu)
                }
                popup?.setOnMenuItemClickListener { item ->
                    if (isAdded) {
                        when (item.itemId) {
                            R.id.bsc_menu_images -> openPictureChooser()
                            R.id.bsc_menu_pdf -> openPdfChooser()
                            R.id.bsc_menu_test_images -> {
                                // The test-images item does not import anything; it finishes the
                                // activity with RESULT_OK and a debug_load_images flag.
                                activity?.setResult(
                                    Activity.RESULT_OK,
                                    Intent().putExtra("debug_load_images", true)
                                )
                                activity?.finish()
                            }
                        }
                    }
                    true
                }
                popup?.show()
            } else openPictureChooser()
        }
    }

    private fun showStartingHintSnackbar() {
        // Shown for 5 s; StartingHintResetAction resets the static hint afterwards.
        lifecycleScope.launch {
            snackbar?.setTextAndShow(
                message = getString(R.string.bsc_snackbar_start_hint),
                displayTime = 5.seconds.inWholeMilliseconds,
                afterDismiss = StartingHintResetAction(this@AbstractCameraFragment))
        }
    }

    private fun showTakeManualSnackbar() {
        // Shown for 10 s through showSnackbarIfTextIsEmpty. Reached from SHOW_TAKE_MANUEL and
        // after a delayed dismissal that returned true.
        lifecycleScope.launch(Dispatchers.Main) {
            snackbar?.showSnackbarIfTextIsEmpty(
                getString(R.string.bsc_snackbar_manuel),
                10.seconds.inWholeMilliseconds
            )
        }
    }

    private fun showWrongAngleSnackbar() {
        // Shown for 2 s, with no action after dismissal.
        lifecycleScope.launch {
            snackbar?.setTextAndShow(
                getString(R.string.bsc_snackbar_angle),
                2.seconds.inWholeMilliseconds
            )
        }
    }

    inner class WebViewInterface(private val appIdentifier: String) {

        @JavascriptInterface
        fun acceptScan() {
            // With a space problem, the limits are rechecked, which disables accept and shows a
            // dialog. Otherwise the PDF is created, and proceedAcceptingResults returns the upload
            // intent.
            if (buttonDebouncer.shouldProceed) {
                if (scannerViewModel.isThereASpaceProblemForAccepting())
                    checkFileSizeLimitsAndUpdateUI()
                else {
                    showProgress()
                    scannerViewModel.createPdf { proceedAcceptingResults() }
                }
            }
        }

        @JavascriptInterface
        fun addImageClicked(): Boolean {
            // Returns false to the page when there is a space problem, after disabling accept and
            // showing a dialog; true lets the page go on adding.
            if (scannerViewModel.isThereASpaceProblemForAdding()) {
                checkFileSizeLimitsAndUpdateUI()
                return false
            }
            return true
        }

        @JavascriptInterface
        fun cancelScan() {
            if (buttonDebouncer.shouldProceed) {
                Timber.tag("scanner_webview").d("cancelScan")
                // Opens the delete-document confirmation; nothing is deleted until Submit.
                dialogDeleteDocument()
            }
        }

        @JavascriptInterface
        fun checkFileSize() {
            Timber.tag("scanner_webview").d("checkFileSize")
            // Rechecks the limits only when the view model reports that sizes need updating.
            showFileSizeMessageIfNeeded()
        }

        @JavascriptInterface
        fun checkSpaceConditionsAndCloseIfMet() {
            // Short-circuit: the limits are checked only after the debounce passes, and the camera
            // returns only when they are within bounds.
            if (buttonDebouncer.shouldProceed && !checkFileSizeLimitsAndUpdateUI())
                navigateToCamera()
        }

        @JavascriptInterface
        fun confirmBackToCameraAndDelete() {
            if (buttonDebouncer.shouldProceed) {
                Timber.tag("scanner_webview").d("confirmBackToCameraAndDelete")
                dialogConfirmBackToCameraAndDeleteLast()
            }
        }

        @JavascriptInterface
        fun confirmBackToReviewFromCropping() {
            if (buttonDebouncer.shouldProceed) {
                Timber.tag("scanner_webview").d("confirmBackToReviewFromCropping")
                dialogConfirmBackToReviewFromCropping()
            }
        }

        @JavascriptInterface
        fun cropPage(index: Int, quadJson: String) {
            // The index is checked against the document before the fragment's cropPage runs on the
            // main thread, with its arguments in the order (quadJson, index).
            if (buttonDebouncer.shouldProceed && scannerViewModel.document.isValidPageIndex(index))
                lifecycleScope.launch(Dispatchers.Main) {
                    this@AbstractCameraFragment.cropPage(quadJson, index)
                }
        }

        @JavascriptInterface
        fun debugMode(): Boolean {
            // Always returns false to the page.
            return false
        }

        @JavascriptInterface
        fun deletePage(index: Int) {
            if (buttonDebouncer.shouldProceed) {
                // The deletion itself waits for the confirmation dialog.
                dialogDeletePage(index)
            }
        }

        @JavascriptInterface
        fun fadeInWebView() {
            if (buttonDebouncer.shouldProceed) {
                Timber.tag("scanner_webview").d("fadeInWebView")
                // Switches to review through navigateToReview, which includes stopping the camera.
                navigateToReview()
            }
        }

        @JavascriptInterface
        fun getAllPages(): String {
            // Builds one Page per document page, in order, and returns them as a JSON array. A
            // page without a cropped image reports its original path as croppedImage, so an
            // uncropped page shows the same path twice. The quad is converted using the page's
            // width and height.
            val pages = scannerViewModel.document.pages
            val pagesDTO =
                arrayOfNulls<Page>(scannerViewModel.document.size)
            Timber.tag("scanner_webview").d("getAllPAges ${scannerViewModel.document.size}")
            pages.forEachIndexed { index, buhlPage ->
                pagesDTO[index] = Page(
                    id = buhlPage.id,
                    croppedImageThumbnail = buhlPage.uriThumbnail?.encodedPath,
                    croppedImage = buhlPage.uriCropped?.encodedPath
                        ?: buhlPage.uriOriginal.encodedPath,
                    originalImage = buhlPage.uriOriginal.encodedPath,
                    quad = getQuadFromQuadrilateral(
                        buhlPage.quadrilateral,
                        buhlPage.width,
                        buhlPage.height
                    ),
                    size = de.priraria.scanner.camera.entities.Size(
                        width = buhlPage.width,
                        height = buhlPage.height
                    )
                )
                Timber.tag("scanner_webview")
                    .d("getAllPAges $index - quad: ${buhlPage.quadrilateral?.corners}")
                Timber.tag("scanner_webview")
                    .d("getAllPAges $index - size: ${buhlPage.width} x ${buhlPage.height}")
                Timber.tag("scanner_webview")
                    .d("getAllPAges $index - original: ${buhlPage.uriOriginal}")
                Timber.tag("scanner_webview")
                    .d("getAllPAges $index - thumb: ${buhlPage.uriThumbnail}")
                Timber.tag("scanner_webview").d("getAllPAges $index - cropped: ${buhlPage.uriCropped}")
            }
            // Hides the progress as a side effect, so every call, including the one from
            // sortPages, ends any progress display.
            hideProgress()
            return Gson().toJson(pagesDTO)
        }

        @JavascriptInterface
        fun getAppIdentifier(): String {
            // The identifier is the view model's appInitializer, fixed when setUpWebView created
            // this interface.
            Timber.tag("scanner_webview").d("getAppIdentifier:${appIdentifier}")
            return appIdentifier
        }

        @JavascriptInterface
        fun isMultiPage(): Boolean {
            return scannerViewModel.multiplePages
        }

        @JavascriptInterface
        fun rotatePage(index: Int) {
            // Uses the same index check and main-thread launch as cropPage.
            if (buttonDebouncer.shouldProceed && scannerViewModel.document.isValidPageIndex(index)) {
                lifecycleScope.launch(Dispatchers.Main) {
                    this@AbstractCameraFragment.rotatePage(index)
                }
            }
        }

        @JavascriptInterface
        fun sharePages(pagesJSON: String) {
            // The page sends pages as JSON. A null parse result shares nothing; parsed pages are
            // wrapped in a new BuhlDocument.
            Gson().fromJson<List<BuhlPage>>(pagesJSON, object : TypeToken<List<BuhlPage>>() {}.type)?.let {
                scannerViewModel.shareBuhlDocument(BuhlDocument(it.toMutableList()))
            }
        }

        @JavascriptInterface
        fun sortPages(oldIndex: Int, newIndex: Int): String {
            // Swaps the two positions, e.g. (0, 2) on pages A, B, C gives C, B, A, and returns the
            // refreshed list.
            scannerViewModel.document.swapPages(oldIndex, newIndex)
            return getAllPages()
        }

        internal fun proceedAcceptingResults() {
            // Called when createPdf finishes; the activity returns RESULT_OK with the upload
            // intent.
            hideProgress()
            activity?.setResult(Activity.RESULT_OK, scannerViewModel.uploadIntent)
            activity?.finish()
        }
    }

    inner class ScannerWebClient : WebViewClient() {
        /**
         * Only the review page's own URL triggers initialisation; any other finished load is
         * ignored.
         */
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            if (url == "file:///android_asset/webCreateDocument/index.html") {
                // The paddings are read from dimension resources by name.
                val paddingTop = activity.getWebDimensionFromIdentifier("bsc_scanner_padding_top")
                val paddingBottom =
                    activity.getWebDimensionFromIdentifier("bsc_scanner_padding_bottom")
                val paddingHorizontal =
                    activity.getWebDimensionFromIdentifier("bsc_scanner_padding_horizontal")
                val paddingHorizontalSmall =
                    activity.getWebDimensionFromIdentifier("bsc_scanner_padding_horizontal_small")
                val paddingHorizontalSmallTextBtn =
                    activity.getWebDimensionFromIdentifier("bsc_scanner_padding_horizontal_small_text_button"
                    )
                // window.init receives eleven values in this fixed order: status bar height,
                // navigation bar height, the five paddings, then contentTop, contentWidth,
                // contentHeight and contentMaxWidth. The page's init must take them in the same
                // order.
                webView?.evaluateJavascript(
                    "window.init(" +
                            activity.getStatusBarHeightForWebview(scannerViewModel.barsAreTransparent) + ", " +
                            activity.getNavigationBarHeightForWebview(scannerViewModel.barsAreTransparent) + ", " +
                            paddingTop + ", " +
                            paddingBottom + ", " +
                            paddingHorizontal + ", " +
                            paddingHorizontalSmall + ", " +
                            paddingHorizontalSmallTextBtn + ", " +
                            contentTop + ", " +
                            contentWidth + ", " +
                            contentHeight + ", " +
                            contentMaxWidth + ");", null
                )
                Timber.tag("WEBVIEW_NEW")
                    .d("Status Bar Height ${
                        activity.getStatusBarHeightForWebview(scannerViewModel.barsAreTransparent
                        )
                    } ${
                        activity.getNavigationBarHeightForWebview(scannerViewModel.barsAreTransparent
                        )
                    } $paddingTop $paddingBottom  $paddingHorizontal $paddingHorizontalSmall $paddingHorizontalSmallTextBtn")
                // Shared images are imported only now, when the page can receive the loading and
                // completion calls.
                consumeSharedImages()
            }
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
            // Load errors are only logged; the page is not loaded again.
            Timber.d("WebView Error ${request?.url} ${error?.description}")
        }
    }
}
