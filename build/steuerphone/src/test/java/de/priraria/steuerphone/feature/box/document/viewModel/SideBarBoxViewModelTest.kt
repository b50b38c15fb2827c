/*
 * Checks that the document box's side bar, asked to open the form dialog for a stored document's
 * category, emits a navigation event whose arguments name that dialog. The box is started over the
 * backend from OnBackend, and the Koin global context is then read for the repositories and
 * services it holds. The category and the document are saved through those repositories on the IO
 * dispatcher. Next the view model is built by hand from app classes and Koin-provided services,
 * and its three property-set services are assigned. Finally the first navigation event is awaited
 * and its bundle is read. Koin's global context is stopped after each test so that none of it
 * carries into the next one.
 */
package de.priraria.steuerphone.feature.box.document.viewModel

import testing.OnBackend
import testing.startBox
import boxfilterimpl.BoxFilterServiceImpl
import boxnavigation.BoxNavigator
import boxsync.BoxSyncService
import camera.CameraSettings
import de.priraria.api.ServerSettings
import de.priraria.box.data.services.BoxStorageSyncService
import de.priraria.box.database.entities.Category
import de.priraria.box.database.entities.Document
import de.priraria.box.database.entities.DocumentFieldValue
import de.priraria.box.database.repositories.CategoryRepository
import de.priraria.box.database.repositories.DocumentRepository
import de.priraria.box.database.types.DocumentStatus
import de.priraria.box.database.types.ExtractFieldType
import dokublick.DokuBlickService
import errors.InMemoryErrorRepository
import exceptions.IntermediateExceptionService
import java.net.CookieManager
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import loading.LoadingDialogService
import membership.MembershipService
import navigation.NavigationEvent
import navigation.NavigationService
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
import testing.awaitFirst

/** The side bar leads from a document to the form dialog of its category, which the archive's editor names. */
@RunWith(RobolectricTestRunner::class)
class SideBarBoxViewModelTest : OnBackend() {

    @After
    fun stop() = stopKoin()

    @Test
    fun aDocumentsCategoryLeadsToItsFormDialog() = runBlocking {
        // startBox returns the application, server URL, box, session, box data and Retrofit. The
        // rest of the test wires the view model from these.
        val (app, url, box, session, boxData, retrofit) = backend.startBox()
        val koin = GlobalContext.get()
        // The document's docId, as a string, is the key that ties the field values to it and that
        // loadDialogByCategory is given.
        val laptop = Document(userGlobalId = "u1", serverId = "doc-1", status = DocumentStatus.READING_DONE)
        val id = laptop.docId.toString()
        // withContext suspends until the saves return, so both repositories hold the data before
        // the view model is built.
        withContext(Dispatchers.IO) {
            // The category's id matches the value stored in the document's system_TaxCatID_1 field
            // below. That match is what links the document to this category.
            koin.get<CategoryRepository>().saveCategories(listOf(Category(0, 2000110, "Arbeitsmittel", 2000100)))
            // The second and third lists are empty. Only the document and its two field values are
            // stored.
            koin.get<DocumentRepository>().saveDocuments(listOf(laptop), emptyList(), emptyList(), listOf(
                DocumentFieldValue(id, "system_TaxCatID_1", "2000110", ExtractFieldType.TEXT),
                DocumentFieldValue(id, "Owner", "Laptop", ExtractFieldType.TEXT)))
        }
        // This second client session over the same server URL backs the app server settings. The
        // view model's own SessionHandler wraps the session from startBox.
        val other = ClientSession(ServerSettings(url))
        val taxYears = TaxYearProvider(TaxDeclarationStateRepository())
        val viewModel = SideBarBoxViewModel(
            app, SessionHandler(session), boxData, box, koin.get(),
            AppServerSettings(ServerSettingsRepository(app, Provider { other }), other), CookieManager(),
            CameraSettings(app, CommonSharedPreferences(app)), BoxFilterServiceImpl(), CoroutineDispatchers(),
            taxYears, BoxNavigator(app), InMemoryErrorRepository(), NetworkConnectionManager(app),
            koin.get<BoxStorageSyncService> { parametersOf(MembershipService(retrofit, taxYears), box.api) }, BoxSyncService(boxData), DokuBlickService(),
        )
        // These three services are properties, not constructor arguments. They have to be set
        // before loadDialogByCategory runs.
        viewModel.navigationService = NavigationService()
        viewModel.loadingDialogService = LoadingDialogService()
        viewModel.exceptionService = IntermediateExceptionService()

        // The view model is given only the document's id. It must find the category and the dialog
        // from what was stored above.
        viewModel.loadDialogByCategory(id)

        // The cast fails the test if the first event is any other kind of NavigationEvent.
        // directions must also be non-null.
        val event = awaitFirst(viewModel.navigationService.events) as NavigationEvent.Navigate
        val arguments = event.directions!!.arguments
        assertEquals("AA[M]\\NSA0000\\NSA0001", arguments.getString("dialogPath"))
        // The expected filter equals the last backslash-separated segment of the expected dialog
        // path.
        assertEquals("NSA0001", arguments.getString("filter"))
        assertEquals("Einkünfte aus nichtselbständiger Arbeit", arguments.getString("title"))
    }
}
