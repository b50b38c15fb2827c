/*
 * Holds the state behind a document-scanning camera screen: launch options read from an Intent,
 * the pages of a BuhlDocument, torch and snackbar-hint state, and storage checks. Captured pages
 * enter through addPageAndDetectEnhance and imported ones through addImportedPagesEnhance;
 * rotating a page or changing its quadrilateral sets pdfIsStale, and the size checks or createPdf
 * then rebuild the PDF. snackbarState is null until setupTimerFlowSnackbarTakeManuel combines the
 * static hint state with the analyser's flow. documentPages republishes the page count after adds
 * and deletes, and uploadIntent returns either the PDF or page URIs plus metadata.
 */
package de.priraria.scanner.camera

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Parcelable
import android.os.StatFs

import androidx.core.net.toFile
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import de.priraria.scanner.camera.activityResult.models.AppInitializer
import de.priraria.scanner.camera.activityResult.models.UriContainer
import de.priraria.scanner.camera.fragments.TorchState
import de.priraria.scanner.camera.ocr.TextAnalyser
import de.priraria.scanner.camera.views.BscAnalyserState
import de.priraria.scanner.camera.views.BscSnackbarState
import de.priraria.scanner.core.BuhlDocument
import de.priraria.scanner.core.BuhlPage
import de.priraria.scanner.core.Quadrilateral
import de.priraria.scanner.core.storage.createFileForPicture
import de.priraria.scanner.core.utils.convertDpToPixel
import de.priraria.scanner.core.utils.getScreenHeightInPixel
import de.priraria.scanner.core.utils.sizeInBytes

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

import timber.log.Timber

class ScannerViewModel(val app: Application) : AndroidViewModel(app) {
    var appInitializer: String = AppInitializer.FB.value
    var importPossible = true
    var modeAutoActive = true
    var multiplePages = true
    /**
     * Upper bound that the on-disk PDF size must stay below; readParams can replace it from the
     * param_max_file_size extra.
     */
    private var maxFileSize: Long = 20L.sizeInBytes()
    /**
     * Filled by readParams and emptied by consumeSharedImages.
     */
    val sharedImages: MutableList<Uri> = mutableListOf()
    var showStorageHint = false
        private set

    internal val textAnalyser = TextAnalyser()
    var preventResumeCamera = false
        private set
    var takingPictureGotTriggered = false
    var liveTorchState = MutableLiveData(TorchState.TORCH_OFF)
        private set
    var snackbarState: Flow<BscSnackbarState>? = null
    /**
     * Static half of the combined snackbar flow; START_HINT and ADD_PAGE_HINT here take priority
     * over every analyser state.
     */
    private var snackbarStaticHintState = MutableStateFlow(BscSnackbarState.SHOW_TAKE_MANUEL)
    /**
     * Keeps ADD_PAGE_HINT to at most one emission per ViewModel instance.
     */
    private var addPageHintShown = false
    val document = BuhlDocument(usedLibrary = "de.priraria.scanner.camera:2.3.13")

    val documentPages = MutableLiveData<Int>()
    /**
     * When extras exist, each getBoolean or getLong returns its default for a missing key, so the
     * let block runs anyway. For auto mode, max file size and multiple pages the default is the
     * current value, which leaves them unchanged. Import and storage hint instead reset to true
     * and false. Shared images are appended to the list rather than replacing it.
     */
    fun readParams(intent: Intent) {
        intent.extras?.getString("param_app_initializer")?.let {
            Timber.tag("scanner_library").d("PARAM_APP_INITIALIZER $it")
            appInitializer = it
        }
        intent.extras?.getBoolean("param_camera_mode_auto", modeAutoActive)?.let {
            Timber.tag("scanner_library").d("PARAM_CAMERA_MODE_AUTO $it")
            modeAutoActive = it
        }
        intent.extras?.getBoolean("param_import_possible", true)?.let {
            Timber.tag("scanner_library").d("PARAM_IMPORT_POSSIBLE $it")
            importPossible = it
        }
        intent.extras?.getLong("param_max_file_size", maxFileSize)?.let {
            Timber.tag("scanner_library").d("PARAM_MAX_FILE_SIZE $it")
            maxFileSize = it
        }
        intent.getParcelableArray<UriContainer>("param_shared_images")?.let {
            Timber.tag("scanner_library").d("PARAM_SHARED_IMAGES $it")
            sharedImages.addAll(it.map { container -> container.uri })
        }
        intent.extras?.getBoolean("param_show_storage_hint", false)?.let {
            Timber.tag("scanner_library").d("PARAM_SHOW_STORAGE_HINT $it")
            showStorageHint = it
        }
        intent.extras?.getBoolean("param_multiple_pages", multiplePages)?.let {
            Timber.tag("scanner_library").d("PARAM_MULTIPLE_PAGES $it")
            multiplePages = it
        }
    }

