/*
 * Checks that the regular table's row view model, opened on a form page path, posts a Message
 * event carrying the page title and leaves its state at Initial. The view model is joined to the
 * rule's login and given a declaration state with 2023 saved before openPath. The main looper is
 * then idled until uiEvent holds a value or five seconds pass.
 */
package de.priraria.steuerphone.feature.dialogInput.table.regular

import android.os.Looper
import de.priraria.steuerphone.global.navigation.NavigationState
import dialogdata.DialogRepository
import kotlinx.coroutines.Dispatchers
import loginrepository.LoginBackend
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import qh.CoroutineDispatchers
import resources.StringResource
import taxdeclaration.TaxDeclarationStateRepository

/** The regular table's row screen loads the form page at the path it is given from the backend. */
@RunWith(RobolectricTestRunner::class)
class RegularTableRowViewModelTest {

    @get:Rule
    val login = LoginBackend()

    @Test
    fun aPageWithoutTheTableIsToldNotShown() {
        val repository = DialogRepository(login.retrofit, StringResource(RuntimeEnvironment.getApplication()))
        // The constructor takes a title, a prefix, a table name and two nulls, then dispatchers,
        // the session handler and the repository.
        val rows = login.join(RegularTableRowViewModel("Kinder", "AA", "KIND_TABELLE", null, null,
            CoroutineDispatchers(), login.sessionHandler, repository))
        // The state repository is set as a property after construction and before openPath.
        rows.injectedTaxDeclarationStateRepository = TaxDeclarationStateRepository().apply { saveState("d1", null, 2023) }

        rows.openPath("AA[M]\\NSA0000\\NSA0001")
        val until = System.currentTimeMillis() + 5000
        // Any first event ends the wait. The cast below fails the test for any kind other than
        // Message.
        while (rows.uiEvent.value == null && System.currentTimeMillis() < until) shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Einkünfte aus nichtselbständiger Arbeit", (rows.uiEvent.value as UiEvent.Message).message)
        // After the event the state is expected to be Initial, not a loaded state.
        assertEquals(NavigationState.Initial, rows.state.value)
    }
}
