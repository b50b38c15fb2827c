package overviewstate

import de.priraria.steuerphone.feature.dialogOverview.model.AstState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import loginrepository.LoginBackend
import loginrepository.LoginRepository
import navigation.NavigationService
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import qh.TaxYearProvider
import sq.SteuerAbrufRepository
import subpage.SubPageFragmentNavigator
import taxdeclaration.TaxDeclarationStateRepository

/** The overview asks for the activation code of the tax office's letter: a wrong one is refused, the right one brings the records to their page. */
@RunWith(RobolectricTestRunner::class)
class DialogOverviewRetrievalTest {

    @get:Rule
    val login = LoginBackend()

    @Test
    fun theLettersCodeUnlocksTheRetrievalAndTheRecordsComeOnTheWagePage() = runBlocking {
        System.setProperty("backend.letterSeconds", "0")
        try {
            val years = TaxYearProvider(TaxDeclarationStateRepository().apply { saveState("d1", null, 2023) })
            login.backend.addAccount("anna.berg@mail.example", "Geheim-123", false)
            LoginRepository(login.retrofit, years, login.sessionHandler).login("anna.berg@mail.example", "Geheim-123", null, null)
            SteuerAbrufRepository(login.retrofit).endSetupAssistant(2023, true)
            val viewModel = DialogOverviewViewModel(login.retrofit, years, SubPageFragmentNavigator(), NavigationService())

            viewModel.loadFeature(null)
            val open = withTimeout(5000) { viewModel.astState.first() }
            assertEquals(AstState.PERMISSION_STATE_OPEN to "Anna Berg", open.astState to open.name)

            viewModel.activateAst(open, "0000-0000-0000")
            val refused = withTimeout(5000) { viewModel.astState.first { it.astState == AstState.AST_ACTIVATION_FAILED } }
            assertEquals("Der Freischaltcode ist falsch.", refused.previousAstCodeModel?.errorMessage)

            viewModel.activateAst(refused, login.backend.lastMail("anna.berg@mail.example")!!.substringAfter("activation code: "))
            withTimeout(5000) { viewModel.abrufActivationEvents.first() }
            viewModel.unlockAbruf()
            val records = withTimeout(5000) { viewModel.astState.first { it.astState == AstState.SHOW_RECORD_ASSIGNMENT_POPUP } }
            assertEquals("AA[M]\\NSA0000\\NSA0001", records.dialogPath)
        } finally {
            System.clearProperty("backend.letterSeconds")
        }
    }
}
