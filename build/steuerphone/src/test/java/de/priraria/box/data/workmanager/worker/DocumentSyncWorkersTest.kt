/*
 * Runs two document sync workers directly against the test backend and checks what ends up in the
 * local database. Koin holds the document repository, fetcher and presenter modules, plus the api
 * and a DataComponent. The local scan is queued for upload, while the server already holds a
 * document carrying the scan's docId as its uploadId, plus one from elsewhere.
 * DocumentUploadCheckWorker runs for the scan, then DocumentFindExtendWorker lists user u1.
 * Afterwards the scan holds its server id with READING_DONE, and the other document shows up with
 * NO_METADATA.
 */
package de.priraria.box.data.workmanager.worker

import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import de.priraria.api.BuhlBackendApi
import de.priraria.api.ServerSettings
import de.priraria.api.endpoints.dms.entities.DocumentMetadata
import de.priraria.api.endpoints.dms.entities.DocumentRequestData
import de.priraria.box.data.di.DataComponent
import de.priraria.box.database.daos.CreateDocumentDao
import de.priraria.box.database.di.documentRepositoryModule
import de.priraria.box.database.entities.Document
import de.priraria.box.database.entities.User
import de.priraria.box.database.repositories.DocumentRepository
import de.priraria.box.database.types.DocumentStatus
import de.priraria.box.sync.di.fetcherModules
import de.priraria.box.sync.di.presenterModules
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.OnBackend

@RunWith(RobolectricTestRunner::class)
class DocumentSyncWorkersTest : OnBackend() {

    /**
     * Stops the global Koin so the next test can start it again.
     */
    @After
    fun stop() = stopKoin()

    @Test
    fun uploadCheckAndListingBringTheServersDocumentsHere() = runBlocking(Dispatchers.IO) {
        val app = RuntimeEnvironment.getApplication()
        val api = BuhlBackendApi().apply { init("app", "secret", ServerSettings("http://127.0.0.1:${backend.port()}/")) }
        // the api's Koin modules are shared vals whose singles keep the session of the first init in this JVM
        // (another test's, with its stopped server): point it at this server as the app does on a server change
        api.getSessionHandler().serverSettings = ServerSettings("http://127.0.0.1:${backend.port()}/")
        startKoin {
            androidContext(app)
            modules(documentRepositoryModule, fetcherModules, presenterModules, module {
                single { api }
                single { DataComponent() }
            })
        }
        val koin = GlobalContext.get()
        // a scan whose upload reached the server but whose answer was lost, and a document filed by another app
        val scan = Document(userGlobalId = "u1", status = DocumentStatus.IN_QUEUE_UPLOAD)
        koin.get<CreateDocumentDao>().insertUser(User("u1"))
        koin.get<CreateDocumentDao>().insertAll(listOf(scan), emptyList(), emptyList(), emptyList())
        // Posted straight to the archive with the scan's docId as uploadId, as if the scan's own
        // upload had gone through.
        val scanId = api.getDms().postDocument(byteArrayOf(1), "scan.pdf", DocumentRequestData(DocumentMetadata(), uploadId = scan.docId.toString())).docId
        // This uploadId matches no local row.
        val otherId = api.getDms().postDocument(byteArrayOf(2), "other.pdf", DocumentRequestData(DocumentMetadata(), uploadId = "elsewhere")).docId

        // The check worker gets the ids to check as a string array under "docId".
        assertEquals(Result.success(), run(::DocumentUploadCheckWorker, Data.Builder().putStringArray("docId", arrayOf(scan.docId.toString())).build()))
        // The listing worker gets the user under "userId".
        assertEquals(Result.success(), run(::DocumentFindExtendWorker, Data.Builder().putString("userId", "u1").build()))

        val documents = koin.get<DocumentRepository>().getDocuments(DocumentRepository.DocumentQueries.ByUserId("u1"))
        // Keyed by serverId: the scan must now carry scanId, and the other document must appear as
        // a row of its own.
        assertEquals(mapOf(scanId to DocumentStatus.READING_DONE, otherId to DocumentStatus.NO_METADATA), documents.associate { it.serverId to it.status })
    }

    /**
     * Builds the worker with the app context and parameters made here; one single-thread executor
     * serves as both the background executor and the task executor.
     */
    private suspend fun run(worker: (android.content.Context, WorkerParameters) -> CoroutineWorker, input: Data): Result {
        val executor = Executors.newSingleThreadExecutor()
        // The run attempt count and the generation are both 0; progress and foreground updates
        // throw, so a worker that calls either fails the test.
        val params = WorkerParameters(UUID.randomUUID(), input, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0, executor,
            WorkManagerTaskExecutor(executor), WorkerFactory.getDefaultWorkerFactory(), { _, _, _ -> error("no progress") }, { _, _, _ -> error("no foreground") })
        // doWork is called straight, with no WorkManager scheduling, constraints or retries.
        return worker(RuntimeEnvironment.getApplication(), params).doWork()
    }
}
