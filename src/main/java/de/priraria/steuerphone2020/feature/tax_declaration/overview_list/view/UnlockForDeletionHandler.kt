/*
 * Dialog callback with two outcomes. A String in the dialog data counts as the entered password
 * and goes to the neutral-button handler; any other data, null included, runs the negative-button
 * handler.
 */
package de.priraria.steuerphone2020.feature.tax_declaration.overview_list.view

import android.view.View

import androidx.fragment.app.DialogFragment

class UnlockForDeletionHandler(
    private val passwordWasFalse: Boolean,
    private val neutralButtonHandler: (String) -> Unit,
    private val negativeButtonHandler: () -> Unit
) : (DialogFragment?, View?, Any?) -> Unit {
    override fun invoke(fragment: DialogFragment?, view: View?, namedParametersData: Any?) {
        (namedParametersData as? String)?.let {
            // The dialog is dismissed before the handler runs, on both paths.
            fragment?.dismiss()
            neutralButtonHandler(it)
        } ?: run {
            fragment?.dismiss()
            negativeButtonHandler()
        }
    }
}
