/*
 * Builds a PdfHandlingViewModel from real services over the REST client of the LoginBackend rule,
 * so downloads and the preview go through that backend. viewModel() wires a fresh instance for
 * each test. One state repository, saved for 2024, feeds the TaxYearProvider that the download,
 * purchase and session-data services share, and the same repository is then set on the view model.
 * Each test starts an action and reads the result from the view model's flows with awaitFirst.
 */
package de.priraria.steuerphone.global.viewmodel

import de.priraria.core.network.api.modules.taxDeclaration.entities.TaxDeclarationDocumentType
import de.priraria.steuerphone.feature.filing.di.FilingModule
import declaration.TaxDeclarationServiceModule
import de.priraria.steuerphone.feature.dialogInput.model.PreviewData
import dialogdata.DialogRepository
import filing.FilingServiceModule
import fr.DownloadService
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import loginrepository.LoginBackend
import on4u.On4uService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import preferences.CommonSharedPreferences
import purchase.PurchaseManager
import qh.TaxYearProvider
import resources.StringResource
import sessiondata.SessionDataService
import settings.CommonSettingsRepository
import taxdeclaration.TaxDeclarationStateRepository
import testing.awaitFirst

/** A document of the open return (here its control view) is downloaded from the backend as a PDF file; the form preview
 * takes its names and the assessment type from the answers. */
@RunWith(RobolectricTestRunner::class)
class PdfHandlingViewModelTest {

    @get:Rule
    val login = LoginBackend()

    private val app = RuntimeEnvironment.getApplication()

    private fun viewModel(): PdfHandlingViewModel {
        val retrofit = login.retrofit
        // The state saved here makes 2024 the declaration year, and the first test expects that
        // year in the downloaded PDF text.
        val state = TaxDeclarationStateRepository().apply { saveState("tmp", null, 2024) }
        val years = TaxYearProvider(state)
        val sessionData = SessionDataService(retrofit, years)
        // login.join ties the view model to the rule's login before it is returned. The state
        // repository is set through the injected property afterwards, not through the constructor.
        return login.join(
            PdfHandlingViewModel(
                DownloadService(app, sessionData, years),
                PurchaseManager(On4uService(retrofit), years),
                FilingModule().getFilingPreviewRepository(
                    FilingServiceModule.filingService(retrofit), sessionData, app, login.preferences,
                    TaxDeclarationServiceModule.taxDeclarationService(retrofit),
                ),
                CommonSettingsRepository(CommonSharedPreferences(app)),
                login.dispatchers, login.sessionHandler,
            ),
        ).apply { injectedTaxDeclarationStateRepository = state }
    }

    @Test
    fun aDocumentOfTheOpenReturnIsDownloadedAsItsPdf() = runBlocking {
        val viewModel = viewModel()
        viewModel.onDownloadTempDocumentClicked(TaxDeclarationDocumentType.KONTROLLANSICHT, isTest = false)
        // awaitFirst waits for the first file the flow emits. Its whole text is read so that both
        // the PDF header and the document type with its year can be checked.
        val pdf = awaitFirst(viewModel.observeDownloadedFiles()).readText()
        assertTrue(pdf.startsWith("%PDF"))
        assertTrue(pdf.contains("KONTROLLANSICHT 2024"))
    }

    /** The form preview of a couple assessed one by one asks whose forms to show, with both first names from the answers. */
    @Test
    fun theFormPreviewTakesTheNamesAndTheAssessmentFromTheAnswers() = runBlocking {
        val viewModel = viewModel()
        val dialogs = DialogRepository(login.retrofit, StringResource(app))
        // Both answers go to the 2024 declaration set in viewModel(), on the same page path: first
        // the person's first name, then the spouse's.
        dialogs.updateValue(2024, "CHECK[M]\\AA0100", "PERS_VORNAME", "Max")
        dialogs.updateValue(2024, "CHECK[M]\\AA0100", "PERS_EHEGATTE_VORNAME", "Erika")
        viewModel.showFormPreview()
        // The expected preview has true as its first field, followed by the two names in the order
        // they were written.
        assertEquals(PreviewData(true, "Max", "Erika"), awaitFirst(viewModel.observePreview()))
    }
}
