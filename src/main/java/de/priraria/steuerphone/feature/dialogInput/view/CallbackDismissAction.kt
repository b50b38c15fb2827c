/*
 * Passes the stored text to the pair's optional callback, then dismisses the dialog; a null
 * callback or a null dialog is skipped.
 */
package de.priraria.steuerphone.feature.dialogInput.view

import androidx.fragment.app.DialogFragment
import de.priraria.steuerphone.feature.dialogOverview.model.AstStateModel

internal class CallbackDismissAction(
    private val pair: Pair<AstStateModel, ((String) -> Unit)?>,
    private val text: String,
    private val dialog: DialogFragment?,
) : () -> Unit {
    override fun invoke() {
        pair.second?.invoke(text)
        dialog?.dismiss()
    }
}
