/*
 * Stores a one-page PDF through the box's file manager and reads back its preview, checking its
 * size and which half is black. The page is drawn with PDFBox, and NATIVE graphics mode lets
 * Robolectric decode real bitmap pixels.
 */
package de.priraria.box.data.services

import android.graphics.BitmapFactory
import android.graphics.Color
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import de.priraria.box.filemanager.IFileManager
import java.io.ByteArrayOutputStream
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import testing.OnBackend
import testing.startBox

/** A document's preview: its PDF, stored encrypted as the box stores a download, comes back as its page's image. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DocumentFileServiceTest : OnBackend() {

    @After
    fun stop() = stopKoin()

    @Test
    fun aStoredDocumentsPreviewShowsItsPage() = runBlocking {
        val box = backend.startBox()
        val docId = UUID.randomUUID()
        // Saved for this docId under user u1; the preview call below must use the same pair.
        GlobalContext.get().get<IFileManager>().createPagesEncryptAndSave(halfBlackPage(), docId, "u1")

        val page = BitmapFactory.decodeFile(box.boxData.documentFileService.getPreviewImages(docId, "u1").single().path)

        // A 200 x 300 pt page renders here as 200 x 300 pixels.
        assertEquals(200 to 300, page.width to page.height)
        // PDF y runs up from the bottom while bitmap y runs down, so y 75 lies in the white upper
        // half and y 225 in the filled lower half.
        assertEquals(Color.WHITE, page.getPixel(100, 75))
        assertEquals(Color.BLACK, page.getPixel(100, 225))
    }

    /** A 200 x 300 pt page whose lower half is black. */
    private fun halfBlackPage() = PDDocument().use { document ->
        val page = PDPage(PDRectangle(200f, 300f)).also(document::addPage)
        // The rectangle spans y 0 to 150 in PDF space, which is the lower half.
        PDPageContentStream(document, page).use { it.addRect(0f, 0f, 200f, 150f); it.fill() }
        ByteArrayOutputStream().also(document::save).toByteArray()
    }
}
