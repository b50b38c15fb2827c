/*
 * Runs DocumentUploadDetailWorker once by hand against the test backend and checks that a locally
 * altered field value reaches the server's copy of the document. The test points the box at the
 * backend and sets a REST session for user u1. It uploads one document to get its server id, then
 * stores the user, a local Document with that id and one altered Amount value through the DAOs in
 * the global Koin context. The worker is built with hand-made WorkerParameters that carry the user
 * id. Its doWork result and the server's document JSON are then checked.
 */
package de.priraria.box.data.workmanager.worker

import androidx.work.Data
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import de.priraria.api.endpoints.dms.entities.DocumentMetadata
import de.priraria.api.endpoints.dms.entities.DocumentRequestData
import de.priraria.box.data.BoxData
import de.priraria.box.database.daos.CreateDocumentDao
import de.priraria.box.database.daos.DocumentFieldAlteredDao
import de.priraria.box.database.entities.AlteredDocumentFieldValue
import de.priraria.box.database.entities.Document
import de.priraria.box.database.entities.User
import de.priraria.box.database.types.DocumentStatus
import de.priraria.box.database.types.ExtractFieldType
import java.net.URL
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import featureflags.RoosterFeatureFlag
import preferences.CommonSharedPreferences
import settings.CommonSettingsRepository
import steuerbox.SteuerBoxModule
import testing.OnBackend

/** A document's changed value, queued for upload, reaches the archive: the worker finds the service in the app's box container. */
@RunWith(RobolectricTestRunner::class)
class DocumentUploadDetailWorkerTest : OnBackend() {

    /**
     * Stops the global Koin context that GlobalContext.get() reads below, so a later test in this
     * JVM can start its own without a clash.
     */
    @After
    fun stop() = stopKoin()

    @Test
    fun aQueuedChangedValueReachesTheArchive() = runBlocking(Dispatchers.IO) {
        val app = RuntimeEnvironment.getApplication()
        // The base URL ends in a slash because the final check appends rest/dms/documents/
        // straight onto it.
        val url = "http://127.0.0.1:${backend.port()}/"
        val box = SteuerBoxModule.steuerBox(app, RoosterFeatureFlag(CommonSettingsRepository(CommonSharedPreferences(app))))
        box.updateServerSettings(url)
        // The REST state names u1, the same user id that the User row, the Document and the
        // worker's input data use.
        box.api.getSessionHandler().setRestState("""{"userGlobalId":"u1"}""")
        BoxData()
        // Uploads one byte to get a server document id; the !! fails the test if the response has
        // none. The local document carries this id, and the server document under it is where the
        // final check looks for the uploaded value.
        val serverId = box.api.getDms().postDocument(byteArrayOf(1), "beleg.pdf", DocumentRequestData(DocumentMetadata(), uploadId = "u")).docId!!
        val document = Document(userGlobalId = "u1", serverId = serverId, status = DocumentStatus.READING_DONE)
        val koin = GlobalContext.get()
        koin.get<CreateDocumentDao>().insertUser(User("u1"))
        koin.get<CreateDocumentDao>().insertAll(listOf(document), emptyList(), emptyList(), emptyList())
        // The altered value is keyed by the local docId string, not the server id. Stored as a NUM
        // field with the text 1250, it must arrive on the server as the unquoted JSON number 1250.
        koin.get<DocumentFieldAlteredDao>().insert(AlteredDocumentFieldValue(document.docId.toString(), "Amount", "1250", ExtractFieldType.NUM))

        // what the queued work runs (DocumentDetailUploads queues it for the user)
        val executor = Executors.newSingleThreadExecutor()
        // A fresh work id, input data holding userId u1, no tags, default runtime extras, and zero
        // for the two counters. One single-thread executor serves as both the background executor
        // and the WorkManager task executor. The progress and foreground updaters throw, so any
        // call to either fails the test.
        val params = WorkerParameters(UUID.randomUUID(), Data.Builder().putString("userId", "u1").build(), emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            executor, WorkManagerTaskExecutor(executor), WorkerFactory.getDefaultWorkerFactory(), { _, _, _ -> error("no progress") }, { _, _, _ -> error("no foreground") })
        // doWork runs directly on the test's thread. Result.success() equals only a success with
        // empty output data.
        assertEquals(Result.success(), DocumentUploadDetailWorker(app, params).doWork())
        // Reads the server's document JSON and looks for the Amount entry with the numeric value
        // 1250, so a value sent as the string "1250" would not match.
        assertTrue(URL("${url}rest/dms/documents/$serverId").readText().contains(""""key":"Amount","value":1250"""))
    }
}
