/*
 * Shows each emitted string as a message dialog on the fragment, with the default style and the
 * shared message title.
 */
package de.priraria.steuerphone.feature.dialogOverview.view

import kotlinx.coroutines.flow.FlowCollector
import dialog.MessageDialogBuilder
import ks.StringResourceIds
import resources.StringResources
import ui.showMessage

internal class MessageCollector(private val fragment: DialogOverviewFragment) : FlowCollector<String> {
    /**
     * A new builder is made for each value, so no dialog settings carry over from one message to
     * the next.
     */
    override suspend fun emit(value: String) {
        fragment.showMessage(
            MessageDialogBuilder()
                .message(value)
                .style(StringResourceIds.DEFAULT)
                .title(StringResources.MESSAGE_TITLE)
        )
    }
}
