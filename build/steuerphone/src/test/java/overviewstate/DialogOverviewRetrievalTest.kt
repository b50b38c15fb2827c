/*
 * Walks DialogOverviewViewModel through the retrieval of tax records for two persons over the
 * backend of the LoginBackend rule. The test logs in, writes a spouse's first name into the server
 * session's answers and ends the setup assistant, then follows astState. Each activation code is
 * read from the mail the backend holds for the account. After a code is accepted,
 * abrufActivationEvents emits, and unlockAbruf moves the state on to the next person, or after the
 * last person to the record assignment popup.
 */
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

/**
 * The overview asks for the activation code of the tax office's letter, of each person of a joint return: a wrong one
 * is refused, the right ones bring the records to their page.
 */
@RunWith(RobolectricTestRunner::class)
class DialogOverviewRetrievalTest {

    @get:Rule
    val login = LoginBackend()

    @Test
    fun theLettersCodeUnlocksTheRetrievalAndTheRecordsComeOnTheWagePage() = runBlocking {
        // The backend.letterSeconds system property is set for this test only, and finally clears
        // it even when an assertion fails.
        System.setProperty("backend.letterSeconds", "0")
        try {
            val years = TaxYearProvider(TaxDeclarationStateRepository().apply { saveState("d1", null, 2023) })
            login.backend.addAccount("anna.berg@mail.example", "Geheim-123", false)
            LoginRepository(login.retrofit, years, login.sessionHandler).login("anna.berg@mail.example", "Geheim-123", null, null)
            // The spouse's first name is set in the one server session's answers, and the spouse's
            // state later shows Erika with the account's last name.
            login.backend.sessions.values.single().answers()["PERS_EHEGATTE_VORNAME"] = "Erika"
            SteuerAbrufRepository(login.retrofit).endSetupAssistant(2023, true)
            val viewModel = DialogOverviewViewModel(login.retrofit, years, SubPageFragmentNavigator(), NavigationService())

            viewModel.loadFeature(null)
            val open = withTimeout(5000) { viewModel.astState.first() }
            assertEquals(AstState.PERMISSION_STATE_OPEN to "Anna Berg", open.astState to open.name)

            // A code that was not taken from the mails is refused, and the failed state carries
            // the previous code model with its error message.
            viewModel.activateAst(open, "0000-0000-0000")
            val refused = withTimeout(5000) { viewModel.astState.first { it.astState == AstState.AST_ACTIVATION_FAILED } }
            assertEquals("Der Freischaltcode ist falsch.", refused.previousAstCodeModel?.errorMessage)

            // code finds the single mail that names the person ("for Anna,") and takes the text
            // after "activation code: ". single fails if there are no such mails or more than one.
            fun code(name: String) = login.backend.mails["anna.berg@mail.example"]!!.single { "for $name," in it }.substringAfter("activation code: ")
            viewModel.activateAst(refused, code("Anna"))
            withTimeout(5000) { viewModel.abrufActivationEvents.first() }
            viewModel.unlockAbruf()
            val spouse = withTimeout(5000) { viewModel.astState.first { it.astState == AstState.PERMISSION_STATE_OPEN } }
            assertEquals("Erika Berg", spouse.name)
            viewModel.activateAst(spouse, code("Erika"))
            withTimeout(5000) { viewModel.abrufActivationEvents.first() }
            viewModel.unlockAbruf()
            val records = withTimeout(5000) { viewModel.astState.first { it.astState == AstState.SHOW_RECORD_ASSIGNMENT_POPUP } }
            // After both persons are unlocked, the records popup points at the wage page path.
            assertEquals("AA[M]\\NSA0000\\NSA0001", records.dialogPath)
        } finally {
            System.clearProperty("backend.letterSeconds")
        }
    }
}
