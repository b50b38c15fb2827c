/*
 * Click handler that forwards any click to the fragment's refund view model.
 */
package de.priraria.steuerphone.feature.dialogSubpage

import android.view.View

class ViewModelActionClick(private val fragment: DialogSubPageFragment): (View) -> Unit {

    override fun invoke(view: View) {

        fragment.refundViewModel.onRefundClick()

    }

}
