package de.priraria.steuerphone2020.feature.dialog_input.view

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroTableEditRowInputModel

/**
 * Observes the euro table row input model and shows it in the form
 */
class EuroTableEditRowInputObserver(val fragment: DialogInputFragment) : Observer<EuroTableEditRowInputModel> {

    override fun onChanged(model: EuroTableEditRowInputModel) {

        fragment.listView.background =
            ContextCompat.getDrawable(fragment.requireContext(), R.color.white)

        fragment.setToolbarTitle(model.name)


        if(model.isUpdated){
            // an updated row only refreshes the adapter and keeps the scroll position
            fragment.dialogInputAdapter.updateEuroTableEditRowInput(model)
        }else {
            // A new row input starts at the top. The scroll is reset before the adapter gets the
            // row.
            fragment.scrollView.scrollTo(0, 0)
            fragment.dialogInputAdapter.setEuroTableEditRowInput(model)

        }

        // The bar is disabled while a new row is being added or the table is static.
        fragment.showTableNavigationBar(!model.addNewRow && !model.isStaticTable, EuroTableEditRowInputClickListener(this), NavigationBarType.EURO_TABLE_INPUT)

    }

}
