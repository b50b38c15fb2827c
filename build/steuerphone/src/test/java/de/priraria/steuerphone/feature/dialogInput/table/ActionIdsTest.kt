/*
 * Checks that the ActionIds view model, opened on a form page path, reports that page through an
 * Info event. It is built from a BookmarkHandler over a BookmarkViewModel, the rule's session
 * handler and a dialog repository. It is also given a declaration state with 2023 saved. After
 * openPath, the main looper is idled until events holds a value or five seconds pass. The event's
 * message must be the page title, and the screen state must still be Loading.
 */
package de.priraria.steuerphone.feature.dialogInput.table

import android.os.Looper
import de.priraria.steuerphone.feature.bookmark.viewmodel.BookmarkViewModel
import de.priraria.steuerphone.global.navigation.ScreenState
import dialogdata.DialogRepository
import dialogui.BookmarkHandler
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
import qh.TaxYearProvider
import repository.BookmarkRepository
import resources.StringResource
import taxdeclaration.TaxDeclarationStateRepository

/** The euro table screen loads the form page at the path it is given from the backend. */
@RunWith(RobolectricTestRunner::class)
class ActionIdsTest {

    @get:Rule
    val login = LoginBackend()

    @Test
    fun aPageWithoutAEuroTableIsToldNotShown() {
        // The bookmark view model and the table share one set of dispatchers.
        val main = CoroutineDispatchers()
        val declaration = TaxDeclarationStateRepository().apply { saveState("d1", null, 2023) }
        val years = TaxYearProvider(declaration)
        // The bookmark view model and the table are both joined to the rule's login before use.
        val bookmarks = login.join(BookmarkViewModel(years, main, login.sessionHandler, BookmarkRepository(login.retrofit)))
        val repository = DialogRepository(login.retrofit, StringResource(RuntimeEnvironment.getApplication()))
        val table = login.join(ActionIds("Belege", BookmarkHandler(bookmarks), main, login.sessionHandler, repository))
        // The state repository is a property, not a constructor argument, so it is set before
        // openPath runs.
        table.injectedTaxDeclarationStateRepository = declaration

        table.openPath("AA[M]\\NSA0000\\NSA0001")
        val until = System.currentTimeMillis() + 5000
        // The loop ends on the first non-null event of any kind. The cast below fails the test if
        // that event is not Info.
        while (table.events.value == null && System.currentTimeMillis() < until) shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Einkünfte aus nichtselbständiger Arbeit", (table.events.value as DialogInputEvent.Info).message)
        assertEquals(ScreenState.Loading, table.screenState.value)
    }
}
