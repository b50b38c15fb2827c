package de.priraria.steuerphone2020.feature.dialog_input.view

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.EuroTableEditInputOverViewModel

/**
 * Observes the euro table overview model and shows it in the form
 */
class EuroTableEditOverViewObserver(val fragment: DialogInputFragment) : Observer<EuroTableEditInputOverViewModel> {

    override fun onChanged(model: EuroTableEditInputOverViewModel) {

        fragment.listView.background =
            ContextCompat.getDrawable(fragment.requireContext(), R.color.white)
        fragment.setToolbarTitle(model.name)

        // The adapter is filled before the scroll call, so the position applies to the overview
        // rows.
        fragment.dialogInputAdapter.setEuroTableEditOverView(model)

        // restore the saved scroll position or jump to the top
        if(model.restoreScrollState){
            fragment.restoreScrollState(model.scrollPosition)
        }else {
            fragment.restoreScrollState(0)
        }

        // Unlike the row screens, the overview always enables its bar and uses the NORMAL type.
        fragment.showTableNavigationBar(true, EuroTableEditOverViewClickListener(this),NavigationBarType.NORMAL)
    }

}
