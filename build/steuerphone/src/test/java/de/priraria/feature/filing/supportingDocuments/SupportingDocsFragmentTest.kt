/*
 * Drives SupportingDocsFragment in a Robolectric host activity after logging an identified account
 * into the login backend and starting the box. Two box documents are saved for the logged-in user:
 * one modified now, one at epoch time 0. The test checks that only the current one is offered,
 * then clicks it, confirms and submits, and waits for the submitted text. Dependencies come
 * through a hand-written component that implements the fragment's generated injector, so the
 * fragment reads the same DocumentRepository the test wrote to.
 */
package de.priraria.feature.filing.supportingDocuments

import core.BuhlBuildConfig
import de.priraria.box.database.entities.Document
import de.priraria.box.database.repositories.DocumentRepository
import de.priraria.box.database.types.DocumentStatus
import filing.SupportingDocsFragmentArgs
import filing.SupportingDocsInput
import filing.SupportingDocumentsActions
import java.util.Date
import kotlinx.coroutines.runBlocking
import loginrepository.LoginBackend
import loginrepository.LoginRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import qh.TaxYearProvider
import taxdeclaration.TaxDeclarationStateRepository
import testing.HiltApp
import testing.HiltHost
import testing.ScreenComponent
import testing.composeClick
import testing.composeTexts
import testing.startBox
import testing.waitFor
import toolbar.ToolbarRepository
import org.junit.Before
import testing.resumeComposeDispatcher

/** Supporting documents: the box's recent documents are offered, the chosen one is confirmed and handed in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltApp::class)
class SupportingDocsFragmentTest {

    /**
     * Supplies the backend account store, Retrofit, session handler and dispatchers that both the
     * login and the view model use.
     */
    @get:Rule
    val login = LoginBackend()

    @Before
    fun resume() = resumeComposeDispatcher()

    /**
     * startBox starts the Koin context that GlobalContext.get reads, so it is stopped after the
     * test.
     */
    @After
    fun stop() = stopKoin()

    @Test
    fun theChosenRecentBoxDocumentIsHandedIn() {
        // Marked COMPLETED so the flow reaches the selection; the view model test shows that an
        // account without this status ends in a verification error.
        login.backend.addAccount("anna@mail.example", "Geheim-123", false).identityStatus = "COMPLETED"
        val years = TaxYearProvider(TaxDeclarationStateRepository())
        runBlocking { LoginRepository(login.retrofit, years, login.sessionHandler).login("anna@mail.example", "Geheim-123", null, null) }
        login.backend.startBox()
        val documents = GlobalContext.get().get<DocumentRepository>()
        // The login has to have set the global user id; the non-null assertion fails otherwise.
        val user = login.sessionHandler.globalUserId!!
        runBlocking {
            // The two documents differ only in server id and modified time; the later checks
            // expect only the one modified now to be offered.
            documents.saveDocuments(
                listOf(
                    Document(userGlobalId = user, serverId = "doc-1", status = DocumentStatus.READING_DONE, modified = Date()),
                    Document(userGlobalId = user, serverId = "doc-old", status = DocumentStatus.READING_DONE, modified = Date(0)),
                ),
                emptyList(), emptyList(), emptyList(),
            )
        }
        val app = RuntimeEnvironment.getApplication()
        // Each field the fragment would get from Hilt is set by hand, and the repository is the
        // instance holding the saved documents.
        val component = object : ScreenComponent(), SupportingDocsFragment_GeneratedInjector {
            override fun injectSupportingDocsFragment(fragment: SupportingDocsFragment) {
                fragment.toolbarRepository = ToolbarRepository()
                fragment.buhlBuildConfig = BuhlBuildConfig(app)
                fragment.supportingDocumentsActions = SupportingDocumentsActions()
                fragment.boxDocumentRepository = documents
                fragment.viewModelFactory = object : SupportingDocsViewModel.Factory {
                    // The factory passes the fragment's input through and builds the view model
                    // with the same tax year provider used for the login.
                    override fun create(input: SupportingDocsInput) = login.join(
                        SupportingDocsViewModel(input, login.dispatchers, login.sessionHandler, login.retrofit, years),
                    )
                }
            }
        }
        // Arguments go in as the navigation args bundle with a default input, as the fragment
        // would receive them through navigation.
        val fragment = SupportingDocsFragment().apply { arguments = SupportingDocsFragmentArgs(SupportingDocsInput()).toBundle() }
        val screen = Robolectric.buildActivity(HiltHost::class.java).setup().get().show(fragment, component).requireView()

        // waitFor keeps checking until the offered document's text appears.
        waitFor(screen) { "doc-1" in screen.composeTexts() }
        // The document modified at epoch 0 must not be in the list.
        assertTrue("doc-old" !in screen.composeTexts())
        screen.composeClick("doc-1")
        // Labels are looked up from the app's string resources, so the clicks follow whatever text
        // the screen shows.
        waitFor(screen) { app.getString(de.priraria.steuerphone.R.string.supporting_docs_confirm) in screen.composeTexts() }
        screen.composeClick(app.getString(de.priraria.steuerphone.R.string.supporting_docs_confirm))
        waitFor(screen) { app.getString(de.priraria.steuerphone.R.string.supporting_docs_submit) in screen.composeTexts() }
        screen.composeClick(app.getString(de.priraria.steuerphone.R.string.supporting_docs_submit))

        waitFor(screen) { app.getString(de.priraria.steuerphone.R.string.supporting_docs_submitted) in screen.composeTexts() }
        // After submission exactly one document text remains on screen, the chosen one.
        assertEquals(listOf("doc-1"), screen.composeTexts().filter { it.startsWith("doc-") })
    }
}
