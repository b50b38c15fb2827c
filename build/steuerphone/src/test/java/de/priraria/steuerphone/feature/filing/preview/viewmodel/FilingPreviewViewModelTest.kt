/*
 * Exercises FilingPreviewViewModel against the LoginBackend rule. One test writes an answer into
 * the backend session and checks that the preview fetched by the button is a PDF containing it.
 * The other walks the send flow from the unchecked-preview popup to the refused send. A shared
 * factory builds the view model from the rule's Retrofit instance, preferences, dispatchers and
 * session handler. Both tests first wait until the navigation button state is published, and idle
 * advances the main looper between polls.
 */
package de.priraria.steuerphone.feature.filing.preview.viewmodel

import android.os.Looper
import ag.FeatureConfigService
import boxfilterimpl.BoxFilterServiceImpl
import core.FileService
import declaration.TaxDeclarationServiceModule
import de.priraria.steuerphone.feature.filing.di.FilingModule
import de.priraria.steuerphone.feature.filing.preview.model.AbaExplanationLists
import de.priraria.steuerphone.feature.filing.preview.model.SendABAState
import de.priraria.steuerphone.filing.disposition.di.DispositionModule
import featureflag.QuestionModeFeatureFlag
import filing.FilingServiceModule
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import loading.LoadingDialogService
import loginrepository.LoginBackend
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import preferences.CommonSharedPreferences
import qh.TaxYearProvider
import refund.RefundService
import remoteconfig.AppConfigService
import remoteconfig.RemoteConfigRepository
import sessiondata.SessionDataService
import settings.CommonSettingsRepository
import taxdeclaration.TaxDeclarationStateRepository

/** The preview of the return before sending (a PDF of its answers), and the sending, refused without the year's licence. */
@RunWith(RobolectricTestRunner::class)
class FilingPreviewViewModelTest {

    /**
     * The rule is applied around each test and provides the backend with its sessions, Retrofit,
     * preferences, dispatchers, session handler and the join step.
     */
    @get:Rule
    val login = LoginBackend()

    /**
     * Each call builds fresh repositories and a fresh TaxDeclarationStateRepository, so the two
     * tests share nothing but what the rule provides; isSecondPreview and isDocumentsChecked both
     * start as false, which is what makes the first send press raise a popup.
     */
    private fun viewModel(): FilingPreviewViewModel {
        val app = RuntimeEnvironment.getApplication()
        val retrofit = login.retrofit
        val state = TaxDeclarationStateRepository()
        val years = TaxYearProvider(state)
        val filingService = FilingServiceModule.filingService(retrofit)
        val declarations = TaxDeclarationServiceModule.taxDeclarationService(retrofit)
        val dispositionService = DispositionModule.getDispositionService(DispositionModule.getDispositionEndpoint(retrofit))
        val filing = FilingModule()
        return login.join(
            FilingPreviewViewModel(
                filing.getFilingPreviewRepository(filingService, SessionDataService(retrofit, years), app, login.preferences, declarations),
                CommonSettingsRepository(CommonSharedPreferences(app)),
                QuestionModeFeatureFlag(
                    RemoteConfigRepository(retrofit.create(FeatureConfigService::class.java), retrofit.create(AppConfigService::class.java)),
                ),
                login.preferences,
                filing.getFilingInfoService(filingService, state, RefundService(retrofit, years), dispositionService),
                filing.getFilingRepository(filingService, declarations, FileService(app), login.dispatchers),
                dispositionService, BoxFilterServiceImpl(), login.dispatchers, login.sessionHandler,
                600, isSecondPreview = false, isDocumentsChecked = false, state, LoadingDialogService(),
            ),
        )
    }

    @Test
    fun thePreviewIsThePdfOfTheAnswers() = runBlocking {
        val viewModel = viewModel()
        withTimeout(5000) { while (viewModel.getNavigationButtonState().value == null) idle() }
        // single() fails unless the backend holds exactly one session; the answer is written
        // straight into its store, bypassing the client.
        login.backend.sessions.values.single().answers()["OB_BRUTTO"] = "42000"
        // The screen's start fetches the preview (before the answer) and shows it; then the button fetches it anew.
        val saved = File(RuntimeEnvironment.getApplication().filesDir, "TaxDeclarations/.pdf")
        // length() is 0 while the file does not exist, so this waits for the download triggered by
        // the screen's start; the five extra rounds let any work still queued settle before the
        // file is removed.
        withTimeout(5000) { while (saved.length() == 0L) idle() }
        repeat(5) { idle() }
        // Removing the file ensures that whatever is read next was written by the button's fetch,
        // not left over from the start.
        saved.delete()

        viewModel.onOpenPreviewClicked()
        withTimeout(5000) { while (viewModel.getPDFLiveData().value == null) idle() }
        // The live data holds a File, and reading it as text is enough because both checks look
        // for plain ASCII markers.
        val pdf = viewModel.getPDFLiveData().value!!.readText()
        assertTrue(pdf.startsWith("%PDF"))
        // A PDF text-show operator carrying key and value proves that the answer written into the
        // session reached the rendered preview.
        assertTrue(pdf.contains("(OB_BRUTTO: 42000) Tj"))
    }

    @Test
    fun sendingIsRefusedWithoutTheLicenceOfTheYear() = runBlocking {
        val viewModel = viewModel()
        withTimeout(5000) { while (viewModel.getNavigationButtonState().value == null) idle() }
        val lists = AbaExplanationLists(arrayListOf(), arrayListOf(), arrayListOf())

        // With the documents not yet checked, the press only raises the PREVIEW_NOT_CHECKED popup;
        // this happens synchronously, since the assertion follows without waiting.
        viewModel.onNavigateNextClicked(lists)
        assertEquals(FilingPreviewViewModel.PopUpType.PREVIEW_NOT_CHECKED, viewModel.getPopUpLiveData().value)
        viewModel.onConfirmCheckBoxClicked()
        // Ticking the box turns the button into the primary send action; first is the state half
        // of the published pair.
        assertEquals(FilingPreviewViewModel.NavigateButtonState.SEND_TAX_DECLARATION_PRIMARY, viewModel.getNavigationButtonState().value!!.first)
        viewModel.onNavigateNextClicked(lists)
        // The second press actually sends, and its result arrives asynchronously, hence the poll.
        withTimeout(5000) { while (viewModel.getSendABAModel().value == null) idle() }
        val (result, message) = viewModel.getSendABAModel().value!!.sendABAState
        assertEquals(SendABAState.ERROR, result)
        // The message doubles as the assertion's failure text, so an unexpected reply is shown in
        // full.
        assertTrue(message!!, message.contains("Lizenz"))
    }

    private suspend fun idle() {
        delay(20)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
