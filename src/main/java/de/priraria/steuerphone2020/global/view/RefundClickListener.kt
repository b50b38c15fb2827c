/*
 * Forwards a click on any view to the refund view model's onRefundClick and ignores the view
 * itself.
 */
package de.priraria.steuerphone2020.global.view

import android.view.View
import de.priraria.steuerphone2020.feature.refund.IRefundViewModel

/**
 * Onclick Listener für die Erstattung
 */
internal class RefundClickListener(
    private val viewModel: IRefundViewModel
) : (View) -> Unit {
    override fun invoke(view: View) {
        viewModel.onRefundClick()
    }
}
