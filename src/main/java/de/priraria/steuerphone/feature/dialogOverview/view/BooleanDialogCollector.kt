/*
 * Turns each Boolean emitted by a flow into a result dialog on the fragment: true picks the
 * positive title and message, false the negative pair, and both dialogs share one button label.
 */
package de.priraria.steuerphone.feature.dialogOverview.view

import dialog.DialogBuilder
import utils.showDialog
import kotlinx.coroutines.flow.FlowCollector
import resources.StringResources

class BooleanDialogCollector(
    private val fragment: DialogOverviewFragment
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // The pair is destructured, so each branch must put the title first and the message
        // second.
        val (title, message) = if (value) {
            StringResources.positiveResultTitle to StringResources.positiveResultMessage
        } else {
            StringResources.negativeResultTitle to StringResources.negativeResultMessage
        }
        // Both outcomes pass RefreshOverviewAction, unlike message dialogs, whose button only
        // closes them.
        fragment.showDialog(
            DialogBuilder().title(title).message(message).button(StringResources.dialogButtonText),
            RefreshOverviewAction(fragment)
        )
    }
}
