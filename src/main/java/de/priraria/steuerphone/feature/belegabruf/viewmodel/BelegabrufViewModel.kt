/*
 * Runs the automatic fetch for the current tax year and turns the response into a
 * records-available flag that the popup observes. The three click handlers all share one coroutine
 * routine and differ only in whether voucher records are requested.
 */
package de.priraria.steuerphone.feature.belegabruf.viewmodel

import androidx.lifecycle.MutableLiveData
import de.priraria.feature.base.BaseViewModel
import refund.RefundService
import ho.BelegabrufRepository
import toolbar.ToolbarRepository
import toolbar.ToolbarUiState
import qh.CoroutineDispatchers
import qh.TaxYearProvider
import session.SessionHandler
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class BelegabrufViewModel @Inject constructor(
    private val belegabrufRepository: BelegabrufRepository,
    private val taxYearProvider: TaxYearProvider,
    private val refundService: RefundService,
    dispatchers: CoroutineDispatchers,
    sessionHandler: SessionHandler
) : BaseViewModel(dispatchers, sessionHandler) {

    /**
     * Accessing this before the popup assigns it throws, so it must be set before any click
     * handler runs.
     */
    lateinit var toolbarRepository: ToolbarRepository

    val recordsAvailable = MutableLiveData<Boolean>()

    /**
     * pullVoucherRecords is true only when called from onNextClicked.
     */
    private fun finishAutomaticVast(pullVoucherRecords: Boolean) {
        launchSafeWithLoading({
            toolbarRepository.update(ToolbarUiState.LoadingMode)
            val taxYear = taxYearProvider.getTaxYear()
            val response = belegabrufRepository.fetchAutomaticVaSt(
                year = taxYear,
                fetchTaxVouchers = pullVoucherRecords,
            )
            // The check "!= false" resets for both true and null, so a response that omits the
            // flag still resets the refund state.
            if (response.forceCalculateTaxValue != false) {
                refundService.reset()
            }
            // Publishes only when no further data dialog is required. For example, a count of 0
            // emits false and a count of 3 emits true. A missing result or count emits nothing,
            // which leaves the popup open.
            if (response.requiredDataDialogPath.isNullOrEmpty()) {
                response.vaStAssistentEndResult
                    ?.recordsCount
                    ?.let { count -> recordsAvailable.value = count > 0 }
            }
            // Refreshes the toolbar that was switched to LoadingMode at the start of this routine.
            toolbarRepository.refresh()
        }, showLoading = true)
    }

    fun onBackClicked() = finishAutomaticVast(false)
    fun onNextClicked() = finishAutomaticVast(true)
    fun onSkipClicked() = finishAutomaticVast(false)
}
