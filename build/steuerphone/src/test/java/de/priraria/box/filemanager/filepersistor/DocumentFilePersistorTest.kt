/*
 * Checks DocumentFilePersistor on Robolectric's app directories in three ways. Scans in the
 * anonymous scan folder are copied to a user's folder, and then the anonymous copy is removed. A
 * scan written from a file URI is stored without its plain bytes but reads back unchanged. A
 * second write whose source file is gone returns null and leaves the earlier stored scan readable.
 */
package de.priraria.box.filemanager.filepersistor

import android.net.Uri
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DocumentFilePersistorTest {

    @Test
    fun anonymousScansMoveToTheUserAndNoScanIsStoredUnencrypted() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        val folders = CacheDirectoryHelper(app)
        val persistor = DocumentFilePersistor(app, folders)
        val anonymousScan = File(folders.getScanFolder(""), "d1").apply { writeText("scan") }

        // The copy must come first: deleting the anonymous folder first would leave nothing to
        // copy.
        persistor.copyAnonymousFilesToUserFiles("u1")
        persistor.deleteAnonymousDir("u1")

        assertEquals("scan", File(folders.getScanFolder("u1"), "d1").readText())
        assertFalse(anonymousScan.exists())

        // a scan is stored encrypted, not as its plain bytes, and reads back as it was
        val pdf = File(app.cacheDir, "scan.pdf").apply { writeText("%PDF-1.4") }
        // The returned URI's path is opened directly, so the test checks the raw stored bytes and
        // not the decoded content that readScanFile gives.
        val stored = File(persistor.writeScanFile(Uri.fromFile(pdf), "d2", "u1")!!.path!!)
        assertFalse(stored.readText().contains("%PDF"))
        assertEquals("%PDF-1.4", persistor.readScanFile("d2", "u1")!!.decodeToString())
    }

    @Test
    fun aRewriteWhoseTempFileIsGoneKeepsTheStoredScan() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        val persistor = DocumentFilePersistor(app, CacheDirectoryHelper(app))
        val pdf = File(app.cacheDir, "scan.pdf").apply { writeText("%PDF-1.4") }
        persistor.writeScanFile(Uri.fromFile(pdf), "d3", "u1")
        // Deleting the source makes the next write of d3 fail to read its input.
        pdf.delete()

        assertNull(persistor.writeScanFile(Uri.fromFile(pdf), "d3", "u1"))
        assertEquals("%PDF-1.4", persistor.readScanFile("d3", "u1")!!.decodeToString())
    }
}
