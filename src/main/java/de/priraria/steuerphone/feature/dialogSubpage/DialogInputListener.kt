/*
 * Forwards item events from the sub-page list to the fragment's view models.
 */
package de.priraria.steuerphone.feature.dialogSubpage

import de.priraria.steuerphone.feature.dialogOverview.model.DialogInputListModel

class DialogInputListener(private val fragment: DialogSubPageFragment): SubPageItem.Listener {

    override fun onDialogInputSelected(dialogInputListModel: DialogInputListModel) {

        fragment.viewModel.onDialogInputClicked(dialogInputListModel)

    }

    override fun onThemeListAdded(addThemeListModel: AddThemeListModel) {

        fragment.addTopicsViewModel.onAddThemeClicked()

        // Set only after the add-theme click has reached addTopicsViewModel.
        fragment.taxReturnPossible.value = true

    }

}
