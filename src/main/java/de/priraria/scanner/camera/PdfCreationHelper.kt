/*
 * Turns a BuhlDocument's page images into a PDF with one A4 page per image.
 * createPdfFromBuhlDocument is the entry point: it rejects documents with no pages, calls
 * createFileForPdf, runs createPdf on the IO dispatcher, and reports any exception as false. For
 * each page, createPdf first rescales the page's image file and rewrites it in place as JPEG,
 * records the new pixel size in the page metadata, and then reads that same file back through the
 * ContentResolver to draw it centred on its PDF page.
 */
package de.priraria.scanner.camera

import android.content.ContentResolver
import timber.log.Timber
import android.content.Context
import androidx.core.net.toFile
import de.priraria.scanner.core.BuhlDocument
import de.priraria.scanner.core.storage.createFileForPdf
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import com.tom_roush.pdfbox.pdmodel.graphics.image.JPEGFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PdfCreationHelper {
    companion object {
        /**
         * The chosen image file of every page is replaced on disk. Any decode, I/O or PDFBox
         * exception propagates to the caller.
         */
        private suspend fun createPdf(
            buhlDocument: BuhlDocument,
            contentResolver: ContentResolver
        ) {
            withContext(Dispatchers.IO) {
                val newDocument = PDDocument()
                try {
                // The cropped image is preferred, and the original file is used only when
                // uriCropped is null; whichever file is chosen is the one rewritten below.
                buhlDocument.pages.forEach { buhlPage ->
                    val imageFile = buhlPage.uriCropped ?: buhlPage.uriOriginal
                    Timber.tag("BuhlScaling").d("file before: ${imageFile.toFile().length()}")
                    var bitmap = android.graphics.BitmapFactory.decodeFile(imageFile.toFile().toString())
                    bitmap = bitmap.getScaledDownBitmapToOptimalAnalyzeValues()
                    buhlPage.metaData.resolutionH = bitmap.width
                    buhlPage.metaData.resolutionV = bitmap.height
                    // Overwrites the source file with the scaled bitmap at JPEG quality 80, so the
                    // stream opened below reads the smaller version.
                    java.io.FileOutputStream(imageFile.toFile()).use { out ->
                        bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, out)
                    }
                    Timber.tag("BuhlScaling").d("file after: ${imageFile.toFile().length()}")
                    // Recycled only after compress, which still needs the pixels.
                    bitmap.recycle()

                    // When the resolver returns null, no PDF page is added for this image.
                    contentResolver.openInputStream(imageFile)?.use {
                        val inputBitmap = JPEGFactory.createFromStream(newDocument, it)
                        // A4 size
                        val pageSize = PDRectangle(595f, 842f)
                        val page = PDPage(pageSize)
                        newDocument.addPage(page)
                        val canvas = PDPageContentStream(newDocument, page)
                        val x: Float
                        val y: Float
                        val w: Float
                        val h: Float
                        // Narrower than the page: fit to page height, otherwise fit to page width
                        val isVerticalRectangle = (inputBitmap.width.toFloat() / inputBitmap.height) < (595f / 842f)
                        // Example: a 1000×2000 image has ratio 0.5, below 595/842≈0.707, so
                        // w=0.5×842=421 and x=(595−421)/2=87. A 2000×1000 image instead gets
                        // h=0.5×595=297.5 and y=(842−297.5)/2=272.25.
                        if(isVerticalRectangle) {
                            w = inputBitmap.width.toFloat() / inputBitmap.height * 842f
                            x = (595f - w) / 2
                            h = 842f
                            y = 0f
                        } else {
                            h = inputBitmap.height.toFloat() / inputBitmap.width * 595f
                            w = 595f
                            y = (842f - h) / 2
                            x = 0f
                        }
                        // The content stream is closed even when drawing throws.
                        try {
                            canvas.drawImage(inputBitmap, x, y, w, h)
                        } finally {
                            canvas.close()
                        }

                    }
                }
                // If pdfUri or its path is null, nothing is written and the call still completes
                // normally.
                buhlDocument.pdfUri?.path?.let { newDocument.save(it) }
                } finally {
                    newDocument.close()
                }

            }
        }

        /**
         * Returns false for an empty page list or for any exception, and true once createPdf
         * finishes without throwing.
         */
        suspend fun createPdfFromBuhlDocument(
            document: BuhlDocument,
            context: Context
        ): Boolean {
            if (document.pages.isEmpty()) {
                Timber.tag("PDFHelper").d("imageUris is empty")
                return false
            }
            return try {
                createFileForPdf(context, document)
                val contentResolver = context.contentResolver
                createPdf(document, contentResolver)
                true
            } catch (exception: Exception) {
                Timber.tag("scanner_library").d(exception.localizedMessage)
                false
            }

        }

    }
}
