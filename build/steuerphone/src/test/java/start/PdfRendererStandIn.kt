package start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.rendering.PDFRenderer
import java.io.FileInputStream
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * Stand-in for the device's PDF renderer (android.graphics.pdf.PdfRenderer, whose pdfium library Robolectric lacks),
 * for the current app's host and tests (robolectric.properties): the document is read and its pages drawn by
 * pdfbox-android, the PDF library the app's scanner writes its PDFs with. Only the members the app calls.
 */
@Implements(PdfRenderer::class)
class PdfRendererStandIn {
    @RealObject
    private lateinit var renderer: PdfRenderer
    lateinit var document: PDDocument

    @Implementation
    protected fun __constructor__(input: ParcelFileDescriptor) {
        document = PDDocument.load(FileInputStream(input.fileDescriptor))
    }

    @Implementation
    protected fun getPageCount() = document.numberOfPages

    @Implementation
    protected fun openPage(index: Int): PdfRenderer.Page = ReflectionHelpers.callConstructor(
        PdfRenderer.Page::class.java,
        ClassParameter.from(PdfRenderer::class.java, renderer),
        ClassParameter.from(Int::class.javaPrimitiveType, index),
    )

    @Implementation
    protected fun close() = document.close()
}

/** A page of [PdfRendererStandIn]: its size in points, drawn to fill the bitmap. */
@Implements(PdfRenderer.Page::class)
class PdfPageStandIn {
    private lateinit var document: PDDocument
    private var index = 0

    @Implementation
    protected fun __constructor__(renderer: PdfRenderer, index: Int) {
        document = Shadow.extract<PdfRendererStandIn>(renderer).document
        this.index = index
    }

    @Implementation
    protected fun getWidth() = document.getPage(index).mediaBox.width.toInt()

    @Implementation
    protected fun getHeight() = document.getPage(index).mediaBox.height.toInt()

    @Implementation
    protected fun render(destination: Bitmap, clip: Rect?, transform: Matrix?, mode: Int) {
        val page = PDFRenderer(document).renderImage(index, destination.width / document.getPage(index).mediaBox.width)
        Canvas(destination).drawBitmap(page, 0f, 0f, null)
        page.recycle()
    }

    @Implementation
    protected fun close() = Unit
}
