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

        persistor.copyAnonymousFilesToUserFiles("u1")
        persistor.deleteAnonymousDir("u1")

        assertEquals("scan", File(folders.getScanFolder("u1"), "d1").readText())
        assertFalse(anonymousScan.exists())

        // Conceal's native crypto does not load on the host: the scan is refused, not written plain
        val pdf = File(app.cacheDir, "scan.pdf").apply { writeText("%PDF-1.4") }
        assertNull(persistor.writeScanFile(Uri.fromFile(pdf), "d2", "u1"))
        assertEquals(listOf("d1"), folders.getScanFolder("u1").list()!!.toList())
    }
}
