/*
 * Opens a RefundWebViewFragment dialog for each emitted pair, passing both parts plus a
 * ClassicCalculationRequester bound to this fragment.
 */
package de.priraria.steuerphone.feature.dialogSubpage

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import de.priraria.steuerphone.feature.dialogInput.model.TaxValueModel
import de.priraria.steuerphone.feature.refund.webview.RefundWebViewFragment
import fragments.FragmentHosts.findFragmentManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

suspend fun ObserveRefundWebLifecycleCollector(
    owner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    flow: Flow<Pair<String, TaxValueModel>>,
    fragment: DialogSubPageFragment
) {
    // repeatOnLifecycle cancels collection when the lifecycle drops below minActiveState and
    // restarts it when it returns; it suspends until the lifecycle is destroyed.
    owner.lifecycle.repeatOnLifecycle(minActiveState) {
        flow.collect(object : FlowCollector<Pair<String, TaxValueModel>> {
            override suspend fun emit(value: Pair<String, TaxValueModel>) {
                // Without a fragment manager the emission is skipped; every other emission shows a
                // new dialog.
                findFragmentManager(fragment)?.let {
                    RefundWebViewFragment.newInstance(
                        value.first,
                        value.second,
                        ClassicCalculationRequester(fragment)
                    ).showDialog(it)
                }
            }
        })
    }
}
