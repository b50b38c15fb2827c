package de.priraria.steuerphone2020.feature.dialog_input.view

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.TableViewInputModel

/**
 * Observes the table view input model and shows it in the form
 */
class TableViewsObserver(val fragment: DialogInputFragment) : Observer<TableViewInputModel> {

    override fun onChanged(model: TableViewInputModel) {
        // The offset is read before setTableView replaces the content. This screen restores its
        // own scroll position rather than the model's scrollPosition.
        var previousScrollSate = fragment.scrollView.scrollY
        fragment.listView.background =
            ContextCompat.getDrawable(fragment.requireContext(), R.color.white)

        fragment.setToolbarTitle(model.name)

        fragment.dialogInputAdapter.setTableView(model)

        // keep the scroll position from before the update or jump to the top
        if(model.restoreScrollState){
            fragment.restoreScrollState(previousScrollSate)
        }else {
            fragment.restoreScrollState(0)
        }

        // The bar is disabled while a new row is being added or the table is static.
        fragment.showTableNavigationBar(!model.addNewRow && !model.isStaticTable, TableViewsClickListener(this),NavigationBarType.TABLE_VIEW_INPUT)

    }

}
