package de.priraria.steuerphone.feature.dialogOverview.view

import dialog.DialogBuilder
import extensions.DialogExtensions
import kotlinx.coroutines.flow.FlowCollector
import resources.StringResources

class MessageDialogCollector(
    private val fragment: DialogOverviewFragment
) : FlowCollector<String> {
    /**
     * The message string is shown as given, not as a resource id. Every emitted value opens its
     * own dialog.
     */
    override suspend fun emit(value: String) {
        DialogExtensions.showDialog(
            fragment,
            DialogBuilder().titleRes(StringResources.messageDialogTitle).message(value)
                .buttonRes(StringResources.dialogButtonText),
            DialogCloseAction(fragment),
        )
    }
}
