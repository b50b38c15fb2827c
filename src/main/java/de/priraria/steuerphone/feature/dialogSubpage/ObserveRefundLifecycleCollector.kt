/*
 * Shows each emitted TaxValueModel in the fragment's refund view, collecting only while the
 * owner's lifecycle is at least minActiveState.
 */
package de.priraria.steuerphone.feature.dialogSubpage

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import de.priraria.steuerphone.feature.dialogInput.model.TaxValueModel
import extensions.setVisible
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

suspend fun ObserveRefundLifecycleCollector(
    owner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    flow: Flow<TaxValueModel>,
    fragment: DialogSubPageFragment
) {
    owner.lifecycle.repeatOnLifecycle(minActiveState) {
        flow.collect(object : FlowCollector<TaxValueModel> {
            override suspend fun emit(value: TaxValueModel) {
                // When the binding is null the value is dropped, not buffered; otherwise the view
                // is made visible before the value is shown.
                fragment._binding?.refundView?.apply {
                    setVisible(true)
                    showTaxValue(value)
                }
            }
        })
    }
}
