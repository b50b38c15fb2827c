/*
 * Exercises SteuerAbrufViewModel with a real login. loggedInViewModel creates an account on the
 * rule's backend, logs in, stores the e-mail in preferences and joins the view model to the rule.
 * Each test then ends the set-up assistant, pumps the main looper until result is set, and
 * compares the resolved title and text. The first test also checks that a later status check
 * produces init data in edit mode.
 */
package de.priraria.steuerphone.feature.steuerabruf.viewmodel

import android.os.Looper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import loginrepository.LoginBackend
import loginrepository.LoginRepository
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import qh.CoroutineDispatchers
import qh.TaxYearProvider
import refund.RefundService
import sq.SteuerAbrufRepository
import taxdeclaration.TaxDeclarationStateRepository
import toolbar.ToolbarRepository
import vast.VastService

/**
 * The retrieval's set-up, taken at its end, asks the tax office for the persons' permission: the status tells so,
 * with their names and the e-mail; started, the assistant opens again in edit mode.
 */
@RunWith(RobolectricTestRunner::class)
class SteuerAbrufViewModelTest {

    @get:Rule
    val login = LoginBackend()

    /**
     * The account must exist before the login, and runBlocking makes the login finish first, so
     * the backend already has the one session that the tests later reach through single().
     */
    private fun loggedInViewModel(): SteuerAbrufViewModel {
        val years = TaxYearProvider(TaxDeclarationStateRepository().apply { saveState("d1", null, 2023) })
        login.backend.addAccount("anna.berg@mail.example", "Geheim-123", false)
        runBlocking { LoginRepository(login.retrofit, years, login.sessionHandler).login("anna.berg@mail.example", "Geheim-123", null, null) }
        // This stored e-mail is the address that the expected status text quotes.
        login.preferences.setUserEmail("anna.berg@mail.example")
        // toolbarRepository is assigned after construction, before any test calls the view model.
        return login.join(
            SteuerAbrufViewModel(SteuerAbrufRepository(login.retrofit), login.preferences, VastService(login.retrofit),
                RefundService(login.retrofit, years), years, CoroutineDispatchers(), login.sessionHandler),
        ).apply { toolbarRepository = ToolbarRepository() }
    }

    @Test
    fun anAcceptedSetUpShowsThePermissionAskedForAndReopensForEditing() {
        val viewModel = loggedInViewModel()
        val context = RuntimeEnvironment.getApplication()

        viewModel.endSetupAssistantForResult()
        // Idling the main looper lets posted work run; the loop stops once result is set or after
        // five seconds.
        idleUntil { viewModel.result.value != null }
        val result = viewModel.result.value!!
        assertEquals("Abruf beantragt", result.title.resolve(context))
        assertEquals("Der Abruf für <b>Anna Berg</b> ist beantragt. Wir schreiben an anna.berg@mail.example, sobald er bereit ist.",
            result.text.resolve(context))

        // The status check runs after the request has been made, and its init data must then be in
        // edit mode.
        viewModel.checkSteuerAbrufStatus()
        idleUntil { viewModel.initData.value != null }
        assertEquals(true, viewModel.initData.value!!.isEditMode)
    }

    /** A joint return's retrieval is asked for both persons: the status names them both, headed as asked for, as for one person. */
    @Test
    fun aJointReturnsSetUpAsksForBothPersons() {
        val viewModel = loggedInViewModel()
        // Setting a spouse's first name in the session's answers makes the request a joint one;
        // the expected text gives the second person the first person's surname.
        login.backend.sessions.values.single().answers()["PERS_EHEGATTE_VORNAME"] = "Erika"
        viewModel.endSetupAssistantForResult()
        idleUntil { viewModel.result.value != null }
        assertEquals("Der Abruf für <b>Anna Berg</b> und <b>Erika Berg</b> ist beantragt. Wir schreiben an anna.berg@mail.example, sobald er bereit ist.",
            viewModel.result.value!!.text.resolve(RuntimeEnvironment.getApplication()))
        assertEquals("Abruf beantragt", viewModel.result.value!!.title.resolve(RuntimeEnvironment.getApplication()))
    }

    /**
     * Idles the Robolectric main looper repeatedly until done() holds or five seconds pass. It
     * returns silently on timeout, so the following !! or assertion is what fails.
     */
    private fun idleUntil(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < until) shadowOf(Looper.getMainLooper()).idle()
    }
}
