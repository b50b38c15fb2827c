package de.priraria.scanner.camera

import android.content.ContentResolver
import android.content.Context
import androidx.core.net.toFile
import de.priraria.scanner.core.BuhlDocument
import de.priraria.scanner.core.storage.createFileForPdf
import j9.e_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PdfCreationHelper {
    companion object {
        private suspend fun createPdf(
            buhlDocument: BuhlDocument,
            contentResolver: ContentResolver
        ) {
            // Decoding, compressing and writing the page files block, so all of it runs on the IO
            // dispatcher.
            withContext(Dispatchers.IO) {
                val newDocument = j9.b_2()
                buhlDocument.pages.forEach { buhlPage ->
                    val imageFile = buhlPage.uriCropped ?: buhlPage.uriOriginal
                    g20.a_2.a.t("BuhlScaling").a("file before: ${imageFile.toFile().length()}")
                    var bitmap = android.graphics.BitmapFactory.decodeFile(imageFile.toFile().toString())
                    bitmap = bitmap.getScaledDownBitmapToOptimalAnalyzeValues()
                    // Resolution metadata records the scaled size, matching what goes into the
                    // PDF.
                    buhlPage.metaData.resolutionH = bitmap.width
                    buhlPage.metaData.resolutionV = bitmap.height
                    // Overwrites the page image in place as an 80% JPEG, so the stream opened
                    // below reads the downscaled file, not the original.
                    java.io.FileOutputStream(imageFile.toFile()).use { out ->
                        bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, out)
                    }
                    g20.a_2.a.t("BuhlScaling").a("file after: ${imageFile.toFile().length()}")
                    bitmap.recycle()

                    // A null stream skips the page silently, so the PDF can end up with fewer
                    // pages than the document.
                    contentResolver.openInputStream(imageFile)?.use {
                        val inputBitmap = p9.a_2.b(newDocument, it)
                        // A4 size
                        val pageSize = k9.b_2(595f, 842f)
                        val page = j9.d_2(pageSize)
                        newDocument.c(page)
                        val canvas = e_2(newDocument, page)
                        val x: Float
                        val y: Float
                        val w: Float
                        val h: Float
                        // Narrower than the page: fit to page height, otherwise fit to page width
                        val isVerticalRectangle = (inputBitmap.d().toFloat() / inputBitmap.c()) < (595f / 842f)
                        if(isVerticalRectangle) {
                            w = inputBitmap.d().toFloat() / inputBitmap.c() * 842f
                            x = (595f - w) / 2
                            h = 842f
                            y = 0f
                        } else {
                            // A ratio of 1.0 gives h = 595 and y = 123.5, which centres the image
                            // vertically.
                            h = inputBitmap.c().toFloat() / inputBitmap.d() * 595f
                            w = 595f
                            y = (842f - h) / 2
                            x = 0f
                        }
                        canvas.c(inputBitmap, x, y, w, h)
                        canvas.close()

                    }
                }
                // The PDF is saved only when pdfUri has a path, but it is closed either way.
                buhlDocument.pdfUri?.path?.let { newDocument.a0(it) }

                newDocument.close()

            }
        }

        suspend fun createPdfFromBuhlDocument(
            document: BuhlDocument,
            context: Context
        ): Boolean {
            // An empty document returns false before any file is created.
            if (document.pages.isEmpty()) {
                g20.a_2.a.t("PDFHelper").d("imageUris is empty")
                return false
            }
            // Any Exception from preparing the file or rendering the pages is logged and reported
            // as false.
            return try {
                createFileForPdf(context, document)
                val contentResolver = context.contentResolver
                createPdf(document, contentResolver)
                true
            } catch (exception: Exception) {
                g20.a_2.a.t("scanner_library").d(exception.localizedMessage)
                false
            }

        }

    }
}
