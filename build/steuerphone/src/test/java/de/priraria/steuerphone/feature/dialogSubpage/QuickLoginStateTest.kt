/*
 * Builds QuickLoginState straight from a topic path, without a card, and polls its listModels
 * LiveData until the backend's rows arrive, running the main looper every 20 ms. It checks that
 * the first row is the topic's header and that exactly one page row follows. Tapping that page
 * must emit a NavigateDialog event on navigationService that carries the page's dialogPath.
 */
package de.priraria.steuerphone.feature.dialogSubpage

import android.os.Looper
import de.priraria.feature.support.help.HelpNavigator
import de.priraria.steuerphone.feature.dialogOverview.model.DialogInputListModel
import de.priraria.steuerphone.feature.dialogOverview.model.HeaderListModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import loginrepository.LoginBackend
import navigation.NavigationEvent
import on4u.On4uService
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import purchase.PurchaseManager
import qh.TaxYearProvider
import taxdeclaration.TaxDeclarationStateRepository

/** A sub page opened by its path (from the post box or a bookmark) shows the topic's pages; a page opens its form. */
@RunWith(RobolectricTestRunner::class)
class QuickLoginStateTest {

    @get:Rule
    val login = LoginBackend()

    @Test
    fun aSubPageOpenedByPathShowsTheTopicsPagesAndOpensAPage() = runBlocking {
        val state = TaxDeclarationStateRepository().apply { saveState("d1", null, 2023) }
        val years = TaxYearProvider(state)
        // A null card together with a path makes the view model load the topic's rows from the
        // backend.
        val viewModel = QuickLoginState(null, "AA[M]\\NSA0000", login.retrofit, years, HelpNavigator(), PurchaseManager(On4uService(login.retrofit), years))

        val rows = withTimeout(5000) {
            // The LiveData stays null until loading ends; idling the main looper delivers the
            // posted value.
            while (viewModel.listModels.value == null) {
                delay(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            viewModel.listModels.value!!
        }
        assertEquals("Einkünfte aus nichtselbständiger Arbeit", (rows.first() as HeaderListModel).title)
        // drop(1) skips the header. single() fails unless exactly one page row remains.
        val page = rows.drop(1).single() as DialogInputListModel
        assertEquals("AA[M]\\NSA0000\\NSA0001", page.dialogPath)

        viewModel.onDialogInputClicked(page)
        // first() waits for the event the click emits. The cast fails if the event is some other
        // navigation kind.
        val event = withTimeout(5000) { viewModel.navigationService.events.first() } as NavigationEvent.NavigateDialog
        assertEquals("AA[M]\\NSA0000\\NSA0001", event.directions.arguments.getString("dialogPath"))
    }
}
