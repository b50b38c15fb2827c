/*
 * Manages one scanned page's image files (an original, an optional cropped-and-enhanced image and
 * a thumbnail) together with its corner quadrilateral, pixel dimensions and upload metadata.
 * Detection reads width, height and corners from the original; cropping and rotation write fresh
 * files through the ScannerNative wrappers and swap the Uri fields. Replaced Uris go into
 * deletableUris and are removed later by deleteCachedFiles, which fixRotation, rotateCw,
 * deleteAllImageFiles and getUriForPdfAndDeleteUnusedFiles call. File work runs on Dispatchers.IO.
 */
package de.priraria.scanner.core

import android.app.Application
import android.graphics.Point
import android.net.Uri
import android.util.Size
import androidx.core.net.toUri
import de.priraria.scanner.core.entities.MetadataBase1Page
import de.priraria.scanner.core.entities.ServerPageColorMode
import de.priraria.scanner.core.entities.ServerPageCropped
import de.priraria.scanner.core.storage.convertForWebView
import de.priraria.scanner.core.storage.createNewFile
import de.priraria.scanner.core.storage.createNewFileAndGetUri
import de.priraria.scanner.core.storage.deleteFiles
import de.priraria.scanner.core.storage.getRotation
import de.priraria.scanner.core.utils.estimatedJpgSize
import de.priraria.scanner.core.utils.getUsableScreenWidth
import logging.AppLogger
import java.util.Collections
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

const val THUMBNAIL_WIDTH: Double = 1.0

/**
 * The scanner library's page functions; they run in the JVM (ScannerNative).
 */
fun jniDetectFile(pathOriginal: String): kotlin.Array<kotlin.Array<kotlin.Int>> = ScannerNative.detectFile(pathOriginal)
/**
 * As read by createCroppedEnhancedImage, a three-element result holds horizontal resolution,
 * vertical resolution and a colour flag where 1 means auto-adjusted.
 */
fun jniCropAndEnhanceFile(pathOriginal: String, pathCropped: String, pathThumbnail: String, corners: Array<IntArray>, includesText: Boolean, newWidth: Double): Array<Int> =
    ScannerNative.cropAndEnhanceFile(pathOriginal, pathCropped, pathThumbnail, corners, includesText, newWidth)
fun jniCreateThumbnail(pathOriginal: String, pathThumbnail: String, newWidth: Double): Int = ScannerNative.createThumbnail(pathOriginal, pathThumbnail, newWidth)
fun jniRotateFileCw(pathOld: String, pathNew: String): Int = ScannerNative.rotateFileCw(pathOld, pathNew)


open class BuhlPage(var uriOriginal: Uri, var uriCropped: Uri? = null, var uriThumbnail: Uri? = null, var quadrilateral: Quadrilateral? = null, var height: Int = 0, var width: Int = 0, val metaData: MetadataBase1Page = MetadataBase1Page()) {
    // Three-valued: BuhlDocument reads null as not checked yet, and a single true page makes the
    // whole document report text.
    var textDetected: Boolean? = null
    // A new random id for each instance, so two pages built from the same Uris still differ.
    val id = UUID.randomUUID().toString()

    // Always writes to new crop and thumbnail files instead of overwriting, and returns the new
    // cropped Uri.
    suspend fun createCroppedEnhancedImage(
        app: Application,
        quadrilateral: Quadrilateral,
        isCroppedManually: Boolean,
        quadContainsText: Boolean = true
    ): Uri? = withContext(Dispatchers.IO) {
        // Set before the native call, so the crop mode is recorded even if cropping yields no
        // usable result.
        metaData.imageCropped = if (isCroppedManually) ServerPageCropped.Manual.serverValue else ServerPageCropped.Automatic.serverValue
        AppLogger.tag("scanner_rectangle").log("createCroppedImage")
        val oldCropped = uriCropped
        val oldThumbnail = uriThumbnail
        uriCropped = createNewFileAndGetUri(app, "crop")
        uriThumbnail = createNewFileAndGetUri(app, "thumb")
        AppLogger.tag("scanner_storage").log("also createNewFile ${uriCropped?.path}")
        // A Uri without a path is passed on as an empty string; the thumbnail width is the usable
        // screen width as a Double.
        val result = jniCropAndEnhanceFile(uriOriginal.path ?: "", uriCropped?.path ?: "", uriThumbnail?.path ?: "", quadrilateral.clockwiseCornersJni, quadContainsText, app.getUsableScreenWidth() * 1.0)

        // Replaced files are only queued here and are deleted at the next deleteCachedFiles call.
        oldCropped?.let {
            deletableUris.add(it)
        }
        oldThumbnail?.let {
            deletableUris.add(it)
        }
        result?.let {
            // For example [2480, 3508, 1] gives resolutionH 2480, resolutionV 3508 and
            // AutoAdjusted; a result of any other length leaves the metadata unchanged.
            if (it.size == 3) {
                metaData.resolutionH = it[0]
                metaData.resolutionV = it[1]
                metaData.colourFilter = if (it[2] == 1) ServerPageColorMode.AutoAdjusted.serverValue else ServerPageColorMode.Original.serverValue
            }
        }
        return@withContext uriCropped
    }

