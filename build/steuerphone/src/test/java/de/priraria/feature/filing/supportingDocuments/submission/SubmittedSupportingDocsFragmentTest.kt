/*
 * Places one submitted reference on the backend by logging in an identified account and calling
 * the view model's submit endpoint through the login backend's Retrofit. It then shows
 * SubmittedSupportingDocsFragment in a Robolectric host activity and checks that the entry
 * appears, followed by its type. Injection goes through a hand-made component that implements the
 * generated injector. Its factory builds the view model with the same tax year provider, so the
 * screen asks for the year that was submitted to.
 */
package de.priraria.feature.filing.supportingDocuments.submission

import core.BuhlBuildConfig
import de.priraria.core.network.api.modules.supportingDocuments.entities.SupportingDocumentReference
import de.priraria.core.network.api.modules.supportingDocuments.entities.SupportingDocumentReferenceItem
import de.priraria.core.network.api.modules.supportingDocuments.entities.SupportingDocumentReferenceType
import de.priraria.feature.filing.supportingDocuments.SupportingDocsViewModel
import filing.SupportingDocsInput
import filing.SupportingDocumentsActions
import filingbase.SubmittedSupportingDocsFragmentArgs
import kotlinx.coroutines.runBlocking
import loginrepository.LoginBackend
import loginrepository.LoginRepository
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import qh.TaxYearProvider
import taxdeclaration.TaxDeclarationStateRepository
import testing.HiltApp
import testing.HiltHost
import testing.ScreenComponent
import testing.composeTexts
import testing.waitFor
import toolbar.ToolbarRepository
import org.junit.Before
import testing.resumeComposeDispatcher

/** The supporting documents handed in: the server's list for the person is shown. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltApp::class)
class SubmittedSupportingDocsFragmentTest {

    @get:Rule
    val login = LoginBackend()

    @Before
    fun resume() = resumeComposeDispatcher()

    @Test
    fun theHandedInDocumentsAreListed() {
        // Marked COMPLETED so the account counts as identified for the submission.
        login.backend.addAccount("anna@mail.example", "Geheim-123", false).identityStatus = "COMPLETED"
        val years = TaxYearProvider(TaxDeclarationStateRepository())
        runBlocking {
            LoginRepository(login.retrofit, years, login.sessionHandler).login("anna@mail.example", "Geheim-123", null, null)
            // Submitted for years.year(), the year the view model built below also reads from the
            // shared provider.
            login.retrofit.create(SupportingDocsViewModel.Endpoint::class.java).submit(
                years.year(), false,
                SupportingDocumentReferenceItem(listOf(SupportingDocumentReference(SupportingDocumentReferenceType.BOX_DOCUMENT, "doc-1"))),
            )
        }
        val app = RuntimeEnvironment.getApplication()
        val component = object : ScreenComponent(), SubmittedSupportingDocsFragment_GeneratedInjector {
            override fun injectSubmittedSupportingDocsFragment(fragment: SubmittedSupportingDocsFragment) {
                fragment.toolbarRepository = ToolbarRepository()
                fragment.buhlBuildConfig = BuhlBuildConfig(app)
                fragment.supportingDocumentsActions = SupportingDocumentsActions()
                fragment.viewModelFactory = object : SubmittedSupportingDocsViewModel.Factory {
                    override fun create(submission: SupportingDocsInput) = login.join(
                        SubmittedSupportingDocsViewModel(submission, login.dispatchers, login.sessionHandler, login.retrofit, years),
                    )
                }
            }
        }
        // The fragment gets a default input through its navigation args bundle.
        val fragment = SubmittedSupportingDocsFragment().apply { arguments = SubmittedSupportingDocsFragmentArgs(SupportingDocsInput()).toBundle() }
        val screen = Robolectric.buildActivity(HiltHost::class.java).setup().get().show(fragment, component).requireView()

        // Waits until the list has loaded and shows the id.
        waitFor(screen) { "doc-1" in screen.composeTexts() }
        val texts = screen.composeTexts()
        // The type text is expected directly after the id: in texts such as [..., "doc-1",
        // "BOX_DOCUMENT"] it sits at indexOf("doc-1") + 1. The wait above ensures that indexOf
        // does not return -1.
        assertEquals("BOX_DOCUMENT", texts[texts.indexOf("doc-1") + 1])
    }
}
