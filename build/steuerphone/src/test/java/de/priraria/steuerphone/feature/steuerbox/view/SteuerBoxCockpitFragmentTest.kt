/*
 * Builds SteuerBoxCockpitFragment with hand-written injection. An anonymous ScreenComponent
 * supplies the toolbar, the build config and a view-model factory. That factory's
 * SteuerBoxCockpitViewModel is wired to a box started on the login rule's backend and to the
 * global Koin context. A document with title and amount fields is saved to the box database first,
 * and the fragment is shown with a dialog-category filter and one control import target. A tap on
 * the document's title must deliver an onImport fragment result and set the matching backend
 * answer. The second test checks that a scan deep link starts nothing when no activity can take
 * it.
 */
package de.priraria.steuerphone.feature.steuerbox.view

import android.os.Bundle
import androidx.core.os.bundleOf
import boxfilterimpl.BoxFilterServiceImpl
import boxnavigation.BoxNavigator
import boxsync.BoxSyncService
import camera.CameraSettings
import core.BuhlBuildConfig
import de.priraria.box.data.services.BoxStorageSyncService
import de.priraria.box.database.entities.Document
import de.priraria.box.database.entities.DocumentFieldValue
import de.priraria.box.database.repositories.DocumentRepository
import de.priraria.box.database.types.DocumentStatus
import de.priraria.box.database.types.ExtractFieldType
import de.priraria.steuerphone.feature.box.document.model.SteuerBoxCockpitFilter
import de.priraria.steuerphone.feature.dialogDocuments.models.ImportTarget
import de.priraria.steuerphone.global.model.DeepLink
import dokublick.DokuBlickService
import errors.InMemoryErrorRepository
import java.net.CookieManager
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import loginrepository.LoginBackend
import membership.MembershipService
import network.NetworkConnectionManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import preferences.CommonSharedPreferences
import qh.TaxYearProvider
import scanapp.openDeepLink
import serversettings.ServerSettingsRepository
import session.SessionHandler
import taxdeclaration.TaxDeclarationStateRepository
import testing.HiltApp
import testing.HiltHost
import testing.ScreenComponent
import testing.composeClick
import testing.composeTexts
import testing.recordingNavController
import testing.startBox
import testing.waitFor
import toolbar.ToolbarRepository
import viewmodel.SteuerBoxCockpitViewModel
import de.priraria.api.ServerSettings
import de.priraria.api.session.SessionHandler as ClientSession
import server.ServerSettings as AppServerSettings

/** The box's cockpit beside a form: a tapped document's amount goes into the form's control, and the form hears of it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltApp::class)
class SteuerBoxCockpitFragmentTest {

    @get:Rule
    val login = LoginBackend()

    /**
     * The global Koin context that the first test reads is stopped after each test, so it does not
     * carry into the next one.
     */
    @After
    fun stop() = stopKoin()

    @Test
    fun aTappedDocumentsAmountGoesIntoTheFormsControl() {
        val box = login.backend.startBox()
        val koin = GlobalContext.get()
        // The field values below refer to this document by its docId as a string, so the document
        // is created first.
        val receipt = Document(userGlobalId = "u1", serverId = "doc-1", status = DocumentStatus.READING_DONE)
        runBlocking {
            // Only the field values matter here: a TEXT title that the test later clicks and a NUM
            // amount of 12.5 that must arrive as the OB_WERBUNGSKOSTEN answer.
            koin.get<DocumentRepository>().saveDocuments(listOf(receipt), emptyList(), emptyList(), listOf(
                DocumentFieldValue(receipt.docId.toString(), "Title", "Quittung", ExtractFieldType.TEXT),
                DocumentFieldValue(receipt.docId.toString(), "Amount", "12.5", ExtractFieldType.NUM),
            ))
        }
        val app = box.app
        val taxYears = TaxYearProvider(TaxDeclarationStateRepository())
        // A separate client session on the box URL backs the app ServerSettings, reached through a
        // Provider that returns that same instance on every call.
        val other = ClientSession(ServerSettings(box.url))
        val component = object : ScreenComponent(), SteuerBoxCockpitFragment_GeneratedInjector {
            override fun injectSteuerBoxCockpitFragment(fragment: SteuerBoxCockpitFragment) {
                fragment.toolbarRepository = ToolbarRepository()
                fragment.buhlBuildConfig = BuhlBuildConfig(app)
                fragment.viewModelFactory = object : SteuerBoxCockpitViewModel.Factory {
                    // Each create call builds a new view model from the filter and contextId it is
                    // given and passes it through login.join.
                    override fun create(filter: SteuerBoxCockpitFilter?, contextId: String?) = login.join(
                        SteuerBoxCockpitViewModel(
                            filter, contextId, app, SessionHandler(box.session), box.box, box.boxData, koin.get(),
                            AppServerSettings(ServerSettingsRepository(app, Provider { other }), other), CookieManager(),
                            CameraSettings(app, CommonSharedPreferences(app)), BoxFilterServiceImpl(), login.dispatchers, taxYears,
                            BoxNavigator(app), InMemoryErrorRepository(), NetworkConnectionManager(app), BoxSyncService(box.boxData),
                            koin.get<BoxStorageSyncService> { parametersOf(MembershipService(login.retrofit, taxYears), box.box.api) },
                            DokuBlickService(), login.retrofit,
                        ),
                    )
                }
            }
        }
        // The same path is passed as the contextPath argument and as the import target's page.
        val page = "AA[M]\\NSA0000\\NSA0001"
        val host = Robolectric.buildActivity(HiltHost::class.java).setup().get()
        var imported: Bundle? = null
        // The listener is registered before the fragment is shown, so it is in place before any
        // click. It keeps only the last bundle it receives.
        host.supportFragmentManager.setFragmentResultListener("onImport", host) { _, result -> imported = result }
        val fragment = SteuerBoxCockpitFragment().apply {
            // These bundle keys are the ones the fragment reads for its filter, context path and
            // import targets.
            arguments = bundleOf(
                "filter" to SteuerBoxCockpitFilter.DialogCategory, "contextPath" to page,
                "importTargets" to arrayOf(ImportTarget.ControlImportTarget(page, "OB_WERBUNGSKOSTEN", "Werbungskosten", 0, 0)),
            )
        }
        host.show(fragment, component)
        fragment.requireView().recordingNavController()
        val screen = fragment.requireView()

        // The document list fills asynchronously, so the test waits for the title text before
        // clicking it.
        waitFor(screen) { "Quittung" in screen.composeTexts() }
        screen.composeClick("Quittung")
        waitFor(screen) { imported != null }

        // The result bundle reports success and the target's name. The backend check accepts any
        // session whose answer equals 12.5, since the test does not pick one.
        assertTrue(imported!!.getBoolean("success"))
        assertEquals("OB_WERBUNGSKOSTEN", imported!!.getString("targetName"))
        assertTrue(login.backend.sessions.values.any { it.answers()["OB_WERBUNGSKOSTEN"] == 12.5 })
    }

    @Test
    fun withNeitherTheScanAppNorAStoreTheScanOpensNothing() {
        val app = RuntimeEnvironment.getApplication()
        // With checkActivities on, Robolectric does not record an intent that no installed
        // activity resolves. Nothing is installed, so the next started activity must be null and
        // openDeepLink must return without throwing.
        shadowOf(app).checkActivities(true)

        app.openDeepLink(DeepLink.Scan("scan-1", folderName = "Belege", action = DeepLink.Scan.Action.SCAN))

        assertNull(shadowOf(app).nextStartedActivity)
    }
}
