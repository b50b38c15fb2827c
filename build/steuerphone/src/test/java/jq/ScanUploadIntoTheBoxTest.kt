/*
 * Runs one flow from the app's login to the box's sync. The box module is built and pointed at the
 * OnBackend server's port, and its client session handler is reused for the app's Retrofit, so the
 * login and the upload share one session. After a PDF is uploaded for the selected year, the box's
 * two document workers are run in turn by calling doWork directly. The document repository taken
 * from the Koin context must then list exactly that document for the logged-in user.
 */
package jq

import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import de.priraria.box.data.BoxData
import de.priraria.box.data.workmanager.worker.DocumentFindExtendWorker
import de.priraria.box.data.workmanager.worker.DocumentGetMetadataWorker
import de.priraria.box.database.repositories.DocumentRepository
import de.priraria.steuerphone.global.network.NetworkModule
import featureflags.RoosterFeatureFlag
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import loginrepository.LoginRepository
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import preferences.CommonSharedPreferences
import qh.TaxYearProvider
import session.SessionHandler
import settings.CommonSettingsRepository
import steuerbox.SteuerBoxModule
import taxdeclaration.TaxDeclarationStateRepository
import testing.OnBackend
import java.util.UUID
import java.util.concurrent.Executors

/** A scan uploaded into the declaration's year with the login's session is listed by the box's sync for the same user. */
@RunWith(RobolectricTestRunner::class)
class ScanUploadIntoTheBoxTest : OnBackend() {

    /**
     * stopKoin ends the global Koin context that the box module started, so a later test can start
     * its own.
     */
    @After
    fun stop() = stopKoin()

    @Test
    fun aScanUploadedForTheYearIsListedByTheBoxsSync() = runBlocking(Dispatchers.IO) {
        val app = RuntimeEnvironment.getApplication()
        backend.addAccount("anna@mail.example", "Geheim-123", false)
        // the app's client session is the box's (session.SessionModule)
        val box = SteuerBoxModule.steuerBox(app, RoosterFeatureFlag(CommonSettingsRepository(CommonSharedPreferences(app))))
        box.updateServerSettings("http://127.0.0.1:${backend.port()}/")
        // The cast gives the client session handler type. It is passed to NetworkModule.retrofit
        // and wrapped in the app's SessionHandler, and its globalUserId names the user for the
        // workers and the query.
        val session = box.api.getSessionHandler() as de.priraria.api.session.SessionHandler
        val retrofit = NetworkModule.retrofit { session }
        val years = TaxYearProvider(TaxDeclarationStateRepository())
        LoginRepository(retrofit, years, SessionHandler(session)).login("anna@mail.example", "Geheim-123", null, null)
        BoxData()

        val pdf = MultipartBody.Part.createFormData("file", "Quittung.pdf", "%PDF-1.4".toByteArray().toRequestBody())
        // The part is named file and carries the filename Quittung.pdf, which the sync must list
        // back. The metadata is an empty JSON object.
        val docId = ScanRepository(retrofit).uploadDocument(years.selectedYear(), pdf, mapOf("metadata" to "{}".toRequestBody())).docId

        val user = Data.Builder().putString("userId", session.globalUserId).build()
        // DocumentFindExtendWorker runs before DocumentGetMetadataWorker, both with the same
        // userId input. The listing is checked only after both have returned success.
        assertEquals(Result.success(), run(::DocumentFindExtendWorker, user))
        assertEquals(Result.success(), run(::DocumentGetMetadataWorker, user))
        val listed = GlobalContext.get().get<DocumentRepository>().getDocuments(DocumentRepository.DocumentQueries.ByUserId(session.globalUserId))
        assertEquals(listOf(docId to "Quittung.pdf"), listed.map { it.serverId to it.fileName })
    }

    /**
     * run builds WorkerParameters by hand: a random id, no tags, attempt and generation 0, and a
     * single-thread executor. This way a worker runs without WorkManager scheduling it. The
     * progress and foreground updaters throw, so a worker that reports either fails the test.
     */
    private suspend fun run(worker: (android.content.Context, WorkerParameters) -> CoroutineWorker, input: Data): Result {
        val executor = Executors.newSingleThreadExecutor()
        val params = WorkerParameters(UUID.randomUUID(), input, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0, executor,
            WorkManagerTaskExecutor(executor), WorkerFactory.getDefaultWorkerFactory(), { _, _, _ -> error("no progress") }, { _, _, _ -> error("no foreground") })
        return worker(RuntimeEnvironment.getApplication(), params).doWork()
    }
}
