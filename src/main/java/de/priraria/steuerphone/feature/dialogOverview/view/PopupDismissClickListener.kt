/*
 * Dismisses the popup that was held at construction, whichever dialog is passed in.
 */
package de.priraria.steuerphone.feature.dialogOverview.view

import android.view.View
import androidx.fragment.app.DialogFragment

private class PopupDismissClickListener(
    private val dialog: DialogOverviewChooseAssessmentPopupFragment
) : (DialogFragment?, View, Any?) -> Unit {
    override fun invoke(dialog: DialogFragment?, view: View, which: Any?) {
        // The this. prefix is needed because the invoke parameter named dialog shadows the
        // property.
        this.dialog.dismiss()
    }
}
