/*
 * Checks RefundViewModel and RefundService for tax year 2024 against the backend from the
 * OnBackend base class. The first reload emits a null old value, a new value of 0.0 and the year
 * as a string. After the backend's OB_LOHNSTEUER answer is set to 6000, a second reload must emit
 * 0.0 as the old value and 6000.0 as the new one.
 */
package de.priraria.steuerphone.feature.refund.viewmodel

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import qh.CoroutineDispatchers
import qh.TaxYearProvider
import refund.RefundService
import taxdeclaration.TaxDeclarationStateRepository
import testing.OnBackend
import testing.awaitFirst

/** The refund shown over the form follows the backend's computation, with the amount before it (for the count-up). */
@RunWith(RobolectricTestRunner::class)
class RefundViewModelTest : OnBackend() {

    @Test
    fun aReloadShowsTheNewRefundWithTheOldOne() = runBlocking {
        val years = TaxYearProvider(TaxDeclarationStateRepository().apply { saveState("d1", null, 2024) })
        val viewModel = RefundViewModel(RefundService(retrofit, years), years, CoroutineDispatchers(), sessionHandler)

        viewModel.reload()
        val first = awaitFirst(viewModel.taxValueFlow)
        assertEquals(listOf(null, 0.0, "2024"), listOf(first.oldValue, first.newValue, first.taxYear))

        // Writing straight into the session's answers changes what the backend computes without
        // going through the view model; single() requires that exactly one session exists.
        backend.sessions.values.single().answers()["OB_LOHNSTEUER"] = 6000
        viewModel.reload()
        // The predicate skips a repeated emission of the unchanged 0.0, so the test sees the
        // result of the second reload.
        val second = awaitFirst(viewModel.taxValueFlow) { it.newValue != 0.0 }
        assertEquals(listOf(0.0, 6000.0), listOf(second.oldValue, second.newValue))
    }

    /** A tap on the refund loads the backend's explanation page (HTML) with the refund. */
    @Test
    fun aTapOnTheRefundLoadsItsExplanationPage() = runBlocking {
        val years = TaxYearProvider(TaxDeclarationStateRepository().apply { saveState("d1", null, 2024) })
        // loadRefund is destructured into the page HTML and the refund model.
        val (page, refund) = RefundService(retrofit, years).loadRefund(2024)
        assertTrue(page, page.startsWith("<table><tr><td>Erstattung</td>"))
        assertEquals(0.0, refund.newValue, 0.0)
    }
}
