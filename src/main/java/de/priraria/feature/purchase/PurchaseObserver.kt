package de.priraria.feature.purchase

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch

/**
 * The purchase as a screen starts it: creates it in the screen's onCreate, then [startPurchase]
 * runs the purchase flow of [PurchaseViewModel] (the year must be one the shop offers) and the
 * shop's result comes back to [onPaymentConfirmed]: true when bought, false when cancelled.
 */
class PurchaseObserver(
    private val fragment: Fragment,
    private val onPaymentConfirmed: (Boolean) -> Unit,
) {
    private val viewModel: PurchaseViewModel by lazy { ViewModelProvider(fragment)[PurchaseViewModel::class.java] }

    private val launcher = fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        viewModel.onPurchaseActivityResult(it)
    }

    init {
        fragment.lifecycleScope.launch {
            fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.purchaseStateFlow.collect { state ->
                    onPaymentConfirmed(state is PurchaseViewModel.PurchaseState.Success)
                }
            }
        }
    }

    fun startPurchase(trackingId: String, taxYearId: Int?) {
        viewModel.startPurchase(fragment.requireActivity(), launcher, trackingId, taxYearId)
    }

    fun start(source: String, year: Int?) = startPurchase(source, year)

    /** Tracks that the purchase was offered at [source] for [year]. */
    fun track(source: String, year: Int?) {
        viewModel.track(source + (year?.let { "_$it" } ?: ""))
    }
}
