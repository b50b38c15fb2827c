/*
 * Turns each emitted refund result into a RefundWebViewFragment dialog, shown through the fragment
 * manager found for the input fragment.
 */
package de.priraria.steuerphone.feature.dialogInput.view

import de.priraria.steuerphone.feature.dialogInput.model.TaxValueModel
import de.priraria.steuerphone.feature.refund.webview.RefundWebViewFragment
import fragments.FragmentHosts.findFragmentManager
import kotlinx.coroutines.flow.FlowCollector

class RefundResultCollector(private val fragment: DialogInputFragment) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        // Each value must be a Pair, whose String and TaxValueModel parts become the web view
        // arguments; a value that is not a Pair fails the cast.
        with(value as Pair<String, TaxValueModel>) {
            // If no fragment manager is found, the value is dropped.
            findFragmentManager(fragment)?.let { fragmentManager ->
                RefundWebViewFragment
                    .newInstance(
                        first,
                        second,
                        ClassicCalculationSelector(fragment)
                    )
                    .showDialog(fragmentManager)
            }
        }
    }
}
