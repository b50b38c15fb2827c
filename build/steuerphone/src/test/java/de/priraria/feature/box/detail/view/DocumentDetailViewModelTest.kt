/*
 * Starts Koin with the box data modules and one BuhlBackendApi. It stores a user and a document
 * with an Amount of 10.00, and builds DocumentDetailViewModel from the Koin graph. After load,
 * screenConfig and screenData are called on the Loaded state with the amount written with a
 * decimal comma. The test waits for the state's amount to become 12.50. It checks that the
 * altered-value table holds exactly that value and that one work item tagged
 * DocumentUploadDetailWorker was queued.
 */
package de.priraria.feature.box.detail.view

import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import de.priraria.api.BuhlBackendApi
import de.priraria.api.ServerSettings
import de.priraria.box.data.di.boxDataModules
import de.priraria.box.database.daos.CreateDocumentDao
import de.priraria.box.database.daos.DocumentFieldAlteredDao
import de.priraria.box.database.entities.Document
import de.priraria.box.database.entities.DocumentFieldValue
import de.priraria.box.database.entities.User
import de.priraria.box.database.types.DocumentStatus
import de.priraria.box.database.types.ExtractFieldType
import de.priraria.box.detail.entities.DocumentField
import detailstate.DocumentState
import java.math.BigDecimal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import qh.CoroutineDispatchers
import session.SessionHandler
import de.priraria.api.session.SessionHandler as ClientSession

@RunWith(RobolectricTestRunner::class)
class DocumentDetailViewModelTest {

    /**
     * Stops the Koin context started in the test, so the next test's startKoin does not fail.
     */
    @After
    fun stop() {
        stopKoin()
    }

    @Test
    fun aChangedAmountIsSavedAsTheUsersValueAndItsUploadIsQueued() {
        val app = RuntimeEnvironment.getApplication()
        // a fresh WorkManager for this test's application (another test may have made one)
        WorkManagerImpl.setDelegate(Configuration.Builder().build().let { WorkManagerImpl(app, it, WorkManagerTaskExecutor(it.taskExecutor)) })
        val api = BuhlBackendApi().apply { init("app", "secret", ServerSettings("")) }
        // The api is added as a single, so components in the modules that need it resolve to this
        // instance.
        val koin = startKoin { androidContext(app); modules(boxDataModules + module { single { api } }) }.koin
        val document = Document(userGlobalId = "u1", serverId = "s1", status = DocumentStatus.READING_DONE)
        val docId = document.docId.toString()
        runBlocking(Dispatchers.IO) {
            koin.get<CreateDocumentDao>().insertUser(User("u1"))
            koin.get<CreateDocumentDao>().insertAll(listOf(document), emptyList(), emptyList(),
                listOf(DocumentFieldValue(docId, "Amount", "10.00", ExtractFieldType.NUM)))
        }
        // Each koin.get() is resolved from the constructor's parameter type in the started graph.
        val viewModel = DocumentDetailViewModel(docId, "Beleg", koin.get(), koin.get(), koin.get(), koin.get(), koin.get(),
            SessionHandler(ClientSession(ServerSettings(""))), CoroutineDispatchers())
        // Null until the state is Loaded; single() throws unless the document has exactly one
        // amount field.
        fun amount() = (viewModel.state.value as? DocumentState.Loaded)?.document?.fields
            ?.filterIsInstance<DocumentField.AmountField>()?.single()?.value
        // Polls every 10 ms for up to five seconds, then asserts. BigDecimal equality includes the
        // scale, so 12.50 matches but 12.5 would not.
        fun awaitAmount(expected: String) {
            val deadline = System.currentTimeMillis() + 5000
            while (amount() != BigDecimal(expected) && System.currentTimeMillis() < deadline) Thread.sleep(10)
            assertEquals(BigDecimal(expected), amount())
        }

        viewModel.load()
        awaitAmount("10.00")
        val loaded = viewModel.state.value as DocumentState.Loaded
        // The amount is entered as typed, with a comma: 12,50 must end up as 12.50 in both the
        // table and the state.
        loaded.screenConfig("Amount", "12,50")
        loaded.screenData("Amount")
        awaitAmount("12.50")

        val altered = runBlocking(Dispatchers.IO) { koin.get<DocumentFieldAlteredDao>().getAllBy(docId) }
        // Exactly one altered row, key Amount, with the value stored in dot notation.
        assertEquals(listOf("Amount" to "12.50"), altered.map { it.fieldKey to it.value })
        // get() blocks on the future; exactly one work info may carry the worker's tag.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosByTag("DocumentUploadDetailWorker").get().size)
    }
}