    fun createThumbnail(app: Application) {
        AppLogger.tag("scanner_rectangle").log("createThumbnail")
        // Runs only while there is no cropped image, because cropping already produces its own
        // thumbnail.
        if (uriCropped == null || uriCropped?.path == null) {
            uriOriginal.path?.let { path ->
                val oldThumbnail = uriThumbnail
                uriThumbnail = createNewFileAndGetUri(app, "thumb")
                AppLogger.tag("scanner_rectangle").log("createThumbnail createNewFileAndGetUri ${uriThumbnail?.path}")
                jniCreateThumbnail(path, uriThumbnail?.path ?: "", app.getUsableScreenWidth() * 1.0)
                oldThumbnail?.let {
                    deletableUris.add(it)
                }
            }
        }
    }

    // Queued files go first, then the current three; the Uri fields are not reset and still point
    // to the removed files.
    suspend fun deleteAllImageFiles() = withContext(Dispatchers.IO) {
        deleteCachedFiles()
        deleteFiles(listOf(uriOriginal, uriCropped, uriThumbnail))
    }

    private suspend fun deleteCachedFiles() = withContext(Dispatchers.IO) {
        deleteFiles(deletableUris)
        deletableUris.clear()
    }

    suspend fun detectDocument(app: Application, lastAutoDetectedQuadrilateral: Quadrilateral? = null): Boolean = withContext(Dispatchers.IO) {
        AppLogger.tag("scanner_rectangle").log("detectDocument app lastAuto")
        // The result is false when the quadrilateral only came from the
        // lastAutoDetectedQuadrilateral fallback, yet that fallback still marks the page as
        // automatically cropped below.
        val quadWasDetected = detectDocument(lastAutoDetectedQuadrilateral)
        if (quadrilateral != null) {
            AppLogger.tag("scanner_rectangle").log("quadrilateralNonNull ${quadrilateral?.clockwiseCorners}")
            metaData.imageCropped = ServerPageCropped.Automatic.serverValue
        } else {
            AppLogger.tag("scanner_rectangle").log("no quadWasDetected")
            createThumbnail(app)
        }
        return@withContext quadWasDetected
    }


    /**** rotation  ****/
    suspend fun fixRotation(app: Application) = withContext(Dispatchers.IO) {
        // A rotation of 90 or 270 triggers a copy; 0 or 360 leaves the original untouched.
        if (getRotation(app.contentResolver, uriOriginal) % 360 != 0) {
            val oldOriginal = uriOriginal
            val file = createNewFile(app)
            // a failed copy keeps the old original
            runCatching {
                file.outputStream().use { outputStream ->
                    app.contentResolver.openInputStream(uriOriginal)?.use { inputStream ->
                        inputStream.copyTo(outputStream)
                    } ?: error("no input stream")
                }
            }.onFailure {
                file.delete()
                return@withContext
            }
            // The copy is converted first, then becomes the original, and the old original is
            // queued and deleted right away.
            file.convertForWebView()
            uriOriginal = file.toUri()
            deletableUris.add(oldOriginal)
            deleteCachedFiles()
        }
    }

