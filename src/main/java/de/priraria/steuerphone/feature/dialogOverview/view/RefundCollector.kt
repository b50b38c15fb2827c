package de.priraria.steuerphone.feature.dialogOverview.view

import de.priraria.steuerphone.feature.dialogInput.model.TaxValueModel
import de.priraria.steuerphone.feature.refund.webview.RefundWebViewFragment
import kotlinx.coroutines.flow.FlowCollector
import fragments.FragmentHosts

/**
 * Collector, der für jeden empfangenen Wert ein RefundWebViewFragment anzeigt.
 *
 * Das Fragment wird mit dem String und dem TaxValueModel aus dem Pair erzeugt
 * und über den gefundenen FragmentManager angezeigt.
 *
 * CALLBACK:
 * - ClassicCalculationStarter wird als Callback übergeben und startet die
 *   klassische Berechnung
 */
class RefundCollector(private val fragment: DialogOverviewFragment) :
    FlowCollector<Pair<String, TaxValueModel>> {
    override suspend fun emit(value: Pair<String, TaxValueModel>) {
        // The first element is the JSON string and the second the tax values, passed in this order
        // to newInstance.
        val (json, data) = value
        // If no FragmentManager is found, the value is dropped and no dialog is shown.
        FragmentHosts.findFragmentManager(fragment)?.let {
            // The callback lets the dialog switch to the classic calculation.
            RefundWebViewFragment.newInstance(json, data, ClassicCalculationStarter(fragment)).showDialog(it)
        }
    }
}
