/*
 * Opens a PDF behind a content URI as a PdfRenderer and rasterizes single pages of it into
 * white-backed bitmaps. openPdfFile resolves the URI to a file path, checks that the file opens,
 * then builds the renderer from a read-only descriptor. renderPage takes that renderer, which may
 * be null, plus a page index and scale. The caller keeps the returned renderer and must close it,
 * while renderPage closes every page it opens.
 */
package de.priraria.box.filemanager

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import fileaccess.FileStreams
import timber.log.Timber
import java.io.File

class PdfFileHelper(private val context: Context) {
    // returns a Pdf File, or null if it cannot be opened
    fun openPdfFile(uri: Uri): PdfRenderer? {
        try {
            // An unresolvable path skips the rest, so no descriptor is opened and null is
            // returned.
            val path = PathUtil.getPath(context, uri)
            if (path != null) {
                // make sure the file itself can be opened before handing it to the renderer
                FileStreams.openStream(File(path)).close()
                return context.contentResolver?.openFileDescriptor(uri, "r")?.let {
                    try {
                        PdfRenderer(it)
                    } catch (e: Exception) {
                        // Closes the descriptor when the renderer cannot be built so it does not
                        // leak; the rethrown exception is logged below and null is returned.
                        it.close()
                        throw e
                    }
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
        return null
    }

    fun renderPage(pdfRenderer: PdfRenderer?, pageToRender: Int, scale: Float): Bitmap? {
        // A null renderer counts as zero pages and yields null; a negative index passes this check
        // but fails in openPage and is caught below.
        if ((pdfRenderer?.pageCount ?: 0) > pageToRender) {
            var currentPage: PdfRenderer.Page? = null
            try {
                currentPage = pdfRenderer?.openPage(pageToRender)
                currentPage?.let {
                    // Size is the page size times scale, truncated: a 612x792 page at scale 1.5
                    // gives a 918x1188 bitmap.
                    val bitmap = Bitmap.createBitmap(
                        (it.width * scale).toInt(),
                        (it.height * scale).toInt(),
                        Bitmap.Config.ARGB_8888
                    )
                    val canvas = Canvas(bitmap)
                    // White fill first, so areas the page leaves unpainted do not stay
                    // transparent.
                    canvas.drawColor(Color.WHITE)
                    it.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    return bitmap
                }
            } catch (e: Exception) {
                Timber.tag("renderPage").e(e)
            } catch (err: Error) {
                Timber.tag("renderPage").e(err)
            } finally {
                // Runs even after the return inside let; PdfRenderer allows one open page at a
                // time, so a page left open would make the next openPage fail.
                currentPage?.close()
            }
        }
        return null
    }
}
