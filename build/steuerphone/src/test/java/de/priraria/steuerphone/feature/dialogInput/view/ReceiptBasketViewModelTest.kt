/*
 * These tests run on plain coroutines without Robolectric. Each one starts collecting a flow in
 * async, yields so the collector is running before the event is triggered, and then awaits with a
 * five-second timeout, so a missing emission fails the test instead of hanging it.
 */
package de.priraria.steuerphone.feature.dialogInput.view

import de.priraria.core.network.api.modules.dialog.entities.DialogValidationResultAction
import de.priraria.steuerphone.feature.dialogInput.model.CheckDialogModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.DummyModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.EuroTableInputChangeActionModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.IndexModel
import de.priraria.steuerphone.feature.dialogInput.viewmodel.ComingFrom
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.yield
import navigation.NavigationEvent
import navigation.NavigationService
import navigation.NavigationTarget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The form's receipt basket and euro table: the entry check, the held-back table change, the check's deep link. */
class ReceiptBasketViewModelTest {

    @Test
    fun aConfirmedEntryShowsItsSuccessARefusedOneLeadsBack() = runBlocking {
        val basket = ReceiptBasketViewModel()
        basket.setModalOpen("AA", "Beleg 1")
        basket.refreshReceiptBasketNavigationBadge()
        // One open modal counts as one on the badge, once the badge is refreshed.
        assertEquals(1, basket.receiptBasketNavigationBadgeCount.first())

        // take(2) ends the collection after exactly the confirmed and the refused outcome.
        val done = async { basket.checkErfassenAction.take(2).toList() }
        yield()
        basket.onEntryChecked(true, "Beleg 1 wurde erfasst.")
        yield()
        basket.setModalOpen("AA", "Beleg 2")
        // A refusal with no message is the second outcome. It must lead back to the error, clear
        // the open modal and drop the badge to zero.
        basket.onEntryChecked(false, null)
        val (confirmed, refused) = withTimeout(5000) { done.await() }
        assertEquals(ReceiptBasketEntryActionDone(false, true, "Beleg 1 wurde erfasst.", false), confirmed)
        assertEquals(true, refused.goToError)
        assertNull(basket.modalOpen.value)
        basket.refreshReceiptBasketNavigationBadge()
        assertEquals(0, basket.receiptBasketNavigationBadgeCount.first())
    }

    @Test
    fun aTableChangeHeldBackForTheCheckIsAppliedOnceOnSave() = runBlocking {
        val table = EuroTableViewModelImpl()
        val change = EuroTableInputChangeActionModel(DummyModel("Betrag", null, IndexModel(0, 0, 0, 0, 0, 1, "T")), 12.5, null, 0, 1, "T", false)
        // Called while nothing is stored, before the collector starts, so anything it emits is not
        // what the test awaits.
        table.saveStoredValue()
        table.storedValue = change

        val applied = async { table.euroTableChangeAction.first() }
        yield()
        // The held change is emitted and storedValue is cleared, so it is applied only once.
        table.saveStoredValue()
        assertEquals(change, withTimeout(5000) { applied.await() })
        assertNull(table.storedValue)
    }

    @Test
    fun theCheckDetailOpensTheMainScreenAtTheCheckedPage() = runBlocking {
        val navigation = NavigationViewModel(NavigationService())
        // A null model comes first. The first event read afterwards is still expected to be the
        // Navigate built from the check model.
        navigation.navigateDeepLink(null)
        navigation.navigateDeepLink(CheckDialogModel(
            DialogValidationResultAction.GO_TO_TARGET, false, "Kind/1", "Start", null, null, null, null, null, null,
            null, null, null, null, null, null, ComingFrom.NONE, null, null,
        ))
        // The cast fails the test if that first event is not a Navigate.
        val request = (withTimeout(5000) { navigation.navigationService.events.first() } as NavigationEvent.Navigate).request!!
        assertEquals(NavigationTarget.MAIN, request.target)
        assertEquals("Kind/1", request.nextDialogPath)
    }
}
