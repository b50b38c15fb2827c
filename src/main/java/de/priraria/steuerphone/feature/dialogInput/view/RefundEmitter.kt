/*
 * Casts each value to TaxValueModel and shows it in the navigation bar's refund view after making
 * that view visible; when there is no binding or view, the value is dropped.
 */
package de.priraria.steuerphone.feature.dialogInput.view

import de.priraria.steuerphone.feature.dialogInput.model.TaxValueModel
import viewhelpers.ViewVisibilityHelper
import kotlinx.coroutines.flow.FlowCollector

internal class RefundEmitter(private val fragment: DialogInputFragment) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val taxValueModel = value as TaxValueModel
        fragment.binding?.navigationBar?.refundView?.let {
            ViewVisibilityHelper.setVisible(it, true)
            it.showTaxValue(taxValueModel)
        }
    }
}
