package de.priraria.steuerphone.feature.refund.viewmodel

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import qh.CoroutineDispatchers
import qh.TaxYearProvider
import de.priraria.feature.base.BaseViewModel
import de.priraria.steuerphone.feature.dialogInput.model.TaxValueModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import refund.RefundService
import session.SessionHandler

@HiltViewModel
class RefundViewModel @Inject constructor(
  private val refundService: RefundService,
  private val taxYearProvider: TaxYearProvider,
  dispatchers: CoroutineDispatchers,
  sessionHandler: SessionHandler,
) : BaseViewModel(dispatchers, sessionHandler) {
  /**
   * With no replay or buffer, emit suspends until current collectors take the value. A result
   * is emitted only once a collector is there, so none is dropped while nothing is collecting.
   */
  private val refundEvents = MutableSharedFlow<Pair<String, TaxValueModel>>()
  private val refundState = refundEvents.asSharedFlow()
  private val taxValueState = refundService.observeTaxValue().asSharedFlow()

  fun reload() {
    refundService.reload()
  }

  val taxValueFlow get() = taxValueState
  val refundStateFlow get() = refundState

  /**
   * Loads the refund for the current tax year behind a loading indicator. The result goes out as a
   * one-off event, not as state.
   */
  fun onRefundClick() {
    launchSafeWithLoading(
      block = {
        val refundInfo = refundService.loadRefund(taxYearProvider.currentTaxYear())
        // The screen may be stopped or rebuilt meanwhile: the result waits for its collector.
        refundEvents.subscriptionCount.first { it > 0 }
        refundEvents.emit(refundInfo)
      },
      showLoading = true,
    )
  }
}
