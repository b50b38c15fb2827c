/*
 * Runs the document box overview view model against a started box backend under Robolectric. Two
 * documents with Title field values and one tag are written straight into the box database. The
 * view model loads them, and its grouped documents flow is awaited first for two entries, then,
 * after a tag filter is set on the shared filter service, for one. The view model is built by hand
 * from the parts of the started box and from objects Koin resolves, so GlobalContext.get is called
 * only after startBox. Koin is stopped after each test.
 */
package de.priraria.feature.box.overview.view

import testing.BoxOnBackend
import testing.OnBackend
import testing.startBox
import boxfilterimpl.BoxFilterServiceImpl
import boxnavigation.BoxNavigator
import boxsync.BoxSyncService
import camera.CameraSettings
import de.priraria.api.ServerSettings
import de.priraria.box.data.services.BoxStorageSyncService
import de.priraria.box.database.daos.TagDao
import de.priraria.box.database.entities.Document
import de.priraria.box.database.entities.DocumentFieldValue
import de.priraria.box.database.entities.Tag
import de.priraria.box.database.relations.DocumentTagCrossRef
import de.priraria.box.database.repositories.DocumentRepository
import de.priraria.box.database.types.DocumentStatus
import de.priraria.box.database.types.ExtractFieldType
import de.priraria.box.database.repositories.DocumentWithFieldsRepository
import de.priraria.box.filter.entities.Filter
import dokublick.DokuBlickService
import errors.InMemoryErrorRepository
import java.net.CookieManager
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import testing.awaitFirst
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import exceptions.IntermediateExceptionService
import membership.MembershipService
import network.NetworkConnectionManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import preferences.CommonSharedPreferences
import qh.CoroutineDispatchers
import qh.TaxYearProvider
import serversettings.ServerSettingsRepository
import session.SessionHandler
import taxdeclaration.TaxDeclarationStateRepository
import de.priraria.api.session.SessionHandler as ClientSession
import server.ServerSettings as AppServerSettings
import org.junit.Before
import testing.resumeComposeDispatcher

/** The box overview lists the stored documents of the user, by month (its screen shows them); a tag filter narrows them. */
@RunWith(RobolectricTestRunner::class)
class DocumentOverviewViewModelTest : OnBackend() {

    @Before
    fun resume() = resumeComposeDispatcher()

    /**
     * Koin keeps one global context and startKoin throws while one is running, so each test's
     * context is stopped before the next test's startBox.
     */
    @After
    fun stop() = stopKoin()

    @Test
    fun theStoredDocumentsAreListedAndATagFilterNarrowsThem() = runBlocking {
        // The returned box is destructured in overview into the application, URL, box, session,
        // box data and Retrofit parts the view model needs.
        val box = backend.startBox()
        val koin = GlobalContext.get()
        // what the sync stores: two documents of the archive with their titles, one tagged
        val receipt = Document(userGlobalId = "u1", serverId = "doc-1", status = DocumentStatus.READING_DONE)
        val contract = Document(userGlobalId = "u1", serverId = "doc-2", status = DocumentStatus.READING_DONE)
        // withContext returns only when the block has finished, so both writes are complete before
        // the view model is built; the blocking database calls run on Dispatchers.IO rather than
        // on the runBlocking thread.
        withContext(Dispatchers.IO) {
            koin.get<TagDao>().insertAll(listOf(Tag(tagId = "t1", serverId = "tag-1", userGlobalId = "u1", tagLabel = "Arbeit")))
            // Arguments are documents, an empty list, tag cross references and field values. The
            // cross reference ties the receipt's docId, as text, to the local tag id t1 rather
            // than the server id tag-1. The Title values supply the titles that the assertions
            // read.
            koin.get<DocumentRepository>().saveDocuments(listOf(receipt, contract), emptyList(), listOf(DocumentTagCrossRef(receipt.docId.toString(), "t1")),
                listOf(DocumentFieldValue(receipt.docId.toString(), "Title", "Quittung", ExtractFieldType.TEXT),
                    DocumentFieldValue(contract.docId.toString(), "Title", "Vertrag", ExtractFieldType.TEXT)))
        }
        // The same instance goes into the view model and is changed later with setFilters, which
        // is how the tag filter reaches the overview.
        val filters = BoxFilterServiceImpl()
        val viewModel = overview(box, filters)
        // The exception service is not a constructor parameter, so it is assigned after
        // construction and before loadDocuments.
        viewModel.exceptionService = IntermediateExceptionService()

        viewModel.loadDocuments()

        val repository = koin.get<DocumentWithFieldsRepository>()
        // Waits for the first emission whose groups together hold count documents. One month group
        // of two, or two groups of one each, both sum to 2.
        fun listedAfter(count: Int) = awaitFirst(viewModel.documents) { it.values.sumOf { group -> group.size } == count }
        val listed = listedAfter(2)
        // Compared as a set because the order across month groups is not checked.
        assertEquals(setOf("Quittung", "Vertrag"), listed.values.flatten().map { it.title }.toSet())
        // The tag is read back so that the filter uses the stored label and id; single fails
        // unless exactly one tag exists for u1.
        val stored = repository.getTags("u1").first().single()
        filters.setFilters(listOf(Filter.Tag(stored.tagLabel, stored.tagId)))
        // Only the receipt has a cross reference to t1, so the filtered list should sum to one
        // document.
        val narrowed = listedAfter(1)
        assertEquals(listOf("Quittung"), narrowed.values.flatten().map { it.title })
    }

    /**
     * Several arguments are built here by hand, and the one untyped koin.get is inferred from the
     * constructor parameter. The session other is shared by the repository's Provider and the app
     * server settings, so both see one session. BoxStorageSyncService is resolved from Koin with a
     * MembershipService and the box API passed as parameters.
     */
    private fun overview(box: BoxOnBackend, filters: BoxFilterServiceImpl): DocumentOverviewViewModel {
        val (app, url, steuerBox, session, boxData, retrofit) = box
        val koin = GlobalContext.get()
        val taxYears = TaxYearProvider(TaxDeclarationStateRepository())
        val other = ClientSession(ServerSettings(url))
        return DocumentOverviewViewModel(
            app, SessionHandler(session), steuerBox, boxData, koin.get(),
            AppServerSettings(ServerSettingsRepository(app, Provider { other }), other), CookieManager(),
            CameraSettings(app, CommonSharedPreferences(app)), filters, CoroutineDispatchers(),
            taxYears, BoxNavigator(app), InMemoryErrorRepository(), NetworkConnectionManager(app),
            BoxSyncService(boxData), koin.get<BoxStorageSyncService> { parametersOf(MembershipService(retrofit, taxYears), steuerBox.api) }, DokuBlickService(),
        )
    }
}