    /**
     * On API 34 and later the typed lookup is used. Older versions use the deprecated untyped
     * call, and the safe cast drops any element that is not a T.
     */
    private inline fun <reified T : Parcelable> Intent.getParcelableArray(
        key: String
    ): Array<T>? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            getParcelableArrayExtra(key, T::class.java)
        } else {
            @Suppress("DEPRECATION") getParcelableArrayExtra(key)?.mapNotNull { it as? T }?.toTypedArray()
        }
    }

    /**
     * reviewVisible makes the snackbar flow turn angle and manual-capture hints into NONE while
     * the review screen is shown.
     */
    fun navigatedToReview() {
        reviewVisible = true
        preventResumeCamera = true
    }

    fun navigatedToCamera() {
        reviewVisible = false
        preventResumeCamera = false
        // Resume the analyser only after a short delay
        viewModelScope.launch(Dispatchers.IO) {
            delay(500)
            pauseAnalyser = false
        }
    }

    fun resumedUi() {
        takingPictureGotTriggered = false
        preventResumeCamera = false
    }

    fun setSnackBarAppStartHint() {
        snackbarStaticHintState.value = BscSnackbarState.START_HINT
    }

    fun setSnackBarStaticHint() {
        // Yields ADD_PAGE_HINT only once and only after at least one page exists. A null page
        // count counts as zero and falls back to the default hint.
        if (!addPageHintShown && (documentPages.value ?: 0) > 0) {
            addPageHintShown = true
            snackbarStaticHintState.value = BscSnackbarState.ADD_PAGE_HINT
        } else {
            resetStaticHintToDefault()
        }
    }

    fun resetStaticHintToDefault() {
        snackbarStaticHintState.value = BscSnackbarState.SHOW_TAKE_MANUEL
    }

    /**
     * The priority order is START_HINT, then ADD_PAGE_HINT, then manual mode forcing
     * NONE_STOP_TIMER_IMMEDIATELY, and only then the mapped analyser state. modeAutoActive and
     * reviewVisible are read at emission time and are not flow inputs, so changing them alone
     * emits nothing. Each result is also stored in snackbarLastState.
     */
    fun setupTimerFlowSnackbarTakeManuel(analyserFlow: StateFlow<BscAnalyserState>) {
        snackbarState =
            snackbarStaticHintState.combine(analyserFlow) { hint, hintFlow ->
                val newState = if (hint == BscSnackbarState.START_HINT) {
                    BscSnackbarState.START_HINT
                } else if (hint == BscSnackbarState.ADD_PAGE_HINT) {
                    BscSnackbarState.ADD_PAGE_HINT
                } else if (!modeAutoActive) {
                    BscSnackbarState.NONE_STOP_TIMER_IMMEDIATELY
                } else {
                    when (hintFlow) {
                        BscAnalyserState.DISMISS_HINT -> {
                            BscSnackbarState.NONE
                        }

                        BscAnalyserState.ANGLE_HINT -> {
                            if (!reviewVisible) BscSnackbarState.SHOW_WRONG_ANGLE
                            else BscSnackbarState.NONE
                        }

                        BscAnalyserState.STOP_TIMER_DISMISS_IMMEDIATELY -> {
                            BscSnackbarState.NONE_STOP_TIMER_IMMEDIATELY
                        }

                        BscAnalyserState.START_TIMER_MANUAL_HINT -> {
                            if (!reviewVisible) BscSnackbarState.SHOW_TAKE_MANUEL
                            else BscSnackbarState.NONE
                        }

                        BscAnalyserState.STOP_TIMER_DISMISS_ANGLE -> {
                            BscSnackbarState.DISMISS_ANGLE
                        }
                    }
                }
                snackbarLastState = newState
                newState
            }
    }

    fun deleteDocument() {
        // viewModelScope runs on the main dispatcher, as the setValue call below requires.
        viewModelScope.launch {
            document.deleteAllPages()
            documentPages.setValue(document.size)
        }
    }

    suspend fun rotatePageCw(index: Int) {
        withContext(Dispatchers.IO) {
            if (document.isValidPageIndex(index)) {
                document.pages[index].rotateCw(app)
                document.pdfIsStale = true
            }
        }
    }

    /**
     * Must be called on the main thread because of setValue. The page reference is captured before
     * removePageAt, so the asynchronous image deletion still sees the removed page. An invalid
     * index does nothing.
     */
    fun deletePage(pageIndex: Int) {
        if (document.isValidPageIndex(pageIndex)) {
            document.pages[pageIndex].also { buhlPage ->
                viewModelScope.launch {
                    deletePageImages(buhlPage)
                }
            }
            document.removePageAt(pageIndex)
            documentPages.setValue(document.size)
        }
    }

    /**
     * Stores the new quadrilateral on the page and marks the PDF stale. It then runs text analysis
     * on the original image within that quadrilateral, passing completion through
     * QuadrilateralTextCallback. For an invalid index, completion is never invoked.
     */
    suspend fun updateQuadrilateral(
        index: Int,
        newCorners: List<Point>,
        completion: (Boolean) -> Unit
    ) {
        withContext(Dispatchers.IO) {
            if (document.isValidPageIndex(index)) {
                document.pages[index].also {
                    document.pdfIsStale = true
                    Quadrilateral(newCorners).also { quad ->
                        it.quadrilateral = quad
                        textAnalyser.checkUriForTextWithQuad(
                            app,
                            it.uriOriginal,
                            quad,
                            completion = QuadrilateralTextCallback(it, this@ScannerViewModel, quad, completion)
                        )
                    }
                }
            }
        }
    }

    fun addImportedPagesEnhance(uris: List<Uri>, completion: (BscAddPageResult) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            importPagesEnhance(uris, this@ScannerViewModel, completion)
        }
    }

    /**
     * Any state other than TORCH_OFF, including a null value, switches to TORCH_OFF.
     */
    fun toggleTorchState() {
        liveTorchState.setValue(
            when (liveTorchState.value) {
                TorchState.TORCH_OFF -> TorchState.TORCH_ON
                else -> TorchState.TORCH_OFF
            }
        )
    }

    fun consumeSharedImages(): List<Uri> {
        // Copies the list before clearing it, so each shared image is returned by one call only.
        return sharedImages.toList().also {
            sharedImages.clear()
        }
    }

    fun addPageAndDetectEnhance(
        uri: Uri,
        rotationFixeDone: (Boolean) -> Unit,
        lastAutoDetectedQuadrilateral: Quadrilateral?,
        completion: (BscAddPageResult) -> Unit
    ) {
        // The page is appended synchronously and its index is captured before the launch, so the
        // coroutine works on this page even if more are added meanwhile. documentPages is
        // published right away, before rotation fixing finishes.
        document.addPage(uri)
        val newIndex = document.size - 1

        viewModelScope.launch {
            try {
                document.pages[newIndex].fixRotation(app)
                rotationFixeDone(true)
                Timber.tag("scanner_rectangle").d("addPageAndDetectEnhance")
                processPage(document.pages[newIndex], completion, false, lastAutoDetectedQuadrilateral)
            } catch (e: OutOfMemoryError) {
                completion(BscAddPageResult.ERROR_OOM_ADD)
            }
        }
        documentPages.setValue(document.size)
    }

    fun createPdf(completion: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            // Image files are deleted only when PDF creation reports success. completion runs in
            // every case, on the IO dispatcher.
            if (PdfCreationHelper.createPdfFromBuhlDocument(document, app)) {
                deleteImageFiles()
            }
            completion()
        }
    }

    private fun deleteImageFiles() {
        viewModelScope.launch { document.deleteAllImageFiles() }
    }

    internal fun processPage(
        newPage: BuhlPage,
        completion: (BscAddPageResult) -> Unit,
        fromImport: Boolean,
        lastAutoDetectedQuadrilateral: Quadrilateral? = null
    ) {
        // Moves the work to the IO dispatcher and forwards to the processPage overload that takes
        // the quadrilateral second.
        viewModelScope.launch(Dispatchers.IO) {
            this@ScannerViewModel.processPage(
                newPage,
                lastAutoDetectedQuadrilateral,
                fromImport,
                completion
            )
        }
    }

    fun previewNeedsToBeCenteredHorizontally(previewWidth: Int, screenWidth: Int): Boolean {
        return screenWidth > previewWidth
    }

    /**
     * True when the free vertical space is smaller than the 10 dp padding. For example, with a
     * 2000 px screen and buttons plus preview taking 100 + 1700 + 200 px, 0 px remain, so the
     * result is true.
     */
    fun previewNeedsToBeSetToTop(
        previewHeight: Int,
        shutterButtonSpace: Int,
        closeButtonSpace: Int
    ) = app.convertDpToPixel(paddingBetweenPreviewAndShutterButtonDp)
        .let { app.getScreenHeightInPixel(barsAreTransparent) - (closeButtonSpace + previewHeight + shutterButtonSpace) < it }

    /**
     * Screen height minus shutter space minus padding. For example, a 2000 px screen, 200 px
     * shutter space and 30 px padding give 1770.
     */
    fun spaceFromTopToShutterButton(shutterButtonSpace: Int) =
        app.convertDpToPixel(paddingBetweenPreviewAndShutterButtonDp)
            .let { app.getScreenHeightInPixel(barsAreTransparent) - shutterButtonSpace - it }

    val fileForPicture: File
        get() = createFileForPicture(getApplication<Application>())

    /**
     * Snapshot values from updateSpaceAndFileSizes, which isUpdateSpaceAndFileSizesNecessary
     * compares against fresh readings.
     */
    private var lastCheckedCloudFileSize = 0L
    private var lastCheckedDiscSpace = 0L
    private var lastCheckedMemoryInfo = false

    fun updateSpaceAndFileSizes() {
        lastCheckedMemoryInfo = availableMemory().lowMemory
        lastCheckedDiscSpace = availableDiscSpace()
        lastCheckedCloudFileSize = maxFileSize
    }

    /**
     * A stale PDF always forces an update, whatever the memory, disc and size readings show.
     */
    fun isUpdateSpaceAndFileSizesNecessary() =
        document.pdfIsStale || availableMemory().lowMemory != lastCheckedMemoryInfo || availableDiscSpace() != lastCheckedDiscSpace || maxFileSize != lastCheckedCloudFileSize

    private val paddingBetweenPreviewAndShutterButtonDp = 10

    var barsAreTransparent = false
        private set

    /**
     * Accepting also checks the low-memory flag, while isThereASpaceProblemForAdding checks only
     * disc space and the size limit.
     */
    fun isThereASpaceProblemForAccepting() =
        !isEnoughMemoryAvailable() || !isEnoughLocalDiscSpaceAvailable() || !isBelowRemoteMaxFileSize()

    fun isEnoughMemoryAvailable() =
        !availableMemory().lowMemory

    private fun availableMemory(): ActivityManager.MemoryInfo {
        val activityManager =
            getApplication<Application>().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        return memoryInfo
    }

    /**
     * Can rebuild the PDF synchronously through getActualPdfSizeOnDisk, which blocks the calling
     * thread.
     */
    fun isEnoughLocalDiscSpaceAvailable() =
        availableDiscSpace() > getActualPdfSizeOnDisk()

    private fun availableDiscSpace(): Long {
        val stat = StatFs(Environment.getDataDirectory().absolutePath)
        // Free bytes are the available block count times the block size, for example 1000 blocks
        // of 4096 bytes giving 4,096,000.
        return stat.availableBlocksLong.times(stat.blockSizeLong)
    }

    fun isBelowRemoteMaxFileSize() =
        maxFileSize > getActualPdfSizeOnDisk()

    fun isThereASpaceProblemForAdding() =
        !isEnoughLocalDiscSpaceAvailable() || !isBelowRemoteMaxFileSize()

    // Recreates the PDF if it is missing or stale, then returns the document's size on disk
    private fun getActualPdfSizeOnDisk(): Long {
        // runBlocking makes the caller wait for any PDF rebuild. pdfIsStale is cleared after the
        // creation call whatever it returns.
        return runBlocking(Dispatchers.IO) {
            if (document.pdfUri?.toFile() == null || document.pdfIsStale)
                PdfCreationHelper.createPdfFromBuhlDocument(document, app).also {
                    document.pdfIsStale = false
                }
            document.getSizeOnDisk()
        }
    }

    fun checkSinglePageNotValid(uris: List<Uri>): Boolean {
        // True when multiple pages are allowed or exactly one URI is given. For example, with
        // multiplePages false and two URIs it returns false.
        return multiplePages || (!multiplePages && uris.size == 1)
    }

    fun isEmptyDocument() = document.isEmpty()

    /**
     * Each access builds a fresh Intent from basicReturnIntent. Without a PDF URI it carries page
     * URIs under document_pages, otherwise the PDF under document_pdf; metadata is always added.
     */
    val uploadIntent: Intent
        get() = basicReturnIntent.also { intent ->
            document.pdfUri.also { pdfUri ->
                if (pdfUri == null) {
                    intent.putExtra(
                        "document_pages",
                        document.getUrisForImageUploadAndDeleteUnusedFiles()
                    )
                } else {
                    intent.putExtra("document_pdf", pdfUri)
                }
            }

            intent.putExtra("meta_data", document.getMetadataBase1)
        }

    val basicReturnIntent: Intent
        get() = Intent().putExtra("param_camera_mode_auto", modeAutoActive)
            .putExtra(
                "storageHintDismissed",
                !showStorageHint
            )

    fun shareBuhlDocument(buhlDocument: BuhlDocument) {
        val uris = ArrayList<String>()
        // Only pages with a cropped URI are passed on. The scan runs with no MIME types and no
        // callback.
        buhlDocument.pages.forEach {
            it.uriCropped?.also { uri ->
                uris.add(uri.toString())
            }
        }
        MediaScannerConnection.scanFile(
            app,
            uris.toTypedArray(),
            null,
            null
        )
    }

    fun storageHintWasDismissed() {
        showStorageHint = false
    }

    fun toggleAutoMode() {
        // Also unpauses the analyser and resets snackbarLastState to the new mode's default, the
        // manual-capture hint in auto mode or the immediate timer stop otherwise.
        modeAutoActive = !modeAutoActive
        pauseAnalyser = false
        snackbarLastState = if (modeAutoActive) {
            BscSnackbarState.SHOW_TAKE_MANUEL
        } else {
            BscSnackbarState.NONE_STOP_TIMER_IMMEDIATELY
        }

    }

    /**
     * Cleared by navigatedToCamera after its delay and by toggleAutoMode.
     */
    var pauseAnalyser = false
    /**
     * Read inside the snackbar combine block to suppress hints while the review is visible.
     */
    var reviewVisible = false
    var snackbarLastState: BscSnackbarState = BscSnackbarState.NONE
}
