/*
 * Renders each new header model into the fragment's header view and passes it a RefundClick, so
 * refund taps reach the view model.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.view

import androidx.lifecycle.Observer

import de.priraria.steuerphone2020.feature.dialog_overview.viewmodel.DialogOverviewHeaderModel

class HeaderObserver(val fragment: DialogOverviewFragment) :
        Observer<DialogOverviewHeaderModel> {

    override fun onChanged(headerModel: DialogOverviewHeaderModel) {
        fragment.binding?.header?.setHeader(
            headerModel, showRefundHtmlListener = RefundClick(
                this
            )
        )
    }
}