    // Corners are rotated with the current height and width, before these two are swapped at the
    // end.
    suspend fun rotateCw(app: Application) = withContext(Dispatchers.IO) {
        //rotate corners
        quadrilateral?.rotateCorners(height, width, 90)

        listOf(
            async {
                val oldOriginal = uriOriginal
                val newOriginal = createNewFileAndGetUri(app)
                // Requires the original Uri to have a file path, otherwise this throws.
                jniRotateFileCw(uriOriginal.path!!, newOriginal.path ?: "")
                deletableUris.add(oldOriginal)
                uriOriginal = newOriginal
            },
            async {
                val oldCropped = uriCropped
                // With no cropped image uriCropped stays null, and the same holds for the
                // thumbnail below.
                val newCropped = uriCropped?.path?.let {
                    val newCropped = createNewFileAndGetUri(app, "crop")
                    jniRotateFileCw(it, newCropped?.path ?: "")
                    newCropped
                }
                oldCropped?.let {
                    deletableUris.add(oldCropped)
                }
                uriCropped = newCropped
            },
            async {
                val oldThumbnail = uriThumbnail
                val newThumbnail = uriThumbnail?.path?.let {
                    val newThumbnail = createNewFileAndGetUri(app, "thumb")
                    jniRotateFileCw(it, newThumbnail?.path ?: "")
                    newThumbnail
                }
                oldThumbnail?.let {
                    deletableUris.add(oldThumbnail)
                }
                uriThumbnail = newThumbnail
            }
        ).awaitAll()
        // As a child of the withContext scope this deletion runs alongside the swaps below and
        // still finishes before rotateCw returns.
        launch {
            deleteCachedFiles() // not awaited
        }

        //swap height and width
        val hAlt = width
        // For example width 3000 and height 4000 become width 4000 and height 3000.
        width = height
        height = hAlt

        val hiAlt = metaData.resolutionH
        // Kept in step with the rotated cropped image, so the upload resolutions match it.
        metaData.resolutionH = metaData.resolutionV
        metaData.resolutionV = hiAlt
    }

    /**** rectangle detection  ****/
    private fun detectDocument(lastDetectedQuadrilateral: Quadrilateral?): Boolean {
        AppLogger.tag("scanner_rectangle").log("detectDocument")
        // Row 0 holds the picture's width and height; a five-row result adds four corner rows, and
        // subList(1, 5) takes exactly those for the quadrilateral.
        val jniResult = uriOriginal.path?.let { jniDetectFile(it) }

        if (jniResult != null) {
            if (jniResult.isNotEmpty()) {
                width = jniResult[0][0]
                height = jniResult[0][1]
                AppLogger.tag("scanner_rectangle").log("Set dimension of the picture $width $height")
            }
            if (jniResult.size == 5) {
                AppLogger.tag("scanner_rectangle").log("found corners")
                val cornersList = jniResult.map { Point(it[0], it[1]) }
                quadrilateral = Quadrilateral(corners = cornersList.toList().subList(1, 5))
            }
        }

        // Also true when a quadrilateral was set before this call, since the field is never
        // cleared; the fallback is assigned only while it is still null.
        val quadWasDetected = (quadrilateral != null)
        if (quadWasDetected.not()) {
            quadrilateral = lastDetectedQuadrilateral
        }
        return quadWasDetected
    }

    fun getEstimatedJpgSize(): Long {
        // the resolution from the metadata is preferred when known

        if (metaData.resolutionV > 0 && metaData.resolutionH > 0) {
            // Metadata resolution is used only when both values are positive; otherwise the
            // detected dimensions are used, which are 0 before detection.
            return estimatedJpgSize(Size(metaData.resolutionV, metaData.resolutionH))

        } else {
            return estimatedJpgSize(Size(height, width))

        }
    }

    suspend fun getUriForPdfAndDeleteUnusedFiles(): Uri = withContext(Dispatchers.IO) {
        deleteCachedFiles()
        // With a cropped image, that image is returned and the original and thumbnail are deleted;
        // without one, the original is returned and only the thumbnail is deleted.
        uriCropped?.also {
            deleteFiles(listOf(uriOriginal, uriThumbnail))
        } ?: run {
            deleteFiles(listOf(uriThumbnail))
            uriOriginal
        }
    }

    // Synchronized because rotateCw's three parallel tasks add to it concurrently.
    private val deletableUris = Collections.synchronizedList(mutableListOf<Uri>()) // for files not yet deleted
}
