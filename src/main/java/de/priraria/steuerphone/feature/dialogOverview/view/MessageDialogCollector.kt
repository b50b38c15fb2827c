/*
 * Shows each emitted string as the message of a dialog on the fragment, under a fixed title.
 */
package de.priraria.steuerphone.feature.dialogOverview.view

import dialog.MessageDialogBuilder
import ui.showMessage
import kotlinx.coroutines.flow.FlowCollector
import resources.StringResources

class MessageDialogCollector(
    private val fragment: DialogOverviewFragment
) : FlowCollector<String> {
    /**
     * The button label is set through style(), not through a button() call as in the Boolean
     * result dialogs.
     */
    override suspend fun emit(value: String) {
        // The dialog's button closes it.
        fragment.showMessage(
            MessageDialogBuilder().title(StringResources.messageDialogTitle).message(value)
                .style(StringResources.dialogButtonText),
        )
    }
}
