package de.priraria.scanner.core

import android.net.Uri
import androidx.core.net.toFile
import de.priraria.scanner.core.entities.MetadataBase1
import de.priraria.scanner.core.entities.MetadataBase1Page
import kotlinx.coroutines.runBlocking

/**
 * Represents a document in the form of a pdf file and offers several utility functions.
 *
 */
data class BuhlDocument(

    val pages: MutableList<BuhlPage> = mutableListOf(),

    val usedLibrary: String = "de.priraria.scanner.core:2.3.13",

) {
    var fileName = ""
    var pdfUri: Uri? = null
    /**
     * Every add or remove and deleteAllPages set this, and nothing in this class clears it, so
     * while it is true pdfUri may describe an older page list.
     */
    var pdfIsStale: Boolean = false


    // ######################################
    // #
    // #     Pages and Uris
    // #
    // ######################################


    /**
     * Getter: Returns the number of pages in this document.
     *
     * @return The number of pages in this document.
     */
    val size: Int
        get() = pages.size


    /**
     * Utility: Returns a value indicating if this document contains no pages.
     *
     * @return true if this document is empty.
     */
    fun isEmpty(): Boolean {
        return pages.isEmpty()
    }


    /**
     * Utility: Returns a value indicating if page index is in range 0 <= index < pages.size.
     *
     * @param index The page index.
     * @return true if page index is valid.
     */
    fun isValidPageIndex(index: Int): Boolean {
        return index >= 0 && index < size
    }


    /**
     * Changes the position of two objects. If any page index is invalid both positions unchanged.
     *
     * @param oldIndex The index of the first page.
     * @param newIndex The index of the second page.
     */
    fun swapPages(oldIndex: Int, newIndex: Int) {
        // Both indices are checked first, so an out-of-range value leaves the list untouched
        // instead of throwing.
        if (isValidPageIndex(oldIndex) && isValidPageIndex(newIndex)) {
            val temp = pages[oldIndex]
            this.pages[oldIndex] = this.pages[newIndex]
            this.pages[newIndex] = temp
        }
    }


    /**
     * Adds a list of pages after the current last page.
     *
     * @param uris A list of uris pointing to the pages.
     * @return The number of pages in this document.
     */
    private fun addPages(uris: List<Uri>): Int {
        this.pages.addAll(uris.map { BuhlPage(it) })
        this.pdfIsStale = true
        return this.size
    }


    /**
     * Adds a page after the current last page.
     *
     * @param uri An uri pointing to the page.
     * @return The newly added page.
     */
    fun addPage(uri: Uri): BuhlPage {
        val page = BuhlPage(uri)
        this.pages.add(page)
        this.pdfIsStale = true
        return page
    }


    /**
     * Removes the page.
     *
     * @param index The index of the page to be removed.
     * @return The number of pages in this document.
     */
    fun removePageAt(index: Int): Int {
        // There is no index check here. An out-of-range index throws IndexOutOfBoundsException and
        // leaves the stale flag as it was.
        this.pages.removeAt(index)
        this.pdfIsStale = true
        return this.size
    }


    /**
     * Getter: Returns uris for the image upload. Automatically deletes unused files.
     *
     * @return An array of Uris, one per page.
     */
    fun getUrisForImageUploadAndDeleteUnusedFiles(): Array<Uri> {
        val uris: MutableList<Uri> = mutableListOf()
        // runBlocking blocks the calling thread until every page has returned its uri. Pages are
        // handled in order, so array position matches page index.
        runBlocking {
            pages.forEach { uris.add(it.getUriForPdfAndDeleteUnusedFiles()) }
        }
        return uris.toTypedArray()
    }


    // ######################################
    // #
    // #     Pdf & Metadata
    // #
    // ######################################


    /**
     * Getter: Returns a value indicating if any page has text detected.
     *
     * @return True if any page contains text, false if not, null if no page has been checked yet.
     */
    private val textDetected: Boolean?
        get() {
            // A single true outweighs any number of false pages. False needs at least one checked
            // page. With no pages, or none checked, the result is null.
            if (pages.any { it.textDetected == true }) {
                return true
            }
            if (pages.any { it.textDetected != null }) {
                return false
            }
            return null
        }


    /**
     * Deletes the image files of every page.
     */
    suspend fun deleteAllImageFiles() {
        pages.forEach { it.deleteAllImageFiles() }
    }


    /**
     * Removes pages. Deletes the image files, removes all pages and raises the stale flag for the pdf.
     */
    suspend fun deleteAllPages() {
        // Files are deleted before clear() because afterwards no page refers to them.
        pages.forEach { it.deleteAllImageFiles() }
        this.pdfIsStale = true
        pages.clear()
    }


    /**
     * Getter: Returns a value indicating the file size on disk. If a pdf file exists its length is used, otherwise
     * the estimated jpg size of every page is added to a fixed pdf overhead.
     *
     * @return The size of the pdf file, or the estimated size of this document.
     */
    fun getSizeOnDisk(): Long {
        // toFile() throws unless the uri has a file scheme. A missing file reports length 0
        // instead of falling back to the estimate.
        val file = pdfUri?.toFile()
        if (file != null) {
            return file.length()
        }
        var sizeInBytes: Long = 0
        pages.forEach { sizeInBytes += it.getEstimatedJpgSize() }
        // Example: two pages estimated at 400,000 bytes each give 800,000 + 100,000 = 900,000.
        return sizeInBytes + PDF_META_DATA_SIZE
    }


    /**
     * Getter: Returns the metadata of this document. Each page's metadata gets the used library and its 1-based index.
     *
     * @return The metadata of this document.
     */
    val getMetadataBase1: MetadataBase1 get() {
        val files = mutableListOf<MetadataBase1Page>()
        var idx = 0
        pages.forEach {
            it.metaData.dippSdk = usedLibrary
            // Pre-increment makes the index 1-based, so three pages get 1, 2 and 3. The page
            // metadata objects are changed in place and then placed in the list.
            it.metaData.index = ++idx
            files.add(it.metaData)
        }
        return MetadataBase1(
            appId = "de.priraria.scanner.core",
            docName = this.fileName,
            pages = files,
            textDetected = textDetected,
        )
    }


    /**
     * Getter: Returns array of width informations in pixels for the upload.
     *
     * @return Array of width informations in pixels.
     */
    fun getSizeWidthInformationForUpload(): IntArray {
        // The upload arrays follow page order with one entry per page, so they line up by index.
        return pages.map { it.metaData.resolutionH }.toIntArray()
    }


    /**
     * Getter: Returns array of height informations in pixels for the upload.
     *
     * @return Array of height informations in pixels.
     */
    fun getSizeHeightInformationForUpload(): IntArray {
        return pages.map { it.metaData.resolutionV }.toIntArray()
    }


    /**
     * Getter: Returns array of color information values for the upload.
     *
     * @return Array of color information values.
     */
    fun getColorInformationForUpload(): Array<String> {
        return pages.map { it.metaData.colourFilter }.toTypedArray()
    }

    /**
     * Getter: Returns array of cropping information values for the upload.
     *
     * @return Array of cropping information values.
     */
    fun getCroppingInformationForUpload(): Array<String> {
        return pages.map { it.metaData.imageCropped }.toTypedArray()
    }
}
